/*
 * Captures the activity window on the main thread and works out the rectangle to cover, then a
 * BlurTask shrinks and blurs that rectangle on the thread pool and hands it back to showBlurred on
 * the main thread. A non-null blurTask marks a blur in flight and blocks any second start.
 * blurredView holds the overlay currently attached, and onDismiss, release and a newer result all
 * remove it through that field. The overlay is added, animated and removed as a view, so the
 * public methods belong on the main thread.
 */
package com.obvalia.utils.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * Blurs what the activity shows behind a dialog: on resume it draws the activity's window into a
 * bitmap scaled down by downScaleFactor, blurs it (RenderScript's intrinsic blur when asked for,
 * else a stack blur) and lays it over the activity's content, fading in over animationDuration
 * ms. The status bar, the toolbar and the navigation bar stay sharp unless their flags ask for
 * them to be blurred. onDismiss fades the overlay out; onDetach and release remove it at once.
 */
public class BlurHelper {
    private static final String TAG = "BlurHelper";

    private Activity activity;
    /**
     * Used as is by stack blur; the RenderScript path clamps it to 1..25, and the setter keeps it
     * at least 1.
     */
    private int blurRadius = 8;
    /**
     * Area width and height are divided by this before blurring: 4 turns a 1080-wide area into 270
     * pixels, and the overlay stretches it back.
     */
    private float downScaleFactor = 4f;
    private boolean debug;
    private boolean blurStatusBar = true;
    private boolean blurToolBar = true;
    private boolean blurNavigationBar = true;
    private int animationDuration = 300;
    private Toolbar toolbar;
    private boolean useRenderScript;

    /**
     * The overlay now in the decor view, or null; only showBlurred sets it.
     */
    private ImageView blurredView;
    private FrameLayout.LayoutParams blurredParams;
    /**
     * Set from startBlur until onPostExecute or a cancel site clears it.
     */
    private BlurTask blurTask;

    public BlurHelper(Activity activity) {
        this.activity = activity;
    }

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blurs the background unless a blurred view is already shown (an instance kept across a
     * configuration change keeps its overlay only when retained).
     */
    public void onResume(boolean retainedInstance) {
        // Without a retained instance an existing overlay is kept as it is; with one a new
        // snapshot is taken and showBlurred replaces the old overlay.
        if (blurredView == null || retainedInstance) {
            if (activity == null || activity.getWindow() == null) {
                return;
            }
            View decor = activity.getWindow().getDecorView();
            // A decor view not yet shown cannot be drawn, so the capture waits for a later
            // main-thread turn; startBlur still returns if the size is zero then.
            if (decor.isShown()) {
                startBlur();
            } else {
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        startBlur();
                    }
                });
            }
        }
    }

    public void onDismiss() {
        if (blurTask != null) {
            // A cancelled task never runs onPostExecute, so the field must be cleared here.
            blurTask.cancel(true);
            blurTask = null;
        }
        if (blurredView != null) {
            final ImageView view = blurredView;
            // Cleared before the fade so a new blur can start at once and release cannot remove
            // this view a second time.
            blurredView = null;
            view.animate().alpha(0f).setDuration(animationDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(view);
                }
            }).start();
        }
    }

    public void onDetach() {
        release();
        // With no activity, startBlur, showBlurred and the RenderScript branch do nothing until
        // onAttach supplies one.
        activity = null;
    }

    public void release() {
        if (blurTask != null) {
            blurTask.cancel(true);
            blurTask = null;
        }
        if (blurredView != null) {
            // Unlike onDismiss, the overlay goes at once, without a fade.
            removeView(blurredView);
            blurredView = null;
        }
    }

    public void setBlurRadius(int radius) {
        this.blurRadius = Math.max(1, radius);
    }

    public void setDownScaleFactor(float factor) {
        // Values below 1, and NaN, become 1, so the snapshot is never enlarged.
        this.downScaleFactor = factor >= 1f ? factor : 1f;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setBlurStatusBar(boolean blurStatusBar) {
        this.blurStatusBar = blurStatusBar;
    }

    public void setBlurToolBar(boolean blurToolBar) {
        this.blurToolBar = blurToolBar;
    }

    public void setBlurNavigationBar(boolean blurNavigationBar) {
        this.blurNavigationBar = blurNavigationBar;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = Math.max(0, duration);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setUseRenderScript(boolean useRenderScript) {
        this.useRenderScript = useRenderScript;
    }

    private void startBlur() {
        if (activity == null || blurTask != null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        Bitmap source;
        try {
            // A 1080x2340 window needs about 10 MB at 4 bytes per pixel; running out of memory
            // skips the blur instead of crashing.
            source = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(source));
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "no memory for the background", e);
            return;
        }
        Rect area = blurArea(decor);
        blurTask = new BlurTask(source, area);
        // The thread pool keeps this blur from queuing behind other AsyncTasks on the default
        // serial executor.
        blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The part of the window to blur, in window coordinates.
     */
    private Rect blurArea(View decor) {
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Without status-bar blur the area starts at the top of the visible frame, just below the
        // status bar.
        int top = blurStatusBar ? 0 : visible.top;
        if (!blurToolBar && toolbar != null && toolbar.isShown()) {
            int[] location = new int[2];
            toolbar.getLocationInWindow(location);
            top = Math.max(top, location[1] + toolbar.getHeight());
        }
        // Example: decor 1080x2340, visible frame 80..2210, a 168-high shown toolbar at y 80 and
        // all three flags false give top max(80, 248) = 248 and bottom 2210.
        int bottom = blurNavigationBar ? decor.getHeight() : Math.min(decor.getHeight(), visible.bottom);
        // A range with no height falls back to the full decor height.
        if (bottom <= top) {
            bottom = decor.getHeight();
        }
        return new Rect(0, top, decor.getWidth(), bottom);
    }

    private Bitmap blur(Bitmap source, Rect area) {
        long start = System.currentTimeMillis();
        // Truncates and keeps at least one pixel: a 1080x1962 area with factor 4 becomes 270x490.
        int width = Math.max(1, (int) (area.width() / downScaleFactor));
        int height = Math.max(1, (int) (area.height() / downScaleFactor));
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Copies only the chosen area of the capture, with filtering to smooth the downscale.
        canvas.drawBitmap(source, area, new Rect(0, 0, width, height), paint);
        // The full-size capture is freed here and must not be touched afterwards.
        source.recycle();
        Bitmap result = null;
        if (useRenderScript && activity != null) {
            result = renderScriptBlur(scaled);
        }
        // renderScriptBlur returns null on any failure, so stack blur is the fallback.
        if (result == null) {
            result = stackBlur(scaled, blurRadius);
        }
        if (debug) {
            Log.d(TAG, "blur " + width + "x" + height + " radius " + blurRadius + " in "
                    + (System.currentTimeMillis() - start) + " ms");
        }
        return result;
    }

    private Bitmap renderScriptBlur(Bitmap bitmap) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(activity);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur takes radii only up to 25, so larger settings are capped on this
            // path while stack blur uses the full value.
            script.setRadius(Math.min(25f, Math.max(1f, blurRadius)));
            script.setInput(input);
            script.forEach(output);
            // The blurred pixels overwrite the scaled bitmap, which is returned rather than a new
            // one.
            output.copyTo(bitmap);
            return bitmap;
        } catch (Throwable e) {
            Log.w(TAG, "RenderScript blur failed, stack blur used", e);
            return null;
        } finally {
            if (rs != null) {
                // Destroyed on success and failure alike to free its native resources.
                rs.destroy();
            }
        }
    }

    /**
     * Stack blur (Mario Klingemann's algorithm) over the bitmap's pixels, in place.
     */
    static Bitmap stackBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Works on all pixels as ARGB ints; each pixel's alpha byte is written back unchanged.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width: radius pixels on each side plus the centre.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int[] vmin = new int[Math.max(w, h)];
        // divsum is (radius + 1) squared, the sum of the weights 1..radius+1..1; for radius 8 that
        // is 81.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // Turns a weighted sum, at most 255 × divsum, into its average by table lookup instead of
        // a division per channel per pixel.
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }
        yw = yi = 0;
        // Circular buffer of the div pixels now in the window, one RGB triple each.
        int[][] stack = new int[div][3];
        int stackpointer, stackstart, rbs;
        int[] sir;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum, rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Fills the window for the row's first pixel; indices outside the row are clamped, so
            // edge pixels repeat.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // The weight is radius+1 at the centre and falls by one per step, down to 1 at
                // each end.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // insum holds the right half, the pixels still to enter; outsum holds the centre
                // and left half, the pixels that will leave.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;
            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // One step right lowers every left-side weight by one, which subtracting outsum
                // does.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + div;
                // The oldest slot leaves outsum and is reused for the pixel entering on the right.
                sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // The entering pixel's column is the same on every row, so it is worked out on
                    // row 0 and reused.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                // Adding insum raises every right-side weight by one.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                // The new centre moves from the entering half to the leaving half.
                sir = stack[(stackpointer) % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Repeats the same sliding window down each column over the horizontal results, writing
        // back to pix.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top; Math.max clamps it to row 0, repeating the top
            // edge.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // Keeps yp from passing the last row when the column is shorter than the window.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // vmin now holds a row offset (row × w) for the entering pixel, clamped to the
                    // last row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void showBlurred(Bitmap blurred, Rect area) {
        // The task may finish after the activity started finishing; the result is then left
        // unshown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content = activity.getWindow().getDecorView();
        if (!(content instanceof ViewGroup)) {
            return;
        }
        // A retained-instance resume can deliver a second result, so any older overlay goes first.
        if (blurredView != null) {
            removeView(blurredView);
        }
        blurredView = new ImageView(activity);
        // FIT_XY stretches the small bitmap back over the full area.
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageDrawable(new BitmapDrawable(activity.getResources(), blurred));
        blurredParams = new FrameLayout.LayoutParams(area.width(), area.height());
        // The margin and the area's size place the overlay exactly over the blurred rectangle,
        // leaving sharp bars uncovered.
        blurredParams.topMargin = area.top;
        blurredView.setAlpha(0f);
        ((ViewGroup) content).addView(blurredView, blurredParams);
        blurredView.animate().alpha(1f).setDuration(animationDuration).start();
    }

    private static void removeView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Inner class, so it reads and clears the helper's blurTask and calls blur and showBlurred on
     * it.
     */
    private class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        private final Bitmap source;
        private final Rect area;

        BlurTask(Bitmap source, Rect area) {
            this.source = source;
            this.area = area;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // A task cancelled before it starts skips the work.
            return isCancelled() ? null : blur(source, area);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; clearing the field lets the next startBlur go ahead.
            blurTask = null;
            if (bitmap != null) {
                showBlurred(bitmap, area);
            }
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            // A result finished after a cancel is never shown, so its memory is freed.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
