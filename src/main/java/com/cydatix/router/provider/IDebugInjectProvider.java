/*
 * Declares no methods; it marks a routable service type extending IProvider.
 */
package com.cydatix.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDebugInjectProvider  extends IProvider
{

}
