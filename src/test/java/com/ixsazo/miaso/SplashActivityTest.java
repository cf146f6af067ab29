/*
 * Tests the launcher activity SplashActivity: the privacy dialog on first launch, the permission
 * request, the chain of splash ads, and the hand-off to MainActivityV2. Host.reset leaves the
 * "First" preference unset, so the policy dialog appears. agreeAndGrant plays the user's click and
 * the system's grant. Ad ids are blanked through Utils.getConstants() to force the paths with no
 * ad, and the main looper is advanced to time the move to the game, which the tests detect through
 * Host.startNext.
 */
package com.ixsazo.miaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalrevo.FloatPopup;
import com.dalrevo.PolicyDialog;
import com.dalrevo.v2.PolicyDialogV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void tearDown() {
        Utils.destroy();
    }

    /** 首次启动：隐私弹窗（dialog.txt 的文字）→ 确定 → 权限 → 开屏广告 → 游戏 */
    @Test
    public void firstLaunchShowsPolicyThenSplashAdThenGame() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());
        // The dialog text must equal the whole contents of the assets file, read relative to the
        // module root.
        String dialogText = new String(Files.readAllBytes(Paths.get("src/main/assets/dialog.txt")), StandardCharsets.UTF_8);
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(dialogText));

        agreeAndGrant(splash);
        assertTrue(Utils.isShowingAd());
        // Once the user has agreed, the ad is showing and the game has not been started yet. It
        // starts only after 5000 ms.
        assertNull(Host.startNext());
        Host.idle(5000);
        assertTrue(Host.startNext() instanceof MainActivityV2);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void v2StyleLaunchShowsPolicyDialogV2ThenAsksForPermissions() {
        // Setting the flag before launch selects PolicyDialogV2, which on first launch does offer
        // "不同意并退出".
        FloatPopup.isV2Style = true;
        Activity splash = Host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialogV2);
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("不同意并退出"));
        Host.findText(dialog.getWindow().getDecorView(), "确定").performClick();
        Host.idle(0);
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void secondLaunchShowsNoPolicyDialog() {
        agreeAndGrant(Host.launch());
        // Clearing the recorded dialogs means any dialog from the second launch would be the only
        // one recorded.
        ShadowDialog.reset();
        Host.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeExitsAndShowsTheDialogAgainNextTime() {
        final Activity splash = Host.launch();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Disagreeing exits with status 0 and finishes the splash.
        Integer status = Host.exitStatus(() -> Host.findText(dialog.getWindow().getDecorView(), "不同意并退出").performClick());
        assertEquals(Integer.valueOf(0), status);
        assertTrue(splash.isFinishing());
        // The read defaults to false, so true here means the app wrote First = true, which makes
        // the next launch show the dialog again.
        assertTrue(splash.getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE).getBoolean("First", false));

        ShadowDialog.reset();
        Host.launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyDialog);
    }

    @Test
    public void networkWithoutAdHandsOnToItsBackup() {
        // With the CSJ splash id blank, the backup network shows the ad. Its container then holds
        // one child.
        Utils.getConstants().setCSJ_SPLASH_ID("");
        SplashActivity splash = (SplashActivity) Host.launch();
        agreeAndGrant(splash);
        assertTrue(Utils.isShowingAd());
        ViewGroup relative = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewGroup) relative.getChildAt(0)).getChildCount());
        // The game starts between 4000 and 5000 ms, the same total as when the first network has
        // an ad.
        Host.idle(4000);
        assertNull(Host.startNext());
        Host.idle(1000);
        assertTrue(Host.startNext() instanceof MainActivityV2);
    }

    @Test
    public void noAdAnywhereGoesToGameAfterTwoSeconds() {
        // With both splash ids blank no ad shows, and the game starts between 1500 and 2000 ms.
        Utils.getConstants().setCSJ_SPLASH_ID("");
        Utils.getConstants().setGDT_SPLASH_ID("");
        agreeAndGrant(Host.launch());
        assertFalse(Utils.isShowingAd());
        Host.idle(1500);
        assertNull(Host.startNext());
        Host.idle(500);
        assertTrue(Host.startNext() instanceof MainActivityV2);
    }

    @Test
    public void gdtBackupOfGdtUsesTheGdtSplashId() {
        Utils.getConstants().setGDT_SPLASH_ID("");
        // The GDT splash order has a GDT splash as its backup, so both use the same blank GDT id.
        // Neither shows, and the game follows at 2000 ms as in the no-ad case.
        Constants.splashAdOrder = new Constants.AdOrder(Constants.AdOrder.AD_PROVIDER_GDT, Constants.AdOrder.AD_SPLASH,
                new Constants.AdOrder(Constants.AdOrder.AD_PROVIDER_GDT, Constants.AdOrder.AD_SPLASH));
        agreeAndGrant(Host.launch());
        assertFalse("广告位ID为空，备用的广点通开屏也没有广告", Utils.isShowingAd());
        Host.idle(2000);
        assertTrue(Host.startNext() instanceof MainActivityV2);
    }

    @Test
    public void beforeShowAdTimeGoesToGameAtOnceWithoutAd() {
        Utils.getConstants().setShowAdTime("2099-01-01 00:00:00");
        Activity splash = Host.launch();
        // Before the show-ad time the splash finishes at once, with no policy dialog even on first
        // launch, and starts the game.
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Host.startNext() instanceof MainActivityV2);
    }

    @Test
    public void splashSwallowsBackAndHome() {
        Activity splash = Host.launch();
        // Both keys are consumed, and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }

    /** 用户点“确定”，宿主允许权限，主线程跑到广告回调 */
    static void agreeAndGrant(Activity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The policy dialog appears only when the app has not yet been agreed to, so in other
        // cases this step is skipped.
        if (dialog instanceof PolicyDialog) {
            Host.findText(dialog.getWindow().getDecorView(), "确定").performClick();
            Host.idle(0);
            assertFalse(dialog.isShowing());
        }
        Host.grantRequestedPermissions(splash);
        // Idling with 0 ms runs the ad callbacks that were posted once the permissions were
        // granted.
        Host.idle(0);
    }
}
