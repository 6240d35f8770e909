/*
 * Data holder carrying tab and market sub-tab indexes as strings.
 */
package com.mi.mz_h5.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 去首页的参数
 */
public class GoMainParam extends BaseEntity {

	public String tabIndex;
	public String marketSubIndex;
}
