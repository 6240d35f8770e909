/*
 * Announcement categories, each holding a string code returned by getValue; MY_MEAN's code
 * MYASSETS differs from its constant name, so name() and getValue() disagree for that one
 * constant.
 */
package com.mz.mi.common_base.model.type;

/**
 * 公告类别
 *
 */

public enum AnnouncementType {
    /**
     * 余额不足
     */
    BALANCE("BALANCE"),

    /**
     * 项目调整
     */
    PRODUCT("PRODUCT"),

    /**
     * 我的
     */
    MY_MEAN("MYASSETS"),

    /**
     * 充值
     */
    RECHARGE("RECHARGE"),

    /**
     * 购买结果
     */
    BUY_RESULT("BUY_RESULT");

    private String mValue;

    AnnouncementType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
