/*
 * Caps a ScrollView's height at 250 dp, or at the screen height minus 120 dp when that is smaller,
 * whatever the parent offers.
 */
package com.dalrevo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight ;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultHeight = ViewUtil.dp2px(context, 250) ;
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels - ViewUtil.dp2px(context, 120) ;
        // At density 2 on a 1920 px screen, this takes the smaller of 500 and 1680, which is 500.
        this.maxHeight = (defaultHeight<=maxHeight)?defaultHeight:maxHeight ;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the view can be shorter than this cap but never
        // taller.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
