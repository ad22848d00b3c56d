package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that sits inside a ScrollView: it measures to the full height of its rows instead of
 * scrolling itself. isMeasure() is true from a measure pass until the next layout, so adapters can
 * hand back the recycled cell unchanged while the grid is only measuring.
 */
public class MyGridView extends GridView {

    private boolean mIsMeasure = false;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isMeasure() {
        return mIsMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mIsMeasure = true;
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mIsMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
