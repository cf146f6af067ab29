/*
 * fetchDelay is ignored, whereas the real SDK uses it as the fetch timeout before reporting
 * onNoAD.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * 替身（stand-in）：广点通开屏广告。不拉取真实广告：广告位ID为空时 onNoAD，否则在容器里放一个空白视图，
 * onADLoaded、onADPresent，倒计时结束后 onADDismissed。回调都在主线程稍后执行。
 */
public class SplashAD {
    private static final long COUNTDOWN = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5000, "广告位ID为空，没有广告"));
                return;
            }
            container.addView(new View(activity));
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            listener.onADPresent();
            handler.postDelayed(listener::onADDismissed, COUNTDOWN);
        });
    }
}
