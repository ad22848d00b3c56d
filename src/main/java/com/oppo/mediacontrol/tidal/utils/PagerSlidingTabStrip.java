package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the album/playlist page (tracks, description, other albums): the same tabs
 * bound to a ViewPager as LineTabIndicator.
 */
public class PagerSlidingTabStrip extends LineTabIndicator {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
