/*
 * An ARouter provider type that adds no methods to IProvider.
 */
package com.cydatix.base.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFullLoadingProvider extends IProvider {
}
