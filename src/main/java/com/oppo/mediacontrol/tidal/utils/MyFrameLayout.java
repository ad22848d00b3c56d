/*
 * Frame layout that takes touch events away from its children while need_to_has_touch_died is
 * true. ACTION_DOWN in onTouchEvent records the start Y and sets the flag. A move of more than 80%
 * of the height, or outside the view's vertical bounds, clears it. Once cleared, both interception
 * and onTouchEvent defer to FrameLayout, so a later gesture can reach the children.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout {

    /**
     * Y of the last ACTION_DOWN in view-local pixels, truncated to int.
     */
    int startY=0;
    /**
     * Starts true, so the first gesture is always intercepted.
     */
    boolean need_to_has_touch_died =true;
    public MyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFrameLayout(Context context) {
        super(context);
    }

    /**
     While need_to_has_touch_died is set, all events are intercepted and handled by this view's onTouchEvent.
     **/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("test" ,"onInterceptTouchEvent event is "+ev.getAction()+":"+need_to_has_touch_died);
        if (need_to_has_touch_died) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("test" ,"ontouch hevent event is "+event.getAction());
        Log.d("test" ,"ontouch hevent event is "+event.getY()+":"+getHeight());
        Log.d("test" ,"ontouch hevent event is "+getTop()+":"+getBottom());

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = (int)event.getY();
                need_to_has_touch_died = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a height of 500 the limit is 400, so a down at 100 followed by a
                // move to 520 gives a delta of 420 and clears the flag; that Y of 520 is also past
                // the bottom edge.
                int delat  = (int)(event.getY()-startY);

                    if (Math.abs(delat)>getHeight()*0.8 ||
                         event.getY()< 0 ||
                            event.getY() > getHeight()) {
                        need_to_has_touch_died =false;
                    }

                break;
            case MotionEvent.ACTION_UP:
                break;

        }

        // While set, the event is consumed here. Once cleared, the result comes from
        // FrameLayout.onTouchEvent.
        if (need_to_has_touch_died) {
            return  true;
        }

        return super.onTouchEvent(event);
    }

}
