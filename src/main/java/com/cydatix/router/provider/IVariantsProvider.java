package com.cydatix.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router service exposing per-environment variables along with the version, channel and
 * environment names.
 */
public interface IVariantsProvider extends IProvider {

    /**
     * 获取当前环境的变量
     * @param key 值
     * @return 变量值
     */
    String getVariant(String key);

    /**
     * 重置所有变量
     */
    void reset();

    /**
     * 获取当前版本值
     * @return 版本
     */
    String getVersion();

    /**
     * 获取渠道信息
     * @return 渠道
     */
    String getChannel();

    /**
     * 获取环境信息
     * @return 环境
     */
    String getEnvironment();
}
