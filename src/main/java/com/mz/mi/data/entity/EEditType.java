/*
 * Lists edit-box kinds, each paired with a fixed int; getValue() gives the int and valueOf(int)
 * maps it back.
 */
package com.mz.mi.data.entity;

/**
 * 编辑框的类型
 */
public enum  EEditType {

    NORMAL(1),                          // 一般常规就用这个
    PHONE(2),                           // 电话号码编辑框
    PASSWORD(3),                        // 密码
    SMS_VERIFY_CODE(4),                 // 短信验证码输入框
    IMAGE_VERIFY_CODE(5),               // 图片验证码
    ;

    private int mValue;

    private EEditType(int value){
        mValue = value;
    }

    /**
     * 获取这个枚举对应的数字唯一标识
     */
    public int getValue(){
        return mValue;
    }

    /**
     * 反向获取枚举 {@link EEditType}
     * @param value 枚举对应的数字唯一标识
     */
    public static EEditType valueOf(int value){
        // This int overload sits beside the enum's built-in valueOf(String), which still resolves
        // by constant name.
        EEditType type = NORMAL;
        // A number that matches no case keeps NORMAL: valueOf(9) returns NORMAL, as does
        // valueOf(1).
        switch(value){
            case 1:
                type = NORMAL;
                break;
            case 2:
                type = PHONE;
                break;
            case 3:
                type = PASSWORD;
                break;
            case 4:
                type = SMS_VERIFY_CODE;
                break;
            case 5:
                type = IMAGE_VERIFY_CODE;
                break;
        }
        return type;
    }

}
