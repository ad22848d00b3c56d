package com.oppo.mediacontrol.tidal.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the content, on the left. Showing the menu moves the content to the
 * right until only the behind offset of it is left on screen; showing the content moves it back.
 * The content can also be dragged open from its left margin (or from anywhere, or not at all, as
 * setTouchModeAbove says) and, while the menu shows, dragged or tapped closed.
 */
public class SlidingMenu extends FrameLayout {

    /** Told each time the content moves. */
    public interface OnScrollListener {
        void onScroll();
    }

    /** The only mode there is here: one menu, on the left. */
    private static final int LEFT = 0;

    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;

    /** Width of the left edge a drag may start from in margin mode. */
    private static final int MARGIN_THRESHOLD_DP = 48;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMarginThreshold;

    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset = 0;
    private int mShadowWidth = 0;
    private Drawable mShadowDrawable;
    private float mFadeDegree = 0f;
    private OnScrollListener mOnScrollListener;

    private boolean mMenuShowing = false;
    /** Where the left edge of the content is now. */
    private int mOffset = 0;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mTracking = false;
    private boolean mDragging = false;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginThreshold = (int) (MARGIN_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        mBehind = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts view in the menu, in place of what was there.
     */
    void setMenu(View view, ViewGroup.LayoutParams params) {
        mBehind.removeAllViews();
        mBehind.addView(view, params);
    }

    /**
     * Puts view in the content, in place of what was there.
     */
    void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("Only the left menu (mode 0) is supported");
        }
    }

    /**
     * 0: a drag may start from the left margin of the content; 1: from anywhere on it; any
     * other value: the content cannot be dragged open.
     */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * How much of the content stays on screen while the menu shows.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
        lp.rightMargin = mBehindOffset;
        mBehind.setLayoutParams(lp);
        if (mMenuShowing) {
            moveContentTo(getMenuWidth());
        }
    }

    /**
     * How dark the menu is while it is closed (0: not darkened, 1: black); it lightens as the
     * menu opens.
     */
    public void setFadeDegree(float fadeDegree) {
        if (fadeDegree < 0f || fadeDegree > 1f) {
            throw new IllegalArgumentException("The fade degree must be between 0.0f and 1.0f");
        }
        mFadeDegree = fadeDegree;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void showMenu() {
        mMenuShowing = true;
        moveContentTo(getMenuWidth());
    }

    public void showContent() {
        mMenuShowing = false;
        moveContentTo(0);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void moveContentTo(int x) {
        mBehind.setVisibility((mMenuShowing || x > 0) ? View.VISIBLE : View.INVISIBLE);
        if (x == mOffset) {
            return;
        }
        mOffset = x;
        mAbove.setTranslationX(x);
        invalidate();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mDragging) {
            moveContentTo(mMenuShowing ? getMenuWidth() : 0);
        }
    }

    private boolean canStartDrag(float x) {
        if (mMenuShowing) {
            return x >= mOffset;
        }
        if (mTouchModeAbove == TOUCHMODE_MARGIN) {
            return x <= mMarginThreshold;
        }
        return mTouchModeAbove == TOUCHMODE_FULLSCREEN;
    }

    /**
     * Starts a drag once the finger has moved far enough sideways in the direction that changes
     * something (right to open, left to close); a vertical move leaves the gesture to the content.
     */
    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && (mMenuShowing ? dx < 0 : dx > 0)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            mTracking = false;
        }
    }

    private void endDrag() {
        if (mDragging) {
            if (mOffset > getMenuWidth() / 2) {
                showMenu();
            } else {
                showContent();
            }
        }
        mDragging = false;
        mTracking = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastX = mDownX;
            mDragging = false;
            mTracking = canStartDrag(mDownX);
            // While the menu shows, the strip of content left on screen takes every touch.
            return mMenuShowing && mDownX >= mOffset;
        case MotionEvent.ACTION_MOVE:
            if (mTracking && !mDragging) {
                checkStartDrag(ev);
            }
            return mDragging;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTracking = false;
            mDragging = false;
            return false;
        default:
            return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return mTracking;
        case MotionEvent.ACTION_MOVE:
            if (mTracking && !mDragging) {
                checkStartDrag(ev);
            }
            if (mDragging) {
                int x = mOffset + (int) (ev.getX() - mLastX);
                mLastX = ev.getX();
                moveContentTo(Math.max(0, Math.min(getMenuWidth(), x)));
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!mDragging && mMenuShowing && ev.getX() >= mOffset) {
                // A tap on the content left on screen closes the menu.
                showContent();
            }
            endDrag();
            return true;
        case MotionEvent.ACTION_CANCEL:
            endDrag();
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset <= 0) {
            return;
        }
        int menuWidth = getMenuWidth();
        if (mFadeDegree > 0f && menuWidth > 0) {
            float closed = 1f - Math.min(1f, (float) mOffset / menuWidth);
            int alpha = (int) (mFadeDegree * 255 * closed);
            if (alpha > 0) {
                mFadePaint.setColor(Color.argb(alpha, 0, 0, 0));
                canvas.drawRect(0, 0, mOffset, getHeight(), mFadePaint);
            }
        }
        if (mShadowDrawable != null && mShadowWidth > 0) {
            mShadowDrawable.setBounds(mOffset - mShadowWidth, 0, mOffset, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }
}
