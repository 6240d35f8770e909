/*
 * Lists announcement types, each carrying a string code that getValue() returns.
 */
package com.mz.mi.data.entity;

/**
 * 公告类型
 */
public enum AnnouncementType {

    BALANCE("BALANCE"),

    PRODUCT("PRODUCT"),

    /**
     * getValue() here returns "MYASSETS", not the constant's name MY_MEAN.
     */
    MY_MEAN("MYASSETS"),

    BUY_RESULT("BUY_RESULT"),

    WALLET("WALLET"),

    MZBAO("MZBAO");
    private String mValue;

    private AnnouncementType(String value) {
      mValue=value;
    }

    public String getValue(){
        return mValue;
    }


}
