package com.oppo.mediacontrol.home;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.mediacontrol.R;

/**
 * Vertical letter index bar. Letters are drawn in the right half of the view, and each touch
 * reports the letter under the finger to the listener.
 */
public class Righttoolview extends View {

	private static final String TAG = "Righttoolview";

	private String[] letters = null;
    // 是否进入search
	private boolean fgSearch = false;
	// 字母显示条高亮部分的索引
	int choose = -1;
	Paint paint = new Paint();
	// 当前手指是否触摸中
	boolean showBkg = false;
	private int mheight;
	
	public Righttoolview(Context context) {
		super(context);
	}
	
	public Righttoolview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public Righttoolview(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}
	
	/*
	 * 设置字母列表
	 */
	public void setB(String[] letters) {
		this.letters = letters;
	}
	
	/*
	 * 绘制视图
	 */
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// The rounded background covers only the right half and is drawn only while a finger is
		// down.
		if (showBkg) {
			
			// 绘制背景
			RectF oval = new RectF((getWidth()/2), 0, getWidth(), getHeight());
			
			// 设置显示颜色
			paint.setColor(getResources().getColor(R.color.touming_grey));
			paint.setAntiAlias(true);
			
			// 绘制RRECT
			canvas.drawRoundRect(oval, 20, 15, paint);
			
			// 重置画笔
			paint.reset();
		}
		
		// 获取屏幕屏幕的方向
		int mCurrentOrientation = this.getResources().getConfiguration().orientation;
		
		if(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			
			int height = 0;
			
			if(fgSearch) {
				height = getHeight() - mheight;
			} else {
				height = getHeight();
			}
			
			int width = getWidth()/2;
			
			Log.i("123456", "the height is" + height + " width is " + width);
			
			// 获取每一个字母的高度
			int singleHeight = height / letters.length;
			
			for (int i = 0; i < letters.length; i++) {
				
				// 抗锯齿画笔对象
				paint.setColor(getResources().getColor(R.color.grey));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				// 设置字体大小
				paint.setTextSize(singleHeight * 3/4);
				
				// 按字母高度设置字体大小
				paint.setTextSize((singleHeight * 3/4));
				
				// 设置显示字体的颜色和样式(加粗)
				paint.setColor(getResources().getColor(R.color.grey));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				
				// Centers each letter in the right half. With getWidth() 80, width is 40, and a 10
				// px wide letter starts at 20 - 5 + 40 = 55.
				float xPos = width/2 - paint.measureText(letters[i])/2 + width;
				// The baseline sits at the bottom of slot i, so slot 0 is drawn at y =
				// singleHeight.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(letters[i], xPos, yPos, paint);
				paint.reset();
			}
		} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			int height = 0;
			if(fgSearch) {
				height = getHeight() - mheight;
			} else {
				height = getHeight();
			}
			int width = getWidth()/2;
			int singleHeight = height / letters.length;
			
			for (int i = 0; i < letters.length; i++) {
				
				// 抗锯齿画笔对象
				paint.setColor(Color.BLACK);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				// 设置字体大小
				paint.setTextSize(singleHeight);
				
				// 按宽度设置字体大小
				paint.setTextSize((width/3));
				
				// 设置显示字体的颜色和样式(黑色加粗)
				paint.setColor(Color.BLACK);
				// In landscape the text size follows width/3, not the slot height.
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				
				float xPos = width/2 - paint.measureText(letters[i])/2 + width;
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(letters[i], xPos, yPos, paint);
				paint.reset();
			}
		}
	}

    /*
     * 重绘WIDGET
     * @param height  
     */
	public void repaintRightToolView(int height,boolean fg_search) {
		// Passing false only redraws. fgSearch and mheight keep their last values, so the
		// shortened height stays once search has been entered.
		if(fg_search) {
			Log.i(TAG, "the fg_search is true and the search height is " + height);
			fgSearch = fg_search;
			mheight = height;
			invalidate();
		} else {
			invalidate();
		}
	}
	
	/*
	 * 自定义事件分发
	 * @param events 事件
	 * @return 
	 */
	public boolean dispatchTouchEvent(MotionEvent events) {
		// Touches are handled here without calling super, so this view's onTouchEvent is never
		// reached this way. Every event except an out-of-range one is consumed. letters must be
		// set and non-empty before the first touch. An up event is always consumed.
		final int action = events.getAction();
		final float y = events.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps the touch y onto a letter slot using the height the letters are drawn in. For
		// example, with height 520, 26 letters and y 130, the index is 6. Touches just above the
		// view give 0, and touches further up give a negative index.
		final int c = (int) (y / (fgSearch ? getHeight() - mheight : getHeight()) * letters.length);
		// An index equal to letters.length passes this check; the range test in each case below
		// keeps it from being used.
		if(c > letters.length && action != MotionEvent.ACTION_UP) {
			Log.e("righttool", "the index is out of normal");
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// The listener fires only when the slot changes, so sliding within one letter sends a
			// single callback. With no listener, choose is not updated either.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c<letters.length) {
					listener.onTouchingLetterChanged(letters[c]);
					choose = c;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < letters.length) {
					listener.onTouchingLetterChanged(letters[c]);
					choose = c;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			showBkg = false;
			// Clearing choose means the next press on the same letter fires the listener again.
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
	
	/*
	 * 触摸事件 
	 * @param event 事件
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/*
	 * 定义监听器
	 */
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/*
	 * 设置监听器
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	
	/*
	 * 定义接口，用于监听字母是否被选中 
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
	
}
