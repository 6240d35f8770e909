/*
 * Routed provider that lazily builds one LogClient and uses it as the HTTP logger and as the
 * target of setLogger. Building the client adds three database-backed sinks, for errors, network
 * traffic and general logs, to the shared LogManager. getHttpLogger and setLogger both create the
 * client on first use, so either may be called first. getLogger bypasses the client and asks
 * LogFactory directly, and init does nothing.
 */
package com.cydatix.debugtool.log;

import android.content.Context;

import com.cydatix.debugtool.log.db.ErrorLogDao;
import com.cydatix.debugtool.log.db.LogDatabase;
import com.cydatix.debugtool.log.db.NetworkLogDao;
import com.cydatix.debugtool.log.core.ErrorLogSink;
import com.cydatix.debugtool.log.core.LogFactory;
import com.cydatix.debugtool.log.core.LogManager;
import com.cydatix.debugtool.log.core.LogSink;
import com.cydatix.debugtool.log.core.NetworkLogSink;
import com.cydatix.router.provider.ILogHelperProvider;
import com.cydatix.stl.util.ContextHolder;
import com.cydatix.stl.log.LogRecord;
import com.cydatix.stl.log.LogSettings;
import com.cydatix.stl.http.HttpLogger;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/debugTool/httpLog")
public class DebugLogServer implements ILogHelperProvider {
    private LogClient logClient;

    @Override
    public HttpLogger getHttpLogger() {
        // Creation is deferred to the first call, so sinks are registered when logging is first
        // needed rather than when the route is resolved.
        if (logClient == null) {
            logClient = createLogClient();
        }
        return logClient;
    }

    @Override
    public LogSettings getLogger() {
        return LogFactory.getLogger();
    }

    @Override
    public void setLogger(LogRecord record) {
        if (logClient == null) {
            logClient = createLogClient();
        }
        logClient.setLogger(record);
    }

    /**
     * Needs ContextHolder to be initialised, because the DAOs and database take its context. Each
     * call adds three more sinks to the same LogManager singleton, so the callers' null checks
     * keep it to one run per instance.
     */
    private LogClient createLogClient() {
        Context context = ContextHolder.getContext();
        LogManager logManager = LogManager.getInstance();

        ErrorLogSink errorLogSink = new ErrorLogSink(new ErrorLogDao(context));
        logManager.addSink(errorLogSink);

        NetworkLogSink netSink = new NetworkLogSink(new NetworkLogDao(context));
        logManager.addSink(netSink);

        LogSink sink = new LogSink(new LogDatabase(context));
        logManager.addSink(sink);


        return new LogClient(logManager);
    }



    @Override
    public void init(Context context) {

    }
}
