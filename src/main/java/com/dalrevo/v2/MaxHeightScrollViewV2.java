/*
 * Scroll view with a fixed height cap. The constructor computes the cap once from the screen size.
 * onMeasure then always measures within that cap, so content taller than the cap scrolls instead
 * of growing the view.
 */
package com.dalrevo.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dalrevo.ViewUtil;

public class MaxHeightScrollViewV2 extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollViewV2(Context context) {
        this(context, null);
    }

    public MaxHeightScrollViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = ViewUtil.dp2px(context, 250);
        int maxHeight2 = context.getResources().getDisplayMetrics().heightPixels - ViewUtil.dp2px(context, 120);
        // The smaller of 250dp and the screen height minus 120dp wins, so short screens get a
        // lower cap.
        if (maxHeight > maxHeight2) {
            maxHeight = maxHeight2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded, so the cap applies even when the parent offers
        // more space.
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
