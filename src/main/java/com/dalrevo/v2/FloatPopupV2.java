/*
 * Shows a small draggable floating badge, a `PopupWindow` over an activity's decor view, that
 * opens a policy dialog when tapped. `getInstance` stores size and screen metrics in static
 * fields, then reuses or replaces a single shared instance per activity. `show` waits until the
 * activity window is visible before placing the badge, and opens the policy dialog on the first
 * display ever recorded in shared preferences. A touch interceptor drives dragging, clamping to
 * the top and bottom edges, snapping to the left or right side, and tap detection. A handler
 * message shrinks the badge to half size after a delay, and each touch reschedules that message.
 */
package com.dalrevo.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.TextView;

import com.dalrevo.ViewUtil;

public class FloatPopupV2 extends PopupWindow {
    private Activity context;
    /**
     * Filled from display metrics on every `getInstance` call and shared by all instances; the
     * constructor and the edge logic read them.
     */
    private static int screenWidth;
    private static int screenHeight;
    private int touchSlop;
    private ViewGroup rootView;
    private ImageView ivBg;
    /**
     * The shared instance; `getInstance` replaces it when the activity changes, and `release`
     * clears it.
     */
    private static FloatPopupV2 floatPopup;
    private float lastX;
    private float lastY;
    private float curX;
    private float curY;
    /**
     * True when the badge's x is left of the screen middle; recomputed in `show` and in every
     * `update` with explicit coordinates.
     */
    private boolean showLeft;//显示在左边还是右边
    /**
     * Static, so a value set through one instance applies to every later instance as well.
     */
    private static boolean autoSmall = true;
    private static int autoSmallSecond = 5;//秒
    private boolean showMenu = false;
    private float showX;
    private float showY;
    private CountDownTimer timer;
    private int initSideTime = 1;//秒
    private Handler handler;
    private Message message;
    /**
     * Static size in px; `getInstance` sets it before construction because the constructor passes
     * it to `setWidth` and `setHeight`.
     */
    private static int width;
    private static int height;
    private static float textSize = 14f;
    private final TextView textView;
    /**
     * Horizontal offset used by the left-side tap test; it is set to half of `iconWidth` in
     * `toSideStatus` and reset to 0 in `toRecoverStatus`.
     */
    private int itemMargin = 0;
    private OnClickListener onClickListener;
    private static int iconWidth = 50;
    private static int iconHeight = 50;

    private static boolean notSide = true;

    /**
     * 静态显示方式
     *
     * @param activity
     */
    public static void show(Activity activity) {
        // Builds or reuses the shared instance at the default 40 dp size and schedules its
        // display.
        getInstance(activity).show();
    }

    @SuppressLint("HandlerLeak")
    public FloatPopupV2(final Activity context) {
        super();
        this.context = context;
        onClickListener = new OnClickListener() {
            @Override
            public void onClick() {
                // Default tap action, replaced when `show` installs `onClickListener`, which at
                // that point still holds this same listener.
                DialogManagerV2.getInstance(context).showPolicyDialog();
            }
        };
        //默认在左侧四分之一高度处
        showY = screenHeight / 4 * 1;
        // Starting position is x 0 and y a quarter of the static `screenHeight`; for example 1920
        // px gives 480 after integer division.
        showX = 0;
        // Message `what` 0 is the shrink signal; it is ignored while `showMenu` is true.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!showMenu) {
                    toSmallStatus();
                }
            }
        };
        message = handler.obtainMessage();
        message.what = 0;

        rootView = new RelativeLayout(context);
        textView = new TextView(context);
        textView.setText("使用\n须知");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(textView, lp);

        setContentView(rootView);
        // Uses the static size that `getInstance` assigned just before constructing.
        setWidth(width);
        setHeight(height);
        setFocusable(false);// 不获取焦点，否则无法响应multi点击事件
        setOutsideTouchable(false);// 非模态框，响应其他部件点击事件
        message = handler.obtainMessage();
        message.what = 0;
        //7秒后自动变成小球浮标
        handler.sendMessageDelayed(message, 7000);

        // Every touch is consumed here. DOWN records the start point, MOVE drags the badge, and UP
        // either snaps it to a side or treats the gesture as a tap, then reschedules the shrink.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:

                        // Distances are measured from the DOWN point, not from the previous MOVE,
                        // so the drag begins only once the finger has left the slop square around
                        // where it started.
                        float dX1 = lastX - curX;
                        float dY1 = lastY - curY;
                        //当触摸滑动差值大于一定值才开始移动
                        if (Math.abs(dX1) < touchSlop && Math.abs(dY1) < touchSlop) {
                            return true;
                        }
                        // Vertical clamp, for example with `height` 80 and `screenHeight` 1920: a
                        // finger at y 30 pins the top edge at 0, a finger at y 1900 (above 1880)
                        // pins it at 1840, and a finger at y 1000 gives 960.
                        if (curY < height / 2) {
                            showX = event.getRawX() - width / 2;
                            showY = 0;
                            update((int) showX, (int) showY);
                        } else if (curY > screenHeight - height / 2) {
                            showX = event.getRawX() - width / 2;
                            showY = screenHeight - height;
                            update((int) showX, (int) showY);
                        } else {
                            showX = event.getRawX() - width / 2;
                            showY = event.getRawY() - height / 2;
                            update((int) showX, (int) showY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // If the total move exceeds the slop on either axis it counts as a drag;
                        // if it is under the slop on both axes it counts as a tap. A move exactly
                        // equal to the slop on one axis, and not larger on the other, takes
                        // neither branch.
                        float dX = lastX - curX;
                        float dY = lastY - curY;
                        //滑动结束后吸附到左右边缘
                        if (Math.abs(dX) > touchSlop || Math.abs(dY) > touchSlop) {
                            // The side is chosen from the finger's x against half the screen
                            // width: x is 0 on the left and `screenWidth` on the right, with y
                            // centered on the finger.
                            if (curX < screenWidth / 2) {
                                showX = 0;
                                showY = event.getRawY() - height / 2;
                            } else {
                                showX = screenWidth;
                                showY = event.getRawY() - height / 2;
                            }
                            update((int) showX, (int) showY);
                        }
                        //当触摸滑动差值小于一定值，认为是点击，开始展示完整悬浮球
                        if (Math.abs(dX) < touchSlop && Math.abs(dY) < touchSlop) {
                            // The tap hit test depends on the side. On the left, the finger x must
                            // be at most `iconWidth` minus `itemMargin`; on the right, it must be
                            // at or past the label's left edge on screen.
                            int[] location = new int[2];
                            textView.getLocationOnScreen(location);
                            boolean isTouch = false;
                            if (showLeft) {
                                if (curX <= iconWidth - itemMargin) {
                                    isTouch = true;
                                }
                            } else {
                                if (curX >= location[0]) {
                                    isTouch = true;
                                }
                            }
                            if (onClickListener != null && isTouch) {
                                onClickListener.onClick();
                            }
                            // Re-applying the stored position through `update(x, y)` also restores
                            // the full text size and full popup size after a shrink.
                            update((int) showX, (int) showY);
                        }
                        // Cancels any pending shrink, then, when `autoSmall` is set, queues a new
                        // one after `autoSmallSecond` seconds; the default 5 gives 5000 ms.
                        handler.removeMessages(0);
                        if (autoSmall) {
                            //如果是菜单点击，恢复到自动消失状态
                            message = handler.obtainMessage();
                            message.what = 0;
                            handler.sendMessageDelayed(message, autoSmallSecond * 1000);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // The start point for the slop checks of the following MOVE and UP events.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        //恢复正常状态
                        toRecoverStatus();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 简易生成实例
     *
     * @param activity
     * @return
     */
    public static FloatPopupV2 getInstance(Activity activity) {
        //默认大小
        width = ViewUtil.dp2px(activity, 40);
        // 40 dp converted to px for the current display, which `getInstance(activity, width,
        // height)` then stores.
        height = ViewUtil.dp2px(activity, 40);
        return getInstance(activity, width, height);
    }

    /**
     * 生成悬浮组件
     *
     * @param activity
     * @param width
     * @param height
     */
    public static FloatPopupV2 getInstance(Activity activity, int width, int height) {
        // The size and screen metrics are refreshed on each call even when the existing instance
        // is reused.
        FloatPopupV2.width = width;
        FloatPopupV2.height = height;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // A new instance is built only when none exists or the activity differs. The old one is
        // released first, which dismisses it and clears its activity reference.
        if (floatPopup == null || activity != floatPopup.context) {
            if (floatPopup != null) {
                floatPopup.release();
            }
            floatPopup = new FloatPopupV2(activity);
        }
        // The touch slop is re-read from the activity's configuration on each call.
        floatPopup.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        return floatPopup;
    }

    /**
     * 是否自动缩小为小球
     *
     * @param autoSmall
     */
    public FloatPopupV2 setAutoSmall(boolean autoSmall) {
        FloatPopupV2.autoSmall = autoSmall;
        // Returns the shared instance, not necessarily `this`; every setter below does the same.
        return floatPopup;
    }

    /**
     * 是否自动缩小为小球,以及缩小前等待时间
     *
     * @param autoSmall
     * @param second    /s
     */
    public FloatPopupV2 setAutoSmall(boolean autoSmall, int second) {
        FloatPopupV2.autoSmall = autoSmall;
        // Seconds to wait before shrinking; the touch handler multiplies this value by 1000 when
        // it reschedules.
        FloatPopupV2.autoSmallSecond = second;
        return floatPopup;
    }

    /**
     * 设置图标的大小
     *
     * @param width
     * @param height
     * @return
     */
    public FloatPopupV2 setIconSize(int width, int height) {
        FloatPopupV2.iconWidth = width;
        FloatPopupV2.iconHeight = height;
        if (rootView == null) {
            return floatPopup;
        }
        return floatPopup;
    }

    /**
     * 设置图标
     *
     * @param resId
     * @return
     */
    public FloatPopupV2 setBackgroundResId(int resId) {
        if (rootView == null) {
            return floatPopup;
        }
        return floatPopup;
    }

    /**
     * 设置文本
     *
     * @param text
     * @return
     */
    public FloatPopupV2 setText(CharSequence text) {
        if (rootView == null || text == null)
            return floatPopup;
        return floatPopup;
    }

    /**
     * 设置是否可见
     *
     * @param visible
     */
    public void setVisibility(boolean visible) {
        if (rootView == null)
            return;
        // Hiding uses GONE, so the content takes no space while the popup window itself stays
        // shown.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置显示位置,坐标，屏幕左上角到图标左上角
     *
     * @param x /px
     * @param y /px
     * @return
     */
    public FloatPopupV2 setShowLocation(float x, float y) {
        // Writes to the shared instance; the new position applies at the next `show` or
        // position-less `update`.
        floatPopup.showX = x;
        floatPopup.showY = y;
        return floatPopup;
    }

    /**
     * 不给侧边吸
     *
     * @param notSide
     * @return
     */
    public FloatPopupV2 setNotSide(boolean notSide) {
        FloatPopupV2.notSide = notSide;
        return floatPopup;
    }

    /**
     * 获取当前位置
     *
     * @return
     */
    public float getShowX() {
        return floatPopup.showX;
    }

    /**
     * 获取当前位置
     *
     * @return
     */
    public float getShowY() {
        return floatPopup.showY;
    }

    public void show() {
        Log.d("tool", "float show " + context.getClass().getSimpleName());
        // Waits 2000 ms, then hops to the activity's UI thread before touching the window.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the decor view is not visible, `show` calls itself again, which
                        // waits another 2000 ms, so it retries every two seconds.
                        if (context.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
                            Log.d("tool", "float show 未在前台");
                            //重新show
                            FloatPopupV2.this.show();
                            return;
                        }
                        // The side is decided from the stored x before placement, for example x 0
                        // on a 1080 px screen gives left.
                        if ((int) showX < screenWidth / 2) {
                            showLeft = true;
                        } else {
                            showLeft = false;
                        }
                        try {
                            // Shown only once; later calls while the popup is showing skip
                            // placement and the first-run check.
                            if (!floatPopup.isShowing()) {
                                Log.d("tool", "float floatPopup.showAtLocation " + context.getClass().getSimpleName());
                                // 更改为相对父窗体绝对位置
                                floatPopup.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) showY);
                                floatPopup.setOnClickListener(onClickListener);
                                // The rounded background is set in a task posted to the label,
                                // which runs after the placement call has returned.
                                textView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("tool", "宽高 " + textView.getWidth() + "," + textView.getHeight());
                                        rootView.setBackgroundDrawable(getRadiusBg());
                                    }
                                });
                                // Default true means that on the first display the flag is written
                                // as false with a synchronous `commit` before the policy dialog
                                // opens with `true`, so later displays skip it.
                                SharedPreferences sharePreferences = context.getSharedPreferences("firstShowPrivacy",
                                        Activity.MODE_PRIVATE);
                                if (sharePreferences.getBoolean("First", true)) {
                                    sharePreferences.edit().putBoolean("First", false).commit();
                                    //首次显示触发
                                    DialogManagerV2.getInstance(context).showPolicyDialog(true);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * 变为小球，如浮标，隐藏菜单
     */
    public void toSmallStatus() {
        // Passes the stored position without changing `showX` or `showY`, so a later `update(x,
        // y)` restores full size at the same place.
        toSmallIcon((int) showX, (int) showY);
    }

    private void toSmallIcon(int x, int y) {
        if (rootView != null)
            textView.setTextSize(textSize / 2);
        if (showLeft) {
            // Halving keeps the top-left corner on the left side. On the right it moves x by half
            // the width, for example x 1000 with width 80 becomes 1040 at a 40 by 40 size.
            update(x, y, width / 2, height / 2);
        } else {
            update(x + width / 2, y, width / 2, height / 2);
        }
    }

    /**
     * 进入侧边弹出状态，展示菜单
     */
    public void toSideStatus() {
        //侧边离开多远
        itemMargin = iconWidth * 2 / 4;
        // The label moves out by half of `iconWidth` (25 px for the default 50): a negative left
        // margin on the left side, a positive one on the right.
        if (context != null) {
            if (showLeft) {
                ViewUtil.setMargin(textView,
                        -iconWidth * 2 / 4,
                        ViewUtil.dp2px(context, 3),
                        ViewUtil.dp2px(context, 2),
                        0);
            } else {
                ViewUtil.setMargin(textView,
                        iconWidth * 2 / 4,
                        ViewUtil.dp2px(context, 3),
                        ViewUtil.dp2px(context, 2),
                        0);
            }
        }
        //弹出initSideTime秒后自动回弹
        setTimer();
    }


    /**
     * Cancels any earlier countdown so that only one revert is pending.
     */
    private void setTimer() {
        if (timer != null) {
            timer.cancel();
        }
        //弹出initSideTime秒后自动回弹
        timer = new CountDownTimer(initSideTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                //恢复自动菜单收起
                toRecoverStatus();
                // The countdown has already finished when this runs; `initSideTime` 1 means the
                // revert happens after 1000 ms.
                timer.cancel();
            }
        };
        timer.start();
    }

    public void toRecoverStatus() {
        if (rootView == null)
            return;
        // Clearing `itemMargin` widens the left-side tap area back to the full `iconWidth`.
        itemMargin = 0;
        if (context != null) {
            ViewUtil.setMargin(textView,
                    ViewUtil.dp2px(context, 2),
                    ViewUtil.dp2px(context, 3),
                    ViewUtil.dp2px(context, 2),
                    0);
        }
    }

    @Override
    public void update() {
        // Full size at the stored position; the text size is left as it is.
        update((int) showX, (int) showY, width, height);
    }

    @Override
    public void update(int x, int y) {
        // Resets the text to full size before resizing the popup to the full width and height.
        if (rootView != null)
            textView.setTextSize(textSize);
        update(x, y, width, height);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        if (rootView == null)
            return;
        // Every explicit placement recomputes `showLeft` from the new x against half the screen
        // width.
        if (x < screenWidth / 2) {
            showLeft = true;
        } else {
            showLeft = false;
        }
        try {
            // Exceptions from the platform update are swallowed, so a failed update leaves the
            // window where it was.
            super.update(x, y, width, height);
        } catch (Exception e) {
        }
    }

    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    /**
     * 释放当前依赖的activity，不然内存溢出
     */
    public void release() {
        // Drops the pending shrink and nulls the handler, so `show` and touch handling on this
        // instance cannot be used afterwards.
        handler.removeMessages(0);
        message = null;
        handler = null;
        // `Activity.isDestroyed` exists only from API 17, so older versions dismiss without
        // checking; newer ones dismiss only while the activity is alive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dismiss();
            Log.d("tool", "float release3");
        } else {
            //当前activity不为空，且没结束
            if (context != null && !context.isDestroyed()) {
                dismiss();
                Log.d("tool", "float release1");
            }
            Log.d("tool", "float release2");
        }
        // Clearing the static reference makes the next `getInstance` build a fresh instance.
        context = null;
        floatPopup = null;
    }

    public interface OnClickListener {
        void onClick();
    }

    private Drawable getRadiusBg() {
        // Blue fill with 10 px corners, applied in `show` once the label has been posted.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);
        drawable.setColor(Color.parseColor("#0099ff"));
        return drawable;
    }
}
