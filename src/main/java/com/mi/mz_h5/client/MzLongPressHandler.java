/*
 * On a long press in the web page, checks what the press hit and opens the save-picture screen
 * with the pressed URL, but only for an image or an image inside a link. Nothing happens when the
 * extra is empty or when the fragment has no web view or host activity.
 */
package com.mi.mz_h5.client;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView.HitTestResult;

import com.cydatix.lib.h5.LfWebViewFragment;
import com.cydatix.lib.h5.webclient.handler.LongPressHandler;
import com.mz.mi.common_base.dialog.SavePicPopupWindow;
import com.tencent.smtt.sdk.WebView;

/**
 * 长按网页图片：弹出保存图片框
 */
public class MzLongPressHandler implements LongPressHandler {

    private final LfWebViewFragment<?> fragment;

    public MzLongPressHandler(LfWebViewFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLongPress(String extra) {
        if (TextUtils.isEmpty(extra) || fragment.getWebView() == null || fragment.getHostActivity() == null) {
            return;
        }
        WebView.HitTestResult result = fragment.getWebView().getHitTestResult();
        // A null hit result is treated as UNKNOWN_TYPE, so it falls through without opening
        // anything.
        int type = result == null ? HitTestResult.UNKNOWN_TYPE : result.getType();
        if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            Intent intent = new Intent(fragment.getHostActivity(), SavePicPopupWindow.class);
            // The long-press extra is passed on as the url, and channel is fixed to "2" for every
            // launch from here.
            intent.putExtra("url", extra);
            intent.putExtra("channel", "2");
            fragment.startActivity(intent);
        }
    }
}
