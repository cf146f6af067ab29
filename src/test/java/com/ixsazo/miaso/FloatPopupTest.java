/*
 * Tests the floating privacy button that the game activity MainActivityV2 shows, in both styles
 * selected by the static FloatPopup.isV2Style flag, along with the analytics start-up. setUp marks
 * privacy as already answered and clears the analytics SDK's static fields. Each test starts the
 * game through Host.start and advances the main looper to reach the timed steps: the button
 * appears at 2 s, and by 7 s it has shrunk. Synthetic touches are sent to the popup's root view
 * through tap and touch. Tests that loop over both styles rely on Host.reset having nulled both
 * popup singletons.
 */
package com.ixsazo.miaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevo.FloatPopup;
import com.dalrevo.PolicyDialog;
import com.dalrevo.ViewUtil;
import com.dalrevo.v2.FeedbackDialogV2;
import com.dalrevo.v2.FloatPopupV2;
import com.dalrevo.v2.PolicyDialogV2;
import com.dalrevo.v2.TextDialogV2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 游戏里的隐私悬浮按钮、友盟和 V2 样式 */
@RunWith(RobolectricTestRunner.class)
public class FloatPopupTest {
    @Before
    public void setUp() {
        Host.reset();
        // Clearing these fields stops a game started in an earlier test from satisfying the
        // analytics assertions.
        UMConfigure.appKey = null;
        MobclickAgent.pageMode = null;
        // With First set to false the app treats the privacy dialog as already answered. Any
        // policy dialog seen in these tests therefore comes from tapping the button.
        Host.app().getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
    }

    @After
    public void tearDown() {
        Utils.destroy();
    }

    private PopupWindow startGameAndWaitForButton() {
        Host.start(new Intent(Host.app(), MainActivityV2.class));
        // 2000 ms is when the button appears, as
        // buttonShowsTwoSecondsAfterGameStartsAndUmengStarts pins down.
        Host.idle(2000);
        return shadowOf(Host.app()).getLatestPopupWindow();
    }

    @Test
    public void buttonShowsTwoSecondsAfterGameStartsAndUmengStarts() {
        Host.start(new Intent(Host.app(), MainActivityV2.class));
        // Both analytics values are checked before the looper advances at all, so they must be set
        // during the activity's own setup.
        assertEquals(Constants.um_key, UMConfigure.appKey);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        // Idling 1900 ms and then 100 ms more fixes the moment the button appears at exactly the
        // 2000 ms mark.
        Host.idle(1900);
        assertNull(shadowOf(Host.app()).getLatestPopupWindow());
        Host.idle(100);
        PopupWindow button = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(button instanceof FloatPopup && button.isShowing());
    }

    @Test
    public void emptyUmengKeyIsLoggedAndUmengNotStarted() {
        // With an empty key, starting the game must log "未设置友盟参数" under tag "tool" and leave the
        // app key null.
        Constants.um_key = "";
        Host.start(new Intent(Host.app(), MainActivityV2.class));
        assertNull(UMConfigure.appKey);
        assertTrue(ShadowLog.getLogsForTag("tool").stream().anyMatch(item -> item.msg.equals("未设置友盟参数")));
    }

    @Test
    public void tapOpensPolicyDialogWithoutDisagreeButton() {
        PopupWindow button = startGameAndWaitForButton();
        tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());
        List<String> texts = Host.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("确定"));
        // Opened from the game, the policy dialog has only "确定". The first-launch dialog also
        // offers "不同意并退出".
        assertFalse(texts.contains("不同意并退出"));
    }

    @Test
    public void dragMovesButtonAndReleaseSnapsToNearerSide() {
        FloatPopup button = (FloatPopup) startGameAndWaitForButton();
        // The popup is centred on the finger, so showX equals fingerX - size / 2. For example,
        // with size 120 a move to x = 100 gives showX = 40.
        int size = button.getWidth();
        int[] on = onButton(button);
        touch(button, MotionEvent.ACTION_DOWN, on[0], on[1]);
        // The first move is purely horizontal, which checks that a sideways drag alone already
        // moves the button.
        touch(button, MotionEvent.ACTION_MOVE, 100, on[1]);
        assertEquals("横着拖也跟着手指", 100 - size / 2, (int) button.getShowX());
        touch(button, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(100 - size / 2, (int) button.getShowX());
        assertEquals(300 - size / 2, (int) button.getShowY());
        // Releasing at x = 100 is nearer the left edge, so the button snaps to showX 0. Because
        // the finger moved, the release does not count as a tap and opens no dialog.
        touch(button, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0, (int) button.getShowX());
        assertNull("拖动不是点击", ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonShrinksWhereItWasPlaced() {
        for (boolean v2 : new boolean[]{false, true}) {
            FloatPopup.isV2Style = v2;
            Activity game = Host.start(new Intent(Host.app(), MainActivityV2.class));
            if (v2) {
                FloatPopupV2.getInstance(game).setShowLocation(50, 300);
            } else {
                FloatPopup.getInstance(game).setShowLocation(50, 300);
            }
            // After 7000 ms the button has shrunk to half of 40 dp but stays where it was placed.
            // At density 1 that gives 40 px / 2 = 20 px.
            Host.idle(7000);
            PopupWindow button = shadowOf(Host.app()).getLatestPopupWindow();
            // The window's layout params are read from the content's root view, so this checks the
            // window size and position themselves, not only the popup's recorded width.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getContentView().getRootView().getLayoutParams();
            assertEquals(button.getWidth(), params.width);
            assertEquals(ViewUtil.dp2px(game, 40) / 2, params.width);
            assertEquals(50, params.x);
            assertEquals(300, params.y);
        }
    }

    @Test
    public void tapAfterShrinkOnTheRightOpensPolicyDialog() {
        for (boolean v2 : new boolean[]{false, true}) {
            FloatPopup.isV2Style = v2;
            Activity game = Host.start(new Intent(Host.app(), MainActivityV2.class));
            // x is set to the screen width minus 40 dp, which places the unshrunk button flush
            // against the right edge.
            int right = game.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px(game, 40);
            if (v2) {
                FloatPopupV2.getInstance(game).setShowLocation(right, 300);
            } else {
                FloatPopup.getInstance(game).setShowLocation(right, 300);
            }
            Host.idle(7000);
            // Clearing the recorded dialogs means only a dialog opened by the tap can pass the
            // check below.
            ShadowDialog.reset();
            tap(shadowOf(Host.app()).getLatestPopupWindow());
            assertTrue(v2 ? ShadowDialog.getLatestDialog() instanceof PolicyDialogV2 : ShadowDialog.getLatestDialog() instanceof PolicyDialog);
        }
    }

    @Test
    public void buttonOfAnEarlierGameIsTakenDown() {
        for (boolean v2 : new boolean[]{false, true}) {
            FloatPopup.isV2Style = v2;
            // Starting a second game while the first button is showing must take the earlier
            // button down. Each pass of the loop checks one style.
            PopupWindow earlier = startGameAndWaitForButton();
            assertTrue(earlier.isShowing());
            assertTrue(startGameAndWaitForButton().isShowing());
            assertFalse(earlier.isShowing());
        }
    }

    @Test
    public void v2ReleaseSoonAfterStartShowsNoButton() {
        FloatPopup.isV2Style = true;
        Activity game = Host.start(new Intent(Host.app(), MainActivityV2.class));
        // Releasing before the 2 s delay has passed must cancel the pending show, so no popup is
        // ever recorded.
        FloatPopupV2.getInstance(game).release();
        Host.idle(2000);
        assertNull(shadowOf(Host.app()).getLatestPopupWindow());
    }

    @Test
    public void v2StyleButtonOpensPolicyDialogV2() {
        FloatPopup.isV2Style = true;
        PopupWindow button = startGameAndWaitForButton();
        assertTrue(button instanceof FloatPopupV2 && button.isShowing());
        tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialogV2 && dialog.isShowing());
        List<String> texts = Host.texts(dialog.getWindow().getDecorView());
        assertEquals("使用须知", texts.get(0));
        assertFalse(texts.contains("不同意并退出"));
    }

    @Test
    public void v2LinksOpenTextAndFeedbackDialogsV2() {
        FloatPopup.isV2Style = true;
        tap(startGameAndWaitForButton());
        Dialog policy = ShadowDialog.getLatestDialog();

        // The V2 text dialog is also reused between links, so after the privacy link the title
        // read from the same decor view changes.
        DialogManagerTest.clickLink(policy, "《用户协议》");
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text instanceof TextDialogV2);
        assertEquals("用户服务协议", Host.texts(text.getWindow().getDecorView()).get(0));
        text.dismiss();
        DialogManagerTest.clickLink(policy, "《隐私政策》");
        assertEquals("隐私政策", Host.texts(text.getWindow().getDecorView()).get(0));

        DialogManagerTest.clickLink(policy, "意见和反馈");
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialogV2);
        TextView confirm = Host.findText(feedback.getWindow().getDecorView(), "确定");
        confirm.performClick();
        // The V2 feedback dialog uses its own empty-field toast text and needs 2100 ms of looper
        // time to finish submitting.
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        EditText field = Host.find(feedback.getWindow().getDecorView(), EditText.class, null);
        field.setText("按钮挡住了");
        confirm.performClick();
        Host.idle(2100);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        assertFalse(feedback.isShowing());
    }

    /** 按钮图标在屏幕上的位置（向里 5 像素） */
    private static int[] onButton(PopupWindow button) {
        // Returns the on-screen position of the content's first child, moved 5 px inward so the
        // touch lands on the icon rather than its edge. A child at (0, 300) gives (5, 305).
        int[] location = new int[2];
        ((ViewGroup) button.getContentView()).getChildAt(0).getLocationOnScreen(location);
        location[0] += 5;
        location[1] += 5;
        return location;
    }

    private static void tap(PopupWindow button) {
        int[] on = onButton(button);
        touch(button, MotionEvent.ACTION_DOWN, on[0], on[1]);
        touch(button, MotionEvent.ACTION_UP, on[0], on[1]);
        // Idling with 0 ms runs whatever the up event posted, such as showing the policy dialog,
        // before the caller inspects dialogs.
        Host.idle(0);
    }

    private static void touch(PopupWindow button, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now", with meta state 0. The event goes to the root
        // view, so the popup's own window handles it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        button.getContentView().getRootView().dispatchTouchEvent(event);
        // The event is returned to the MotionEvent pool once dispatch has finished.
        event.recycle();
    }
}
