/*
 * Collects the URL templates for the H5 pages and icon files the app opens. Each constant keeps
 * only a relative path, and UrlTemplate adds the host each time a URL is read, so the constants
 * follow environment switches. Templates with %s must be filled through format with one argument
 * per placeholder, in order.
 */
package com.mz.mi.config;

/**
 * 应用里打开的网页和图标地址（相对当前环境的 H5 地址/接口地址，见 UrlTemplate）
 */
public class AppConstants {
    // 发现页
    public static final UrlTemplate ABOUT_URL = UrlTemplate.page("about.html");
    public static final UrlTemplate ACTIVITY_CENTER_URL = UrlTemplate.page("activity_center.html");
    public static final UrlTemplate HELP_CENTER_URL = UrlTemplate.page("help_center.html");
    public static final UrlTemplate INVEST_CHAT_URL = UrlTemplate.page("wisdom.html");
    public static final UrlTemplate NEW_USER_GUIDE_URL = UrlTemplate.page("new_user_guide.html");

    // 客服、帮助、注册协议
    public static final UrlTemplate CUSTOMER_SERVICE_URL = UrlTemplate.page("customer_service.html");
    public static final UrlTemplate HELP_URL = UrlTemplate.page("help.html");
    public static final UrlTemplate USER_PROTOCOL_URL = UrlTemplate.page("user_protocol.html");

    // 资产
    public static final UrlTemplate ASSETS_HELP_URL = UrlTemplate.page("glossary.html");
    public static final UrlTemplate MY_WYJK_URL = UrlTemplate.page("loan.html");
    public static final UrlTemplate MY_WDJP_URL = UrlTemplate.page("my_prize.html");
    public static final UrlTemplate RULE_URL = UrlTemplate.page("red_pocket_rule.html");
    public static final UrlTemplate TRANSFER_EXPLAIN_URL = UrlTemplate.page("transfer_explain.html");
    public static final UrlTemplate TRANSFER_DESC_URL = UrlTemplate.page("transfer_desc.html");
    // 协议：协议 id，附加参数
    public static final UrlTemplate PROTOCOL_URL = UrlTemplate.page("protocol.html?id=%s&type=%s");
    // 支付方式图标：payCode
    public static final UrlTemplate PAY_ICONS = UrlTemplate.file("static/pay/%s.png");

    // 余额、充值、提现、银行卡
    public static final UrlTemplate EXPLAIN_URL = UrlTemplate.page("balance_explain.html");
    public static final UrlTemplate TRANSFER_PAGE_URL = UrlTemplate.page("transfer_recharge.html");
    public static final UrlTemplate WITHDRAWAL_EXPLAIN_URL = UrlTemplate.page("withdrawal_help.html");
    public static final UrlTemplate BANK_DESCRIPTION = UrlTemplate.page("bank_card_explain.html");
    public static final UrlTemplate CHANGE_BANK_PROMISE = UrlTemplate.page("change_bank_promise.html");
    // 银行图标：bankCode
    public static final UrlTemplate BANK_ICON = UrlTemplate.file("static/bank/%s.png");

    // 产品详情的三个页面：项目介绍、产品详情（带分类）、风险提示；%s 为产品编号（和分类）
    public static final UrlTemplate PRODUCT_INFO_PAGE = UrlTemplate.page("product/project.html?serial=%s");
    public static final UrlTemplate PRODUCT_CATEGORY_PAGE = UrlTemplate.page("product/detail.html?serial=%s&category=%s");
    public static final UrlTemplate PRODUCT_EXTRA_PAGE = UrlTemplate.page("product/risk.html?serial=%s");
    // 项目描述：产品编号，分类
    public static final UrlTemplate PROJECT_DESC_URL = UrlTemplate.page("product/project.html?serial=%s&category=%s");
    // 了解月月返、如何提高收益：产品编号
    public static final UrlTemplate SAME_KNOW_URL = UrlTemplate.page("product/same_know.html?serial=%s");
    public static final UrlTemplate ENHANCE_PROFIT_URL = UrlTemplate.page("product/enhance_profit.html?serial=%s");
}
