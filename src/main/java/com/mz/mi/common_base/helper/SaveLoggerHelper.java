/*
 * Connects network requests to an HTTP logger supplied through the router. instance returns one
 * lazily created helper and refreshes its provider on every call. setRequestListener then installs
 * a global RequestBuilder listener that turns each request start and response into a LogEntry for
 * the provider's HTTP logger. It also gives the provider a filter that matches the log-submit
 * endpoint. When mListener is null, nothing is installed and findLogPrinter returns null.
 */
package com.mz.mi.common_base.helper;

import com.cydatix.router.Router;
import com.cydatix.router.provider.ILogHelperProvider;
import com.cydatix.stl.log.LogSettings;
import com.cydatix.stl.http.ResponseBody;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.http.request.RequestInfo;
import com.mz.mi.common_base.http.listener.LogEntry;
import com.mz.mi.common_base.http.listener.RequestListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SaveLoggerHelper {

    private ILogHelperProvider mListener = null;

    private void getLogHelperListener() {
        mListener = Router.getInstance().getProvider(ILogHelperProvider.class);
    }

    /**
     * Holder idiom: the class loader creates INSTANCE on first access to Holder, so creation needs
     * no explicit locking.
     */
    private static class Holder {
        private static SaveLoggerHelper INSTANCE = new SaveLoggerHelper();
    }

    public static SaveLoggerHelper instance() {
        SaveLoggerHelper helper = Holder.INSTANCE;
        // Looked up again on every instance() call, so mListener always reflects the latest router
        // lookup.
        helper.getLogHelperListener();
        return helper;
    }

    /**
     * Must be called after instance(), which fills mListener. When mListener is null, nothing
     * changes.
     */
    public void setRequestListener() {
        if (null != mListener) {
            RequestBuilder.setGlobalListener(new RequestListener() {
                @Override
                public void onStart(RequestInfo info, Map<String, String> params, Map<String, String> reqHeaders) {
                    // The start entry uses code 1. Responses pass the real error code.
                    mListener.getHttpLogger().log(new LogEntry(info, 1, params, reqHeaders));
                }

                // Same as above but keyed by an action string instead of a RequestInfo.
                public void onStart(String action, Map<String, String> params, Map<String, String> reqHeaders) {
                    mListener.getHttpLogger().log(new LogEntry(action, 1, params, reqHeaders));
                }

                @Override
                public void onResponse(final RequestInfo info, Map<String, String> params, Map<String, String> reqHeaders, final int errorCode, final String response) {
                    // Null headers are replaced with an empty map before the entry is built.
                    if (reqHeaders == null) {
                        reqHeaders = new HashMap<>();
                    }
                    // The response is wrapped in a ResponseBody whose body is the string already
                    // received. getInputStream returns null, so the logger can read only the body
                    // text.
                    mListener.getHttpLogger().log(new LogEntry(info, errorCode, params, reqHeaders), new ResponseBody() {
                        @Override
                        public String getBody() {
                            return response;
                        }

                        public InputStream getInputStream() {
                            return null;
                        }
                    });
                }

                public void onResponse(String action, Map<String, String> params, Map<String, String> reqHeaders, final int errorCode, final String response) {
                    if (reqHeaders == null) {
                        reqHeaders = new HashMap<>();
                    }
                    mListener.getHttpLogger().log(new LogEntry(action, errorCode, params, reqHeaders), new ResponseBody() {
                        @Override
                        public String getBody() {
                            return response;
                        }

                        public InputStream getInputStream() {
                            return null;
                        }
                    });
                }
            });

            // The filter matches any URL containing the log-submit path, marking the requests that
            // upload logs.
            if (null != mListener) {
                // 不记录日志上报接口本身
                mListener.setLogger(url -> url.contains("api/log/submit.json"));
            }

        }
    }

    /**
     * Returns the provider's log settings, or null when no provider was found.
     */
    public LogSettings findLogPrinter() {
        if (null != mListener) {
            return mListener.getLogger();
        } else {
            return null;
        }
    }
}
