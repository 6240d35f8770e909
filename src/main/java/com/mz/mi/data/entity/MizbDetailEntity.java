/*
 * Holds one status step as public fields: a description, a time and a completion flag that
 * defaults to false.
 */
package com.mz.mi.data.entity;

public class MizbDetailEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
     * 状态
     */
    public String mDesc;
    /**
     * 时间
     */
    public String mTime;
    /**
     * 是否完成
     */
    public boolean mStuts;
}
