/*
 * Data holder with three public string fields: type, content and url.
 */
package com.mi.mz_h5.model;

import com.mz.mi.common_base.model.BaseEntity;

public class ConfigBarParam extends BaseEntity {

	public String type;
	public String content;
	public String url;
}
