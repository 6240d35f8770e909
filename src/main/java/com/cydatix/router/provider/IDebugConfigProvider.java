/*
 * Routable service contract exposing four string settings: base, API and H5 URLs plus an app key.
 */
package com.cydatix.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDebugConfigProvider extends IProvider {

    String getBaseUrl();

    String getApiUrl();

    String getH5Url();

    String getAppKey();
}
