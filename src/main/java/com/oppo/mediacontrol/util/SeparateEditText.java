/*
 * A TextView that draws its own row of input slots, four by default, in place of normal text. Each
 * slot holds a typed digit, or in password mode a dot bitmap, and empty slots show a line or
 * circle bitmap. All geometry is based on the empty bitmap's width w: slot i starts at x = 2wi,
 * and the digit text size is also w. putDigit appends digits up to the slot count and notifies the
 * listener once the count is reached; popDigit and clearText remove them.
 */
package com.oppo.mediacontrol.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mediacontrol.R;

/**
 * 分隔符输入框
 */
public class SeparateEditText extends TextView {
	public static final String TAG = "SeparateEditText";

	private boolean mIsPassword = false;

	/**
	 * 文本绘制偏移
	 */
	private int mTextDrawX = 0;
	/**
	 * Offsets that centre a digit inside a w-by-w cell, recomputed by calculateTextBounds.
	 */
	private int mTextDrawY = 0;

	/**
	 * 空输入、输入框图 当前x坐标
	 */
	private int mDestX = 0;

	/**
	 * The width is the unit for slot spacing, view size and text size; the height is used only for
	 * the underline slot.
	 */
	private int mBmpEmptyWidth = 0;
	private int mBmpEmptyHeight = 0;

	/**
	 * Side length of the square each filled password slot is scaled into.
	 */
	private int mBmpFullWidth = 0;

	private Paint mPaintText;
	private Paint mPaintBitmap;

	/**
	 * Number of slots drawn and the maximum input length; it starts at 4 and setMaxTextCount keeps
	 * it above zero.
	 */
	private int mTextMaxCount;

	private Bitmap mBmpEmpty;
	private Bitmap mBmpFull;

	/**
	 * 事件响应
	 */
	private OnFinishInputListener mOnFinshInputListener;

	public SeparateEditText(Context context) {
		super(context);
		init();
	}

	public SeparateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SeparateEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Text size is set to the empty bitmap width before calculateTextBounds, because the centring
	 * offsets are measured with that size.
	 */
	private void init() {

		Resources res = getResources();

		mBmpEmpty = BitmapFactory.decodeResource(res,
				R.drawable.separate_edit_line);
		mBmpFull = BitmapFactory.decodeResource(res,
				R.drawable.separate_edit_dot);
		mBmpEmptyWidth = mBmpEmpty.getWidth();
		mBmpEmptyHeight = mBmpEmpty.getHeight();
		mBmpFullWidth = mBmpFull.getWidth();
		Log.i(TAG, "mBmpEmptyWidth=" + mBmpEmptyWidth);

		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintText.setTextSize(mBmpEmptyWidth);
		mPaintText.setTypeface(Typeface.DEFAULT);
		mPaintText.setColor(Color.WHITE);

		calculateTextBounds();

		mPaintBitmap = new Paint();

		mTextMaxCount = 4;
		setText("");
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// With w = 20 and 4 slots, the width is 20*4*2-20 = 140 and a WRAP_CONTENT height becomes
		// 60. A positive width below 140 is raised, while negative values such as MATCH_PARENT
		// pass through. The values are taken at call time, so later slot or bitmap changes do not
		// resize the view.
		int txtWidth = mBmpEmptyWidth * mTextMaxCount * 2 - mBmpEmptyWidth;
		/* 根据xml配置默认宽度 */
		if (ViewGroup.LayoutParams.WRAP_CONTENT == params.width) {
			params.width = txtWidth;
		} else {
			/* 限制布局大小 */
			if ((params.width < txtWidth) && (params.width > 0)) {
				params.width = txtWidth;
			}
		}
		/* 根据xml配置默认高度 */
		if (ViewGroup.LayoutParams.WRAP_CONTENT == params.height) {
			params.height = mBmpEmptyWidth * 3;
		}

		super.setLayoutParams(params);
	}

	/**
	 * 初始化或更换输入框图时计算
	 */
	private void calculateTextBounds() {
		// 测量字体的大小，使字体居中
		Rect bound = new Rect();
		// The digit 8 is measured as a typical glyph. For example, with w = 20 and bounds of 10 by
		// 14, the offsets become x = 5 and y = 3.
		String mTestText = "8";
		mPaintText.getTextBounds(mTestText, 0, mTestText.length(), bound);
		mTextDrawX = (mBmpEmptyWidth - bound.width()) / 2;
		mTextDrawY = (mBmpEmptyWidth - bound.height()) / 2;
	}

	/**
	 * 设置空输入框图
	 * 
	 * @param ResourceID
	 */
	public void setEmptyResource(int ResourceID) {
		// If decoding fails, the old bitmap and its sizes are kept.
		Bitmap tmp = BitmapFactory.decodeResource(this.getResources(),
				ResourceID);
		if (tmp != null) {
			mBmpEmpty = tmp;
			mBmpEmptyWidth = tmp.getWidth();
			mBmpEmptyHeight = tmp.getHeight();
			calculateTextBounds();
		}
		tmp = null;
	}

	/**
	 * 设置实心输入框图
	 * 
	 * @param ResourceID
	 */
	public void setFullResource(int ResourceID) {
		Bitmap tmp = BitmapFactory.decodeResource(this.getResources(),
				ResourceID);
		if (tmp != null) {
			mBmpFull = tmp;
			mBmpFullWidth = tmp.getWidth();
			calculateTextBounds();
		}
		tmp = null;
	}

	/**
	 * 设置文本字体
	 * 
	 * @param tf
	 *            {@link Typeface}
	 */
	public void setTextTypeface(Typeface tf) {
		mPaintText.setTypeface(tf);
		calculateTextBounds();
	}

	/**
	 * 密码 or 文本 输入框
	 * 
	 * @param isPasswor
	 */
	public void setIsPassword(boolean isPasswor) {
		// Only the empty-slot bitmap changes (circle or line); the filled dot bitmap stays as it
		// is.
		mIsPassword = isPasswor;

		Resources res = getResources();

		if (isPasswor) {
			mBmpEmpty = BitmapFactory.decodeResource(res,
					R.drawable.separate_edit_cicle);
		} else {
			mBmpEmpty = BitmapFactory.decodeResource(res,
					R.drawable.separate_edit_line);
		}
		mBmpEmptyWidth = mBmpEmpty.getWidth();
		mBmpEmptyHeight = mBmpEmpty.getHeight();

		calculateTextBounds();
		postInvalidate();
	}

	/**
	 * 设置文本框个数
	 * 
	 * @param count
	 *            0 < count
	 * @return
	 */
	public boolean setMaxTextCount(int count) {
		boolean isSet;
		// Zero or negative counts are rejected with false and leave the count unchanged.
		if (count <= 0) {
			isSet = false;
		} else {
			mTextMaxCount = count;
			isSet = true;
			postInvalidate();
		}
		return isSet;
	}

	/**
	 * 当前绘制文本框个数
	 * 
	 * @return
	 */
	public int getMaxTextCount() {
		return mTextMaxCount;
	}

	public void putDigit(int digit) {
		CharSequence oldSeq = getText();
		// Digits beyond the slot count are ignored. The listener fires when the new length reaches
		// the count; with 4 slots, that is the fourth digit.
		if (oldSeq.length() < mTextMaxCount) {
			CharSequence newSeq = new StringBuilder(oldSeq.toString())
					.append(String.valueOf(digit)).toString();
			setText(newSeq);
			postInvalidate();
			if (newSeq.length() >= mTextMaxCount && mOnFinshInputListener != null) {
				mOnFinshInputListener.onFinishInput(this);
			}
		}
	}

	/**
	 * 删除
	 * 
	 * @return
	 */
	public int popDigit() {
		String oldStr = getText().toString();
		if (oldStr.length() == 0) {
			return -1;
		}

		// The last character must be a digit, or Integer.valueOf throws NumberFormatException; -1
		// is returned only for empty text.
		int peek = Integer.valueOf(oldStr.substring(oldStr.length() - 1));
		oldStr = oldStr.substring(0, oldStr.length() - 1);
		setText(oldStr);

		postInvalidate();
		return peek;
	}

	/**
	 * 清除输入的数字
	 * 
	 * @return 清除的文本
	 */
	public CharSequence clearText() {
		CharSequence clearText = getText();
		setText("");
		postInvalidate();
		return clearText;
	}

	/**
	 * 验证密码错误，清除输入暗码
	 */
	public void passwordMismatched() {
		setText("");
	}

	/**
	 * Moves mDestX from start toward end in fixed pixel steps, sleeping between steps, so it must
	 * not run on the UI thread. The last step snaps to the end value.
	 */
	private class AnimationSlidingRunnable implements Runnable {
		private int mStartX;
		private int mEndX;
		private int mIntervalX;
		private int mIntervalTime;

		public AnimationSlidingRunnable(int startX, int endX) {
			this(startX, endX, 5, 10);
		}

		public AnimationSlidingRunnable(int startX, int endX,
				int xCoordInterval, int timeInterval) {
			this.mStartX = startX;
			this.mEndX = endX;
			this.mIntervalX = xCoordInterval;
			this.mIntervalTime = timeInterval;
		}

		@Override
		public void run() {
			int incerment = (mEndX > mStartX) ? mIntervalX : -mIntervalX;
			Log.d(TAG, "start Animation: [ " + mStartX + " , " + mEndX + " ]");

			int curX = mStartX + incerment;
			// From 0 to 23 with step 5, frames are drawn at 5, 10 and 15; at 20 the gap of 3 is
			// not more than 5, so the loop stops and mDestX becomes 23.
			while (Math.abs(curX - mEndX) > mIntervalX) {
				mDestX = curX;
				postInvalidate();
				curX += incerment;
				try {
					Thread.sleep(mIntervalTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			mDestX = mEndX;
			postInvalidate();
		}

	}

	public void setOnFinishInputListener(OnFinishInputListener listener) {
		mOnFinshInputListener = listener;
	}

	public static interface OnFinishInputListener {
		/**
		 * 执行每个view输入完毕之后的操作
		 * 
		 * @param view
		 *            查看
		 */
		public void onFinishInput(SeparateEditText view);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so TextView's own text rendering never appears; only the
		// slots drawn below are shown.
		String textStr = getText().toString();
		int curTextCount = textStr.length();
		int i = 0;
		/**
		 * 绘制输入框 实框、虚框
		 */
		for (i = 0; i < mTextMaxCount; i++) {
			if (curTextCount > i) {
				if (mIsPassword) {
					// The dot is scaled into an f-by-f square at x = 2fi, y = f..2f, where f is
					// the dot width, so its spacing follows f rather than w.
					drawBitmap(canvas, null,
							new Rect(mBmpFullWidth * 2 * i, mBmpFullWidth,
									mBmpFullWidth * 2 * i + mBmpFullWidth,
									mBmpFullWidth + mBmpFullWidth), mBmpFull);
				} else {
					String curText = textStr.substring(i, i + 1).toString();
					// The baseline is at 2w - mTextDrawY. For example, with w = 20, i = 1 and
					// offsets 5 and 3, the digit is drawn at x = 45, y = 37.
					canvas.drawText(curText, mBmpEmptyWidth * i * 2
							+ mTextDrawX, (mBmpEmptyWidth - mTextDrawY)
							+ mBmpEmptyWidth, mPaintText);
					Log.i(TAG, "has text '" + curText + "'");
				}
			} else {
				if (mIsPassword) {
					// The empty circle is stretched into a w-by-w square at y = w..2w, the same
					// band as the filled dots when both bitmaps share a width.
					drawBitmap(canvas, null,
							new Rect(mBmpEmptyWidth * 2 * i, mBmpEmptyWidth,
									mBmpEmptyWidth * 2 * i + mBmpEmptyWidth,
									mBmpEmptyWidth + mBmpEmptyWidth), mBmpEmpty);
				} else {
					// The underline keeps its natural height h and sits on y = 2w; with w = 20, h
					// = 4 and i = 1, the rectangle is (40, 36, 60, 40).
					drawBitmap(canvas, null, new Rect(mBmpEmptyWidth * 2 * i,
							mBmpEmptyWidth * 2 - mBmpEmptyHeight, mBmpEmptyWidth
									* 2 * i + mBmpEmptyWidth, mBmpEmptyWidth
									* 2), mBmpEmpty);
				}
			}
		}
	}

	/**
	 * A null dst falls back to the bitmap's own size at the origin; a null src means the whole
	 * bitmap is drawn.
	 */
	private void drawBitmap(Canvas canvas, Rect src, Rect dst, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, src, dst == null ? new Rect(0, 0,
				bitmap.getWidth(), bitmap.getHeight()) : dst, mPaintBitmap);
	}
}
