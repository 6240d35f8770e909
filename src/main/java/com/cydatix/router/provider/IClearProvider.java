/*
 * Routable service contract that clears data for a chosen ClearType scope and returns a boolean.
 */
package com.cydatix.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IClearProvider extends IProvider {
    enum ClearType
    {
        LOGIN,
        ALL
    }

    boolean clearData(ClearType type);
}
