/*
 * Tests the game activity's back key, the splash screen (SplashActivity with APP_DESTROY_MESSAGE
 * 1) shown when the player leaves and returns, and the exit dialog. setUp marks privacy as agreed
 * and grants the permissions. It then builds MainActivityV2 through a controller so that pause and
 * resume can be driven by hand, and marks it as the top task. Leaving the game is simulated with
 * controller.pause and returning with resume. The exit confirmation runs inside Host.exitStatus so
 * that System.exit cannot end the JVM.
 */
package com.ixsazo.miaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** 返回键、回到前台的开屏广告和退出 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {
    /**
     * Only an ACTION_UP event is needed, because the tests call onKeyUp directly.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    private ActivityController<MainActivityV2> controller;
    private MainActivityV2 game;

    @Before
    public void setUp() {
        Host.reset();
        // 首次启动时用户已同意隐私政策并允许了权限
        Host.app().getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        game = controller.get();
        Host.inFront(game);
    }

    @After
    public void tearDown() {
        Utils.destroy();
    }

    @Test
    public void backKeyShowsReturnSplashThenAsksToExit() {
        // On this path onKeyUp returns false. Compare beforeShowAdTimeBackKeyAsksToExitAtOnce,
        // where the back key returns true.
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
        controller.pause();
        Activity splash = Host.startNext();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(1, splash.getIntent().getIntExtra("APP_DESTROY_MESSAGE", 0));
        // 5000 ms lets the splash finish by itself, and it must not start a second game.
        Host.idle(5000);
        assertTrue(splash.isFinishing());
        assertNull("回到游戏，不再启动第二个游戏", Host.startNext());

        controller.resume();
        Host.inFront(game);
        // The exit question is showing within 500 ms of the game resuming.
        Host.idle(500);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出？", shadowOf(exit).getMessage().toString());
        // The negative button only closes the dialog: the game keeps running and the process is
        // not killed.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void returnSplashNotAgainWithinThreeSeconds() {
        game.onKeyUp(KeyEvent.KEYCODE_BACK, BACK);
        controller.pause().resume();
        Host.idle(500);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.dismiss();
        game.onKeyUp(KeyEvent.KEYCODE_BACK, BACK);
        // The single queued intent is the splash from the first back press. The second press, only
        // about 500 ms of looper time later, queues nothing.
        assertTrue(Host.startNext() instanceof SplashActivity);
        assertNull(Host.startNext());
        controller.pause().resume();
        Host.idle(500);
        // Because no splash was shown this time, resuming does not ask about exiting again, and
        // the latest dialog is still the one dismissed earlier.
        assertSame("没有开屏，回到前台时不再问是否退出", asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void confirmReleasesFloatingButtonAndEndsProcess() {
        // After 2000 ms the floating button is up, so the test can check that exiting releases it.
        Host.idle(2000);
        PopupWindow button = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(button.isShowing());

        // showExitDialog also queues a splash, and the dialog itself is up within 100 ms.
        game.showExitDialog();
        assertTrue(Host.startNext() instanceof SplashActivity);
        Host.idle(100);
        final AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出？", shadowOf(exit).getMessage().toString());
        // Confirming calls System.exit with 0 and kills the process. It also releases the button,
        // which therefore stops showing.
        Integer status = Host.exitStatus(() -> {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(0);
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(button.isShowing());
    }

    @Test
    public void unityReturnAdOpenAsksToExitWhenGameResumes() {
        // returnAdOpen is static and takes the activity as an argument. It queues the same splash
        // intent as the back key does.
        MainActivityV2.returnAdOpen(game);
        Intent splash = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, splash.getIntExtra("APP_DESTROY_MESSAGE", 0));
        controller.pause().resume();
        Host.idle(500);
        assertEquals("是否退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void beforeShowAdTimeBackKeyAsksToExitAtOnce() {
        // A show-ad time far in the future puts the app before its ad period, so no splash is
        // shown anywhere in this flow.
        Utils.getConstants().setShowAdTime("2099-01-01 00:00:00");
        // Launching through the launcher lets the splash forward straight to the game, which
        // startNext then starts.
        Host.launch();
        Activity game = Host.startNext();
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
        Host.idle(100);
        final AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出？", shadowOf(exit).getMessage().toString());
        assertNull("没到广告时间，没有开屏广告", Host.startNext());
        Host.exitStatus(() -> {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(0);
        });
        // Exiting within the 2 s delay must cancel the button's pending show.
        Host.idle(2000);
        assertNull("按钮两秒内已释放，不再显示", shadowOf(Host.app()).getLatestPopupWindow());
    }
}
