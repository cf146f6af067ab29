package com.umeng.commonsdk;

import android.content.Context;

/**
 * 替身（stand-in）：友盟 SDK 在此无法获取。不上报任何数据，只记下初始化时给的参数。
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean logEnabled;
    public static String appKey;
    public static String channel;
    public static int deviceType;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Only stores the arguments, while the real init starts analytics reporting.
     */
    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
    }
}
