/*
 * Builds a feedback dialog entirely in code, with a title, a text input area, a thin divider and a
 * row of two buttons, each drawn from an image asset or, if that asset cannot be opened, from a
 * text label on a white rounded shape. Pressing confirm with an empty input only shows a toast.
 * Otherwise a progress dialog runs for two seconds, after which both dialogs close, the input is
 * cleared and a "submitted" toast appears; the text is not passed anywhere in this class.
 * `onCreateView` assigns every view field, so `setTitle` works only after it has run.
 */
package com.dalrevo.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevo.BaseDialog;
import com.dalrevo.ViewUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 简单的反馈界面，后台带进度
 */
public class FeedbackDialogV2 extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned only in `onCreateView`; `setTitle` dereferences it, so calling `setTitle` before
     * the view exists throws a NullPointerException.
     */
    private TextView title;
    private TextView id;
    private EditText editText;
    private TextView cancel;
    private TextView confirm;

    public FeedbackDialogV2(Context context) {
        super(context);
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Root column; its children are added at the end in this order: title, body, divider,
        // button row.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(0, 0, 0, 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        // try-with-resources closes the asset stream whether or not decoding succeeds; only an
        // IOException from opening or reading selects the fallback background.
        try (InputStream in = getContext().getResources().getAssets().open("dialogBg.png")) {
            Bitmap bgBitmap = BitmapFactory.decodeStream(in);
            Drawable drawable = new BitmapDrawable(bgBitmap);
            layout.setBackgroundDrawable(drawable);
        } catch (IOException e) {
            // Fallback is a plain white rectangle with 5 px corners, used when `dialogBg.png`
            // cannot be opened.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setCornerRadius(5.0f);
            drawable.setColor(Color.WHITE);
            layout.setBackgroundDrawable(drawable);
        }

        title = new TextView(getContext());
        title.setTextSize(24f);
        title.setTextColor(Color.parseColor("#000000"));
        title.setPadding(dip2px(20), dip2px(20), dip2px(20), 0);
        title.setGravity(Gravity.CENTER);
        title.setText("反馈");
        title.setBackgroundColor(Color.TRANSPARENT);

        id = new TextView(getContext());
        id.setTextSize(16f);
        id.setTextColor(Color.parseColor("#000000"));
        id.setPadding(dip2px(20), 0, 0, dip2px(10));

        //主体内容区域
        RelativeLayout bodyContainer = new RelativeLayout(getContext());
        editText = new EditText(getContext());
        editText.setTextSize(16f);
        editText.setHint("请输入...");
        editText.setBackgroundDrawable(null);
        editText.setPadding(15, 15, 15, 15);
        // The edit box is 100 dp high, the same height its container gets below, so centering it
        // in the container leaves no spare space.
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtil.dp2px(getContext(), 100));//这里指定了高度
        editParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bodyContainer.addView(editText, editParams);

        //标题分割线
        View lineTitle = new View(getContext());
        // This 1 px line is added after the body, so it separates the input area from the button
        // row.
        lineTitle.setBackgroundColor(Color.parseColor("#000000"));

        //按钮区域
        LinearLayout btnContainer = new LinearLayout(getContext());
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        //取消按钮

        FrameLayout frameLayout_cancel = new FrameLayout(getContext());

        cancel = new TextView(getContext());
        cancel.setBackgroundColor(Color.parseColor("#ffffffff"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(17f);
        cancel.setClickable(true);
        cancel.setTextColor(Color.parseColor("#000000"));
        // Cancel only closes the dialog; the typed text stays in the box for the next time it is
        // shown.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout frameLayout_comfim = new FrameLayout(getContext());
        confirm = new TextView(getContext());
        confirm.setBackgroundColor(Color.parseColor("#ffffffff"));
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextSize(16f);
        confirm.setClickable(true);
        confirm.setTextColor(Color.parseColor("#000000"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `TextUtils.isEmpty` is true only for zero length, so input made only of spaces
                // passes this check.
                if (TextUtils.isEmpty(editText.getText())) {
                    Toast.makeText(FeedbackDialogV2.this.getContext(), "请先输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A separate progress dialog is shown over this one and dismissed by the delayed
                // task below.
                final ProgressDialog progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage("...");
                progressDialog.show();
                // The task is posted on the cancel view's handler with a 2000 ms delay. It closes
                // the progress dialog first, then this dialog, then clears the input so a reopened
                // dialog starts empty, and finally shows the toast.
                cancel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        dismiss();
                        editText.setText("");
                        Toast.makeText(FeedbackDialogV2.this.getContext(), "已提交", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);
            }
        });
        // Transparent so that, when `btnOk.png` loads, the image behind this label stays visible
        // while the label still receives clicks.
        confirm.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // A width of 0 with weight 1 makes both button frames share the row equally; for example,
        // a 300 px row minus the 1 px divider gives each frame 149.5 px.
        LinearLayout.LayoutParams fLParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // The image is added to the frame before `confirm`, so `confirm` is drawn on top and
        // handles the taps.
        try (InputStream in = getContext().getResources().getAssets().open("btnOk.png")) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            frameLayout_comfim.addView(imageView, lParams);
        } catch (IOException e) {
            confirm.setText("确定");
            // Corner radii come in x,y pairs ordered top-left, top-right, bottom-right,
            // bottom-left, so only the bottom-left corner of the left-hand confirm button is
            // rounded by 5 px.
            float rd[] = new float[]{0, 0, 0, 0, 0, 0, 5, 5};
            RectF rect = new RectF(0, 0, 0, 0);
            RoundRectShape rr = new RoundRectShape(rd, rect, null);
            ShapeDrawable bgDrawable = new ShapeDrawable(rr);
            bgDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
            bgDrawable.getPaint().setStyle(Paint.Style.FILL);
            confirm.setBackgroundDrawable(bgDrawable);
        }
        // Added last so it lies above any image and is the view that receives the click.
        frameLayout_comfim.addView(confirm, lParams);

        try (InputStream in = getContext().getResources().getAssets().open("btnExit.png")) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            frameLayout_cancel.addView(imageView, lParams);
        } catch (IOException e) {
            cancel.setText("取消");
            // Only the bottom-right pair is 5, rounding the outer corner of cancel, which sits on
            // the right of the row.
            float rd[] = new float[]{0, 0, 0, 0, 5, 5, 0, 0};
            RectF rect = new RectF(0, 0, 0, 0);
            RoundRectShape rr = new RoundRectShape(rd, rect, null);
            ShapeDrawable bgDrawable = new ShapeDrawable(rr);
            bgDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
            bgDrawable.getPaint().setStyle(Paint.Style.FILL);
            cancel.setBackgroundDrawable(bgDrawable);
        }
        frameLayout_cancel.addView(cancel, lParams);

        btnContainer.addView(frameLayout_comfim, fLParams);
        View lineBtn = new View(getContext());
        lineBtn.setBackgroundColor(Color.parseColor("#000000"));
        // A divider 1 px wide and the full row height, placed between the two weighted frames.
        btnContainer.addView(lineBtn, 1, LinearLayout.LayoutParams.MATCH_PARENT);
        btnContainer.addView(frameLayout_cancel, fLParams);

        // Heights: title wraps its text, body is 100 dp, divider 1 px and buttons 44 dp.
        layout.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(bodyContainer, LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(getContext(), 100));
        layout.addView(lineTitle, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layout.addView(btnContainer, LinearLayout.LayoutParams.MATCH_PARENT, dip2px(44));

        return layout;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Centers the dialog window and applies the width from `getViewWidth` with a height that
        // wraps the content.
        setGravity(Gravity.CENTER);
        // 设置显示框的高度和宽度
        setLayoutParams(getViewWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置对话框标题
     */
    public void setTitle(String titleStr) {

        // Requires `onCreateView` to have run, since `title` is null until then.
        title.setText(titleStr);
    }
}
