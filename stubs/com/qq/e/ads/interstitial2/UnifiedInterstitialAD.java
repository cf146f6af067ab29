package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

/**
 * 替身（stand-in）：广点通插屏广告。广告位ID为空时 onNoAD，否则 onADReceive；show 之后 onADOpened、onADExposure，
 * 展示时间结束后 onADClosed。close、destroy 收起广告，不再回调。回调都在主线程稍后执行。
 */
public class UnifiedInterstitialAD {
    private static final long SHOW_TIME = 5000;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5000, "广告位ID为空，没有广告"));
            } else {
                listener.onADReceive();
            }
        });
    }

    /**
     * Nothing is displayed here, and onADClosed fires after a fixed five seconds rather than when
     * the user closes the ad.
     */
    public void show() {
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            handler.postDelayed(listener::onADClosed, SHOW_TIME);
        });
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
