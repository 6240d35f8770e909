/*
 * Holds string names of app screens, each stored in a public static field whose value is the
 * screen's class simple name. The screens include login, main tabs, deposit, recharge, withdrawal,
 * messages, gesture password, product purchase and the red-pocket pages. Nothing here is computed.
 */
package com.mz.mi.common_base.helper;

/**
 * The fields are static but not final, so a write anywhere changes the value every reader sees.
 * Compare against them with equals, since they are Strings.
 */
public class ActivityManager {

    /**
     * 登录注册页
     **/
    public static String LOGINREGISTERACTIVITY = "LoginRegisterActivity";

    /**
     * 主页
     **/
    public static String MAINTABACTIVITY = "MainTabActivity";

    /**
     * 注册页
     **/
    public static String REGISTERACTIVITY = "RegisterActivity";

    /**
     * 绑卡
     **/
    public static String BINDAYMACTIVITY = "BindAYMActivity";

    /**
     * 开通存管
     **/
    public static String OPENDEPOSITACTIVITY = "OpenDepositActivity";

    /**
     * 充值
     **/
    public static String RECHARGEACTIVITY = "RechargeActivity";

    /**
     * 更换银行卡
     **/
    public static String CHANGEBANKACTIVITY = "ChangeBankActivity";

    /**
     * 提现
     **/
    public static String WITHDRAWALACTIVITY = "WithdrawalActivity";

    /**
     * 产品详情
     **/
    public static String PRODUCTCONTENTACTIVITY = "ProductContentActivity";

    /**
     * 绑定微信
     **/
    public static String BINDWXACTIVITY = "BindWXActivity";

    /**
     * 消息中心
     **/
    public static String MESSAGECENTERACTIVITY = "MessageCenterActivity";

    /**
     * 消息类型
     **/
    public static String MESSAGETYPEACTIVITY = "MessageTypeActivity";

    /**
     * 手势密码页
     **/
    public static String GESTUREVERIFYACTIVITY = "GestureVerifyActivity";

    /**
     * 开启验证手势密码页
     **/
    public static String GESTURESTARTVERIFYACTIVITY = "GestureStartVerifyActivity";

    /**
     * 忘记登录密码
     **/
    public static String FINDLOGINPWDACTIVITY = "FindLoginPwdActivity";

    /**
     * 忘记登录密码 设置密码
     **/
    public static String FINDLOGINPWDACTIVITY2 = "FindLoginPwdActivity2";
    /**
     * 认购页
     **/
    public static String PRODUCTBUYACTIVITY = "ProductBuyActivity";

    /**
     * 认购结果页
     **/
    public static String PRODUCTBUYRESULTACTIVITY = "ProductBuyResultActivity";

    /**
     * 月月升商品页
     **/
    public static String PRODUCTMONTHUPACTIVITY = "ProductMonthupActivity";

    /**
     * 方糖专项页
     **/
    public static String REDPOCKETPRODUCTACTIVITY = "RedPocketProductActivity";
    /**
     * 方糖
     **/
    public static String REDPOCKETSACTIVITY = "RedPocketsActivity";

    /**
     * 送方糖
     **/
    public static String REDGIVEACTIVITY = "RedGiveActivity";
}
