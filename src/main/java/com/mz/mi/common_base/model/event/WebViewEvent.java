/*
 * Event carrying a type code, meant to be one of the TYPE_ constants, plus optional strings. Each
 * of the three constructors fills a different subset, so fields a constructor skips stay null.
 */
package com.mz.mi.common_base.model.event;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * WebView事件
 *
 */
public class WebViewEvent extends BaseEntity {
    public static final int TYPE_CLOSE = 0;
    //交易回调
    public static final int TYPE_CALLBACK_ID = 1;

    //h5接口数据为分享信息源
    public static final int TYPE_H5_SHARE = 2;

    /**
     * The type is not checked against the constants, so any int is stored as given.
     */
    private int type;
    private String value;
    private String shareType;
    private String shareId;

    public WebViewEvent(int type) {
        this.type = type;
    }

    /**
     * Sets value and leaves shareType and shareId null; the share constructor does the reverse.
     */
    public WebViewEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    //分享
    public WebViewEvent(int type, String shareType, String shareId) {
        this.type = type;
        this.shareType = shareType;
        this.shareId = shareId;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareId() {
        return shareId;
    }

}
