/*
 * Routes a URL string either to an in-app web page or to an action dispatcher. Web URLs, as judged
 * by H5Utils.isWebUrl, open through the router's web page with the URL and a back type in a
 * Bundle. Any other URL is parsed into a UriBean against a scheme picked from the app's package
 * name and handed to one ActionScheduler. That scheduler is built on the first dispatch from the
 * protocol beans the "/dispatch/protocol" provider returns, then kept in a static field for every
 * later call.
 */
package com.cydatix.base.helper;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cydatix.base.log.Logger;
import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.lib.dispatch.bean.UriBean;
import com.cydatix.lib.dispatch.parser.impl.UrlJsonParamParse;
import com.cydatix.lib.dispatch.schedule.impl.ActionScheduler;
import com.cydatix.lib.h5.util.H5Utils;
import com.cydatix.router.AIHttpRouter;
import com.cydatix.router.provider.IProtocolBeanProvider;
import com.cydatix.stl.util.ContextHolder;

import java.util.Arrays;
import java.util.Collection;

/**
 * 系统http协议 分发工具
 */

@Keep
public abstract class HttpActionHelper {

    /**
     * Built lazily by getActionScheduler and shared by every later dispatch.
     */
    private static ActionScheduler actionScheduler;

    /**
     * Passes backType -1, which the web page bundle receives when the caller gives no back type.
     */
    public static boolean onAxdEvent(LfContext ctx, String url) {
        return onEvent(ctx, url, -1);
    }

    public static boolean onAxdEvent(LfContext ctx, String url, int backType) {

        return onEvent(ctx, url, backType);
    }

    /**
     * 外部链接
     */
    public static boolean onAxdEventOutSite(FragmentActivity activity, String url) {

        // Only null is rejected here; no web-URL check is made, so any other string goes to the
        // web page marked as "outsite" with no backType.
        if(url == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("from_type", "outsite");
        AIHttpRouter.getInstance().startHttp(activity, bundle);
        return true;
    }


    /**
     * Returns true only when the URL was handed off to the web page or the scheduler; it returns
     * false for null or for a URL that parses to no UriBean.
     */
    private static boolean onEvent(LfContext ctx, String url, int backType) {
        if(url == null) {
            return false;
        }
        Logger.event.info("onAxdEvent url =%s", url);

        if (H5Utils.isWebUrl(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putInt("backType", backType);
            AIHttpRouter.getInstance().startHttp(ctx.getActivity(), bundle);
            return true;
        }

        String packageName = ContextHolder.getContext().getPackageName();
        UriBean uriBean = H5Utils.parseUriBean(url, TextUtils.isEmpty(packageName) || packageName.contains("axd") ? "axd://" : "yzg://");
        if (uriBean != null) {
            getActionScheduler().dispatch(ctx, uriBean);
            return true;
        }
        return false;
    }

    /**
     * The first call creates the scheduler and registers the URL JSON parameter parser, and later
     * calls reuse that instance.
     */
    private static ActionScheduler getActionScheduler() {
        if (actionScheduler == null) {
            Collection<ProtocolBean> beanCollection = findProtocolBean();
            actionScheduler = new ActionScheduler(beanCollection);
            actionScheduler.addParamParser(UrlJsonParamParse.instance());
        }
        return actionScheduler;
    }

    /**
     * Returns null when the router has no provider registered at that path; otherwise it wraps the
     * provider's array in a fixed-size list backed by that array.
     */
    private static Collection<ProtocolBean> findProtocolBean() {
        IProtocolBeanProvider protocolBeanProvider = (IProtocolBeanProvider) AIHttpRouter.getInstance().findProvider("/dispatch/protocol");
        if (protocolBeanProvider != null) {
            ProtocolBean[] beans = (ProtocolBean[]) protocolBeanProvider.getBean();
            Logger.dispatch.warn("findProtocolBean（）-->" + beans, new Object[0]);
            return Arrays.asList(beans);
        } else {
            return null;
        }
    }

}
