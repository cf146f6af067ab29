package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 替身（stand-in）：穿山甲开屏广告。开屏视图是一个空白视图；设置监听后 onAdShow，倒计时结束 onAdTimeOver，
 * 点击视图则跳过：onAdSkip。回调都在主线程稍后执行。
 */
public class TTSplashAd {
    private static final long COUNTDOWN = 5000;
    private final View splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        splashView = new View(context);
        // A click on this blank view counts as a skip here, while clicking the real ad reports
        // onAdClicked.
        splashView.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onAdSkip();
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        handler.post(() -> {
            listener.onAdShow(splashView, 0);
            handler.postDelayed(listener::onAdTimeOver, COUNTDOWN);
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
