/*
 * Keeps every server and H5 address as a public static String that starts out as a relative path
 * and is rewritten in place to an absolute address. refresh() reads ConfigManager.serverAddress,
 * sets BASE_URL and baseUrl, then walks every public static String field by reflection. It
 * remembers each field's first value in PATHS, so later calls rebuild from the path instead of
 * stacking prefixes. The static initializer runs refresh() once after all field initializers, so
 * callers never see the bare paths.
 */
package com.mz.mi.callback;

import com.mz.mi.prefs.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses. Each field below is written as a path under the server and holds
 * BASE_URL + path once refresh() has run; refresh() runs on first use and again wherever
 * ConfigManager.serverAddress is changed. "%s" marks what callers fill in with String.format.
 */
public class ApiUrls {
    public static String BASE_URL;
    /** The H5 pages' host: BASE_URL + "h5/", as the NEW version's H5 host. */
    public static String baseUrl;
    /**
     * Not treated specially: refresh turns it into BASE_URL + "secure/", under the same http
     * scheme as every other field.
     */
    public static String SECURE_BASE_URL = "secure/";

    // 启动、配置
    public static String LOCATION_DATA_URL = "static/location_data.json";
    public static String THEME_CONFIG_URL = "config/theme.json";
    public static String SPLASH_CONFIG_URL = "config/splash.json";
    /**
     * Two placeholders, filled in order by String.format after refresh has prefixed the path.
     */
    public static String TAB_ICON_URL_FORMAT = "static/tab/%s/tab_%s.png";
    public static String APP_UPDATE_URL = "config/app_update.json";
    public static String QR_CODE_URL = "static/qr_code.png";
    public static String DEFAULT_SHARE_IMAGE_URL = "static/share_icon.png";
    public static String SHARE_INFO_URL = "share/info.json";
    public static String ANNOUNCEMENT_URL = "config/announcement.json";

    // 登录、注册
    public static String REGISTER_TIP = "user/register_tip.json";
    public static String REGISTER_BANNER = "user/register_banner.json";
    public static String MOBILE_QUERY = "user/mobile_query.json";
    public static String LOGIN = "user/login.json";
    public static String CHECK_MOBILE = "user/check_mobile.json";
    public static String SEND_VERIFY_CODE = "user/send_verify_code.json";
    public static String VERIFY_CODE_LOGIN = "user/verify_code_login.json";
    public static String SEND_SMS_CODE = "user/send_sms_code.json";
    public static String CHECK_SMS_CODE = "user/check_sms_code.json";
    public static String REGISTER = "user/register.json";
    public static String URL_CHECK_MOBILE = "user/find_password/check_mobile.json";
    public static String URL_SEND_SMS_CODE = "user/find_password/send_sms_code.json";
    public static String URL_VERIFY_SMS_CODE = "user/find_password/verify_sms_code.json";
    public static String VERIFY_ID_CARD = "user/find_password/verify_id_card.json";
    public static String RESET_LOGIN_PASSWORD = "user/find_password/reset.json";
    public static String UNION_LOGIN_URL = "user/union_login.json";
    public static String URL_BIND_SEND_SMS = "user/wx_bind/send_sms_code.json";
    public static String URL_WX_BIND = "user/wx_bind.json";
    public static String UPDATE_PASSWORD = "user/update_password.json";

    // 个人信息、地址
    public static String INDIVIDUAL_CENTER_URL = "user/individual_center.json";
    public static String USER_INFO_URL = "user/info.json";
    public static String UPLOAD_HEAD_PIC_URL = "user/upload_head_pic.json";
    public static String MODIFY_NICKNAME_URL = "user/modify_nickname.json";
    public static String ADDRESS_LIST = "user/address/list.json";
    public static String ADD_ADDRESS = "user/address/add.json";
    public static String UPDATE_ADDRESS = "user/address/update.json";
    public static String DELETE_ADDRESS = "user/address/delete.json";

    // 发现、消息
    public static String FIND_DATA_URL = "find/data.json";
    public static String DATA_INFO_URL = "find/data_info.json";
    public static String messageTypeUrl = "message/types.json";
    public static String messageListUrl = "message/list.json";
    public static String messageDetailUrl = "message/detail.json";
    public static String markAllReadUrl = "message/mark_all_read.json";

    // 产品
    public static String PRODUCT_MARKET_URL = "product/market.json";
    public static String PRODUCT_LIST_URL = "product/list.json";
    /**
     * A placeholder inside the path: for status S the address becomes BASE_URL + "product/list/" +
     * S + ".json".
     */
    public static String PRODUCT_LIST_BY_STATUS = "product/list/%s.json";
    public static String PRODUCT_INFO_URL = "product/info/%s.json";
    public static String PRODUCT_INVEST_RECORDS = "product/invest_records/%s.json";
    public static String CHECK_PRODUCT_STATUS = "product/check_status.json";
    public static String CHECK_BUY_PERMISSION = "product/check_buy_permission.json";
    public static String REPAY_PLAN = "product/repay_plan/%s.json";
    public static String TRANSFER_LIST_URL = "transfer/list.json";
    public static String TRANSFER_PRODUCT_DETAIL_URL = "transfer/product/%s.json";

    // 购买
    public static String productDetailUrl = "deal/product_detail.json";
    public static String bestRedUrl = "deal/best_red.json";
    public static String sameProfitUrlFormat = "deal/same_profit/%s.json";
    /**
     * Starts from the same path as sameProfitUrlFormat, but PATHS is keyed by Field, so each field
     * is stored and rebuilt on its own.
     */
    public static String SAME_PROFIT_CALCULATE_URL = "deal/same_profit/%s.json";
    public static String CALC_PROFIT_URL = "deal/calc_profit/%s.json";
    public static String placeOrderUrl = "deal/place_order.json";
    public static String buyAuthorizeUrl = "deal/buy_authorize.json";
    public static String SEND_BUY_AUTH_CODE = "deal/send_buy_auth_code.json";
    public static String BUY_AUTH_CONFIRM = "deal/buy_auth_confirm.json";
    public static String BUY_RESULT_URL = "deal/buy_result/%s.json";
    public static String RED_POCKET_LIST_URL = "deal/red_pockets.json";
    /**
     * Same path as RED_POCKET_LIST_URL; changing one initializer leaves the other unchanged.
     */
    public static String RED_PACKET_LIST = "deal/red_pockets.json";
    public static String SEND_PAY_CODE = "deal/send_pay_code.json";
    public static String CONFIRM_PAY = "deal/confirm_pay.json";
    public static String CANCEL_ORDER = "deal/cancel_order.json";

    // 资产
    public static String MY_ASSETS_URL = "assets/my.json";
    public static String ASSETS_SUM_URL = "assets/sum.json";
    public static String GAINS_LIST_URL = "assets/gains.json";
    public static String MY_MEANS_URL = "assets/holdings.json";
    /**
     * Ends in a slash and has no placeholder, so after refresh it works as a prefix: anything
     * appended lands after "assets/holding/".
     */
    public static String MEAN_DETAIL_URL = "assets/holding/";
    public static String MEAN_DETAIL_PREFIX = "assets/holding/";
    /**
     * MEAN_DETAIL_URL, MEAN_DETAIL_PREFIX and detailUrl all start from the same path and stay
     * equal after every refresh.
     */
    public static String detailUrl = "assets/holding/";
    public static String monthUpDetailUrl = "assets/holding_month_up/";
    public static String redeemUrl = "assets/redeem.json";
    public static String cancelRedeemUrl = "assets/cancel_redeem.json";
    public static String MONTH_UP_PROFIT_URL = "assets/month_up_profit/%s.json";
    public static String INVESTMENT_URL = "assets/investment/";
    /** 交易记录 */
    public static String aG = "assets/deal_history.json";
    /** 交易详情：前缀 + 订单号 + ".json" */
    public static String aq = "assets/deal_history/";
    /** 支付方式图标，参数 payCode */
    public static String f = "static/pay/%s.png";
    public static String MY_TRANSFER_LIST_URL = "transfer/my_list.json";
    public static String CANCEL_TRANSFER_URL = "transfer/cancel.json";
    public static String TRANSFER_DETAIL = "transfer/detail/%s.json";
    public static String TRANSFER_CHECK = "transfer/check.json";
    public static String TRANSFER_CANCEL = "transfer/cancel.json";
    public static String TRANSFER_SAVE = "transfer/save.json";

    // 余额、提现、钱包
    public static String ACCOUNT_BALANCE_URL = "account/balance.json";
    public static String ACCOUNT_RECORD_URL = "account/records.json";
    public static String WITHDRAWAL_INFO_URL = "account/withdrawal/info.json";
    public static String WITHDRAWAL_SUBMIT_URL = "account/withdrawal/submit.json";
    public static String WITHDRAWAL_CONFIRM_URL = "account/withdrawal/confirm.json";
    public static String WALLET_URL = "wallet/info.json";
    public static String MUL_CARD_LIST_URL = "wallet/cards.json";
    public static String WALLET_GAINS_URL = "wallet/gains/%s.json";
    public static String INVEST_RECORD_URL = "wallet/invest_records/%s.json";
    public static String WALLET_REDEEM_PAGE_URL = "wallet/redeem_page.json";
    public static String WALLET_REDEEM_CHECK_URL = "wallet/redeem_check.json";
    public static String WALLET_REDEEM_URL = "wallet/redeem.json";
    public static String MZBAO_REDEEM_PAGE_URL = "mizb/redeem_page.json";
    public static String MZBAO_REDEEM_CHECK_URL = "mizb/redeem_check.json";
    public static String MZBAO_REDEEM_URL = "mizb/redeem.json";
    public static String MIZB_ASSETS_URL = "mizb/assets.json";
    public static String ASSET_RECORDS = "mizb/records.json";
    public static String ASSET_RECORDS_BY_TYPE = "mizb/records_by_type.json";
    public static String MIZB_TRADE_DETAIL_URL = "mizb/trade/%s.json";
    public static String TRADE_DETAIL_URL = "mizb/trade_detail/%s.json";
    /** 银行卡列表 */
    public static String ah = "bank_card/list.json";
    /** 绑卡 */
    public static String ai = "bank_card/bind.json";
    /** 解绑前确认 */
    public static String aj = "bank_card/unbind_check.json";
    /** 解绑 */
    public static String ak = "bank_card/unbind.json";
    public static String BANK_CARD_BG_URL = "static/bank/%s_bg.png";
    public static String BANK_LOGO_URL = "static/bank/%s_logo.png";
    public static String BANK_ICON_URL = "static/bank/%s.png";
    /**
     * Holds the same pattern as BANK_ICON_URL; with code C, either field yields BASE_URL +
     * "static/bank/" + C + ".png".
     */
    public static String BANK_ICON_URL_FORMAT = "static/bank/%s.png";

    // 红包、安全、反馈
    public static String RED_POCKET_LIST = "red_pocket/list.json";
    public static String RED_POCKET_PRODUCTS_URL = "red_pocket/products/%s.json";
    public static String EXCHANGE_RED_POCKET = "red_pocket/exchange.json";
    public static String DONATE_RED_POCKET_URL = "red_pocket/donate.json";
    public static String CHECK_PAY_PASSWORD_STATE = "pay_password/state.json";
    public static String VERIFY_OLD_PAY_PASSWORD = "pay_password/verify_old.json";
    public static String CHECK_NEW_PAY_PASSWORD = "pay_password/check_new.json";
    public static String RESET_PAY_PASSWORD = "pay_password/reset.json";
    public static String SET_PAY_PASSWORD = "pay_password/set.json";
    public static String CHECK_ID_CARD = "pay_password/check_id_card.json";
    public static String COMMIT_ADVICE = "advice/commit.json";

    // H5 页面
    public static String WEB_BASE_URL = "h5/index.html";
    public static String WEB_BASE_URL_ALT = "h5/index_alt.html";
    public static String H5_BASE_URL = "h5/index.html";
    public static String MAIN_URL = "h5/index.html";
    public static String SECONDARY_URL = "h5/index_alt.html";
    public static String H5_URL_RELEASE = "h5/index.html";
    public static String H5_URL_TEST = "h5/index_alt.html";
    public static String ACCOUNT_URL = "h5/account.html";
    public static String DEPOSIT_URL = "h5/deposit.html";
    public static String RECHARGE_URL = "h5/recharge_home.html";
    /** 重置存管密码，%s 为类型 */
    public static String RESET_PASSWORD_URL = "h5/reset_password.html?type=%s";
    public static String BALANCE_EXPLAIN_URL = "h5/balance_explain.html";
    public static String MY_PRIZE_URL = "h5/my_prize.html";
    public static String GLOSSARY_URL = "h5/glossary.html";
    public static String EAST_PRODUCT_URL = "h5/east_product.html";
    public static String ABOUT_URL = "h5/about.html";
    public static String ABOUT_US_URL = "h5/about_us.html?status=%s";
    public static String HELP_URL = "h5/help.html?status=%s";
    /**
     * This page and the next four take only the userKey, as a query value after the page path.
     */
    public static String HELP_CENTER_URL = "h5/help_center.html?userKey=%s";
    public static String ACTIVITY_CENTER_URL = "h5/activity_center.html?userKey=%s";
    public static String PAST_ACTIVITIES_URL = "h5/past_activities.html?userKey=%s";
    public static String WISDOM_URL = "h5/wisdom.html?userKey=%s";
    public static String CUSTOMER_SERVICE_URL = "h5/customer_service.html?userKey=%s";
    public static String CUSTOM_SERVICE_URL = "h5/customer_service.html?userKey=%s";
    public static String USER_PROTOCOL = "h5/user_protocol.html";
    public static String USE_RULE_URL = "h5/red_pocket_rule.html";
    /**
     * Three placeholders filled in order: userKey, id, type. PROTOCOL_URL below holds the same
     * pattern as a separate field.
     */
    public static String PROTOCOL = "h5/protocol.html?userKey=%s&id=%s&type=%s";
    public static String PROTOCOL_URL = "h5/protocol.html?userKey=%s&id=%s&type=%s";
    /**
     * Three placeholders in order: userKey, key, orderNumber.
     */
    public static String CONTRACT_URL = "h5/contract.html?userKey=%s&key=%s&orderNumber=%s";
    /**
     * userKey first, then serial; the licaijin, project and risk pages below take the same two
     * values in the same order.
     */
    public static String PRODUCT_DETAIL_URL = "h5/product/detail.html?userKey=%s&serial=%s";
    public static String PRODUCT_DETAIL_URL_FORMAT = "h5/product/detail.html?userKey=%s&serial=%s";
    public static String LICAIJIN_DETAIL_URL = "h5/product/licaijin.html?userKey=%s&serial=%s";
    public static String PRODUCT_PROJECT_URL = "h5/product/project.html?userKey=%s&serial=%s";
    public static String PRODUCT_RISK_URL = "h5/product/risk.html?userKey=%s&serial=%s";
    public static String PROJECT_DESC_URL = "h5/product/project.html?userKey=%s&serial=%s";
    public static String PRODUCT_HELP_URL = "h5/product/help.html?userKey=%s";
    /**
     * Only the serial is filled in here; these pages take no userKey.
     */
    public static String SAME_KNOW_URL = "h5/product/same_know.html?serial=%s";
    public static String ENHANCE_PROFIT_URL = "h5/product/enhance_profit.html?serial=%s";
    public static String TRANSFER_DESC_URL = "h5/transfer_desc.html";
    public static String TRANSFER_EXPLAIN_URL = "h5/transfer_explain.html";
    public static String TRANSFER_INSTRUCTION_URL = "h5/transfer_instruction.html";
    public static String WITHDRAWAL_HELP_URL = "h5/withdrawal_help.html";
    public static String WALLET_REDEEM_EXPLAIN_URL = "h5/wallet_redeem_explain.html";
    public static String MZBAO_REDEEM_EXPLAIN_URL = "h5/mizb_redeem_explain.html";
    public static String MIZB_EXTRACT_INFO_URL = "h5/mizb_extract_info.html";
    /** 银行卡说明 */
    public static String o = "h5/bank_card_explain.html";

    /**
     * Maps each public String field to its original relative path, recorded the first time refresh
     * sees that field. It is declared before the static block so that it already exists when
     * refresh first runs, because field initializers and static blocks run in textual order.
     */
    private static final Map<Field, String> PATHS = new HashMap<>();

    /** Rebuilds every address from ConfigManager.serverAddress. */
    public static synchronized void refresh() {
        BASE_URL = "http://" + ConfigManager.serverAddress + "/";
        baseUrl = BASE_URL + "h5/";
        // getFields returns only public fields, so the private PATHS map is never visited. Field
        // order does not matter, because each field is rebuilt independently.
        for (Field field : ApiUrls.class.getFields()) {
            // Non-static or non-String fields are left alone. BASE_URL and baseUrl are skipped
            // because they are computed above, not stored as paths.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
                    || field.getName().equals("BASE_URL") || field.getName().equals("baseUrl")) {
                continue;
            }
            try {
                // Only the first visit records the path. On later calls the field already holds an
                // absolute address, and reading it again would add the prefix twice.
                if (!PATHS.containsKey(field)) {
                    PATHS.put(field, (String) field.get(null));
                }
                // Field.set on a static final field throws IllegalAccessException, so these fields
                // must stay non-final for the rewrite to work.
                field.set(null, BASE_URL + PATHS.get(field));
            } catch (IllegalAccessException e) {
                // Wrapped so refresh declares no checked exception; if this happens during class
                // initialization it surfaces as ExceptionInInitializerError.
                throw new IllegalStateException(e);
            }
        }
    }

    static {
        // Runs after all field initializers, so the first pass records the paths as written and
        // replaces them before any caller reads a field.
        refresh();
    }
}
