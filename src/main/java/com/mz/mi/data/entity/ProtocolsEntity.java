/*
 * Pairs a contract title with its id as public fields, with no accessors.
 */
package com.mz.mi.data.entity;

public class ProtocolsEntity extends BaseEntity {
    public String title;
    public String id;
}
