/*
 * Keeps one draggable floating button per activity in a PopupWindow, loaded from an asset image.
 * The static getInstance records the size and screen metrics in static fields and rebuilds the
 * singleton whenever the activity changes. Drags move the popup, and releasing it snaps it to the
 * left or right edge. A tap calls the click listener, which by default opens the policy dialog. A
 * Handler message shrinks the button to half size 7 s after construction and a set number of
 * seconds after each touch. Every position change goes through update(x, y, w, h), which also
 * recomputes showLeft.
 */
package com.dalrevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.com.umeng.UM;
import com.dalrevo.v2.FloatPopupV2;

import java.io.IOException;
import java.io.InputStream;

public class FloatPopup extends PopupWindow {
    /**
     * These statics are shared with the instance. getInstance writes width, height and the screen
     * size before any constructor runs.
     */
    private static FloatPopup floatPopup;
    private static int width, height;
    private static int screenWidth, screenHeight;
    /**
     * These are raw numbers compared directly against pixel coordinates in the tap test.
     */
    private static int iconWidth = 50, iconHeight = 50;
    private static float textSize = 14;
    private static boolean autoSmall = true;
    private static int autoSmallSecond = 5;
    private static boolean notSide = true;
    public static boolean isV2Style = false;
    private OnClickListener onClickListener;
    private boolean showMenu = false;
    private boolean showLeft = false;
    private Activity context;
    private ViewGroup rootView;
    private Handler handler;
    private Message message;

    /**
     * Length in seconds of the timer started by setTimer.
     */
    private int initSideTime = 1;
    private int itemMargin = 0;

    private float curX, curY;
    private float lastX, lastY;
    /**
     * This is zero until getInstance sets it after construction, so in the meantime any movement
     * counts as a drag.
     */
    private int touchSlop;

    private CountDownTimer timer;
    private float showX, showY;
    private ImageView ivBg;


    static {
        // Selects the alternative style when the named class can be loaded.
        try {
            Class.forName("com.jfloattag.TagGz");
            isV2Style = true;
        } catch (ClassNotFoundException e) {
            isV2Style = false;
        }
    }

    @SuppressLint("HandlerLeak")
    public FloatPopup(Activity activity) {
        this.context = activity;

        onClickListener = new OnClickListener()
        {
            public void onClick()
            {
                DialogManager.getInstance(activity).showPolicyDialog();
            }
        };

        // Integer division comes first: with screenHeight 1920, 1920/4 is 480, times 3 gives 1440.
        // Setting showX to the screen width starts the button on the right side.
        showY=screenHeight/4*3;
        showX=screenWidth;


        // Message 0 is the only one sent, and it shrinks the icon unless the menu flag is set.
        handler = new Handler() {
            public void handleMessage(Message message) {
                if (!showMenu) {
                    toSmallStatus();
                }
            }
        };

        message = handler.obtainMessage();
        message.what = 0;

        rootView = new RelativeLayout(activity);

        // This local shadows the ivBg field, and the touch interceptor below captures this local
        // for its screen location.
        ImageView ivBg =  new ImageView(activity);
        ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
        try (InputStream in = activity.getResources().getAssets().open("btnPrivacy.png")) {
            Bitmap bg = BitmapFactory.decodeStream(in);
            ivBg.setImageBitmap(bg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(ivBg, layoutParams);

        setContentView(rootView);
        setWidth(width);
        setHeight(height);
        // Because the popup is not focusable, key input stays with the activity underneath.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        message = handler.obtainMessage();
        message.what = 0;
        // First automatic shrink, 7 s after creation.
        handler.sendMessageDelayed(message, 7 * 1000);

        // The interceptor consumes every touch by returning true.
        setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                curX = event.getRawX();//获得手指当前x坐标
                curY = event.getRawY();//获得手指当前y坐标

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        toRecoverStatus();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float diffX = lastX - curX;
                        float diffY = lastY - curY;

                        // Movement within touchSlop on both axes is still treated as a possible
                        // tap, and the popup does not move.
                        if (Math.abs(diffX) < touchSlop && Math.abs(diffY) < touchSlop) {
                            break;
                        }

                        // This centres the popup on the finger but pins it to the top or bottom
                        // edge near the borders. With height 120 and the finger at y 40, showY
                        // becomes 0.
                        if (curY < height / 2) {
                            showX = event.getRawX()-width/2;
                            showY=0;
                            update((int) showX,(int)showY);
                        }else if(curY>screenHeight-height/2){
                            showX = event.getRawX()-width/2;
                            showY=screenHeight-height;
                            update((int) showX,(int)showY);
                        }else{
                            showX = event.getRawX()-width/2;
                            showY=event.getRawY()-height/2;
                            update((int) showX,(int)showY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        diffX = lastX - curX;
                        diffY = lastY - curY;

                        // After a real drag, the popup snaps to x 0 or x screenWidth depending on
                        // which half the finger was released in.
                        if (Math.abs(diffX) > touchSlop || Math.abs(diffY) > touchSlop) {

                            if (curX < screenWidth / 2) {//拉到最左边了
                                showX = 0;//跳到左边去
                                showY = event.getRawY()-height/2;

                            } else {//拉到最右边了
                                showX = screenWidth;//跳到右边去
                                showY = event.getRawY()-height/2;
                            }
                            update((int) showX, (int) showY);
                        }
                        diffX = lastX - curX;
                        diffY = lastY - curY;
                        // A movement of exactly touchSlop on an axis counts neither as a drag here
                        // nor as a tap, so nothing happens.
                        if(Math.abs(diffX)<touchSlop && Math.abs(diffY)<touchSlop){
                            final int[] location = new int[2];
                            ivBg.getLocationOnScreen(location);
                            // On the left side, a tap counts when x is at most iconWidth minus
                            // itemMargin, for example 50 minus 0. On the right side, it counts
                            // when x is at or past the image's left edge.
                            boolean isClickTxt = (showLeft)?(curX<=(iconWidth-itemMargin)):(curX>=location[0]);
                            if (onClickListener != null && isClickTxt) {
                                onClickListener.onClick();

                            }
                            update((int)showX,(int)showY);
                        }
                        // Any pending shrink is dropped first, so only the newest countdown fires.
                        handler.removeMessages(0);
                        if (autoSmall) {
                            message = handler.obtainMessage();
                            message.what = 0;
                            handler.sendMessageDelayed(message, autoSmallSecond * 1000);
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Uses the alternative implementation when it is available, and otherwise shows this
     * singleton.
     */
    public static void show(Activity context) {
        UM.init(context.getApplicationContext());
        if (isV2Style) {
            FloatPopupV2.show(context);
        } else {
            FloatPopup.getInstance(context).show();
        }
    }

    public static FloatPopup getInstance(Activity context) {
        width = ViewUtil.dp2px(context, 40);
        height = ViewUtil.dp2px(context, 40);
        return getInstance(context, width, height);
    }

    /**
     * If the activity differs from the stored one, the old popup is released, which dismisses it
     * and clears the singleton, and a new one is built.
     */
    public static FloatPopup getInstance(Activity context, int pixelsWidth, int pixelsHeight) {
        width = pixelsWidth;
        height = pixelsHeight;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;


        if (floatPopup == null || context != floatPopup.context) {
            if (floatPopup != null) {
                floatPopup.release();
            }
            floatPopup = new FloatPopup(context);
        }

        // Refreshed on every call, including when the existing instance is reused.
        floatPopup.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        return floatPopup;
    }


    /**
     * These setters change static settings and return the current singleton rather than this
     * instance.
     */
    public FloatPopup setAutoSmall(boolean autoSmallBoolean) {
        autoSmall = autoSmallBoolean;
        return floatPopup;
    }

    public FloatPopup setAutoSmall(boolean autoSmallBoolean, int autoSmallSecond) {
        autoSmall = autoSmallBoolean;
        FloatPopup.autoSmallSecond = autoSmallSecond;
        return floatPopup;
    }

    public FloatPopup setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        if (rootView == null) {
            return floatPopup;
        }
        return floatPopup;
    }


    public FloatPopup setBackgroundResId(int resId) {
        if (rootView == null) {
            return floatPopup;
        }
        return floatPopup;
    }

    public FloatPopup setText(CharSequence text) {
        if (rootView == null || text == null) {
            return floatPopup;
        }
        return floatPopup;
    }


    public interface OnClickListener {
        void onClick();

    }


    /**
     * GONE hides the content but leaves the popup window itself showing.
     */
    public void setVisibility(boolean flag) {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes to the singleton's position, which show() and update() read.
     */
    public FloatPopup setShowLocation(float showX, float showY) {
        floatPopup.showX = showX;
        floatPopup.showY = showY;
        return floatPopup;
    }

    public FloatPopup setNotSide(boolean notSide) {
        FloatPopup.notSide = notSide;
        return floatPopup;
    }


    public float getShowX() {
        return floatPopup.showX;
    }

    public float getShowY() {
        return floatPopup.showY;
    }

    /**
     * The work runs 2000 ms later on the UI thread, and while the decor view is not visible it
     * calls show() again, retrying every 2 s.
     */
    public void show() {
        Log.d("tool", "float show "+context.getClass().getSimpleName());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(context.getWindow().getDecorView().getVisibility() != View.VISIBLE){
                            Log.d("tool", "float show 未在前台");
                            //Activity未在前台
                            show();
                            return;
                        }
                        // Side is decided by position: x below half the screen width means left.
                        if ((int) showX < screenWidth / 2) {
                            showLeft = true;
                        } else {
                            showLeft = false;
                        }
                        try {
                            if (!floatPopup.isShowing()) {
                                Log.d("tool", "float floatPopup.showAtLocation "+context.getClass().getSimpleName());
                                floatPopup.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) showY);
                                floatPopup.setOnClickListener(onClickListener);
                                // The stored flag makes the policy dialog open automatically only
                                // the first time the popup appears for this app's preferences.
                                SharedPreferences sharedPreferences = context.getSharedPreferences("firstShowPrivacy", Context.MODE_PRIVATE);
                                if(sharedPreferences.getBoolean("First", true)){
                                    sharedPreferences.edit().putBoolean("First", false).commit();
                                    DialogManager.getInstance(context).showPolicyDialog(true);
                                }

                            }
                        }catch (Exception e){
                        }
                    }
                });
            }
        }, 2000);
    }

    public void toSmallStatus() {
        toSmallIcon((int) showX, (int) showY);
    }

    /**
     * Halves both sizes, and on the right side shifts x by half the width. With width 120 at x
     * 1080 this gives update(1140, y, 60, 60), while showX keeps 1080.
     */
    private void toSmallIcon(final int showX, final int showY) {
        if (showLeft) {
            update(showX  ,  showY, width / 2, height / 2);
        } else {
            update(showX + width / 2, showY, width / 2, height / 2);
        }

    }

    public void toSideStatus() {
        // With iconWidth 50 this makes the margin 25, which narrows the left-side tap zone until
        // the timer restores it.
        itemMargin = iconWidth * 2 / 4;

        if (context != null) {
            if (showLeft) {
            } else {
            }
        }
        setTimer();

    }

    /**
     * Cancels any running timer so only one is active. It fires onFinish once after initSideTime
     * seconds.
     */
    private void setTimer() {
        if (timer != null) {
            timer.cancel();
        }
//   初始化计时器
        timer = new CountDownTimer(initSideTime * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                toRecoverStatus();
                timer.cancel();
            }
        };
        timer.start();
    }

    /**
     * Resetting the margin to 0 restores the full left-side tap zone.
     */
    public void toRecoverStatus() {
        if (rootView == null) {
            return;
        }
        itemMargin = 0;
        if (context == null) {
            return;
        }
        if (showLeft) {
        } else {
        }
    }

    @Override
    public void update() {
        update((int) showX, (int) showY, width, height);
    }

    @Override
    public void update(int x, int y) {
        update(x, y, width, height);
    }

    /**
     * All the update overloads end here. It does nothing without content, recomputes showLeft from
     * x, and ignores any exception from the window update.
     */
    @Override
    public void update(int x, int y, int width, int height) {
        if (rootView == null) {
            return;
        }
        if (x < screenWidth / 2) {
            showLeft = true;
        } else {
            showLeft = false;
        }
        try {
            super.update(x, y, width, height);
        }catch (Exception ignore){}
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This clears the handler and context, so no later shrink or show can run on this instance.
     */
    public void release() {
        handler.removeMessages(0);
        message = null;
        handler = null;
        // Activity.isDestroyed exists only from API 17, so older versions dismiss without checking
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context != null && !context.isDestroyed()) {
                dismiss();
                Log.d("tool", "float release1");
            }
            Log.d("tool", "float release2");
        } else {
            dismiss();
            Log.d("tool", "float release3");
        }

        context = null;
        floatPopup = null;
    }


    private Drawable getRadiusBg() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setColor(Color.parseColor("#ff0099ff"));
        return gradientDrawable;
    }


}
