/*
 * Exposes server hosts and server selection from the MzHttpConfigs singleton through static
 * methods. The instance is fetched once when the class loads, and every method delegates to it.
 */
package com.mz.mi.common_base.helper;

/**
 * 不同渠道下的Url不一样
 *
 */
public class VariantsHelper {
    private static MzHttpConfigs sHttpConfigs = MzHttpConfigs.instance();

    //接口地址
    public static String HOST() {
        return sHttpConfigs.getMainHost();
    }

    //H5地址
    public static String H5HOST() {

        return sHttpConfigs.getH5Host();
    }

    public static String CASHIERHOST() {

        return sHttpConfigs.getCashierHost();
    }

    public static String EVENTHOST() {
        return sHttpConfigs.getTrackHost();
    }

    /**
     * 服务器列表
     */
    public static String getServerList(){

        return sHttpConfigs.getServerList();

    }
    /**
     * 当前使用的服务器tag
     */
    public static String getServerTag(){

        return sHttpConfigs.getServerTag();

    }
    /**
     * 重置到当前渠道默认服务器
     */
    public static void resetServer(){
        // Only this method guards against a null instance.
        if (sHttpConfigs != null){
            sHttpConfigs.reset();
        }
    }

}
