/*
 * Generic routable service contract that supplies a single bean of type T.
 */
package com.cydatix.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IProtocolBeanProvider<T> extends IProvider {
    T getBean();
}
