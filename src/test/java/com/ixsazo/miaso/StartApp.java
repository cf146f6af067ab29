/*
 * Launches the app from the launcher and follows every activity the app asks to start, giving each
 * 3 s of main-looper time, until no new start is queued. It then prints the last activity, the
 * text of any dialog still showing, and the log lines under the three app tags.
 */
package com.ixsazo.miaso;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * 启动命令，不是测试（README：mvn -q test -Dtest=StartApp）。在 Robolectric 里像桌面一样启动 App，
 * 宿主只做自己那一份：运行主线程、启动 App 请求的每个 Activity；然后打印屏幕上的对话框文字和 App 的日志。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final List<String> APP_LOG_TAGS = Arrays.asList("tool", "jim_log", "Unity");

    @Test
    public void start() {
        Activity activity = Host.launch();
        // next starts at the launched activity. activity always keeps the last non-null one,
        // because startNext returns null once the queue is empty.
        for (Activity next = activity; next != null; next = Host.startNext()) {
            activity = next;
            // 3000 ms per activity gives timed steps, such as the move from the splash to the
            // game, time to run.
            Host.idle(3000);
        }
        System.out.println("==== 屏幕：" + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("==== 对话框 " + dialog.getClass().getSimpleName() + "：");
            for (String text : Host.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        System.out.println("==== App 日志：");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only lines under the app's own tags are printed. Framework log lines are skipped.
            if (APP_LOG_TAGS.contains(item.tag)) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
    }
}
