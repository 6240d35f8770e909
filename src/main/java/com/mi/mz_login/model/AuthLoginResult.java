/*
 * Holds the result of a bind request: the saved user plus two message texts that the bind screens
 * pass to LoginHelper.buildRegisterMessage to build the success dialog.
 */
package com.mi.mz_login.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.User;

public class AuthLoginResult extends BaseEntity {
    private String allMsg;
    private String partMsg;

    /**
     * Defaults to -1, so a result whose setter is never called reads -1 rather than 0.
     */
    private int isRegister = -1;
    private User user;

    public String getAllMsg() {
        return allMsg;
    }

    public void setAllMsg(String allMsg) {
        this.allMsg = allMsg;
    }

    public String getPartMsg() {
        return partMsg;
    }

    public void setPartMsg(String partMsg) {
        this.partMsg = partMsg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }
}
