/*
 * Subclass of BaseEntity that declares no fields or methods of its own.
 */
package com.mz.mi.data.entity;

public class UserEntity extends BaseEntity {
}
