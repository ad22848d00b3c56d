package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the streaming main screen. It reports its size changes (the soft keyboard
 * opening or closing shrinks or grows it) and, on each measure, whether it is at the tallest height
 * it has had (false while something such as the keyboard takes part of it).
 */
public class MyLinearLayout extends LinearLayout {

    public interface onMeasureCallback {
        void onMeasureCallback(boolean flag);
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private onMeasureCallback mCallback;
    private OnResizeListener mOnResizeListener;
    private int mMaxHeight = 0;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(onMeasureCallback callback) {
        mCallback = callback;
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mOnResizeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        if (height > mMaxHeight) {
            mMaxHeight = height;
        }
        if (mCallback != null) {
            mCallback.onMeasureCallback(height >= mMaxHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnResizeListener != null) {
            mOnResizeListener.OnResize(w, h, oldw, oldh);
        }
    }
}
