package com.oppo.mediacontrol.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children out one below the other, each as tall as itself, and shows one of them at a
 * time. A vertical drag moves the pages with the finger; on release it settles on the nearest page,
 * or on the next one up or down after a fast fling. Every settle reports the page index to the
 * OnViewChangeListener. It starts on page 1, the page HomeActivity marks as current.
 */
public class MyVerticalScroll extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;
	private static final int DEFAULT_SCREEN = 1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionY;
	private boolean mIsBeingDragged;
	private OnViewChangeListener mOnViewChangeListener;

	public interface OnViewChangeListener {
		public void OnViewChange(int view);
	}

	public MyVerticalScroll(Context context) {
		super(context);
		init(context);
	}

	public MyVerticalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyVerticalScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mCurScreen = DEFAULT_SCREEN;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childTop = 0;
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				childView.layout(0, childTop, width, childTop + height);
				childTop += height;
			}
		}
		if (mCurScreen > getChildCount() - 1) {
			mCurScreen = Math.max(0, getChildCount() - 1);
		}
		if (mScroller.isFinished() && !mIsBeingDragged) {
			scrollTo(0, mCurScreen * height);
		}
	}

	/**
	 * Settles on the page that covers more than half of the view.
	 */
	private void snapToDestination() {
		int screenHeight = getHeight();
		if (screenHeight == 0) {
			return;
		}
		int destScreen = (getScrollY() + screenHeight / 2) / screenHeight;
		snapToScreen(destScreen);
	}

	/**
	 * Scrolls to the page (clamped to the pages there are) and reports it to the listener.
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getHeight() - getScrollY();
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		if (delta != 0) {
			mScroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
			invalidate();
		}
		if ((changed || delta != 0) && mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Takes the touch from the pages' own views once the finger has moved vertically past the
	 * touch slop, so taps still reach the buttons on a page.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - mLastMotionY) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionY = y;
			mIsBeingDragged = true;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (mLastMotionY - y);
			mLastMotionY = y;
			int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
			int newScroll = Math.max(0, Math.min(getScrollY() + deltaY, maxScroll));
			scrollTo(0, newScroll);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			mIsBeingDragged = false;
			if (velocityY > SNAP_VELOCITY && mCurScreen > 0) {
				// fling down: the page above
				snapToScreen(mCurScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				// fling up: the page below
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}
