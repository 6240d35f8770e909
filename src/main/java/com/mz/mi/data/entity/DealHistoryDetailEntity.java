/*
 * Wraps one string-to-string map, with serialVersionUID fixed at 1 for serialization.
 */
package com.mz.mi.data.entity;

import java.util.HashMap;

public class DealHistoryDetailEntity extends BaseEntity{

	private static final long serialVersionUID = 1L;
	public HashMap<String, String> map;
}
