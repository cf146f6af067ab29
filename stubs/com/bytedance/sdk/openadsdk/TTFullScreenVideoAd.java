package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 替身（stand-in）：穿山甲全屏视频。showFullScreenVideoAd 之后 onAdShow，播放结束后 onVideoComplete、onAdClose。
 * 回调都在主线程稍后执行。
 */
public class TTFullScreenVideoAd {
    private static final long PLAY_TIME = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and nothing is shown, while the real ad plays video and its
     * callbacks follow the user.
     */
    public void showFullScreenVideoAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            handler.postDelayed(() -> {
                listener.onVideoComplete();
                listener.onAdClose();
            }, PLAY_TIME);
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
