package com.qq.e.comm.managers;

import android.content.Context;

/**
 * 替身（stand-in）：广点通/优量汇 SDK 在此无法获取。只有项目调用的成员，记下初始化的 appId。
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private Context context;
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always returns true here, unlike the real init.
     */
    public boolean initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        return true;
    }
}
