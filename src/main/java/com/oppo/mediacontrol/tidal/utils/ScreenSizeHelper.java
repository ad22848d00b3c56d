package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Tells tablets from phones, for the number of grid columns.
 */
public class ScreenSizeHelper {

    /**
     * Screens of 7 inches or more across the diagonal.
     */
    private static final double PAD_DIAGONAL_INCHES = 7.0;

    /**
     * True when the configuration says the screen is large or extra large.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the display measures at least 7 inches across the diagonal.
     */
    public static boolean isPad(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(width * width + height * height) >= PAD_DIAGONAL_INCHES;
    }
}
