/*
 * A two-state toggle view drawn entirely from bitmaps: a track image for each state, a thumb
 * image, and a text label on each side, with separate "na" images drawn while the switch is
 * unavailable. Touches only act while it is available; a release flips mIsChecked, notifies the
 * listener and starts a worker thread that steps the thumb position and posts redraws. onDraw
 * reads mSwitchState and mDestX, which the touch handler and that worker thread both write. Label
 * positions are cached by calculateTextBounds and recomputed whenever a bitmap, text or typeface
 * changes.
 */
package com.oppo.mediacontrol.util;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.mediacontrol.R;

public class SlidingSwitch extends View {
	
    public static final String TAG = "SlidingSwitch";  

	/**
	 * Off track, on track and thumb images; the Na set is drawn in their place whenever
	 * mIsAvailable is false.
	 */
	private Bitmap mBmpSwitchOff, mBmpSwitchOn, mBmpSwitchThumb;
	private Bitmap mBmpSwitchOffNa, mBmpSwitchOnNa, mBmpSwitchThumbNa;
	
	private CharSequence mTextOn = "", mTextOff = "";
	
	private boolean mIsChecked = false;
	private boolean mIsAvailable = false;
	private boolean mSupportDragging = false;

	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;
	/**
	 * In the SLIDING and DRAGGING states onDraw splits the track at mDestX instead of drawing a
	 * resting image.
	 */
	public static final int SWITCH_SLIDING = 2;
	public static final int SWITCH_DRAGGING = 3;
	private int mSwitchState = SWITCH_OFF;
	
	/**
	 * mDestX is the thumb's center x in pixels while sliding or dragging.
	 */
	private int mSrcX = 0, mDestX = 0;
    /**
     * The on-track size defines the view's layout size and the coordinate range for all touch and
     * drawing math.
     */
    private int mBmpOnWidth = 0, mBmpOnHeight = 0, mBmpThumbWidth = 0;
	
    /**
     * text position custom setting related.
     */
	private Paint mPaintText, mPaintBitmap;
	/**
	 * Padding in pixels that pushes the off label right and the on label left, away from the
	 * thumb.
	 */
	private int mTextPadding = 0;
	private int mTextOnDrawX = 0, mTextOnDrawY = 0;
	private int mTextOffDrawX = 0, mTextOffDrawY = 0;
	
	
	private OnSwitchChangedListener mOnSwitchChangedListener = null;
	
	public SlidingSwitch(Context context) {
		super(context);
		init();
	}

	public SlidingSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Widths must be read before calculateTextBounds runs, because the label positions are derived
	 * from them.
	 */
	private void init(){
		Resources res =getResources();
		mBmpSwitchOff = BitmapFactory.decodeResource(res, R.drawable.switch_bg);
		mBmpSwitchOn =BitmapFactory.decodeResource(res, R.drawable.switch_track_bg);
		mBmpSwitchThumb = BitmapFactory.decodeResource(res, R.drawable.switch_thumb);
		mBmpSwitchOffNa = BitmapFactory.decodeResource(res, R.drawable.switch_bg_na);
		mBmpSwitchOnNa =BitmapFactory.decodeResource(res, R.drawable.switch_track_bg_na);
		mBmpSwitchThumbNa = BitmapFactory.decodeResource(res, R.drawable.switch_thumb_na);
		
		mBmpOnWidth = mBmpSwitchOn.getWidth();
		mBmpOnHeight = mBmpSwitchOn.getHeight();
		mBmpThumbWidth = mBmpSwitchThumb.getWidth();
		
		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);		
		mPaintText.setTextSize(20.0f);
		mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
		calculateTextBounds();
		mPaintBitmap = new Paint();
	}
	
	@Override  
	public void setLayoutParams(ViewGroup.LayoutParams params) { 
		// The requested size is overwritten with the on-track bitmap size, so view pixels map
		// one-to-one onto bitmap pixels.
		params.width = mBmpOnWidth;
		params.height = mBmpOnHeight;
		super.setLayoutParams(params); 
	} 

	/**
	 * The off label is centered in the space right of the thumb, and the on label in the space
	 * left of it. Example: track 100, thumb 40, text width 20, padding 0 gives off x = 40 +
	 * (100-40-20)/2 = 60 and on x = 40/2 = 20. For the baseline, half the thumb width is used as
	 * the vertical center, so thumb 40 and text height 14 give y = 20 + 7 = 27.
	 */
	private void calculateTextBounds(){
		Rect bound = new Rect();
		mPaintText.getTextBounds(mTextOff.toString(), 0, mTextOff.toString().length(), bound);
		mTextOffDrawX = mTextPadding + mBmpThumbWidth + (mBmpOnWidth - mBmpThumbWidth - bound.width()) / 2;
		mTextOffDrawY = mBmpThumbWidth / 2 + bound.height() / 2;
		Log.i(TAG, "mTextOff bound=" + bound.toShortString() + ", mTextOffDrawX=" + mTextOffDrawX);
		mPaintText.getTextBounds(mTextOn.toString(), 0, mTextOn.toString().length(), bound);
		mTextOnDrawX = (mBmpOnWidth - mBmpThumbWidth - bound.width()) / 2 - mTextPadding;
		mTextOnDrawY = mBmpThumbWidth / 2 + bound.height() / 2;
		Log.i(TAG, "mTextOn bound=" + bound.toShortString());
	}
	
	public void setSwitchOnResource(int resId){
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		if(bmp != null){
			mBmpSwitchOn = bmp;
			mBmpOnHeight = mBmpSwitchOn.getHeight();
			mBmpOnWidth = mBmpSwitchOn.getWidth();
			calculateTextBounds();
		}
	}
	
	public void setSwitchOffResource(int resId){
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		if(bmp != null){
			mBmpSwitchOff = bmp;
			calculateTextBounds();
		}
	}
	
	public void setThumbResource(int resId){
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		if(bmp != null){
			mBmpSwitchThumb = bmp;
			mBmpThumbWidth = mBmpSwitchThumb.getWidth();
			calculateTextBounds();
		}
	}
	
	public void setOnSwitchChangedListener(OnSwitchChangedListener l){
		mOnSwitchChangedListener = l;
	}
	
	public void setTextOn(CharSequence textOn){
		mTextOn = textOn;
		calculateTextBounds();
		invalidate();
	}
	
	public void setTextOff(CharSequence textOff){
		mTextOff = textOff;
		calculateTextBounds();
		invalidate();
	}
	
	public CharSequence getTextOff() {
		return mTextOff;
	}

	public CharSequence getTextOn() {
		return mTextOn;
	}

	public void setSwitchTypeface(Typeface tf){
		mPaintText.setTypeface(tf);
		calculateTextBounds();
	}
	
	public void setSwitchTextAppearance(Context context, int resid){
		calculateTextBounds();
	}
	
	/**
	 * Shifts the cached positions by the change in padding rather than recomputing; going from 0
	 * to 4 moves the off label 4 px right and the on label 4 px left.
	 */
	public void setThumbTextPadding(int pixels){
		mTextOffDrawX = mTextOffDrawX - mTextPadding + pixels;
		mTextOnDrawX = mTextOnDrawX + mTextPadding - pixels;
		mTextPadding = pixels;
	}
	
	/**
	 * Jumps straight to the resting state with no animation and no listener call; postInvalidate
	 * lets this be called off the UI thread.
	 */
	public void setChecked(boolean isChecked){
		mIsChecked = isChecked;
		mSwitchState = mIsChecked ? SWITCH_ON : SWITCH_OFF;
		postInvalidate();
	}
	
	public void setAvailable(boolean isAvailable){
		mIsAvailable = isAvailable;
		postInvalidate();
	}

	public void setSupportDragging(boolean supportDragging) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While unavailable, events are still consumed by returning true but change nothing.
		if(mIsAvailable){
			final int action = event.getAction();
			int curX = Math.round(event.getX());
			Log.d(TAG, "onTouchEvent action=" + action + ", x=" + curX);
			switch (action) {     
          	case MotionEvent.ACTION_UP:  
	           	// A release during a running animation is ignored, so a second worker thread
	           	// cannot start on top of the first.
	           	if (mSwitchState != SWITCH_SLIDING) { 
	           		if (mSupportDragging && (mSwitchState == SWITCH_DRAGGING)) {
	           			int srcX, destX;
	           			// The thumb snaps to the nearer end, with the start clamped to [thumb/2,
	           			// width - thumb/2]. With width 100 and thumb 40, a release at x=90 gives
	           			// srcX 80 and destX 80.
	           			if(curX < mBmpOnWidth / 2) {
	           				srcX = Math.max(curX, mBmpThumbWidth / 2);
		           			srcX = Math.min(srcX, mBmpOnWidth - mBmpThumbWidth / 2);
		           			destX = mBmpThumbWidth / 2;
	           			} else {
		           			srcX = Math.max(curX, mBmpThumbWidth / 2);
		           			srcX = Math.min(srcX, mBmpOnWidth - mBmpThumbWidth / 2);
		           			destX = mBmpOnWidth - mBmpThumbWidth / 2;
	           			}
	        			
	    				mSwitchState = SWITCH_SLIDING;
	    				AnimationSlidingRunnable r = new AnimationSlidingRunnable(srcX, destX);
	    				new Thread(r).start();
	    				// The listener fires only when the side released on differs from the
	    				// current checked state.
	    				if ((curX < mBmpOnWidth / 2) && mIsChecked) {
	    		       		mIsChecked = !mIsChecked ? true : false;
							if (mOnSwitchChangedListener != null)
								mOnSwitchChangedListener.onSwitchChanged(this, mIsChecked);					
						} else if ((curX >= mBmpOnWidth / 2) && !mIsChecked){
	    		       		mIsChecked = !mIsChecked ? true : false;
							if (mOnSwitchChangedListener != null)
								mOnSwitchChangedListener.onSwitchChanged(this, mIsChecked);
						}
					} else {
	    				int srcX, destX;  
	    				// A tap animates from the current end to the opposite one; with width 100
	    				// and thumb 40, an unchecked switch slides from 20 to 80.
	    				if (mIsChecked) {  
	    					srcX = mBmpOnWidth - mBmpThumbWidth / 2;  
		    				destX = mBmpThumbWidth / 2;
	    				} else {  
	    					srcX = mBmpThumbWidth / 2;  
		    				destX = mBmpOnWidth - mBmpThumbWidth / 2;
	    				}
	    				mSwitchState = SWITCH_SLIDING;
	    				AnimationSlidingRunnable r = new AnimationSlidingRunnable(srcX, destX);
	    				new Thread(r).start();
	    		       	// The checked flag flips and the listener is told at once, while the
	    		       	// animation is still running on its thread.
	    		       	mIsChecked = !mIsChecked ? true : false;
						if (mOnSwitchChangedListener != null)
							mOnSwitchChangedListener.onSwitchChanged(this, mIsChecked);
					}
	            }  
	            break;
           	case MotionEvent.ACTION_DOWN:
           		break;
	        case MotionEvent.ACTION_MOVE: {
	        	if (mSupportDragging) {
		        	// Moves are only tracked while the finger stays strictly inside the range of
		        	// valid thumb centers.
		        	if ((curX > mBmpThumbWidth / 2) && (curX < mBmpOnWidth - mBmpThumbWidth / 2)) {
						mDestX = curX;
						mSwitchState = SWITCH_DRAGGING;
						invalidate();
		        	}
	        	}
	        	break;
	        }
			case MotionEvent.ACTION_CANCEL:
				break;
			}
		}
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Off: off track, thumb at the left edge, gray off label.
		if(mSwitchState == SWITCH_OFF) {
			drawBitmap(canvas, null, null, mIsAvailable ? mBmpSwitchOff : mBmpSwitchOffNa);
			drawBitmap(canvas, null, null, mIsAvailable ? mBmpSwitchThumb : mBmpSwitchThumbNa);
			mPaintText.setColor(Color.rgb(105, 105, 105));
			canvas.drawText(mTextOff.toString(), mTextOffDrawX, mTextOffDrawY, mPaintText);
		} else if (mSwitchState == SWITCH_ON) {
			drawBitmap(canvas, null, null, mIsAvailable ? mBmpSwitchOn : mBmpSwitchOnNa);
			int layerId = canvas.save();
			// On: the thumb is shifted to the right edge; the translation is undone before the
			// label is drawn at its own coordinates.
			canvas.translate(mBmpSwitchOn.getWidth() - mBmpSwitchThumb.getWidth(), 0);
			drawBitmap(canvas, null, null, mIsAvailable ? mBmpSwitchThumb : mBmpSwitchThumbNa);
			mPaintText.setColor(Color.WHITE);
			canvas.restoreToCount(layerId);
			canvas.drawText(mTextOn.toString(), mTextOnDrawX, mTextOnDrawY, mPaintText);
		} else {

			// Draw bottom part.
			drawBitmap(canvas, new Rect(0, 0, mDestX, mBmpOnHeight), 
				new Rect(0, 0, mDestX, mBmpOnHeight), mIsAvailable ? mBmpSwitchOn : mBmpSwitchOnNa);
			// The on label is drawn unclipped; the off track drawn next covers whatever part of it
			// lies right of mDestX.
			mPaintText.setColor(Color.WHITE);
			canvas.drawText(mTextOn.toString(), mTextOnDrawX, mTextOnDrawY, mPaintText);

			// The source rect starts at mDestX and the canvas is translated by mDestX, so the
			// off-track columns land at their own x positions.
			int layerId = canvas.save();
			canvas.translate(mDestX, 0);
			drawBitmap(canvas, new Rect(mDestX, 0, mBmpOnWidth, mBmpOnHeight), 
				new Rect(0, 0, mBmpOnWidth - mDestX, mBmpOnHeight), mIsAvailable ? mBmpSwitchOff : mBmpSwitchOffNa);
			canvas.restoreToCount(layerId);
			layerId = canvas.save();
			// Clipping keeps the gray off label inside the off-track part only.
			canvas.clipRect(mDestX, 0, mBmpOnWidth, mBmpOnHeight);
			mPaintText.setColor(Color.rgb(105, 105, 105));
			canvas.drawText(mTextOff.toString(), mTextOffDrawX, mTextOffDrawY, mPaintText);
			canvas.restoreToCount(layerId);

			// Draw top part.
			layerId = canvas.save();
			// Offsets by half the thumb width so the thumb is centered on mDestX.
			canvas.translate(mDestX - mBmpThumbWidth / 2, 0);
			drawBitmap(canvas, null, null, mIsAvailable ? mBmpSwitchThumb : mBmpSwitchThumbNa);			
			canvas.restoreToCount(layerId);
		}
	}

	/**
	 * A null source means the whole bitmap; a null dest means the bitmap's own size at the origin.
	 */
	public void drawBitmap(Canvas canvas, Rect source, Rect dest, Bitmap b) {
		canvas.drawBitmap(b, source, dest == null ? new Rect(0, 0, b.getWidth(), b.getHeight()) : dest, mPaintBitmap);
	}

    /**
     * Runs on its own thread and updates the view's fields directly, requesting redraws through
     * postInvalidate.
     */
    private class AnimationSlidingRunnable implements Runnable {
    	private int mStartX, mEndX, mIntervalX, mIntervalTime;
        
    	public AnimationSlidingRunnable(int startX, int endX) {
    		// Default step is 5 px every 10 ms.
    		this(startX, endX, 5, 10);
    	}
    	
        /** 
         * @param startX
         * @param endX
         * @param xCoordInterval the x coordinate interval unit each move. 
         * @param timeInterval
         */  
    	public AnimationSlidingRunnable(int startX, int endX, int xCoordInterval, int timeInterval) {
    		this.mStartX = startX;
    		this.mEndX = endX;
    		this.mIntervalX = xCoordInterval;
    		this.mIntervalTime = timeInterval;
    	}
    	
		@Override
		public void run() {
			// The step's sign follows the direction of travel.
			int destX = mEndX > mStartX ? mIntervalX : -mIntervalX;
        	Log.d(TAG, "start Animation: [ " + mStartX + " , " + mEndX + " ]");
			int x = mStartX + destX;
			// Stops once within one step of the end. From 20 to 80 it draws 25, 30 … 70, and the
			// check at 75 fails because |75-80| is 5.
			while(Math.abs(x - mEndX) > mIntervalX){
				mDestX = x;
				mSwitchState = SWITCH_SLIDING;
				postInvalidate();
				x += destX;
				try {
					Thread.sleep(mIntervalTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
	           // The last position is snapped exactly to the end after the loop.
	           mDestX = mEndX;
	           // The resting state is chosen by which half the end lies in: 80 > 100/2 gives ON.
	           mSwitchState = mDestX > mBmpOnWidth / 2 ? SWITCH_ON : SWITCH_OFF;
	           postInvalidate();
		}
    }  
    
    /**
     * Called from onTouchEvent after a touch changes the checked flag; setChecked does not call
     * it.
     */
    public interface OnSwitchChangedListener {
    	public void onSwitchChanged(SlidingSwitch switchView, boolean isChecked);
    }
}
