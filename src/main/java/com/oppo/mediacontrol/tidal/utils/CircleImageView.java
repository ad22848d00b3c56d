/*
 * Draws the normal ImageView content inside a circular clip that is rebuilt on every draw from the
 * current size and padding.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image clipped to the largest circle inside its padding (the user's
 * photo).
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws and reset each time, so onDraw allocates no new Path.
     */
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the padding leaves no room, nothing is drawn at all, not even the unclipped image.
        if (width <= 0 || height <= 0) {
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restoreToCount confine the clip to this draw, so later drawing on the same
        // canvas is not clipped to the circle.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
