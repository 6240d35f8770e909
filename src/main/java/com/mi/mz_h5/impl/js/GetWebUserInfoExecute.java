/*
 * Saves a user passed from the page as URL-encoded JSON: the whole argument is decoded, parsed
 * into a User, stored with its mobile number, and the gesture setting flag in Config is cleared.
 */
package com.mi.mz_h5.impl.js;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.btl.lf.util.JsonUtils;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.google.a.a.a.a.a.a_2;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.model.User;

import java.net.URLDecoder;

/**
 * web端H5登录 ,传回 用户信息
 */
public class GetWebUserInfoExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        try {
            // Unlike H5LoginExecute there is no ?user= prefix; the entire string is the encoded
            // JSON.
            String decode = URLDecoder.decode(str, "UTF-8");

            User user = (User) JsonUtils.parseObject(decode, User.class);
            if (user == null) {
                // A null user returns before replySuccess is reached, while a caught exception
                // falls through to it.
                return ;
            }
            //保存用户信息.
            UserHelper.saveUser(user);
            ConfigUtils.saveMobile(user.getMobile());
            Config.isShowGestureSetting = false;
        } catch (Exception e) {
            a_2.a(e);
        }
        replySuccess(resultCallback);
    }


}
