package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * 替身（stand-in）：穿山甲 SDK 在此无法获取。只有项目调用的成员：init 记下配置，getAdManager 创建广告加载器。
 */
public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    /**
     * Only stores the config here, while the real init starts the SDK.
     */
    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return AD_MANAGER;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
