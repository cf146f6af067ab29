/*
 * Shows the V2 privacy prompt and routes its button positions to exiting the app, closing the
 * prompt, showing the agreement or policy text, or opening a feedback dialog. Building the
 * instance first has DialogManager set itself up through getInstance and then copies its policy
 * string. The agreement and policy texts are read from DialogManager's static fields only when a
 * button is pressed. One shared instance is kept, and each showPolicyDialog call creates new
 * dialogs on the most recent activity.
 */
package com.dalrevo.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dalrevo.DialogManager;

/**
 * V2样式的隐私弹窗管理，与DialogManager读取同一份assets，用户协议和隐私政策的默认内容也取自DialogManager
 */
public class DialogManagerV2 {
    /**
     * Set from DialogManager only in the constructor, so later changes to
     * DialogManager.policyDialogString are not seen here.
     */
    public static String policyDialogString = null;
    private static DialogManagerV2 mInstance;
    private Activity activity;

    public DialogManagerV2(Activity activity) {
        this.activity = activity;
        DialogManager.getInstance(activity);
        policyDialogString = DialogManager.policyDialogString;
    }

    public static DialogManagerV2 getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new DialogManagerV2(activity);
        }
        // Reassigned on every call so that new dialogs attach to the caller's current activity,
        // not to the one the shared instance was first built with.
        mInstance.activity = activity;
        return mInstance;
    }

    public void showPolicyDialog() {
        showPolicyDialog(false);
    }

    public void showPolicyDialog(boolean dismissActivity) {
        showPolicyDialog(dismissActivity, null);
    }

    public void showPolicyDialog(boolean dismissActivity, DialogInterface.OnDismissListener onDismissListener) {
        final PolicyDialogV2 policyDialog = new PolicyDialogV2(activity);
        policyDialog.setFirstShow(dismissActivity);
        policyDialog.setOnDismissListener(onDismissListener);
        final TextDialogV2 textDialog = new TextDialogV2(activity);
        final FeedbackDialogV2 feedbackDialog = new FeedbackDialogV2(activity);
        if (!policyDialog.isShowing()) {
            policyDialog.show();
        }
        policyDialog.setOnPromptClickListener(new PolicyDialogV2.OnPromptClickListener() {
            @Override
            public void onPromptConfirm(PolicyDialogV2 dialog, int position) {
                Log.d("tool", "使用须知 " + position);
                // Position 0 exits, 1 closes the prompt, 2 shows the agreement, 3 shows the policy
                // and 4 opens feedback; any other value does nothing.
                switch (position) {
                    case 0:
                        // commit() writes synchronously, so the flag reaches storage before
                        // System.exit ends the process; an asynchronous write could be lost at
                        // that point.
                        activity.getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("First", true)
                                .commit();
                        activity.finish();
                        System.exit(0);
                        break;
                    case 1:
                        if (policyDialog.isShowing()) {
                            policyDialog.dismiss();
                        }
                        break;
                    case 2:
                        // Cases 2 and 3 share the one text dialog created for this
                        // showPolicyDialog call and differ only in the title and message they set.
                        textDialog.setTitle("用户服务协议");
                        textDialog.setMessage(DialogManager.userContract);
                        if (!textDialog.isShowing()) {
                            textDialog.show();
                        }
                        break;
                    case 3:
                        textDialog.setTitle("隐私政策");
                        textDialog.setMessage(DialogManager.privatePolicy);
                        if (!textDialog.isShowing()) {
                            textDialog.show();
                        }
                        break;
                    case 4:
                        if (!feedbackDialog.isShowing()) {
                            feedbackDialog.show();
                        }
                        break;
                }
            }
        });
    }
}
