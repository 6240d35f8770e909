package com.mz.mi.data.entity;

import java.io.Serializable;

/**
 * 一个接口返回的基础类，所有的返回实体都继承这个类
 */
public class BaseEntity implements Serializable{
}
