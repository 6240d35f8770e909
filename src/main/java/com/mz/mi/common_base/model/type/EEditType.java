/*
 * Input box kinds, each paired with an int code from 1 to 5; valueOf(int) maps a code back to its
 * constant.
 */
package com.mz.mi.common_base.model.type;

/**
 * 输入框类型
 */

public enum EEditType {
    /**
     * 普通编辑框
     */
    NORMAL(1),
    /**
     * 手机号
     */
    PHONE(2),

    /**
     * 密码
     */
    PASSWORD(3),

    /**
     * 短信验证码
     */
    SMS_VERIFY_CODE(4),

    /**
     * 图形验证码
     */
    IMAGE_VERIFY_CODE(5);

    private int mValue;

    EEditType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 从int到enum的转换函数
     */
    public static EEditType valueOf(int value) {
        // Any code outside 1 to 5, such as 0 or 9, falls through the switch and yields NORMAL
        // instead of null or an exception; this overload sits beside the enum's built-in
        // valueOf(String).
        switch (value) {
            case 1:
                return NORMAL;
            case 2:
                return PHONE;
            case 3:
                return PASSWORD;
            case 4:
                return SMS_VERIFY_CODE;
            case 5:
                return IMAGE_VERIFY_CODE;
        }
        //普通编辑框
        return NORMAL;
    }
}
