/*
 * Process-wide mutable settings and flags kept in static fields. Time values are in milliseconds.
 */
package com.mz.mi.common_base.helper;

public class Config {
    public static long MY_BALANCE_TIP_TIME = 24 * 60 * 60 * 1000;// 我的页面提示间隔时间，1天
    /**
     * 6 * 5 * 10000 = 300000 ms, which is the 5 minutes given in the comment.
     */
    public static long GESTURE_INBACK_TIME = 6 * 5 * 10000;//后台登陆返回前台验证手势密码时间间隔 5分钟
    public static boolean activityVisible = false;
    public static boolean isGestureEditCreated = false; //设置手势密码
    /**
     * Set once when the class is first loaded, not on each access.
     */
    public static long time = System.currentTimeMillis();
    public static String KEY_SERVER_VERSION = "3.16.0"; // 服务器版本号
    public static boolean ISDEBUG;

    public static boolean LOGDEBUG;
    public static boolean isShowGestureSetting = true;
    public static boolean isStartVerify = false;
    public static int KEY_CURRENT_TAB = -1; // 首页要打开的 tab，-1 为不切换
    public static String PUSH_INTENT_TAG = "";
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259200000 ms, which still fits in an int before widening to long.
     */
    public static long DELETE_APP_FILE_TIME = 3 * 24 * 60 * 60 * 1000;// 应用文件保存间隔，3天
    public static boolean isStartDepositAct;

    public static boolean isTipLoginAct;
}
