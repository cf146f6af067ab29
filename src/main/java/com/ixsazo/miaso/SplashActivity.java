/*
 * Shows one splash ad, either before the main screen or, when MainActivityV2 relaunches it, on top
 * of that screen. onCreate parses the configured ad start time, and if that time or the stored
 * first-run time lies in the future it goes straight on without an ad. Otherwise it builds a
 * full-screen container and may show the privacy dialog and request permissions. fetchSplashAD
 * then walks the Constants.splashAdOrder chain, moving to getBackup_ad on each failure. The
 * canJump flag, toggled by onPause, onResume and next, lets the main screen open only once the ad
 * has closed and this activity is in the foreground.
 */
package com.ixsazo.miaso;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalrevo.DialogManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 开屏页一定要禁止用户对返回按钮的使用 注意：如果开发者的app启动页并不是使用的这个Activity，而是使用的其他的Activity
 * 则需要在那个Activity的父类中做判断
 */
public class SplashActivity extends Activity implements SplashADListener {

    // 标志是否允许跳转，当此变量为ture时，onResume方法才会进行跳转
    public boolean canJump = false;
    /**
     * Kept as fields so the SDK objects stay referenced while an ad loads and shows.
     */
    private SplashAD gdt_splashAD;
    private TTAdNative csj_mTTAdNative;
    private ViewGroup container;

    public final static long timeOutCount = 0;
    private int minSplashTimeWhenNoAD = 2000;                //无开屏广告时，SplashActivity 至少展示minSplashTimeWhenNoAD时间后进入MainActivity
    /**
     * Starts as this launch's time but is replaced in onCreate by the value stored in the
     * FirstRunTime prefs, so after the first launch it holds the first-ever run time.
     */
    public static long firstTimeRun;
    /**
     * Marks the start of the current ad walk; onNoAD uses it to work out how long the splash has
     * already been visible.
     */
    private long fetchSplashADTime = 0;
    /**
     * Epoch ms parsed from the Constants show-ad time string. It is static so MainActivityV2 can
     * read it, and it keeps its previous value (0 at class load) when parsing fails.
     */
    public static long showAdTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout relative;
    /**
     * Current position in the provider chain. Every failure callback advances it to getBackup_ad,
     * and fetchSplashAD resets it to the head.
     */
    private Constants.AdOrder currentAd;

    /**
     * Returns false only when firstTimeRun is later than the current clock, for example a stored
     * first run of 5000 read while now is 4000.
     */
    public static boolean bIsShowAd() {
        long now = System.currentTimeMillis();
        if((now - firstTimeRun) < 0){
            return false;
        }
        return true;
    }

    private static boolean showToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCurrentActivity(this);
        Utils.initAd(this);
        try {
            // The string must match yyyy-MM-dd HH:mm:ss; on a parse error the trace is printed and
            // showAdTime is left unchanged.
            showAdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Utils.getConstants().getShowAdTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        firstTimeRun = System.currentTimeMillis();
        // Before the configured ad time no ad is tried: the main activity is started, unless this
        // is a relaunch, and the splash closes.
        if (showAdTime > 0 && System.currentTimeMillis() < showAdTime) {
            runMainActivity();
            finish();
            return;
        } else {
            // The first launch stores the current time under First with a synchronous commit, and
            // later launches read that value back into firstTimeRun.
            SharedPreferences firstRunTime = getSharedPreferences("FirstRunTime", Context.MODE_PRIVATE);
            long savedFirstRunTime = firstRunTime.getLong("First", 0);
            if (0 == savedFirstRunTime) {
                firstRunTime.edit().putLong("First", firstTimeRun).commit();
            } else {
                firstTimeRun = savedFirstRunTime;
            }
            if (!bIsShowAd()) {
                runMainActivity();
                finish();

                return;
            }
        }
        // The layout is built in code as a transparent RelativeLayout holding a full-size
        // FrameLayout that both ad SDKs render into.
        relative = new RelativeLayout(this);
        relative.setBackgroundColor(Color.TRANSPARENT);
        setContentView(relative);
        container = new FrameLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        container.setLayoutParams(layoutParams);
        relative.addView(container);


        // The privacy and permission flow runs only on API 23+ and only when DialogManager is on
        // the classpath. Class.forName throws instead of returning null when the class is absent,
        // so the empty catch is the path that falls through to a direct fetch.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Class<?> aClass = Class.forName("com.dalrevo.DialogManager");
                if (aClass != null) {
                    showPolicy();
                    return;
                }
            }
        } catch (ClassNotFoundException e) {
        }
        fetchSplashAD(this, container, Utils.getConstants().getGDT_APP_ID(), getPosId(),SplashActivity.this, 0);

    }

    /**
     * Shows the privacy dialog once per install. The flag is written false before the dialog is
     * shown, so a later launch skips it even if this one never dismisses it. Both branches then go
     * to permission checks on API 23+ or straight to fetching.
     */
    private void showPolicy() {
        SharedPreferences firstShowPrivacy = getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE);
        boolean firstShow = firstShowPrivacy.getBoolean("First", true);

        if (firstShow) {
            firstShowPrivacy.edit().putBoolean("First", false).commit();
            DialogManager.getInstance(this).showPolicyDialog(true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android 6.0及以上，就申请权限。
                        checkAndRequestPermission();
                    } else {
                        fetchSplashAD(SplashActivity.this, container, Utils.getConstants().getGDT_APP_ID(), getPosId(),SplashActivity.this, 0);
                    }
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android 6.0及以上，就申请权限。
                checkAndRequestPermission();
            } else {
                fetchSplashAD(this, container, Utils.getConstants().getGDT_APP_ID(), getPosId(), this, 0);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted; permissionList is a field so
        // onRequestPermissionsResult can compare the count of answers with its size.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.size() == 0) {//无需动态申请
            fetchSplashAD(SplashActivity.this, container, Utils.getConstants().getGDT_APP_ID(), getPosId(),SplashActivity.this, 0);
        } else {//需要动态申请
            String[] strings = new String[permissionList.size()];
            permissionList.toArray(strings);
            // 1024 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(strings, 1024);
        }
    }

    /**
     * 按配置的开屏广告顺序，从第一个广告源开始加载穿山甲或广点通开屏广告；appid未使用。
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String appid, String posId, SplashADListener splashADListener, int fetchDelay) {
        // Records the walk's start time for the minimum-display calculation in onNoAD and restarts
        // the chain from its configured head.
        fetchSplashADTime = System.currentTimeMillis();
        currentAd = Constants.splashAdOrder;
        if (Constants.splashAdOrder.getAd_provider() == Constants.AdOrder.AD_PROVIDER_CSJ) {

            loadCSJSplash(activity, adContainer, posId, splashADListener, fetchDelay);
        } else {
            loadGDTSplash(activity, adContainer, posId,splashADListener, fetchDelay);
        }
    }

    private void loadGDTSplash(Activity activity, ViewGroup adContainer, String posId,SplashADListener splashADListener, int fetchDelay) {
        // fetchAndShowIn both loads the ad and renders it into adContainer; its results arrive
        // through the SplashADListener methods of this activity.
        gdt_splashAD = new SplashAD(activity, posId, splashADListener, fetchDelay);
        gdt_splashAD.fetchAndShowIn(adContainer);
    }

    private void loadCSJSplash(Activity activity, ViewGroup adContainer, String posId, SplashADListener splashADListener, int fetchDelay) {
        // On the CSJ path, results come through the anonymous listener below and not through
        // SplashADListener. The posId argument is only passed along for a later GDT fallback,
        // since CSJ reads its code id from Constants.
        csj_mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Utils.getConstants().getCSJ_SPLASH_ID())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(720, 1280)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        csj_mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Utils.showToast(SplashActivity.this, message + " CSJ " + code);
                // Example chain CSJ, then GDT, then none: a CSJ error switches to GDT, and if GDT
                // then calls onNoAD with no backup left, the splash closes after the minimum
                // display time.
                if (null != currentAd.getBackup_ad()) {
                    currentAd = currentAd.getBackup_ad();
                    if(currentAd.getAd_provider() == Constants.AdOrder.AD_PROVIDER_CSJ){
                        loadCSJSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                    }else{
                        loadGDTSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                    }
                } else {
                    next();
                }
            }

            @Override
            @MainThread
            public void onTimeout() {
                Utils.showToast(SplashActivity.this, "超时");
                if (null != currentAd.getBackup_ad()) {
                    currentAd = currentAd.getBackup_ad();
                    if(currentAd.getAd_provider() == Constants.AdOrder.AD_PROVIDER_CSJ){
                        loadCSJSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                    }else{
                        loadGDTSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                    }
                } else {
                    next();
                }
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    Utils.showToast(SplashActivity.this, "ttSplashAd null");
                    if (null != currentAd.getBackup_ad()) {
                        currentAd = currentAd.getBackup_ad();
                        if(currentAd.getAd_provider() == Constants.AdOrder.AD_PROVIDER_CSJ){
                            loadCSJSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                        }else{
                            loadGDTSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                        }
                    } else {
                        next();
                    }
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the activity is alive and the container exists;
                // otherwise the chain advances. The interaction listener below is still set in
                // both cases.
                if (view == null || null == container || isFinishing()) {
                    Utils.showToast(SplashActivity.this, "getSplashView null");
                    if (null != currentAd.getBackup_ad()) {
                        currentAd = currentAd.getBackup_ad();
                        if(currentAd.getAd_provider() == Constants.AdOrder.AD_PROVIDER_CSJ){
                            loadCSJSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                        }else{
                            loadGDTSplash(activity, adContainer, posId, splashADListener,fetchDelay);
                        }
                    } else {
                        next();
                    }
                } else {
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Marks an ad as on screen in Utils until skip or time-over clears the
                        // mark.
                        Utils.setShowingAd(true);
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both go through next, which opens the main screen
                        // only if canJump is already true and otherwise just sets it.
                        SplashActivity.this.next();
                        Utils.setShowingAd(false);
                    }

                    @Override
                    public void onAdTimeOver() {
                        SplashActivity.this.next();
                        Utils.setShowingAd(false);
                    }
                });
            }
        }, 3000);
    }


    /**
     * A non-empty pos_id intent extra overrides the GDT splash id from Constants; a missing or
     * empty extra falls back to that id.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        return TextUtils.isEmpty(posId) ? Utils.getConstants().getGDT_SPLASH_ID() : posId;
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private ArrayList permissionList = new ArrayList();
    private int permissionResultBack = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers are counted across callbacks. The fetch goes ahead when all results are grants,
        // or once as many answers have arrived as were requested. For example, with 2 requested
        // and 1 denied, the count of 2 reaches the list size and the ad is still fetched.
        permissionResultBack += grantResults.length;
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, Utils.getConstants().getGDT_APP_ID(), getPosId(), this, 0);
        } else {
            if (permissionResultBack >= permissionList.size()) {
                fetchSplashAD(this, container, Utils.getConstants().getGDT_APP_ID(), getPosId(), this, 0);
            }
        }
    }

    /**
     * 开屏页一定要禁止用户对返回按钮的使用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            /* 拦截back键 */
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared whenever the activity leaves the foreground, for example when an ad opens a
        // landing page, so next cannot jump while the activity is hidden.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Jumps only if canJump was set while the activity was paused, that is, the ad ended
        // during that time. The flag is then set so that a later dismissal jumps at once.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * 获取开屏广告倒计时
     * @param millisUntilFinished  剩余时间
     */
    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * 展示广告的露出回调
     */
    @Override
    public void onADExposure() {

    }
    @Override
    public void onADClicked() {
    }
    /**
     * 广告消失。
     */
    @Override
    public void onADDismissed() {
        // Clears the showing-ad mark in Utils before handing over to the canJump gate in next.
        Utils.setShowingAd(false);
        next();
    }

    /**
     * Two-step gate: a call while canJump is false only arms it. Example: the user taps the ad, a
     * landing page opens and onPause clears canJump; the ad is dismissed, so next sets canJump; on
     * return, onResume sees it set and calls next again, which now jumps.
     */
    private void next() {
        if (canJump) {
            this.runMainActivity();
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * 广告加载成功回调
     * @param expireTimestamp 广告过期时间戳
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.d("tool", "gdttool slpash onADLoaded " + expireTimestamp);
        Utils.showToast(this, "开屏广告加载成功");

    }

    @Override
    public void onADPresent() {
        Log.d("tool", "gdttool slpash onADPresent ");
        Utils.showToast(this, "开屏广告展示");
        // Marks the GDT ad as on screen; onADDismissed clears the mark.
        Utils.setShowingAd(true);
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError e) {
        Log.d("tool", "gdttool slpash onNoAD " + e.getErrorMsg() + " " + e.getErrorMsg());
        Utils.showToast(this, "gdt开屏广告没有广告 " + e.getErrorMsg() + " " + e.getErrorMsg());
        // Mirrors the CSJ fallback: the next provider in the chain is tried with this activity as
        // the listener and no fetch delay.
        if (null != currentAd.getBackup_ad()) {
            currentAd = currentAd.getBackup_ad();
            if(currentAd.getAd_provider() == Constants.AdOrder.AD_PROVIDER_CSJ){
                loadCSJSplash(this, container, getPosId(), SplashActivity.this, 0);
            }else{
                loadGDTSplash(this, container, getPosId(), SplashActivity.this, 0);
            }
        }else{
            long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
            // Example: with the 2000 ms minimum, a failure after 600 ms waits 1400 ms more, while
            // a failure after 2500 ms jumps at once.
            long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为了防止加载广告失败后立刻跳离开屏造成类似闪退的视觉效果，开屏页至少展示minSplashTimeWhenNoAD
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runMainActivity();
                    finish();
                }
            }, shouldDelayMills);
        }
    }

    private void runMainActivity() {
        // APP_DESTROY_MESSAGE of 1 comes from a MainActivityV2 relaunch, where the main activity
        // already sits beneath this one, so no new one is started.
        int destryMessage = getIntent().getIntExtra("APP_DESTROY_MESSAGE",0);
        if(destryMessage == 0){
            Intent intent = new Intent(this, MainActivityV2.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed jump posted by onNoAD so it cannot start the main activity after the
        // splash has been destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
