/*
 * Relative layout that intercepts its children's touches and reports gestures to an optional
 * onEffectTouchCallback. ACTION_DOWN records the start Y, reports onEffectTouch and sets
 * need_to_has_touch_died. A move past a distance limit clears the flag. On ACTION_UP a still-set
 * flag reports onEffectTouch and a cleared one reports onUnEffectTouch. ACTION_CANCEL clears the
 * flag and reports onEffectTouch.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private static final  String TAG = MyRelativeLayout.class.getSimpleName();
    int startY=0;
    boolean need_to_has_touch_died =true;
    private char mIconChar = 0;
    private String mTitle;

    private String type;

    /**
     * Receives the raw MotionEvent. onEffectTouch fires on down, on the up of a short gesture and
     * on cancel; onUnEffectTouch fires only on the up after a long move.
     */
    public static interface onEffectTouchCallback {
        public abstract void onEffectTouch(MotionEvent event);
        public abstract void onUnEffectTouch(MotionEvent event);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports because every call is
     * null-checked.
     */
    public void setOnEffectTouchListener(onEffectTouchCallback listener) {
        monEffectTouchCallback = listener;
    }

    private onEffectTouchCallback monEffectTouchCallback = null;
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG ,"onInterceptTouchEvent event is "+ev.getAction()+":"+need_to_has_touch_died);
        if (need_to_has_touch_died) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG ,"ontouch hevent event is "+event.getAction());
        Log.d(TAG ,"ontouch hevent event is "+event.getY()+":"+getHeight());
        Log.d(TAG ,"ontouch hevent event is "+getTop()+":"+getBottom());

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = (int)event.getY();
                if (monEffectTouchCallback != null)
                    monEffectTouchCallback.onEffectTouch(event);
                need_to_has_touch_died = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int delat  = (int)(event.getY()-startY);
                Log.d(TAG,"delt y is "+delat);
                Log.d(TAG ,"ontouch hevent event is "+event.getY()+":"+getHeight());
                Log.d(TAG ,"ontouch hevent event is "+getTop()+":"+getBottom());
                // The effective limit is the smaller of 50 px and 80% of the height. At a height
                // of 40 the limit is 32, so a 33 px move clears the flag. At a height of 200 the
                // 50 px test trips first.
                if (Math.abs(delat)>getHeight()*0.8 ||
                        Math.abs(delat)>50 ) {
                    need_to_has_touch_died =false;
                }

                break;
            case MotionEvent.ACTION_UP:
                // A still-set flag means the finger never moved past the limit, so the gesture
                // counts as an effect touch.
                if (need_to_has_touch_died){
                    Log.d(TAG,"the action up is effect");
                    if (monEffectTouchCallback != null)
                        monEffectTouchCallback.onEffectTouch(event);
                }
                else {
                    if (monEffectTouchCallback != null)
                        monEffectTouchCallback.onUnEffectTouch(event);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag makes this and later events return RelativeLayout's own result
                // rather than true.
                need_to_has_touch_died =false;
                if (monEffectTouchCallback != null)
                    monEffectTouchCallback.onEffectTouch(event);
                break;
        }

        if (need_to_has_touch_died) {
            return  true;
        }

        return super.onTouchEvent(event);
    }

}
