package com.oppo.mediacontrol.tidal.nowplaying;

import android.graphics.Bitmap;

/**
 * Makes the blurred copy of the cover shown behind the now-playing screen.
 */
public class TidalNowplayingCoverProcess {

    private static final int RADIUS = 10;
    /** Three box blurs in a row come close to a Gaussian blur. */
    private static final int ITERATIONS = 3;

    /**
     * Returns a blurred copy of source, same size, and recycles source (a Picasso Transformation
     * that returns a new bitmap must recycle its input).
     */
    public static Bitmap BoxBlurFilter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int i = 0; i < ITERATIONS; i++) {
            // Each pass blurs the rows and writes them transposed, so two passes blur both ways.
            blur(in, out, width, height, RADIUS);
            blur(out, in, height, width, RADIUS);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(in, 0, width, 0, 0, width, height);
        source.recycle();
        return blurred;
    }

    /**
     * Averages each pixel of every row with its radius neighbours on each side (the edge pixel
     * repeats past the ends) and writes the result transposed into out.
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;
        int[] divide = new int[256 * tableSize];
        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, widthMinus1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];
                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
                tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static int clamp(int x, int min, int max) {
        return (x < min) ? min : (x > max) ? max : x;
    }
}
