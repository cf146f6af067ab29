package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * 替身（stand-in）：广点通插屏广告的回调，方法与 Utils 的实现一致。
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
