package com.meta.android.mpg.foundation.internal.metaapp;

import android.content.Intent;

/**
 * 主程序模块相关方法
 */
public interface MetaModuleBridge {
    /**
     * 前往主程序首页
     *
     * @return true 成功 false 失败
     */
    boolean goHome();

    /**
     * 通过主程序的模块发送广播
     *
     * @param intent
     * @return true 成功 false 失败
     */
    boolean sendBroadcast(Intent intent);

    /**
     * 获取当前正在运行的配置的code
     *
     * @return 0 失败 or 返回versionCode
     */
    public int getVersionCode();

    /**
     * 主程序跳转登录
     *
     * @return true 成功 false 失败
     */
    public boolean gotoLogin();

    /**
     * 同步后台用户信息
     */
    public boolean refreshUserInfo();
}
