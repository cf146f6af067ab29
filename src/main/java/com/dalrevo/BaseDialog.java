package com.dalrevo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    public String color = "#fd3e74";
    private Context mContext;
    private DisplayMetrics mDisplayMetrics;
    private View mContentView;
    private Window mWindow;
    private LayoutInflater mLayoutInflater;

    public BaseDialog(Context context) {
        this(context, 3);
    }

    public BaseDialog(Context context, int resourceId) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mContext = context;
        initialize();
    }

    public int dip2px(int dipValue) {
        float m = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5);
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    protected int getScreenHeight() {
        return mDisplayMetrics.heightPixels;
    }

    protected int getScreenWidth() {
        return mDisplayMetrics.widthPixels;
    }

    public int getViewWidth() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        if (width > height) {
            return width - 400;
        } else {
            return WRAP_CONTENT;
        }
    }

    void initialize() {
        mLayoutInflater = LayoutInflater.from(getContext());
        mContentView = onCreateView(mLayoutInflater, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContentView);
        mWindow = getWindow();
        mDisplayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        onViewCreated(mContentView);
    }

    protected void onViewCreated(View view) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f; // 透明度
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public void setGravity(int gravity) {
        mWindow.setGravity(gravity);
    }

    public void setLayoutParams(int width, int height) {
        if (width == MATCH_PARENT) width = getScreenWidth();
        if (height == MATCH_PARENT) height = getScreenHeight();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (width != 0) lp.width = width;
        if (height != 0) lp.height = height;
        mWindow.setAttributes(lp);
    }

    public void setSoftInputMode(int mode) {
        mWindow.setSoftInputMode(mode);
    }

    public void setWindowAnimations(int resId) {
        mWindow.setWindowAnimations(resId);
    }
}
