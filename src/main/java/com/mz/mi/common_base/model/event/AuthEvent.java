/*
 * Event with no state; receivers react to its type alone.
 */
package com.mz.mi.common_base.model.event;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 实名认证成功事件
 *
 */
public class AuthEvent extends BaseEntity {
    public AuthEvent() {
    }
}
