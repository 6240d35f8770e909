/*
 * Routable service contract that hands out an HttpLogger and the current LogSettings, and accepts
 * a LogRecord through setLogger.
 */
package com.cydatix.router.provider;

import com.cydatix.stl.log.LogRecord;
import com.cydatix.stl.log.LogSettings;
import com.cydatix.stl.http.HttpLogger;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILogHelperProvider extends IProvider {
    HttpLogger getHttpLogger();

    void setLogger(LogRecord logRecord);

    LogSettings getLogger();
}
