package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 替身（stand-in）：穿山甲激励视频。showRewardVideoAd 之后 onAdShow，播放结束后 onVideoComplete、
 * onRewardVerify（请求参数里的奖励名称和数量）、onAdClose。回调都在主线程稍后执行。
 */
public class TTRewardVideoAd {
    private static final long PLAY_TIME = 5000;
    private final AdSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays here: after five seconds a verified reward is always reported with the slot's
     * name and amount.
     */
    public void showRewardVideoAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            handler.postDelayed(() -> {
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
                listener.onAdClose();
            }, PLAY_TIME);
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
