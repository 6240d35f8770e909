/*
 * refresh() builds the base from ConfigManager.serverAddress into a local variable and walks every
 * public static String field by reflection. It stores each field's first value in PATHS, so later
 * calls rebuild from the recorded path instead of prefixing twice. The static block runs it once
 * after all field initializers, and no field is skipped by name.
 */
package com.mz.mi.common;

import com.mz.mi.prefs.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the bank-card pay, withdraw-to-card and reinvest calls. Like ApiUrls, each field is
 * written as a path under the server and holds "http://" + ConfigManager.serverAddress + "/" + path
 * once refresh() has run; "%s" marks what callers fill in with String.format.
 */
public class ApiConstants {
    // 购买、支付
    public static String BUY_INFO_URL = "pay/buy_info.json";
    public static String PRE_ORDER_URL = "pay/pre_order.json";
    public static String PAY_URL = "pay/pay.json";
    public static String BANK_CARD_STATUS_URL = "pay/bank_card_status.json";
    public static String PAY_ERROR_UPLOAD_URL = "pay/error_upload.json";
    public static String ORDER_NOTIFY_URL = "pay/order_notify.json";
    public static String PAY_SUCCESS_NOTIFY_URL = "pay/success_notify.json";
    public static String ORDER_STATUS_URL = "pay/order_status/%s.json";
    public static String BANK_AUTH_SEND_CODE_URL = "pay/bank_auth/send_code.json";
    public static String BANK_AUTH_SUBMIT_URL = "pay/bank_auth/submit.json";
    public static String BEST_RED_PACKET_URL = "deal/best_red.json";
    public static String SAME_PROFIT_URL = "deal/same_profit/%s.json";
    public static String MONTH_UP_INCOME_URL = "deal/calc_profit/%s.json";
    public static String BANK_ICON_URL = "static/bank/%s.png";
    public static String USER_INFO_URL = "user/info.json";

    // 提取到银行卡
    public static String CASH_INFO_URL = "mizb/cash/info.json";
    public static String CASH_CHECK_URL = "mizb/cash/check.json";
    public static String CASH_SUBMIT_URL = "mizb/cash/submit.json";
    public static String POCKET_CASH_INFO_URL = "wallet/cash/info.json";
    public static String POCKET_CASH_CHECK_URL = "wallet/cash/check.json";
    public static String POCKET_CASH_SUBMIT_URL = "wallet/cash/submit.json";
    public static String EXTRACT_DESC_URL = "h5/mizb_extract_desc.html";
    public static String POCKET_EXTRACT_DESC_URL = "h5/wallet_extract_desc.html";
    public static String CHANGE_CARD_URL = "h5/change_card.html";
    /** 赎回协议，参数 userKey */
    public static String REDEEM_AGREEMENT_URL = "h5/redeem_agreement.html?userKey=%s";

    // 复投、收益
    /** 复投信息：前缀 + 持有id + ".json" */
    public static String REINVEST_INFO_URL = "assets/reinvest/info/";
    public static String REINVEST_SUBMIT_URL = "assets/reinvest/submit.json";
    /** 复投协议，参数 userKey、协议id、持有id */
    public static String REINVEST_PROTOCOL_URL = "h5/protocol.html?userKey=%s&id=%s&financingId=%s";
    public static String CURRENT_YIELD_URL = "assets/current_yield.json";

    /**
     * Keyed by Field, so fields with equal paths are tracked separately, including BANK_ICON_URL
     * here and its twin in ApiUrls. It is declared before the static block so that it exists when
     * refresh first runs.
     */
    private static final Map<Field, String> PATHS = new HashMap<>();

    /** Rebuilds every address from ConfigManager.serverAddress. */
    public static synchronized void refresh() {
        // Computed fresh on each call and never stored, so the base can only be read back from a
        // rebuilt field.
        String base = "http://" + ConfigManager.serverAddress + "/";
        for (Field field : ApiConstants.class.getFields()) {
            // No skips by name are needed, because every public static String here starts as a
            // path.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            try {
                // Recorded only on the first visit; after that the field holds an absolute address
                // that must not be prefixed again.
                if (!PATHS.containsKey(field)) {
                    PATHS.put(field, (String) field.get(null));
                }
                field.set(null, base + PATHS.get(field));
            } catch (IllegalAccessException e) {
                // Field.set throws this for a static final field, so these fields must stay
                // non-final; wrapping it keeps refresh free of checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    static {
        // Field initializers run first, in textual order, so this first pass sees the paths
        // exactly as written.
        refresh();
    }
}
