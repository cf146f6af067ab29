package com.qq.e.comm.util;

/**
 * 替身（stand-in）：广点通 SDK 的视频广告有效性，项目只用到 VALID。
 */
public enum VideoAdValidity {
    VALID
}
