package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * 替身（stand-in）：广点通激励视频。广告位ID为空时 onError，否则 onADLoad、onVideoCached；showAD 之后 onADShow、
 * onADExpose，播放结束后 onReward、onVideoComplete、onADClose。回调都在主线程稍后执行。
 */
public class RewardVideoAD {
    private static final long PLAY_TIME = 5000;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5000, "广告位ID为空，没有广告"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            // No video plays, unlike the real SDK: after five seconds the reward is always granted
            // with an empty map.
            handler.postDelayed(() -> {
                listener.onReward(new HashMap<>());
                listener.onVideoComplete();
                listener.onADClose();
            }, PLAY_TIME);
        });
    }
}
