/*
 * Holds an app update response mapped by fastjson from the version, versionName, memo, url and
 * ignored keys.
 */
package com.mz.mi.common_base.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.mz.mi.common_base.model.BaseEntity;

public class AppUpdateEntity extends BaseEntity {
    @JSONField(name = "version")
    public String mVersion;
    @JSONField(name = "versionName")
    public String mVersionName;
    @JSONField(name = "memo")
    public String mDesc;
    @JSONField(name = "url")
    public String mUrl;
    @JSONField(name = "ignored")
    public boolean mIgnored;

    private static final long serialVersionUID = 1L;

}
