/*
 * Runs a timed rotation of full-screen ads from two ad SDKs (the com.qq.e one, prefixed gdt, and
 * the bytedance openadsdk one, prefixed csj), plus an ad-gated unlock flow for a Unity game.
 * initAd sets up both SDKs. startAdTask arms a one-shot timer that takes the first AdOrder from
 * Constants and passes it to showAd. showAd picks a loader by provider and type, and each loader's
 * close or error callback ends in nextTask or a backup AdOrder, so the cycle keeps going. All
 * state is static and shared by every path: currentActivity, the showingAd flag, adArrayIndex, the
 * two timers and the live ad handles. setCurrentActivity must run before anything else, and
 * destroy() cancels the timers and clears the activity.
 */
package com.ixsazo.miaso;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixsazo.miaso.Constants.AdOrder;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Utils {
    /**
     * Current GDT interstitial; each interstitial loader closes it before a new load, and
     * destroy() destroys it.
     */
    private static UnifiedInterstitialAD gdt_interstitial=null;
    /**
     * Rebuilt from the current activity on every CSJ request, so it always belongs to the activity
     * current at request time.
     */
    private static TTAdNative csj_mTTAdNative;
    /**
     * Permissions requested by initAd on API 23 and above when the list is non-empty; callers must
     * fill it before calling initAd.
     */
    public static ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Last CSJ interaction express ad; the interstitial loaders destroy it before loading another
     * ad so that one old handle does not outlive the next request.
     */
    private static TTNativeExpressAd csj_mTTAd;
    /**
     * Gates every debug toast and log in this class and is passed to the CSJ SDK config.
     */
    public static boolean debug = false;
    /**
     * One-shot timer for the first ad after startAdTask; the task clears the reference when it
     * fires.
     */
    private static Timer timerStart;
    /**
     * One-shot timer for each later ad; every nextTask call replaces it with a new Timer.
     */
    private static Timer timerInterval;
    /**
     * True while a video ad is on screen. Load callbacks check it, and when it is set they skip
     * the new ad and schedule the next one instead of stacking two ads.
     */
    private static boolean showingAd=false;
    /**
     * Index of the next AdOrder to show; each timer task increments it, and it is reset to 0 by
     * startAdTask and when the list wraps.
     */
    private static int adArrayIndex = 0;
    /**
     * Created when the class loads; getConstants only recreates it if it has been nulled.
     */
    private static Constants constants=new Constants();
    static {
        // Evaluated once when the class loads: debug is true only when a file named asdf exists at
        // the root of external storage.
        debug = new File(Environment.getExternalStorageDirectory(), "asdf").exists();
    }
    /**
     * Lazy fallback so callers never receive null.
     */
    public static Constants getConstants() {
        if (constants==null){
            constants=new Constants();
        }
        return constants;
    }

    public static boolean isShowingAd() {
        return showingAd;
    }

    /**
     * Called from SDK callbacks, which may run on different threads, hence the synchronized
     * setter.
     */
    public synchronized static void setShowingAd(boolean showingAd) {
        Utils.showingAd = showingAd;
    }

    /**
     * Used by almost every method (permissions, app name, toasts, ad constructors, show calls, the
     * foreground check). Most of them use it without a null check, so it must be set before
     * initAd, startAdTask or an unlock request, and it is null after destroy().
     */
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        Utils.currentActivity = currentActivity;
    }

    /**
     * Requests the queued permissions from currentActivity, then initializes the GDT SDK and the
     * CSJ SDK with app IDs from Constants. currentActivity must already be set, because
     * requestPermissions is called on it directly.
     */
    public static void initAd(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionList != null && permissionList.size() > 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                currentActivity.requestPermissions(permissions, 1024);
            }
        }
        // Both SDKs receive the application context rather than the activity, so neither is given
        // a reference to an activity that may later be destroyed.
        GDTADManager.getInstance().initWith(context.getApplicationContext(), constants.getGDT_APP_ID());
        //初始化穿山甲
        TTAdSdk.init(context.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(constants.getCSJ_APP_ID())
                        //使用SurfaceView播放视频广告的视频
                        .useTextureView(false)
                        .appName(getAppName(currentActivity))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        //测试期间打开，可以通过日志排查问题
                        .debug(debug)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());
    }

    /**
     * Returns null for a null context. Otherwise it returns the label the PackageManager reports
     * for this application, or "1" if that lookup throws anything.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            appName = "1";
        }
        return appName;
    }

    /**
     * Does nothing unless debug is on or when msg is null or empty. The toast is posted to the
     * activity's UI thread, so timer threads and SDK callbacks can call this directly.
     */
    public static void showToast(final Activity activity, final String msg) {
        if (!debug) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.e("jim_log", msg);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same as the two-argument overload, but it targets currentActivity and silently skips when
     * currentActivity is null.
     */
    public static void showToast(final String msg) {
        if (!debug) {
            return;
        }
        if (!TextUtils.isEmpty(msg)&&currentActivity!=null) {
            Log.e("jim_log", msg);
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Entry point of the ad cycle. It returns early when Constants says it is too soon or when no
     * ad order is configured; otherwise it schedules the first ad after getStartTime()
     * milliseconds.
     */
    public static void startAdTask() {
        if (!constants.shouldShowAd()) {
            showToast("没到时间");
            return;
        }
        showToast("startAdTask");
        if (constants.getAdOrderList() == null || constants.getAdOrderList().size() == 0) {
            showToast("无广告顺序配置");
            return;
        }
        // Every start begins at the first configured entry, whatever index a previous cycle
        // reached.
        adArrayIndex = 0;
        // A fresh Timer per start; its task cancels the timer itself, so it runs exactly once.
        timerStart = new Timer();
        timerStart.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the timer's background thread after this single
                // run.
                timerStart.cancel();
                timerStart = null;
                // The list was checked non-empty above, so the first run takes entry 0 and leaves
                // the index at 1.
                if (adArrayIndex <= constants.getAdOrderList().size() - 1) {
                    Constants.AdOrder adOrder = constants.getAdOrderList().get(adArrayIndex++);
                    showAd(adOrder);
                }
            }
        }, constants.getStartTime());
    }

    /**
     * Schedules the next ad in the rotation. Every close, skip and final error path calls this,
     * and that call is what keeps the loop alive. The interval has a floor of 5000 ms, and the
     * floor is written back into Constants: a configured 2000 becomes 5000 for this call and every
     * later one.
     */
    private static void nextTask() {
        if (constants.getIntervalTime() < 5000L) {
            constants.setIntervalTime(5000L);
        }
        showToast("nextTask");
        // Each call creates its own one-shot Timer and overwrites timerInterval with it.
        timerInterval = new Timer();
        timerInterval.schedule(new TimerTask() {
            @Override
            public void run() {
                timerInterval.cancel();
                timerInterval = null;
                // Wraps the rotation. With three entries and the index at 3, the else branch
                // resets it to 0, shows entry 0 and leaves the index at 1.
                if (adArrayIndex <= constants.getAdOrderList().size() - 1) {
                    Constants.AdOrder adOrder = constants.getAdOrderList().get(adArrayIndex++);
                    showAd(adOrder);
                }else{
                    adArrayIndex=0;
                    Constants.AdOrder adOrder = constants.getAdOrderList().get(adArrayIndex++);
                    showAd(adOrder);
                }

            }
        }, constants.getIntervalTime());
    }

    /**
     * Dispatches one AdOrder. A null order or a non-foreground activity skips straight to
     * nextTask. Otherwise the provider and type pair selects a loader. Splash entries only produce
     * a debug toast, and pairs not listed do nothing.
     */
    private static void showAd(final Constants.AdOrder adOrder) {
        if (adOrder == null) {
            nextTask();
            return;
        }
        // Runs on the timer thread, and it queries ActivityManager each time rather than caching
        // the foreground state.
        if (!isActivityForeground(currentActivity)) {
            showToast("不在前台");
            nextTask();
            return;
        }
        // Provider and type must match together; any pair not covered by these branches falls
        // through with no action.
        if (adOrder.getAd_provider() == AdOrder.AD_PROVIDER_GDT && adOrder.getAd_type() == AdOrder.AD_SPLASH) {
            showToast("showAd:优量汇开屏");
        } else if (adOrder.getAd_provider() == AdOrder.AD_PROVIDER_GDT && adOrder.getAd_type() == AdOrder.AD_INTESTITIAL) {
            showToast("showAd:优量汇插屏");
            showGdtInterstitial(adOrder);
        } else if (adOrder.getAd_provider() == AdOrder.AD_PROVIDER_GDT && adOrder.getAd_type() == AdOrder.AD_VEDIO) {
            showToast("showAd:优量汇视频");

            showGdtVedioExpress20(adOrder);


        } else if (adOrder.getAd_provider() == AdOrder.AD_PROVIDER_CSJ && adOrder.getAd_type() == AdOrder.AD_SPLASH) {
            showToast("showAd:穿山甲开屏");
        } else if (adOrder.getAd_provider() == AdOrder.AD_PROVIDER_CSJ && adOrder.getAd_type() == AdOrder.AD_INTESTITIAL) {
            showToast("showAd:穿山甲插屏");
            showCsjNewIntertitial(adOrder);
        } else if (adOrder.getAd_provider() == AdOrder.AD_PROVIDER_CSJ && adOrder.getAd_type() == AdOrder.AD_VEDIO) {
            showToast("showAd:穿山甲视频");
            showCsjVedio(adOrder);
        }
    }

    /**
     * Kept in a field because the listener callbacks below call checkValidity and showAD on this
     * same instance.
     */
    private static ExpressRewardVideoAD gdt_expressRewardVideoAD;
    /**
     * Loads a GDT express reward video. If it fails or is no longer valid, the fallback order is:
     * the plain reward video from showGdtVedio, then the order's backup ad, then nextTask.
     */
    private static void showGdtVedioExpress20(final Constants.AdOrder adOrder) {
        gdt_expressRewardVideoAD = new ExpressRewardVideoAD(currentActivity, constants.getGDT_VEDIO_ID(), new ExpressRewardVideoAdListener() {
            @Override
            public void onAdLoaded() { //广告加载成功
            }

            // Showing waits until the video is cached. If another ad is visible this one is
            // dropped and the rotation moves on. An expired ad falls back to a fresh plain reward
            // video for the same ad ID.
            @Override
            public void onVideoCached() {
                showToast("onVideoCached");
                if (isShowingAd()) {
                    showToast("正在显示广告，下一个");
                    nextTask();
                    return;
                }
                if (gdt_expressRewardVideoAD.checkValidity() == VideoAdValidity.VALID) {
                    //广告在播放时效期内，可展示广告
                    gdt_expressRewardVideoAD.showAD(currentActivity);
                } else {
                    //广告不可用，改用普通激励视频
                    showGdtVedio(adOrder);
                }
            }

            @Override
            public void onShow() { //广告展示，此时广告已曝光
                // Marks an ad as visible so that loads finishing meanwhile skip themselves.
                setShowingAd(true);
            }

            @Override
            public void onExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) { // 获取奖励数，此时可发放奖励

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onVideoComplete() {// 视频播放完毕

            }

            @Override
            public void onClose() {
                showToast("视频关闭");
                // Clearing the flag before nextTask lets the next loaded ad show.
                setShowingAd(false);
                nextTask();


            }

            @Override
            public void onError(AdError error) {
                // Debug output of the SDK's error message and code.
                showToast("showGdtVedioExpress20 " + error.getErrorMsg() + error.getErrorCode());
                // Errors here do not use backup_ad directly; the plain reward video loader handles
                // the backup when it fails too.
                showGdtVedio(adOrder);
            }
        });
        /**
         * 设置视频播放时是否有声音
         */
        gdt_expressRewardVideoAD.setVolumeOn(false);
        /**加载广告（开始拉取广告）
         */
        gdt_expressRewardVideoAD.loadAD();
    }
    /**
     * Shared by showGdtVedio and unityGdtUnlock; whichever assigned it last is the instance that
     * onADLoad shows.
     */
    private static RewardVideoAD gdt_rewardVideoAD;

    /**
     * Loads a GDT reward video and shows it as soon as it loads, without waiting for
     * onVideoCached.
     */
    private static void showGdtVedio(final Constants.AdOrder adOrder) {
        gdt_rewardVideoAD = new RewardVideoAD(currentActivity, constants.getGDT_VEDIO_ID(), new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // 广告加载成功，可在此回调后进行广告展示
                if (isShowingAd()) {
                    showToast("正在显示广告，下一个");
                    nextTask();
                    return;
                }
                // Shown on currentActivity as it is at load time, which may differ from the one at
                // request time.
                gdt_rewardVideoAD.showAD(currentActivity);
            }

            @Override
            public void onVideoCached() {
                // 视频素材加载完成
            }

            @Override
            public void onADShow() {
                // 广告展示，此时广告已曝光
                setShowingAd(true);
            }

            @Override
            public void onADExpose() {
                // 广告曝光
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // 广告奖励发放回调
            }

            @Override
            public void onADClick() {
                // 广告点击
            }

            @Override
            public void onVideoComplete() {
                // 视频播放完毕
            }

            @Override
            public void onADClose() {
                // 广告关闭
                showToast("视频关闭");
                // Cleared on close so that the next ad in the rotation is allowed to show.
                setShowingAd(false);
                nextTask();
            }

            @Override
            public void onError(AdError adError) {
                // 广告错误，可根据 AdError 中的错误码确定具体错误原因
                showToast(adError.getErrorMsg() + adError.getErrorCode());
                // backup_ad is itself an AdOrder, so showAd runs the whole dispatch again for it.
                // A backup may have its own backup, forming a chain that ends in nextTask.
                if (adOrder.getBackup_ad() == null) {
                    nextTask();
                } else {
                    showAd(adOrder.getBackup_ad());
                }
            }
        });
        gdt_rewardVideoAD.loadAD();
    }

    /**
     * Loads and shows a GDT unified interstitial. Before loading, it closes the previous GDT
     * interstitial and destroys the previous CSJ express ad, so the old handles do not stay alive
     * next to the new one.
     */
    private static void showGdtInterstitial(final Constants.AdOrder adOrder) {
        if (gdt_interstitial!=null){
            gdt_interstitial.close();
        }
        if (csj_mTTAd != null) {
            csj_mTTAd.destroy();
        }
        gdt_interstitial = new UnifiedInterstitialAD(currentActivity, constants.getGDT_INTERSTITIAL_ID(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // If a video is on screen, the received interstitial is not shown and the rotation
                // advances.
                if (isShowingAd()) {
                    showToast("正在显示广告，下一个");
                    nextTask();
                } else {
                    // Null check because the field is static and can be replaced or destroyed
                    // before this callback arrives.
                    if (gdt_interstitial!=null){
                        gdt_interstitial.show();
                    }
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Debug output, then the same backup-or-next rule as the other loaders.
                showToast(adError.getErrorMsg() + adError.getErrorCode());
                if (adOrder.getBackup_ad() == null) {
                    nextTask();
                } else {
                    showAd(adOrder.getBackup_ad());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                showToast("关闭");
                // Clears the flag and continues the rotation when the user closes the
                // interstitial.
                setShowingAd(false);
                nextTask();
            }
        });
        gdt_interstitial.loadAD();

    }

    /**
     * Requests a CSJ full-screen video used as an interstitial, with a 500 by 500 dp express size.
     * A null ad or a load error falls back to showCsjIntertitial, the express interaction ad,
     * which then applies the backup-or-next rule.
     */
    private static void showCsjNewIntertitial(final Constants.AdOrder adOrder) {
        if (gdt_interstitial!=null){
            gdt_interstitial.close();
        }
        if (csj_mTTAd != null) {
            csj_mTTAd.destroy();
        }
        // A new TTAdNative bound to the current activity for this request.
        csj_mTTAdNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(constants.getCSJ_INTERSTITIAL_ID())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表高度为500dp,宽度为500dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响个性化模板广告的大小
                .build();

        // The SDK calls back asynchronously; each outcome below either shows the ad, falls back,
        // or schedules the next entry.
        csj_mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A successful callback with no ad is treated like an error and takes the same
                // fallback.
                if (ttFullScreenVideoAd == null) {
                    showToast("穿山甲new插屏数量0");
                    showCsjIntertitial(adOrder);
                    return;
                }
                // Stored statically so the UI-thread runnable can reach it and destroy() can drop
                // it.
                csj_mttNewInterstitialAd = ttFullScreenVideoAd;
                // The listener is attached before the busy check, so it is in place whenever the
                // ad is shown.
                csj_mttNewInterstitialAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        showToast("CsjNewIntertitial onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        showToast("CsjNewIntertitial onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        showToast("CsjNewIntertitial onAdClose");
                        // Closing continues the rotation; this path neither sets nor clears
                        // showingAd.
                        nextTask();
                    }

                    @Override
                    public void onVideoComplete() {
                        showToast("CsjNewIntertitial onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        showToast("CsjNewIntertitial onSkippedVideo");
                    }
                });
                // If another ad is visible, the loaded ad is discarded and the next entry is
                // scheduled.
                if (isShowingAd()) {
                    showToast("正在显示广告，下一个");
                    nextTask();
                    return;
                }
                // Showing is posted to the UI thread of currentActivity.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        csj_mttNewInterstitialAd.showFullScreenVideoAd(currentActivity);
                    }
                });


            }

            @Override
            public void onError(int code, String message) {
                showToast("穿山甲new插屏错误 " + code + " " + message);
                //插屏啥都没拉到用ttinteractionexpressad的
                showCsjIntertitial(adOrder);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });

    }

    /**
     * Held between load and show; destroy() sets it to null.
     */
    private static TTFullScreenVideoAd csj_mttNewInterstitialAd;

    /**
     * Requests a CSJ interaction express ad at 300 by 300 dp, renders it, and shows it only after
     * rendering succeeds. An empty result, a render failure or a load error uses backup_ad when
     * one exists, and otherwise calls nextTask.
     */
    private static void showCsjIntertitial(final Constants.AdOrder adOrder) {
        if (gdt_interstitial!=null){
            gdt_interstitial.close();
        }
        if (csj_mTTAd != null) {
            csj_mTTAd.destroy();
        }
        // Replaces the TTAdNative built by the caller, so this request is bound to the current
        // activity.
        csj_mTTAdNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        //step4:创建插屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(constants.getCSJ_INTERSTITIAL_ID())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表高度为300dp,宽度为300dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响个性化模板广告的大小
                .build();
        //step5:请求广告，调用插屏广告异步请求接口
        csj_mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is handled like a load error.
                if (ads == null || ads.size() == 0) {
                    showToast("穿山甲插屏数量0");
                    if (adOrder.getBackup_ad() == null) {
                        nextTask();
                    } else {
                        showAd(adOrder.getBackup_ad());
                    }
                    return;
                }
                // Only the first ad is used, matching the single ad requested in the AdSlot.
                csj_mTTAd = ads.get(0);
                // The listener must be set before render(), because render reports its result
                // through these callbacks.
                csj_mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // Dismissal continues the rotation.
                        nextTask();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Debug output, then backup or next.
                        showToast("穿山甲插屏错误 " + code + " " + msg);
                        if (adOrder.getBackup_ad() == null) {
                            nextTask();
                        } else {
                            showAd(adOrder.getBackup_ad());
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Checked at render time, because another ad may have appeared since the
                        // request was made.
                        if (isShowingAd()) {
                            showToast("正在显示广告，下一个");
                            nextTask();
                            return;
                        }
                        //返回view的宽高 单位 dp
                        //在渲染成功回调时展示广告，提升体验
                        if (csj_mTTAd != null) {
                            csj_mTTAd.showInteractionExpressAd(currentActivity);
                        }
                    }
                });

                // Starts rendering; onRenderSuccess or onRenderFail follows.
                csj_mTTAd.render();
            }

            @Override
            public void onError(int code, String message) {
                // Load failure: debug output, then backup or next.
                showToast("穿山甲插屏错误 " + code + " " + message);
                if (adOrder.getBackup_ad() == null) {
                    nextTask();
                } else {
                    showAd(adOrder.getBackup_ad());
                }
            }
        });

    }

    /**
     * Requests a CSJ reward video. Its orientation comes from the current configuration, and it is
     * shown on the UI thread once loaded. A load error uses backup_ad or nextTask.
     */
    private static void showCsjVedio(final Constants.AdOrder adOrder) {
        csj_mTTAdNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        // Landscape gives 1, and anything else gives 2; see getScreenOrientation.
        int orient = getScreenOrientation();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(constants.getCSJ_VEDIO_ID())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(orient)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        csj_mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Debug output of the error code and message.
                showToast(code + " " + msg);
                if (adOrder.getBackup_ad() == null) {
                    nextTask();
                } else {
                    showAd(adOrder.getBackup_ad());
                }

            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告加载成功回调，在此设置监听并展示广告
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {

                // The interaction listener drives the showingAd flag and the continuation of the
                // rotation, so it is attached before the ad is shown.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Marks a video as visible.
                        setShowingAd(true);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        showToast("csj 视频关闭");
                        // Clears the flag before scheduling the next entry.
                        setShowingAd(false);
                        nextTask();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // A playback error only produces a toast; the rotation continues when
                        // onAdClose arrives.
                        showToast("csj 视频错误");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        showToast("onSkippedVideo");
                    }
                });

                // Busy check after the listener is attached; a skipped ad is simply not shown.
                if (isShowingAd()) {
                    showToast("正在显示广告，下一个");
                    nextTask();
                    return;
                }
                // Showing is posted to the UI thread of currentActivity.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.showRewardVideoAd(currentActivity);
                    }
                });

            }
        });
    }

    /**
     * Maps the current configuration to the value passed to setOrientation. ORIENTATION_LANDSCAPE
     * gives 1, ORIENTATION_PORTRAIT gives 2, and any other value, such as undefined, also gives 2.
     */
    private static int getScreenOrientation() {
        int orientation = currentActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showToast("横屏");
            return 1;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showToast("竖屏");
            return 2;
        } else {
            return 2;
        }
    }

    /**
     * Called from Unity. Only acts when the configured unlock ad type equals GDT, ignoring case.
     * With any other value, Unity gets no reply.
     */
    public static void unityUnlockRequst(String tag, String gameObjectName, String methoName) {
        if ("GDT".equalsIgnoreCase(constants.getUnlock_vedio_adtype())) {
            unityGdtUnlock(tag, gameObjectName, methoName);
        }
    }

    /**
     * Replies to Unity via UnitySendMessage with "1" for unlocked and "0" for refused or failed.
     * An empty tag unlocks at once. Otherwise the tag is a boolean key in the locker preferences,
     * and a stored true also unlocks without an ad. If neither applies, a confirm dialog starts a
     * GDT reward video.
     */
    private static void unityGdtUnlock(final String tag, final String gameObject, final String methodName) {
        if (TextUtils.isEmpty(tag)) {
            showToast("空tag ");
            UnityPlayer.UnitySendMessage(gameObject, methodName, "1");
            return;
        }
        // The locker preferences file holds one boolean per tag; a missing key reads as false,
        // that is, locked.
        SharedPreferences sp = currentActivity.getSharedPreferences("locker", Context.MODE_PRIVATE);
        boolean unlocked = sp.getBoolean(tag, false);
        if (unlocked) {
            showToast("已解锁 " + tag);
            UnityPlayer.UnitySendMessage(gameObject, methodName, "1");
            return;
        }
        // Confirm loads the reward video, and cancel replies "0" immediately.
        new AlertDialog.Builder(currentActivity).setMessage("是否观看视频解锁？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reuses the shared gdt_rewardVideoAD field.
                gdt_rewardVideoAD = new RewardVideoAD(currentActivity, constants.getGDT_VEDIO_ID(), new RewardVideoADListener() {

                    @Override
                    public void onADLoad() {
                        // Shown directly on load. This path neither checks nor sets showingAd.
                        gdt_rewardVideoAD.showAD(currentActivity);
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onADShow() {
                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        showToast("激励完成");
                        // Unity is told of the unlock as soon as the reward fires, before the
                        // video closes.
                        UnityPlayer.UnitySendMessage(gameObject, methodName, "1");
                        // commit() writes synchronously, so the unlock is on disk before this
                        // callback returns and later requests for the tag skip the ad.
                        currentActivity.getSharedPreferences("locker", Context.MODE_PRIVATE).edit().putBoolean(tag, true).commit();
                    }

                    @Override
                    public void onADClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADClose() {
                        // Closing sends nothing to Unity; only onReward, the error dialog and the
                        // cancel button reply.
                        showToast("激励视频关闭");
                    }

                    @Override
                    public void onError(AdError adError) {
                        showToast(adError.getErrorMsg() + adError.getErrorCode());
                        String message = "加载失败，请稍后再试";
                        // An error code strictly between 3000 and 4000 selects the second message.
                        // For example, 3500 does; 3000 and 4000 do not.
                        if (adError.getErrorCode() > 3000 && adError.getErrorCode() < 4000) {
                            message = "联网失败，请检查网络状态";
                        }
                        new AlertDialog.Builder(currentActivity).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Unity receives "0" only after the user acknowledges the error
                                // dialog.
                                UnityPlayer.UnitySendMessage(gameObject, methodName, "0");
                            }
                        }).show();

                    }
                });
                gdt_rewardVideoAD.loadAD();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UnityPlayer.UnitySendMessage(gameObject, methodName, "0");
            }
        }).show();
    }

    /**
     * Terminates every process in the running-process list other than this one, then this process,
     * then calls System.exit. The order matters because killing this process first would stop the
     * loop before the others were reached.
     */
    public static void killAppProcess() {
        //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
        ActivityManager mActivityManager = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // Uses currentActivity, so it must be set when this is called.
        List<ActivityManager.RunningAppProcessInfo>  mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // Only reached if killProcess on this process does not end it immediately.
        System.exit(0);

    }

    /**
     * Cancels both timers, drops the activity reference, destroys the GDT interstitial and drops
     * the CSJ full-screen ad. Other ad handles and the showingAd flag are left as they are.
     */
    public static void destroy() {
        if (timerStart != null) {
            timerStart.cancel();
        }
        if (timerInterval != null) {
            timerInterval.cancel();
        }
        // Once this is null, toasts are skipped and the foreground check returns false.
        currentActivity = null;
        if (gdt_interstitial!=null){
            gdt_interstitial.destroy();
        }
        if (csj_mttNewInterstitialAd != null) {
            csj_mttNewInterstitialAd = null;
        }

    }

    /**
     * Intentionally empty hook for callers.
     */
    public static void onBackPressed() {
    }

    //某个Activity是否在前台显示
    public static boolean isActivityForeground(Activity activity) {
        // Returns true only when this activity's class name equals the class name of the top
        // activity in the most recent task from getRunningTasks(1). Returns false for a null
        // activity, an empty name or no task info.
        if (activity == null) {
            return false;
        }
        String activityClassName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityClassName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The argument 1 limits the result to the single most recent task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            // Compares class names only, so any instance of the same class counts as foreground.
            if (activityClassName.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


}
