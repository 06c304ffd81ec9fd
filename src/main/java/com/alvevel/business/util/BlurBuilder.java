package com.alvevel.business.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap off the main thread: set the source, the radius and how much to shrink the
 * image first, then build. Shrinking first (down-sampling) makes the blur both cheaper and
 * wider; the result keeps the shrunk size, as it is only ever drawn stretched as a background.
 * The source bitmap is never changed.
 */
public class BlurBuilder {

    public enum BlurType {
        /**
         * Three box-blur passes each way, which come close to a gaussian blur.
         */
        FAST_BLUR
    }

    private static final int PASSES = 3;

    private final Context context;
    private BlurType blurType = BlurType.FAST_BLUR;
    private Bitmap source;
    private int radius = 8;
    private int downSample = 1;

    private BlurBuilder(Context context) {
        this.context = context;
    }

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }

    /**
     * Same as with.
     */
    public static BlurBuilder create(Context context) {
        return new BlurBuilder(context);
    }

    public void setBlurType(BlurType blurType) {
        this.blurType = blurType;
    }

    /**
     * Blur radius in pixels of the down-sampled image; 0 or less leaves it sharp.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * The image is shrunk by this factor before blurring; 1 or less keeps its size.
     */
    public void setDownSample(int factor) {
        this.downSample = factor;
    }

    public void setDownsampleFactor(int factor) {
        setDownSample(factor);
    }

    public void setScale(int factor) {
        setDownSample(factor);
    }

    public void setBitmap(Bitmap bitmap) {
        this.source = bitmap;
    }

    public void setSource(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /**
     * The blurred copy; null when no source (or a recycled one) was set.
     */
    public Bitmap build() {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int factor = Math.max(1, downSample);
        int width = Math.max(1, source.getWidth() / factor);
        int height = Math.max(1, source.getHeight() / factor);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source && scaled != result) {
            scaled.recycle();
        }
        if (radius > 0) {
            fastBlur(result, radius);
        }
        return result;
    }

    /**
     * Same as build.
     */
    public Bitmap blur() {
        return build();
    }

    private static void fastBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from in to out. Each output pixel is
     * the mean of the 2 * radius + 1 pixels around it, the edge pixels repeated past the border.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
