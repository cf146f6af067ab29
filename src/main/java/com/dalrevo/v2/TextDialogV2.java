/*
 * Builds a plain notice dialog in code: a title, a message inside a height-capped scroll view, a
 * divider and a single button that dismisses the dialog. The button shows the btnOk.png asset when
 * it opens, and otherwise the text 确定 on a white shape with rounded bottom corners. setTitle and
 * setMessage write into views created in onCreateView, so they only work after that has run.
 */
package com.dalrevo.v2;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevo.BaseDialog;

import java.io.IOException;
import java.io.InputStream;

public class TextDialogV2 extends BaseDialog implements View.OnClickListener {

    private TextView title;
    private TextView id, message;
    private TextView cancel;

    public TextDialogV2(Context context) {
        super(context);
    }

    /**
     * Registered on message but empty, so taps on the message text do nothing; the button uses its
     * own listener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(getContext());
        root.setPadding(0, 0, 0, 0);
        root.setOrientation(LinearLayout.VERTICAL);

        // Same background choice as the policy dialog: dialogBg.png if it opens, else white with
        // 5px corners.
        try {
            InputStream inputStream = getContext().getResources().getAssets().open("dialogBg.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            root.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (IOException ignored) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setColor(Color.WHITE);
            root.setBackgroundDrawable(gradientDrawable);
        }

        title = new TextView(getContext());
        title.setTextSize(24);
        title.setTextColor(Color.parseColor("#000000"));
        title.setPadding(dip2px(20), dip2px(20), dip2px(20), 0);
        title.setGravity(Gravity.CENTER);
        // Default title, shown until setTitle replaces it.
        title.setText("使用须知");
        title.setBackgroundColor(Color.TRANSPARENT);

        id = new TextView(getContext());
        id.setTextSize(16);
        id.setTextColor(Color.parseColor("#000000"));
        id.setPadding(dip2px(20), 0, 0, dip2px(10));

        message = new TextView(getContext());
        message.setTextSize(16);
        message.setTextColor(Color.parseColor("#000000"));
        // Top padding is 0 here, so the message starts right under the title, whose bottom padding
        // is also 0.
        message.setPadding(dip2px(20), 0, dip2px(20), dip2px(20));
        message.setOnClickListener(this);

        // Long messages scroll within the capped height instead of pushing the button row off
        // screen.
        MaxHeightScrollViewV2 scrollView = new MaxHeightScrollViewV2(getContext());
        scrollView.setScrollContainer(true);
        scrollView.setFocusable(true);
        scrollView.addView(message);

        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#000000"));

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout frameLayout = new FrameLayout(getContext());
        cancel = new TextView(getContext());
        cancel.setBackgroundColor(Color.parseColor("#ffffffff"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(18);
        cancel.setClickable(true);
        cancel.setTextColor(Color.parseColor("#000000"));
        // The only button closes the dialog directly; no result is reported to any caller.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This transparent background replaces the white one set above, letting an asset image
        // behind the text view show through.
        cancel.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            ImageView bgImageView = new ImageView(getContext());
            bgImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Opening btnOk.png decides the look. On success the image sits under the empty text
            // view. On IOException the text and a shape rounding both bottom corners are used
            // instead.
            InputStream is = getContext().getResources().getAssets().open("btnOk.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            bgImageView.setImageBitmap(bitmap);
            frameLayout.addView(bgImageView,params);
        } catch (IOException ignored) {
            cancel.setText("确定");
            float[] roundedCorners = new float[]{0, 0, 0, 0, 5, 5, 5, 5};
            RectF sidesConfig = new RectF(0, 0, 0, 0);
            RoundRectShape roundRectShape = new RoundRectShape(roundedCorners, sidesConfig, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            cancel.setBackgroundDrawable(shapeDrawable);
        }
        // The text view is added after the image, so it is on top and catches the taps.
        frameLayout.addView(cancel,params);
        // With width 0 and weight 1, the lone cell takes all the row width left after the divider.
        buttonLayout.addView(frameLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View view1 = new View(getContext());
        view1.setBackgroundColor(Color.parseColor("#000000"));
        // A 1px vertical line added after the button, so it sits at the row's right edge.
        buttonLayout.addView(view1, 1, ViewGroup.LayoutParams.MATCH_PARENT);

        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The row is 44dp tall, while the title and scroll view wrap their content.
        root.addView(buttonLayout, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(44));

        return root;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setGravity(Gravity.CENTER);
        // Centred, as wide as getViewWidth and as tall as its content.
        setLayoutParams(getViewWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * this.message is only assigned in onCreateView. Before that it is null, and this call throws
     * NullPointerException.
     */
    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * Same ordering rule as setMessage: the title view exists only after onCreateView.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
