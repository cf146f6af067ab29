/*
 * Builds a policy prompt dialog in code. onCreateView assembles a title, a scrollable message and
 * a row of two equal-width buttons. The message text comes from DialogManager.policyDialogString
 * and has three clickable phrases. Each button and phrase sends an integer code to the one
 * registered OnPromptClickListener: 0 for cancel, 1 for ok and 2 to 4 for the phrases. Nothing
 * happens when no listener is set. Asset images replace the drawn backgrounds and button shapes
 * when they can be opened, and setFirstShow must run after onCreateView, since it touches views
 * created there.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

public class PolicyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives every button and phrase click; while it is null, all clicks are ignored.
     */
    private OnPromptClickListener mOnPromptClickListener;
    private TextView title, id, cancel, ok, message;
    /**
     * Written only by setFirstShow; decides whether the cancel frame is visible and which corners
     * of ok's fallback shape are rounded.
     */
    private boolean isFirstShow=false;
    public PolicyDialog(Context context) {
        super(context);
    }
    /**
     * Created in onCreateView and kept as a field so setFirstShow can hide or show it; it is null
     * before the view exists.
     */
    FrameLayout frameLayoutCancel;
    /**
     * Shows the cancel frame only when b is true, and otherwise the weighted ok frame fills the
     * whole row. It then checks whether btnOk.png can be opened. If it can, the image already
     * covers ok and nothing else changes; if not, ok's fallback shape is rebuilt to fit the new
     * row.
     */
    public void setFirstShow(boolean b){
        isFirstShow=b;
        frameLayoutCancel.setVisibility(isFirstShow?View.VISIBLE:View.GONE);

        try {
            // The asset is opened only to test that it exists, and the stream is closed at once.
            getContext().getResources().getAssets().open("btnOk.png").close();
        } catch (IOException e) {
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // With cancel shown, ok sits on the right half, so only its bottom-right corner gets
            // the 50px radius, while cancel's own shape rounds the bottom-left. Without cancel, ok
            // spans the row and both bottom corners are rounded.
            float[] outerRadii=isFirstShow?new float[] { 0, 0, 0, 0, 50, 50, 0,0 }:new float[] { 0, 0, 0, 0, 50, 50, 50, 50, };
            // A zero inset with null inner radii gives a solid shape with no hole.
            RectF inset = new RectF(0, 0, 0, 0);
            RoundRectShape rr = new RoundRectShape(outerRadii, inset, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.getPaint().setColor(Color.parseColor("#0000fb"));
            sd.getPaint().setStyle(Paint.Style.FILL);
            ok.setBackgroundDrawable(sd);

        }
    }

    @Override
    public void onClick(View view) {
        // Compares by identity against the views built in onCreateView: cancel reports code 0 and
        // ok reports 1. Other views, including message, report nothing.
        if(view==cancel){
            if( mOnPromptClickListener != null) {
                mOnPromptClickListener.onPromptConfirm( this, 0);
            }
        }else  if(view==ok){
            if( mOnPromptClickListener != null) {
                mOnPromptClickListener.onPromptConfirm( this, 1);
            }
        }
    }
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Builds the whole view tree in code without using the inflater: a vertical root holding
        // the title, a scroll view around the message, and the button row. It also assigns the
        // title, message, cancel, ok and frameLayoutCancel fields that the other methods rely on.
        LinearLayout root=new LinearLayout(getContext());
        root.setPadding(0, 0, 0, 0);
        root.setOrientation(LinearLayout.VERTICAL);
        InputStream ims = null;
        // Uses dialogBg.png from the assets as the background when it opens; on IOException it
        // falls back to a white rectangle with 50px rounded corners.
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
        message.setPadding(dip2px(20),dip2px(10),dip2px(20),dip2px(20));
        message.setOnClickListener(this);
        // Adds 13px of extra space between lines and keeps the normal line-height multiplier of 1.
        message.setLineSpacing(13,1);

        // 复杂文本
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // The builder starts empty, so offsets found in policyDialogString below are also valid
        // offsets in ssb.
        ssb.append(DialogManager.policyDialogString);

        // Each anonymous span reports its own code through the listener; the three differ only in
        // the code they send, 2, 3 or 4.
        ClickableSpan span1=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if( mOnPromptClickListener != null) {
                    mOnPromptClickListener.onPromptConfirm( PolicyDialog.this, 2);
                }
            }
        };
        ClickableSpan span2=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if( mOnPromptClickListener != null) {
                    mOnPromptClickListener.onPromptConfirm( PolicyDialog.this, 3);
                }
            }
        };
        ClickableSpan span3=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if( mOnPromptClickListener != null) {
                    mOnPromptClickListener.onPromptConfirm( PolicyDialog.this, 4);
                }
            }
        };
        // 设置点文本点击事件
        String us="《用户协议》";
        // Span ranges end before the end index: if the phrase starts at index 10, its six
        // characters cover 10 up to 16. Only the first occurrence of each phrase is linked.
        int iUs=DialogManager.policyDialogString.indexOf(us);
        ssb.setSpan(span1, iUs, iUs+us.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String ys="《隐私政策》";
        int iYs=DialogManager.policyDialogString.indexOf(ys);
        ssb.setSpan(span2, iYs, iYs+ys.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String yj="意见和反馈";
        int iYj=DialogManager.policyDialogString.indexOf(yj);
        ssb.setSpan(span3,  iYj, iYj+yj.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The feedback phrase alone also gets a 25px text size, in pixels rather than sp, and its
        // own text color, both set over the same range as its click span.
        ssb.setSpan(new AbsoluteSizeSpan(25), iYj, iYj+yj.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), iYj, iYj+yj.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        message.setText(ssb);
        // 配置TextView可被点击，否则点击无反应
        message.setMovementMethod(LinkMovementMethod.getInstance());


        MaxHeightScrollView scrollView=new MaxHeightScrollView(getContext());

        scrollView.setScrollContainer(true);
        scrollView.setFocusable(true);
        scrollView.addView(message);


        View line=new View(getContext());
        line.setBackgroundColor(Color.parseColor("#5F777777"));
        LinearLayout btnsLine=new LinearLayout(getContext());
        btnsLine.setOrientation(LinearLayout.HORIZONTAL);

        // Assigned to the field rather than a local so setFirstShow can change its visibility
        // later.
        frameLayoutCancel=new FrameLayout(getContext());
        cancel = new TextView(getContext());
        cancel.setBackgroundColor(Color.parseColor("#ffffffff"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(17);
        cancel.setClickable(true);
        cancel.setTextColor(Color.parseColor("#ff999999"));
        cancel.setOnClickListener(this);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams1=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // When btnExit.png opens, its image is added first and the transparent, text-less cancel
        // view is stacked above it. The image shows while cancel still receives the clicks. On
        // IOException, cancel gets text and a filled shape rounded only at its bottom-left corner.
        try {
            ImageView ic=new ImageView(getContext());
            ic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            InputStream ims1 = getContext().getResources().getAssets().open("btnExit.png");

            Bitmap bitmap1 = BitmapFactory.decodeStream(ims1);
            ims1.close();
            ic.setImageBitmap(bitmap1);
            frameLayoutCancel.addView(ic, layoutParams1);
        } catch (IOException e) {
            cancel.setText("不同意并退出");
            float[] outerRadii=new float[] { 0, 0, 0, 0, 0, 0, 50, 50, };
            RectF inset = new RectF(0, 0, 0, 0);
            RoundRectShape rr = new RoundRectShape(outerRadii, inset, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.getPaint().setColor(Color.parseColor("#dfdfdf"));
            sd.getPaint().setStyle(Paint.Style.FILL);
            cancel.setBackgroundDrawable(sd);
        }
        frameLayoutCancel.addView(cancel, layoutParams1);
        // Zero width with weight 1 splits the row evenly between the two frames. When cancel's
        // frame is GONE, ok's frame takes all of it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        btnsLine.addView(frameLayoutCancel, layoutParams);

        View lineh=new View(getContext());
        lineh.setBackgroundColor(Color.parseColor("#5F777777"));

        FrameLayout frameLayoutOk=new FrameLayout(getContext());
        ok= new TextView(getContext());

        ok.setBackgroundColor(Color.parseColor("#ffffffff"));
        ok.setGravity(Gravity.CENTER);
        ok.setTextSize(17);
        ok.setClickable(true);
        ok.setTextColor(Color.parseColor("#ffffffff"));
        ok.setOnClickListener(this);
        ok.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams2=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Uses the same image-under-overlay scheme as cancel, with btnOk.png. The fallback rounds
        // both bottom corners, and setFirstShow narrows this to the bottom-right when cancel is
        // shown.
        try {
            ImageView ic=new ImageView(getContext());
            ic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            InputStream ims1 = getContext().getResources().getAssets().open("btnOk.png");

            Bitmap bitmap1 = BitmapFactory.decodeStream(ims1);
            ims1.close();
            ic.setImageBitmap(bitmap1);
            frameLayoutOk.addView(ic, layoutParams2);
        } catch (IOException e) {

            ok.setText("确定");
            float[] outerRadii=new float[] { 0, 0, 0, 0, 50, 50, 50, 50, };
            RectF inset = new RectF(0, 0, 0, 0);
            RoundRectShape rr = new RoundRectShape(outerRadii, inset, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.getPaint().setColor(Color.parseColor("#0000fb"));
            sd.getPaint().setStyle(Paint.Style.FILL);
            ok.setBackgroundDrawable(sd);
        }
        frameLayoutOk.addView(ok,layoutParams2);
        LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        btnsLine.addView(frameLayoutOk,layoutParams22);

        // The order of addition sets the vertical order: title, scrolling message, then the button
        // row at a fixed 44dp height.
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
     * 设置按钮点击事件
     * @param onPromptClickListener
     */
    public void setOnPromptClickListener(PolicyDialog.OnPromptClickListener onPromptClickListener) {
        // Replaces any earlier listener; passing null silences every button and phrase.
        this.mOnPromptClickListener = onPromptClickListener;
    }

    /**
     * 按钮的监听
     * 0：取消按钮  1：确定按钮  2：用户协议  3：隐私政策  4：意见和反馈
     */
    public interface OnPromptClickListener {
        void onPromptConfirm(PolicyDialog dialog, int identifying);
    }
}
