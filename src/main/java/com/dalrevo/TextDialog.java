/*
 * Builds a notice dialog in code with a fixed default title, a scrollable message and one
 * full-width button that closes the dialog. onCreateView creates the views and assigns the title
 * and message fields, so setTitle and setMessage work only after it has run. The background and
 * the button use the dialogBg.png and btnOk.png assets when those open, and drawn shapes
 * otherwise.
 */
package com.dalrevo;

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

import java.io.IOException;
import java.io.InputStream;

public class TextDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned in onCreateView and null before it.
     */
    private TextView title, id, cancel, message;
    public TextDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Builds a vertical root holding the title, a scroll view around the message, and a 44dp
        // row with a single button, all in code without the inflater.
        LinearLayout root=new LinearLayout(getContext());
        root.setPadding(0, 0, 0, 0);
        root.setOrientation(LinearLayout.VERTICAL);
        InputStream ims = null;
        // Uses dialogBg.png as the background when it opens; on IOException it falls back to a
        // white rectangle with 50px rounded corners.
        try {
            ims = getContext().getResources().getAssets().open("dialogBg.png");
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            root.setBackgroundDrawable(drawable);
        } catch (IOException e) {
            GradientDrawable gradientDrawable=new GradientDrawable();//创建drawable
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(50F);
            gradientDrawable.setColor(Color.WHITE);
            root.setBackgroundDrawable(gradientDrawable);
        }

        title = new TextView(getContext());
        title.setTextSize(20);

        title.setTextColor(Color.parseColor("#ff333333"));
        title.setPadding(dip2px(20),dip2px(20),dip2px(20),0);
        title.setGravity(Gravity.CENTER);
        title.setText("温馨提示");
        title.setBackgroundColor(Color.TRANSPARENT);

        id = new TextView(getContext());
        id.setTextSize(15);

        id.setTextColor(Color.parseColor("#ff333333"));
        id.setPadding(dip2px(20),0, 0, dip2px(10));

        message = new TextView(getContext());
        message.setTextSize(15);

        message.setTextColor(Color.parseColor("#ff333333"));
        message.setPadding(dip2px(20),0,dip2px(20),dip2px(20));
        message.setOnClickListener(this);

        MaxHeightScrollView scrollView=new MaxHeightScrollView(getContext());

        scrollView.setScrollContainer(true);
        scrollView.setFocusable(true);
        scrollView.addView(message);


        View line=new View(getContext());
        line.setBackgroundColor(Color.parseColor("#5F777777"));
        LinearLayout btnsLine=new LinearLayout(getContext());
        btnsLine.setOrientation(LinearLayout.HORIZONTAL);

            FrameLayout frameLayoutCancel=new FrameLayout(getContext());
            cancel = new TextView(getContext());

            cancel.setBackgroundColor(Color.parseColor("#ffffffff"));
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextSize(17);
            cancel.setClickable(true);
            cancel.setTextColor(Color.parseColor("#ffffffff"));
            // The only button dismisses the dialog directly instead of reporting to a listener.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            cancel.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams bc=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // When btnOk.png opens, its image is added first and the transparent cancel view is
            // stacked above it, so the image shows and cancel still takes the clicks. Otherwise
            // cancel gets the OK text and a drawn shape.
            try {
                ImageView ic=new ImageView(getContext());
                ic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                InputStream ims1 = getContext().getResources().getAssets().open("btnOk.png");

                Bitmap bitmap1 = BitmapFactory.decodeStream(ims1);
                ims1.close();
                ic.setImageBitmap(bitmap1);
                frameLayoutCancel.addView(ic, bc);
            } catch (IOException e) {
                cancel.setText("确定");
                // Both bottom corners are rounded because this frame is the row's only button and
                // spans its full width.
                float[] outerRadii=new float[] { 0, 0, 0, 0, 50, 50, 50, 50, };
                RectF inset = new RectF(0, 0, 0, 0);
                RoundRectShape rr = new RoundRectShape(outerRadii, inset, null);
                ShapeDrawable sd1 = new ShapeDrawable(rr);
                sd1.getPaint().setColor(Color.parseColor("#0000fb"));
                sd1.getPaint().setStyle(Paint.Style.FILL);
                cancel.setBackgroundDrawable(sd1);
            }
            frameLayoutCancel.addView(cancel,bc);

            // Zero width with weight 1 makes the frame take all the row width left after the
            // fixed-width divider added below.
            btnsLine.addView(frameLayoutCancel,new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        View lineh=new View(getContext());
        lineh.setBackgroundColor(Color.parseColor("#5F777777"));

        // Appends a divider 1px wide and full height after the button frame, at the right end of
        // the row.
        btnsLine.addView(lineh,1, ViewGroup.LayoutParams.MATCH_PARENT);

        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(btnsLine, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(44));
        return root;
    }

    @Override
    protected void onViewCreated(View viewGroup) {
        super.onViewCreated(viewGroup);
        // After the base setup, passes CENTER gravity and WRAP_CONTENT width and height to the
        // base dialog.
        setGravity(Gravity.CENTER);
        setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 详情
     * @param detailed
     */
    public void setMessage(String detailed) {
        // Replaces the message text; onCreateView must have run first so that message exists.
        message.setText(detailed);
    }
    /**
     * 标题
     * @param title
     */
    public void setTitle(String  title) {
        // The parameter shadows the field, so this.title is needed to reach the title view, whose
        // default text is replaced.
        this.title.setText(title);
    }


}
