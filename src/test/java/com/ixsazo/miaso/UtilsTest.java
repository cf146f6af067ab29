/*
 * Tests the timed ads that Utils runs during the game, and the rewarded-video unlock answered to
 * Unity. The ad timer runs on its own thread in real time, so tests wait with awaitLog, which
 * sleeps and drains the main looper until a log line appears. How long an ad stays up is then
 * advanced with Host.idle. Results are read by counting exact log lines under "jim_log" and the
 * Unity messages under "Unity".
 */
package com.ixsazo.miaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 游戏里的定时广告和给 Unity 的视频解锁 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() {
        Host.reset();
        Utils.debug = true;
        Host.app().getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
    }

    @After
    public void tearDown() {
        Utils.destroy();
    }

    private void startGame(long adStartTime) {
        // The start time is set before the game starts. 100 brings the first ad almost at once,
        // while 60000 keeps timed ads out of the way in the unlock tests.
        Utils.getConstants().setStartTime(adStartTime);
        Host.start(new Intent(Host.app(), MainActivityV2.class));
    }

    @Test
    public void timedAdsShowInTurnEveryInterval() throws InterruptedException {
        // The interval is set to 1000. The first ad shows and closes at 5000 ms of looper time,
        // yet after a further 4 s of real time there is still only one show, matching the "at
        // least 5 seconds" message. A second show must then arrive within awaitLog's limit.
        Utils.getConstants().setIntervalTime(1000);
        startGame(100);
        awaitLog("CsjNewIntertitial onAdShow", 1);
        Host.idle(5000);
        assertEquals(1, count("CsjNewIntertitial onAdClose"));
        // The timer runs in real time, so only a real sleep moves it forward. Idling the looper
        // does not.
        Thread.sleep(4000);
        Host.idle(0);
        assertEquals("间隔至少 5 秒", 1, count("CsjNewIntertitial onAdShow"));
        awaitLog("CsjNewIntertitial onAdShow", 2);
    }

    @Test
    public void failingNetworkHandsOnToItsBackup() throws InterruptedException {
        // With the CSJ interstitial id blank, both CSJ interstitial variants log error 40000, and
        // then the backup network's interstitial shows.
        Utils.getConstants().setCSJ_INTERSTITIAL_ID("");
        startGame(100);
        awaitLog("showAd:优量汇插屏", 1);
        assertTrue(count("穿山甲new插屏错误 40000 代码位ID为空，没有广告") == 1 && count("穿山甲插屏错误 40000 代码位ID为空，没有广告") == 1);
        Host.idle(5000);
        assertEquals(1, count("关闭"));
        // Closing that interstitial must schedule the next ad exactly once.
        assertEquals("插屏关闭后只排一次下一个广告", 1, count("nextTask"));
    }

    @Test
    public void gdtVideoFallsBackToPlainVideoThenToBackupNetwork() throws InterruptedException {
        Constants.AdOrder gdtVideo = new Constants.AdOrder(Constants.AdOrder.AD_PROVIDER_GDT, Constants.AdOrder.AD_VEDIO);
        gdtVideo.setBackup_ad(new Constants.AdOrder(Constants.AdOrder.AD_PROVIDER_CSJ, Constants.AdOrder.AD_VEDIO));
        // The order list holds a single GDT video with a CSJ video as its backup. With the GDT id
        // blank, the express and plain GDT videos both fail before the CSJ video shows.
        Utils.getConstants().setAdOrderList(new ArrayList<>(Collections.singletonList(gdtVideo)));
        Utils.getConstants().setGDT_VEDIO_ID("");
        startGame(100);
        awaitLog("showAd:穿山甲视频", 1);
        assertEquals(1, count("showGdtVedioExpress20 广告位ID为空，没有广告5000"));
        assertEquals(1, count("广告位ID为空，没有广告5000"));
        assertTrue(Utils.isShowingAd());
        // The video stays marked as showing until 5000 ms of looper time have passed.
        Host.idle(5000);
        assertFalse(Utils.isShowingAd());
        assertEquals(1, count("csj 视频关闭"));
    }

    @Test
    public void gameNotInFrontShowsNoAdAndGoesOn() throws InterruptedException {
        startGame(100);
        // The splash is marked as the top task after the game has started, so the timed ad finds
        // the game out of front, logs that, and goes on to the next task without showing anything.
        Host.inFront(new ComponentName(Host.app(), SplashActivity.class));
        awaitLog("nextTask", 1);
        assertEquals(1, count("不在前台"));
        assertEquals(0, count("showAd:穿山甲插屏"));
    }

    @Test
    public void adLoadedWhileAnotherShowsIsSkipped() throws InterruptedException {
        // Setting the showing flag beforehand makes the loaded ad be skipped rather than shown
        // over it.
        Utils.setShowingAd(true);
        startGame(100);
        awaitLog("正在显示广告，下一个", 1);
        assertEquals(0, count("CsjNewIntertitial onAdShow"));
    }

    @Test
    public void unlockWithEmptyTagAnswersOneAtOnce() {
        startGame(60000);
        // An empty tag answers 1 at once and asks nothing.
        Utils.unityUnlockRequst("", "Game", "OnUnlock");
        assertEquals(1, unityMessages("1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unlockPlaysRewardVideoThenRemembersTheTag() {
        startGame(60000);
        Utils.unityUnlockRequst("level2", "Game", "OnUnlock");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否观看视频解锁？", shadowOf(ask).getMessage().toString());
        // After confirming there is no answer yet. The 1 arrives when the video ends, at 5000 ms.
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, unityMessages("1"));
        Host.idle(5000);
        assertEquals(1, unityMessages("1"));

        ShadowAlertDialog.reset();
        // Asking again with the same tag answers 1 directly, with no dialog.
        Utils.unityUnlockRequst("level2", "Game", "OnUnlock");
        assertEquals(2, unityMessages("1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unlockLoadErrorShowsMessageThenAnswersZero() {
        Utils.getConstants().setGDT_VEDIO_ID("");
        startGame(60000);
        Utils.unityUnlockRequst("level2", "Game", "OnUnlock");
        // With the GDT video id blank, confirming leads to an error dialog. The answer 0 is sent
        // only after that dialog is closed.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加载失败，请稍后再试", shadowOf(error).getMessage().toString());
        assertEquals(0, unityMessages("0"));
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, unityMessages("0"));
    }

    @Test
    public void unlockCancelAnswersZero() {
        startGame(60000);
        Utils.unityUnlockRequst("level2", "Game", "OnUnlock");
        // Cancelling answers 0 once and never sends 1.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, unityMessages("0"));
        assertEquals(0, unityMessages("1"));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle(0);
    }

    private static int unityMessages(String answer) {
        // Unity answers are logged as "UnitySendMessage Game.OnUnlock(answer)".
        return count("Unity", "UnitySendMessage Game.OnUnlock(" + answer + ")");
    }

    private static int count(String message) {
        return count("jim_log", message);
    }

    private static int count(String tag, String message) {
        int count = 0;
        // Only exact message matches count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    /** 定时器在自己的线程里走真实时间：等它把广告请求交给主线程 */
    private static void awaitLog(String message, int times) throws InterruptedException {
        // Waits for at most 200 × 50 ms, which is 10 s of real time. Each round runs the work the
        // timer thread posted to the main looper. The final check is for an exact count, so an
        // extra occurrence also fails.
        for (int i = 0; i < 200 && count(message) < times; i++) {
            Thread.sleep(50);
            Host.idle(0);
        }
        assertEquals(message, times, count(message));
    }
}
