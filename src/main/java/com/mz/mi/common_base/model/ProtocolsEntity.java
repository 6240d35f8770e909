/*
 * Serializable pair of public id and title strings, read and written directly.
 */
package com.mz.mi.common_base.model;

public class ProtocolsEntity extends BaseEntity {

    public String id;
    public String title;

}
