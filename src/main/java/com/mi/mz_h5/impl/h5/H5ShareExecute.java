/*
 * Shares content described by a URL-encoded JSON value in the link: execute hands the link to
 * shareContent, which decodes the value after the first '=' into a ShareEntity and passes it to
 * ShareHelper.
 */
package com.mi.mz_h5.impl.h5;

import com.alibaba.fastjson.JSON;
import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.google.a.a.a.a.a.a_2;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareEntity;

import java.net.URLDecoder;

/**
 * 调用分享
 */
public class H5ShareExecute extends BaseProtocolInstance<String> {

    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        shareContent(lfContext, str);
    }

    /**
     * 分享内容
     */
    private void shareContent(LfContext lfContext, String url) {
        // A link with no '=' makes split[1] throw inside the try below, as does text that cannot
        // be decoded or parsed; every such error is caught and given to a_2.a.
        String[] split = url.split("=");
        try {
            ShareEntity entity = JSON.parseObject(URLDecoder.decode(split[1], "UTF-8"), ShareEntity.class);
            ShareHelper.share(lfContext.getContext(), entity);
        } catch (Exception e) {
            a_2.a(e);
        }
    }


}
