/*
 * Sets the right-hand button of the web page's title bar from a ConfigBarParam: type
 * "rightImageInfo" shows an icon, "rightTextInfo" shows text, and an empty type hides both.
 * Tapping a shown button opens obj.url in a new web page through Navigator.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mi.mz_h5.model.ConfigBarParam;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.helper.WebHelper;

/**
 * Configures the navigation bar's right button
 */
public class ConfigNavigationBarExecute extends BaseProtocolInstance<ConfigBarParam> {

    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, ConfigBarParam obj) {
        super.execute(lfContext, resultCallback, obj);


        // Only an MzWebActivity host has a title bar to change; any other host replies failure
        // 1001 without looking at the parameter.
        if (lfContext.getActivity() instanceof MzWebActivity) {
            MzWebActivity activity = (MzWebActivity) lfContext.getActivity();

            // A missing parameter replies failure 997 and changes nothing.
            if (obj == null) {
                replyFailure997(resultCallback);
            } else {

                if (TextUtils.equals("rightImageInfo", obj.type)) {
                    // The click handler reads obj.url and the context when tapped, not when the
                    // button is set.
                    activity.showRightIcon(obj.content, v -> {
                        Navigator.getInstance().openWeb(lfContext.getContext(), WebHelper.getBundle(obj.url));
                    });
                } else if (TextUtils.equals("rightTextInfo", obj.type)) {
                    activity.showRightText(obj.content, v -> {
                        Navigator.getInstance().openWeb(lfContext.getContext(), WebHelper.getBundle(obj.url));
                    });
                } else if (TextUtils.isEmpty(obj.type)) {
                    activity.hideRightIcon();
                    activity.hideRightText();
                }

                replySuccess(resultCallback);
            }
        } else {
            replyFailure1001(resultCallback);
        }
    }


}
