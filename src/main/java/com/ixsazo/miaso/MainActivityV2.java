/*
 * Hosts the Unity player and adds an ad-and-exit flow on the back key. A back press goes through
 * returnAdOpen, which relaunches SplashActivity with APP_DESTROY_MESSAGE set to 1, at most once
 * per three seconds and only once SplashActivity.showAdTime has passed. The static showExitDialog
 * flag, set after such a relaunch, is read by onResume, which then shows a confirm-exit dialog.
 * Confirming releases the floating popup and kills the process.
 */
package com.ixsazo.miaso;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.dalrevo.FloatPopup;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivityV2 extends UnityPlayerActivity {

    /**
     * Holds the epoch ms of the last splash relaunch. It is static, so both returnAdOpen variants
     * share the 3-second throttle, and onKeyUp compares it before and after the call to tell
     * whether a relaunch fired.
     */
    private static long lastReturnAdShowTime;
    /**
     * Asks for the exit dialog on the next onResume, which clears the flag so the dialog is shown
     * once per request.
     */
    public static boolean showExitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCurrentActivity(this);
        Utils.startAdTask();
        FloatPopup.show(this);

    }

    @Deprecated
    @Override
    protected void onResume() {
        super.onResume();
        Utils.setCurrentActivity(this);
        // The flag is cleared before the post, so a second onResume within the 500 ms delay does
        // not queue another dialog.
        if (showExitDialog) {
            Log.d("tool", "gdttool onResume 弹出对话框");
            showExitDialog = false;   //执行一次就设置为false;
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MainActivityV2.this).setTitle("提示").setMessage("是否退出？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("tool", "gdttool onResume 弹出对话框 确认");
                            try {
                                FloatPopup.getInstance(MainActivityV2.this).release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The popup release is wrapped so that any exception from it is
                            // printed and the process kill still runs.
                            Utils.killAppProcess();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("tool", "gdttool onResume 弹出对话框 取消");
                        }
                    }).create().show();
                }
            }, 500);
        }
    }

    @Deprecated
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("tool", "gdttool onKeyUp");
        // Snapshot taken before returnAdOpen, so a changed value further down means this press
        // really relaunched the splash.
        long lastShowTime = lastReturnAdShowTime;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("tool", "gdttool onKeyUp 返回键");
            returnAdOpen();
        }
        // Before showAdTime, returnAdOpen does nothing because showAdTime is then non-zero and
        // still in the future. With exit dialogs enabled, the dialog is shown directly here and
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() < SplashActivity.showAdTime && Utils.getConstants().isShowExitDialog()) {
            Log.d("tool", "gdttool onKeyUp 返回键 还没到开广告时间，并且添加退出窗");
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MainActivityV2.this).setTitle("提示").setMessage("是否退出？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("tool", "gdttool onResume 弹出对话框 确认");
                            try {
                                FloatPopup.getInstance(MainActivityV2.this).release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Utils.killAppProcess();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("tool", "gdttool onResume 弹出对话框 取消");
                        }
                    }).create().show();
                }
            }, 100);

            return true;
        }

        // Once past showAdTime the dialog is deferred to onResume, but only if the relaunch fired.
        // For example, a second press 2 s after the first leaves lastReturnAdShowTime unchanged,
        // so no flag is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && Utils.getConstants().isShowExitDialog()) {
            Log.d("tool", "gdttool onKeyUp 返回键");
            if (lastShowTime != lastReturnAdShowTime) {   //3秒内重复按返回键时没有打开开屏，不留下标志
                showExitDialog = true;
            }
            //返回false停在当前页面，回到前台时在onResume中弹出退出对话框
            return false;
        }
        // Other keys, and back presses with exit dialogs disabled, fall through to the Unity
        // activity's own handling.
        return super.onKeyUp(keyCode, event);

    }

    public void returnAdOpen() {
        Log.d("tool", "gdttool returnAdOpen");
        // Example: with the last relaunch at t=10000, a press at t=12500 gives 2500, which is not
        // above 3000, so nothing happens; a press at t=13100 relaunches. A showAdTime of 0 leaves
        // only the throttle in force.
        if ((System.currentTimeMillis() - lastReturnAdShowTime) > (3 * 1000)                             //3秒之内不重复点击
                && (SplashActivity.showAdTime == 0 || System.currentTimeMillis() > SplashActivity.showAdTime)  //已到开广告时间
        ) {
            Log.d("tool", "gdttool returnAdOpen 执行");
            Utils.showToast(this, "开屏执行 ");
            lastReturnAdShowTime = System.currentTimeMillis();
            Intent intent = new Intent(this, SplashActivity.class);
            // Value 1 makes SplashActivity.runMainActivity skip starting a new main activity, so
            // finishing the splash returns to this one.
            intent.putExtra("APP_DESTROY_MESSAGE", 1);
            startActivity(intent);
        }
    }

    /**
     * Tries the throttled splash relaunch, then shows the exit dialog 100 ms later whether or not
     * the relaunch happened.
     */
    public void showExitDialog() {

        returnAdOpen();
        findViewById(android.R.id.content).postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MainActivityV2.this).setTitle("提示").setMessage("是否退出？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("tool", "gdttool onResume 弹出对话框 确认");
                        try {
                            FloatPopup.getInstance(MainActivityV2.this).release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Utils.killAppProcess();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("tool", "gdttool onResume 弹出对话框 取消");
                    }
                }).create().show();
            }
        }, 100);

    }


    /**
     * Static variant for callers that hold only a Context. It uses the same throttle and time
     * checks, and on success it also sets showExitDialog so the dialog appears when MainActivityV2
     * next resumes.
     */
    public static void returnAdOpen(Context context) {
        if ((System.currentTimeMillis() - lastReturnAdShowTime) > (3 * 1000)                             //3秒之内不重复点击
                && (SplashActivity.showAdTime == 0 || System.currentTimeMillis() > SplashActivity.showAdTime)  //已到开广告时间
        ) {
            lastReturnAdShowTime = System.currentTimeMillis();
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("APP_DESTROY_MESSAGE", 1);
            context.startActivity(intent);
            showExitDialog = true;
        } else {
            Utils.getConstants().isShowExitDialog();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.destroy();
    }

    @Override
    public String getPackageResourcePath() {
        return super.getPackageResourcePath();
    }

    @Override
    public String getPackageCodePath() {
        return super.getPackageCodePath();
    }
}
