package com.umeng.analytics;

/**
 * 替身（stand-in）：友盟统计。不采集页面，只记下设置的页面采集模式。
 */
public class MobclickAgent {
    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        AUTO
    }
}
