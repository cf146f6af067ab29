package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * 替身（stand-in）：穿山甲的广告管理，只创建 TTAdNative。
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
