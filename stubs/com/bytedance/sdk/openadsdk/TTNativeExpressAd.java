/*
 * Rendering always succeeds at a fixed 300 by 300, whereas the real SDK may call onRenderFail and
 * reports the rendered size.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 替身（stand-in）：穿山甲模板插屏。render 之后 onRenderSuccess（空白视图），showInteractionExpressAd 之后 onAdShow，
 * 展示时间结束后 onAdDismiss；destroy 之后不再回调。回调都在主线程稍后执行。
 */
public class TTNativeExpressAd {
    private static final long SHOW_TIME = 5000;
    private final View expressView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        expressView = new View(context);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> listener.onRenderSuccess(expressView, 300, 300));
    }

    public void showInteractionExpressAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow(expressView, 0);
            handler.postDelayed(listener::onAdDismiss, SHOW_TIME);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }
}
