/*
 * Builds a feedback dialog entirely in code, with a title, a 100 dp text box and a 44 dp row
 * holding a confirm button on the left and a cancel button on the right. Each background and
 * button face is first loaded from an asset image. If that asset cannot be opened, the code draws
 * a rounded shape instead and, for the buttons, a text label. Confirm checks that some text was
 * entered, then shows a progress dialog for one second before closing everything and reporting
 * success. The views are created in onCreateView, so setTitle only works after that has run.
 */
package com.dalrevo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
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

import java.io.IOException;
import java.io.InputStream;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned only in onCreateView and null before it; the click handlers and setTitle read these
     * fields.
     */
    private TextView title, confirm, cancel, id;
    private EditText editText;

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(getContext());
        root.setPadding(0, 0, 0, 0);
        root.setOrientation(LinearLayout.VERTICAL);
        // Try-with-resources closes the asset stream, and a missing asset raises IOException,
        // which selects the drawn fallback below.
        try (InputStream in = getContext().getResources().getAssets().open("dialogBg.png")) {
            Bitmap bg = BitmapFactory.decodeStream(in);
            root.setBackgroundDrawable(new BitmapDrawable(bg));
        } catch (IOException e) {
            // No background asset: fall back to a white rounded rectangle
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // The radius of 50 is in raw pixels, not dp, so the rounding looks smaller on denser
            // screens.
            gradientDrawable.setCornerRadius(50);
            gradientDrawable.setColor(Color.parseColor("#ffffffff"));
            root.setBackgroundDrawable(gradientDrawable);
        }
        title = new TextView(getContext());
        title.setTextSize(20);
        title.setTextColor(Color.parseColor("#ff333333"));
        title.setPadding(dip2px(20), dip2px(20), dip2px(20), 0);
        title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        title.setText("意见和反馈");
        title.setBackgroundColor(Color.TRANSPARENT);

        id = new TextView(getContext());
        id.setTextSize(15);
        id.setTextColor(Color.parseColor("#ff333333"));
        id.setPadding(dip2px(20), 0, 0, dip2px(10));


        // The text box is centred in a container that is also 100 dp tall, because the same height
        // is used when the container is added to root.
        RelativeLayout content = new RelativeLayout(getContext()) ;
        editText = new EditText(getContext()) ;
        editText.setTextSize(15);
        editText.setHint("亲，您的每一个反馈我们都会认真阅读，并尽快处理。");
        // Clearing the background removes the EditText's default underline so that it blends into
        // the dialog background.
        editText.setBackgroundDrawable(null);
        editText.setPadding(15, 15, 15, 15);
        RelativeLayout.LayoutParams editLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtil.dp2px(getContext(), 100)) ;
        editLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(editText, editLayout);
        View divide = new View(getContext());
        divide.setBackgroundColor(Color.parseColor("#5F777777"));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout fl = new FrameLayout(getContext());
        cancel = new TextView(getContext());
        cancel.setBackgroundColor(Color.parseColor("#ffffffff"));
        cancel.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        cancel.setTextSize(17);
        cancel.setClickable(true);
        cancel.setTextColor(Color.parseColor("#ff999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only closes the dialog and leaves any typed text in place for the next
                // time it is shown.
                dismiss();
            }
        });
        // Setting the background to transparent here must come before the catch branch, which
        // replaces it with the drawn shape when the button image is missing.
        cancel.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams cancelLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) ;

        // When the image exists, it is added to the frame before the text view, so the
        // transparent, label-less text view lies on top and receives the clicks.
        try (InputStream in = getContext().getResources().getAssets().open("btnExit.png")) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Bitmap bg = BitmapFactory.decodeStream(in);
            image.setImageBitmap(bg);
            fl.addView(image, cancelLayout);
        } catch (IOException e) {
            cancel.setText("取消");
            // RoundRectShape takes radius pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the bottom-right corner is rounded, matching cancel's place as
            // the right-hand cell.
            float[] rim = new float[]{0, 0, 0, 0, 50, 50, 0, 0};
            RectF rectF = new RectF(0, 0, 0, 0);
            RoundRectShape roundRectShape = new RoundRectShape(rim, rectF, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(Color.parseColor("#dfdfdf"));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            cancel.setBackgroundDrawable(shapeDrawable);
        }
        fl.addView(cancel, cancelLayout);
        FrameLayout fl2 = new FrameLayout(getContext());
        confirm = new TextView(getContext());
        confirm.setBackgroundColor(Color.parseColor("#ffffffff"));
        confirm.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        confirm.setTextSize(16);
        confirm.setClickable(true);
        // White text relies on a coloured face behind it, either the image or the blue fallback
        // shape.
        confirm.setTextColor(Color.parseColor("#ffffffff"));
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true only for null or zero length, so text made only of
                // spaces is accepted.
                if (TextUtils.isEmpty(editText.getText())) {
                    Toast.makeText(getContext(), "请先输入要反馈的问题", Toast.LENGTH_SHORT).show();
                } else {
                    final ProgressDialog progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
                    progressDialog.setMessage("正在提交");
                    progressDialog.show();
                    // The delay is posted through the cancel view's handler and runs on the UI
                    // thread after 1000 ms. It clears the text so that a reopened instance of this
                    // dialog starts empty.
                    cancel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            dismiss();
                            editText.setText("");
                            Toast.makeText(getContext(), "您的反馈已提交", Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
            }
        });
        confirm.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams confirmLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) ;

        try (InputStream in = getContext().getResources().getAssets().open("btnOk.png")) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Bitmap bg = BitmapFactory.decodeStream(in);
            image.setImageBitmap(bg);
            fl2.addView(image, confirmLayout);
        } catch (IOException e) {
            confirm.setText("确定");
            // Only the bottom-left pair is non-zero, which rounds the corner of the left-hand
            // confirm cell.
            float[] rim2 = new float[]{0, 0, 0, 0, 0, 0, 50, 50};
            RectF rectF = new RectF(0, 0, 0, 0);
            RoundRectShape roundRectShape = new RoundRectShape(rim2, rectF, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(Color.parseColor("#0000fb"));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            confirm.setBackgroundDrawable(shapeDrawable);
        }
        fl2.addView(confirm, confirmLayout);
        // One weight-1, zero-width parameter object is shared by both cells, so each takes half
        // the row, and confirm is added first so it sits on the left.
        LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(fl2, confirmLayoutParams);
        linearLayout.addView(fl, confirmLayoutParams);
        View divide1 = new View(getContext());
        divide1.setBackgroundColor(Color.parseColor("#5F777777"));
        // Root stacks the title, the text area and the button row in that order.
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(getContext(), 100));
        root.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(44));
        return root;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The dialog is centred and sized to wrap its content, so its width comes from the views
        // built above.
        setGravity(Gravity.CENTER);
        setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * This throws a NullPointerException if called before onCreateView has created the title view.
     */
    public void setTitle(String content) {
        title.setText(content);
    }


}
