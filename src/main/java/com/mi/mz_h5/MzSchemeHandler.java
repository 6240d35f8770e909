/*
 * Decides whether a web link belongs to a protocol. The protocol name is split on *, and each
 * piece must appear in the URL after the end of the previous one; a name without * reduces to a
 * plain substring test.
 */
package com.mi.mz_h5;

import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.lib.h5.SchemeHandler;
import com.cydatix.lib.h5.WebCallHandler;

/**
 * 网页跳转链接交给 WebProtocols.SCHEME_PROTOCOLS；协议名可用 * 连接几段，须依次都出现在链接中，
 * 如 "?payNumber*#/products"
 */
public class MzSchemeHandler extends SchemeHandler {

    public MzSchemeHandler(WebCallHandler handler, ProtocolBean[] protocols) {
        super(handler, protocols);
    }

    @Override
    protected boolean matches(String url, String name) {
        int from = 0;
        for (String part : name.split("\\*")) {
            int index = url.indexOf(part, from);
            if (index < 0) {
                return false;
            }
            // The search resumes after the matched piece, so order matters: for
            // "?payNumber*#/products", ".../?payNumber=1#/products" matches, but a URL with
            // "#/products" only before "?payNumber" fails.
            from = index + part.length();
        }
        return true;
    }
}
