/*
 * An immutable event with a numeric type and a string msg; how msg is read depends on type, and
 * nothing here checks that the pair matches.
 */
package com.mz.mi.ui.event;

import com.mz.mi.data.entity.BaseEntity;

/**
 * 登录页内部事件: type 1 password login (msg = mobile), 2 loading (msg "0" start, "1" end),
 * 3 gesture tip, 4 and 5 as the login fragments post them.
 */
public class LoginEvent extends BaseEntity {

    private int type;
    private String msg;

    public LoginEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
