/*
 * Shares content through the system share sheet after fetching a template from the server. The
 * typed overloads build a small JSON template argument and call the request overload. That
 * overload posts the type and template and, on success, passes the response text to ShareParser
 * and the resulting entity to the overload that builds the chooser Intent. All methods are static
 * and keep no state.
 */
package com.mz.mi.common_base.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mz.mi.api.Apis;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.share.model.ShareEntity;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.util.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 分享：按模板向服务端取分享内容，再交给系统的分享面板
 */
public class ShareHelper {

    public static void share(Context context, ShareType type, String code) {
        share(context, type, code, false);
    }

    /**
     * @param code        shareTemplateJson，可为空
     * @param showLoading 请求时是否显示加载框
     */
    public static void share(final Context context, final ShareType type, String code, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type.getValue());
        // A null code is sent as an empty field.
        params.put("shareTemplateJson", code == null ? "" : code);
        // onSuccess can follow request because RequestBuilder reads it only when the response
        // arrives; failures fall back to RequestBuilder's default toasts.
        new RequestBuilder<String>(context)
                .showLoading(showLoading)
                .request(Apis.SHARE_TEMPLATE, params)
                .onSuccess(result -> share(context, ShareParser.parse(result, type)));
    }

    /** 出借订单分享红包（购买结果、资产详情） */
    public static void share(Context context, String orderNumber) {
        // Sends {"orderNumber":...} as the template, with the loading dialog shown.
        share(context, ShareType.ShareBonus, toJson("orderNumber", orderNumber, null, null), true);
    }

    /** 产品分享，productType 为空是普通产品，"TRANS_PRODUCT" 是转让产品 */
    public static void share(Context context, String productType, String serial) {
        // For example, serial "S1" with a null productType gives {"serial":"S1"}, because
        // JSONObject.put with a null value removes the key.
        share(context, ShareType.ShareProduct, toJson("serial", serial, "productType", productType), true);
    }

    /**
     * 打开分享面板：标题作主题，内容和链接作正文
     */
    public static void share(Context context, ShareEntity entity) {
        String text = entity.getContent();
        // Content and URL are joined with one space; without a URL, the content is sent alone.
        if (!TextUtils.isEmpty(entity.getUrl())) {
            text = text + " " + entity.getUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title falls back to "分享" when shareTitle is empty.
        Intent chooser = Intent.createChooser(intent, TextUtils.isEmpty(entity.getShareTitle()) ? "分享" : entity.getShareTitle());
        // NEW_TASK lets a non-Activity context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static String toJson(String key, String value, String key2, String value2) {
        JSONObject object = new JSONObject();
        try {
            // A JSONException from put is only logged, so the returned text may hold fewer keys
            // than asked for.
            object.put(key, value);
            if (key2 != null) {
                object.put(key2, value2);
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
        return object.toString();
    }
}
