/*
 * setVolumeOn has no effect because nothing plays, and checkValidity stays VALID after showAD,
 * whereas the real SDK mutes playback and stops reporting a shown ad as valid.
 */
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

/**
 * 替身（stand-in）：广点通模板激励视频。广告位ID为空时 onError，否则 onAdLoaded、onVideoCached，之后 checkValidity 为 VALID；
 * showAD 之后 onShow、onExpose，播放结束后 onReward、onVideoComplete、onClose。回调都在主线程稍后执行。
 */
public class ExpressRewardVideoAD {
    private static final long PLAY_TIME = 5000;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean volumeOn = true;
    private boolean cached;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5000, "广告位ID为空，没有广告"));
                return;
            }
            listener.onAdLoaded();
            cached = true;
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        return cached ? VideoAdValidity.VALID : null;
    }

    public void showAD(Activity activity) {
        handler.post(() -> {
            listener.onShow();
            listener.onExpose();
            handler.postDelayed(() -> {
                listener.onReward(new HashMap<>());
                listener.onVideoComplete();
                listener.onClose();
            }, PLAY_TIME);
        });
    }
}
