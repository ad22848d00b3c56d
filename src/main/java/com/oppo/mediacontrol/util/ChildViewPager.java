package com.oppo.mediacontrol.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that sits inside another pager (the pages of ViewMainActivity). While a finger is
 * on it, the parents are asked not to take the touch, so horizontal swipes turn this pager's
 * pages instead of the outer ones.
 */
public class ChildViewPager extends ViewPager {

	/**
	 * The scroller put into the last pager passed to setViewPagerScrollSpeed. Null until then.
	 */
	public static FixedSpeedScroller mScroller;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A parent clears this request on every down and up, so it is made for each event.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Swaps the private mScroller of the given pager for a FixedSpeedScroller and keeps it in the
	 * static mScroller, so setmDuration can then fix how long a page change takes. If the field
	 * cannot be found or set, the pager keeps its own scroller.
	 */
	public void setViewPagerScrollSpeed(ViewPager mViewPager) {
		try {
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), sInterpolator);
			mField.set(mViewPager, scroller);
			mScroller = scroller;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Scroller that ignores the duration the pager asks for once setmDuration has set one.
	 */
	public static class FixedSpeedScroller extends Scroller {
		private int mDuration = 0;

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration > 0 ? mDuration : duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			if (mDuration > 0) {
				super.startScroll(startX, startY, dx, dy, mDuration);
			} else {
				super.startScroll(startX, startY, dx, dy);
			}
		}

		/**
		 * Every later page change takes this many milliseconds.
		 */
		public void setmDuration(int time) {
			mDuration = time;
		}
	}
}
