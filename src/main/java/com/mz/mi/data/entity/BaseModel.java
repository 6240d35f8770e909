/*
 * Base of response models: onResponse treats status 0 as success and otherwise shows errorMsg.
 */
package com.mz.mi.data.entity;

public class BaseModel extends BaseEntity {
	/**
     * 服务器返回结果
     * 正常值为0
     */
    public int status;

    public String errorMsg;
}
