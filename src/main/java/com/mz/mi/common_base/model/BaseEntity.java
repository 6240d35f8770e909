/*
 * Empty Serializable base type that the other model entities extend.
 */
package com.mz.mi.common_base.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {

}
