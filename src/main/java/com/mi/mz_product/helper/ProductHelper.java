/*
 * Helpers for the product screens, all static and stateless. getProductItems stamps a numeric item
 * type and a series title on every item of a list. doBeforeBuy asks the server whether a purchase
 * may go ahead, then opens the buy screen, the custody flow, a risk-assessment prompt or an error
 * dialog. startBuyAct is the one route to ProductBuyActivity: it blocks three product statuses and
 * otherwise packs the purchase fields into the Intent. spiltNumberWolds splits a label into its
 * first digit run and its first CJK run.
 */
package com.mi.mz_product.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.ui.deal.ProductBuyActivity;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.ProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductHelper {
    /**
     * 按产品类型设置列表项的类型和标题
     *
     * @param itemList 原始数据
     * @param type     产品类型
     * @return 设置好的列表，为空时返回新的空列表
     */
    public static List<ProductItem> getProductItems(List<ProductItem> itemList, int type) {
        // A null or empty input gives a new empty ArrayList instead of null, so callers can
        // iterate the result without a check.
        if (itemList == null || itemList.isEmpty()) {
            return new ArrayList<>();
        }
        // Items are changed in place and the same list is returned. Example: with type 2, every
        // item gets itemType 2 and the flexible-plan title. A type other than 1, 2 or 3 leaves all
        // items untouched.
        for (int i = 0; i < itemList.size(); i++) {
            ProductItem item = itemList.get(i);
            if (1 == type) {
                item.setItemType(1);
                item.setItemTitle("米财系列");
            } else if (2 == type) {
                item.setItemType(2);
                item.setItemTitle("灵活计划");
            } else if (3 == type) {
                item.setItemType(3);
                item.setItemTitle("满赠系列");
            }
        }

        return itemList;
    }

    /**
     * Sends PRODUCT_CHECK_BUY with serial and productType. On success it goes straight to
     * startBuyAct, which still applies the status checks there. money and status are only passed
     * through and are never sent in the request.
     */
    public static void doBeforeBuy(final Context context, final String serial, final String productType, final String origin, String money, final String status) {
        new RequestBuilder<String>(context)
                .request(ApiConstants.PRODUCT_CHECK_BUY, serial, productType)
                .onSuccess(result -> startBuyAct(context, serial, productType, origin, money, status))
                .onError((code, json) -> {
                    // errorMsg is read before the branch but only used by the final fallback
                    // dialog.
                    String errorMsg = JsonUtil.getString(json, "errorMsg");
                    // Error code "10300" is handled like success and continues to the buy screen.
                    if ("10300".equals(code)) {
                        startBuyAct(context, serial, productType, origin, money, status);
                    } else if ("213213".equals(code)) {//开通存管
                        // The hfCustodyVo value is handed to openCustody unparsed, tagged with the
                        // "product_buy" source.
                        String hfCustody = JsonUtil.getString(json, "hfCustodyVo");
                        AppInfoUtils.openCustody(context, hfCustody, "product_buy");
                    } else if ("214214".equals(code)) {
                        new AlertDialogBuilder(context)
                                .create()
                                .setMessage("为了保障您的出借有效性\n出借前您需进行风险测评")
                                .setCancelText(R.string.common_cancel)
                                .setConfirmText("马上测评")
                                .setOnConfirmListener(() -> {
                                    // riskUrl is read from the same error JSON only when the user
                                    // confirms, then opened as a web page.
                                    String riskUrl = JsonUtil.getString(json, "riskUrl");
                                    Navigator.getInstance().openWeb(context, WebHelper.getBundle(riskUrl));
                                });
                    } else {
                        // Any other error code shows the server's errorMsg with a single confirm
                        // button.
                        new AlertDialogBuilder(context)
                                .create()
                                .setMessage(errorMsg)
                                .showSingleButton(R.string.common_confirm);
                    }
                });
    }

    /**
     * Passes empty money and status. An empty status matches none of the blocking statuses in
     * startBuyAct, so the buy screen opens whenever the server check passes.
     */
    public static void doBeforeBuy(Context context, String serial, String productType, String origin) {
        doBeforeBuy(context, serial, productType, origin, "", "");
    }

    private static void startBuyAct(Context context, String serial, String productType, String origin, String money, String status) {
        // The status checks run before any Intent is built. SOLDOUT, HONOUR and PRESELL each show
        // their own toast and return without launching anything.
        if ("SOLDOUT".equals(status)) {
            ToastUtil.show("当前产品已售完，请选择其他产品");
            return;
        }

        if ("HONOUR".equals(status)) {
            ToastUtil.show("当前产品已还款，请选择其他产品");
            return;
        }
        if ("PRESELL".equals(status)) {
            ToastUtil.show("当前产品处于预售状态，请晚点再试");
            return;
        }
        Intent intent = new Intent(context, ProductBuyActivity.class);
        // origin is added only when it is non-empty, so the activity sees no extra at all rather
        // than an empty one. money, productType and serial are always added, even when empty.
        if (!TextUtils.isEmpty(origin)) {
            intent.putExtra("origin", origin);
        }
        intent.putExtra("money", money);
        intent.putExtra("productType", productType);
        intent.putExtra("serial", serial);
        context.startActivity(intent);
    }

    /**
     * Returns {numbers, chars}, digits first, and keeps only the first match of each pattern. An
     * element is null when there is no match. Example: "12个月" gives {"12", "个月"}. origin must not
     * be null, because Pattern.matcher throws on null.
     */
    public static String[] spiltNumberWolds(String origin) {
        String chars = null;
        Pattern p0 = Pattern.compile("[\\u4e00-\\u9fa5]+");//中文
        Matcher m0 = p0.matcher(origin);
        if (m0.find()) {
            chars = m0.group();
        }

        String numbers = null;
        Pattern p = Pattern.compile("\\d+");//数字
        Matcher m = p.matcher(origin);
        if (m.find()) {
            numbers = m.group();
        }
        return new String[]{numbers, chars};
    }
}
