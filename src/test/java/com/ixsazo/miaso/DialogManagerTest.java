/*
 * Tests the links inside the privacy dialog that appears on a fresh launch. setUp clears the app's
 * static state, launches the app the way the home screen does, and keeps the newest dialog, which
 * is the policy dialog. Each test clicks a link's ClickableSpan through clickLink and then checks
 * the dialog that Robolectric recorded as shown after it. FloatPopupTest also calls clickLink for
 * the V2 dialogs.
 */
package com.ixsazo.miaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevo.FeedbackDialog;
import com.dalrevo.TextDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** 隐私弹窗里的链接：用户协议、隐私政策、意见和反馈 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private Dialog policyDialog;

    @Before
    public void setUp() {
        Host.reset();
        Host.launch();
        // The dialog has to be captured right after launch. Each link click records a newer
        // dialog, so a later getLatestDialog call no longer returns the policy dialog.
        policyDialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        // Every test class here calls this after each test, and Host.reset calls it again before
        // the next test starts.
        Utils.destroy();
    }

    @Test
    public void linksOpenContractAndPrivacyPolicy() throws Exception {
        clickLink(policyDialog, "《用户协议》");
        Dialog textDialog = ShadowDialog.getLatestDialog();
        assertTrue(textDialog instanceof TextDialog && textDialog.isShowing());
        List<String> texts = Host.texts(textDialog.getWindow().getDecorView());
        assertEquals("用户服务协议", texts.get(0));
        assertTrue(texts.get(1).contains("本《用户服务协议》"));

        // The text dialog is dismissed before the second link is clicked. The assertSame below
        // then shows that the privacy link shows this same TextDialog instance again.
        textDialog.dismiss();
        clickLink(policyDialog, "《隐私政策》");
        // Since the instance is reused, the title and body must be read again from the same decor
        // view. They now hold the privacy policy.
        assertSame(textDialog, ShadowDialog.getLatestDialog());
        // The expected body is read from the assets file with a relative path, so the test must
        // run with the module root as the working directory.
        String policy = new String(Files.readAllBytes(Paths.get("src/main/assets/privatePolicy.txt")), StandardCharsets.UTF_8);
        texts = Host.texts(textDialog.getWindow().getDecorView());
        assertEquals("隐私政策", texts.get(0));
        assertEquals(policy, texts.get(1));
    }

    @Test
    public void feedbackAsksForTextThenSubmits() {
        clickLink(policyDialog, "意见和反馈");
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog && feedback.isShowing());
        TextView confirm = Host.findText(feedback.getWindow().getDecorView(), "确定");

        // The first click comes with the field still empty. It only shows a toast, and the
        // feedback dialog remains the latest dialog, so no progress dialog has been opened.
        confirm.performClick();
        assertEquals("请先输入要反馈的问题", ShadowToast.getTextOfLatestToast());
        assertSame(feedback, ShadowDialog.getLatestDialog());

        EditText field = Host.find(feedback.getWindow().getDecorView(), EditText.class, null);
        field.setText("广告太多了");
        confirm.performClick();
        // After text is entered, the confirm click records a progress dialog containing "正在提交"
        // above the feedback dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(Host.findText(progress.getWindow().getDecorView(), "正在提交"));
        // Advancing the main looper by 1100 ms of simulated time lets the submission complete.
        // After that the field is cleared and both the feedback and progress dialogs are closed.
        Host.idle(1100);
        assertEquals("您的反馈已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        assertFalse(feedback.isShowing());
        assertFalse(progress.isShowing());
    }

    /** 像用户一样点文字里的链接 */
    static void clickLink(Dialog dialog, String link) {
        // Visible, non-empty texts are searched in depth-first order, and the first one containing
        // the link is used. The TextView is then found again by its full text.
        for (String text : Host.texts(dialog.getWindow().getDecorView())) {
            int start = text.indexOf(link);
            if (start >= 0) {
                TextView view = Host.findText(dialog.getWindow().getDecorView(), text);
                // Spans are looked up only over the link's range inside that text. For example, a
                // link of length 6 at index 10 is searched over [10, 16). The span's onClick is
                // called directly, as a user tap on the link would.
                ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(start, start + link.length(), ClickableSpan.class);
                spans[0].onClick(view);
                return;
            }
        }
        // Reached only when no visible text in the dialog contains the link.
        throw new AssertionError("没有链接 " + link);
    }
}
