/*
 * Static helpers built on one Robolectric application and its main looper. start loads an intent's
 * component class by name, marks that component as the top task, and runs the activity through its
 * setup lifecycle; startNext takes the next intent the app asked to start and starts it the same
 * way. The view helpers walk view trees depth-first. exitStatus catches System.exit through a
 * temporary security manager, and reset rewrites the app's static fields by reflection so every
 * test starts from the same state.
 */
package com.ixsazo.miaso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrevo.FloatPopup;
import com.dalrevo.v2.FloatPopupV2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 测试和启动里的宿主：只做系统那一份——从桌面启动、启动 App 请求的 Activity、运行主线程、
 * 告知前台的 Activity、回应权限请求，并拦下 System.exit，不让它结束测试的 JVM。
 */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 像桌面一样，按清单里的 LAUNCHER 启动 */
    static Activity launch() {
        // Relies on the manifest declaring a launcher activity for the package.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component. A class name that cannot be loaded is
            // turned into an AssertionError so the test fails.
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // The component is marked as the top task before setup runs, so anything the activity
            // checks about the front task while it is being created already sees itself.
            inFront(intent.getComponent());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** App 请求启动的下一个 Activity；没有时为 null */
    static Activity startNext() {
        // Each started intent is taken off the queue once. A second call returns the following
        // intent, or null when the queue is empty.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due. idle(0) runs
        // only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void inFront(Activity activity) {
        inFront(activity.getComponentName());
    }

    static void inFront(ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity;
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The whole task list is replaced with one entry, so exactly one activity counts as being
        // in front.
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** 用户允许 App 请求的全部权限 */
    static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request is itself queued as a started activity. Taking it off the queue
        // here keeps startNext from returning it later.
        shadowOf(app()).getNextStartedActivity(); // 系统的权限界面
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // One GRANTED result is built per requested permission, and the activity's callback is
        // called directly, as the system would after the user agreed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** 视图树里第一个 type 类型、文字为 text 的视图（text 为 null 时不看文字） */
    static <T extends TextView> T find(View root, Class<T> type, String text) {
        // The search is depth-first pre-order: the root is checked before its children, and the
        // first match wins. Text must equal the view's whole text, not just contain it. Returns
        // null when nothing matches.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(View root, String text) {
        return find(root, TextView.class, text);
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Only visible, non-empty text views are collected, in tree order. A visible child inside
        // a non-visible group is skipped because the walk does not descend into that group.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && ((TextView) root).length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** 运行 action，返回其中 System.exit 的状态码；没有退出时为 null */
    static Integer exitStatus(Runnable action) {
        // A one-element array lets the anonymous security manager record the code for the method
        // to return.
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing here unwinds out of System.exit, so the test JVM keeps running.
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // A RuntimeException is swallowed only after an exit was attempted. Any other failure
            // in the action is rethrown unchanged.
            if (status[0] == null) {
                throw e;
            }
        } finally {
            // The previous manager is put back even when the action throws.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** App 的静态状态在同一个 JVM 的测试之间会留下，每个测试前清掉 */
    static void reset() {
        Utils.destroy();
        Utils.setShowingAd(false);
        Utils.debug = false;
        // A fresh Constants object drops any ad ids or times that earlier tests set through
        // Utils.getConstants().
        setStatic(Utils.class, "constants", new Constants());
        setStatic(MainActivityV2.class, "lastReturnAdShowTime", 0L);
        MainActivityV2.showExitDialog = false;
        SplashActivity.showAdTime = 0;
        FloatPopup.isV2Style = false;
        // Nulling the singletons makes the next getInstance call build a new popup instead of
        // reusing a button from an earlier test.
        setStatic(FloatPopup.class, "floatPopup", null);
        setStatic(FloatPopupV2.class, "floatPopup", null);
        // Restores the key value, which emptyUmengKeyIsLoggedAndUmengNotStarted blanks.
        Constants.um_key = "YOUR_UM_KEY";
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            // setAccessible is needed because these static fields may not be visible from this
            // class.
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
