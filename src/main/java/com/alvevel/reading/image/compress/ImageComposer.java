/*
 * Builds one tall image from an optional picture file and an optional view snapshot, then saves
 * and shrinks it. compose() decodes the file scaled to a fixed 750-pixel width, captures the view
 * and scales it to the same width, and stacks the two on a white canvas with the picture on top.
 * It then writes the result through ComposeBitmapUtils, picks a target width from its aspect ratio
 * and compresses it through CompressHelper into the public Pictures folder. The outcome goes to
 * ComposeCallback as a file path or a failure, on the thread that called compose().
 */
package com.alvevel.reading.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import analytics.report.AnalyticsReporter;

import java.io.File;
import java.io.IOException;

public class ImageComposer {
    private final String path;
    private final ComposeCallback callback;
    private final Context context;
    private final View view;
    /**
     * Sum of the stacked parts' heights; compose() adds to it, and it sets the height of the
     * output canvas.
     */
    private int composedHeight;
    private int targetWidth;
    private int width = 750;
    /**
     * Tallest allowed height-to-width ratio for the decoded picture; taller images are cut to the
     * width times this value.
     */
    private int maxRatio = 10;
    /**
     * Counts compressWithRetry calls on this instance; it is not reset, so it caps the total
     * number of attempts.
     */
    private int attemptCount;

    private ImageComposer(ComposerBuilder builder) {
        this.path = builder.path;
        this.view = builder.view;
        this.context = builder.context;
        this.callback = builder.callback;
    }

    // On OOM retry with smaller size and quality, at most 3 attempts
    private String compressWithRetry(int maxWidth, int quality, String targetPath) {
        // Each call, including recursive retries, raises the count; the fourth call gives up with
        // null, which compose() reports as a failure.
        attemptCount++;

        if (attemptCount > 3) {
            return null;
        }

        String finalImagePath = null;
        try {
            CompressHelper.CompressHelperBuilder builder = new CompressHelper.CompressHelperBuilder(context);
            builder.setMaxWidth(maxWidth);
            // An unbounded height lets only the width limit the output, so tall composites keep
            // their full length.
            builder.setMaxHeight(Integer.MAX_VALUE);
            builder.setQuality(quality);
            builder.setFileName("pic_" + System.currentTimeMillis());
            builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
            builder.setDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/acmeapp_pic/");

            finalImagePath = builder.build().compress(new File(targetPath)).getAbsolutePath();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            AnalyticsReporter.reportLogEntry("image_compose", "compress err:" + e.getMessage());

            // Retries with half the width and a third of the quality: starting from 750 and 80,
            // the attempts use 750/80, 375/26 and 187/8.
            finalImagePath = compressWithRetry(maxWidth / 2, quality / 3, targetPath);
        }
        return finalImagePath;
    }

    private Bitmap captureView(View v, int wNew, int hNew) {
        Bitmap ret = Bitmap.createBitmap(wNew, hNew, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        v.draw(canvas);
        // The snapshot is drawn at the view's measured size and then scaled to the composite
        // width, so it lines up with the picture.
        return ComposeBitmapUtils.scaleToWidth(ret, width);
    }

    private Bitmap decodeSingleBitmap(String singlePath) {
        Bitmap ret = null;
        try {
            int[] size = ComposeBitmapUtils.getImageSize(singlePath);
            int w = size[0];
            int h = size[1];
            size[0] = width;
            // Keeps the aspect ratio at the fixed width using integer math: a 1000 by 3000 file
            // becomes 750 by 2250.
            size[1] = (size[0] * h) / w;

            Bitmap fullSizeBrm = BitmapFactory.decodeFile(singlePath);
            ret = Bitmap.createScaledBitmap(fullSizeBrm, size[0], size[1], true);

            // Integer division, so only whole multiples count: a 100 by 1500 file gives 15, which
            // is above the limit of 10, so its 750 by 11250 scaled copy is cropped from the top to
            // 750 by 7500.
            int ratio = h / w;
            if (ratio > maxRatio) {
                ratio = maxRatio;
                size[1] = size[0] * ratio;
                Log.d("Jordan", "des2 bitmap w[0]:" + size[0] + " h[1]:" + size[1]);
                ret = Bitmap.createBitmap(ret, 0, 0, size[0], size[1]);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();

            AnalyticsReporter.reportLogEntry("image_compose", "err:getSingleBitmap:oom");
        } catch (Exception e) {
            e.printStackTrace();

            AnalyticsReporter.reportLogEntry("image_compose", "err:getSingleBitmap:" + e.getMessage());
        }
        return ret;
    }

    public void compose() {
        Bitmap pathBitmap = null;
        if (!TextUtils.isEmpty(path)) {
            pathBitmap = decodeSingleBitmap(path);

            if (pathBitmap == null) {
                if (callback != null) {
                    callback.onFail();
                }
                return;
            }

            composedHeight = pathBitmap.getHeight();
        }

        Bitmap viewBitmap = null;
        if (view != null) {
            int tempWidth = view.getMeasuredWidth();
            int tempHeight = view.getMeasuredHeight();

            viewBitmap = captureView(view, tempWidth, tempHeight);
            composedHeight += viewBitmap.getHeight();
        }

        Bitmap bitmap = null;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        try {
            // The canvas is 750 wide and as tall as both parts together. If ARGB_8888 fails,
            // RGB_565 uses two bytes per pixel instead of four and drops alpha.
            bitmap = Bitmap.createBitmap(width, composedHeight, config);
        } catch (Exception | OutOfMemoryError err0) {
            try {
                err0.printStackTrace();
                bitmap = Bitmap.createBitmap(width, composedHeight, Bitmap.Config.RGB_565);
            } catch (Exception | OutOfMemoryError err) {
                AnalyticsReporter.reportLogEntry("image_compose", "err:draw:createbitmap:" + err.getMessage());
            }
        }

        if (bitmap == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        if (pathBitmap != null) {
            canvas.drawBitmap(pathBitmap, 0, 0, paint);
        }
        canvas.save();
        canvas.restore();
        if (pathBitmap != null) {
            // Moves the origin down by the picture's height so the view snapshot is drawn directly
            // below it.
            canvas.translate(0, pathBitmap.getHeight());
        }
        if (viewBitmap != null) {
            canvas.drawBitmap(viewBitmap, 0, 0, paint);
        }
        // Both sources are recycled once copied onto the canvas, freeing their pixel memory before
        // saving and compressing.
        if (pathBitmap != null && !pathBitmap.isRecycled()) {
            pathBitmap.recycle();
        }

        if (viewBitmap != null && !viewBitmap.isRecycled()) {
            viewBitmap.recycle();
        }
        try {
            String targetPath = ComposeBitmapUtils.saveBitmap(bitmap);
            float ratio = ComposeBitmapUtils.getAspectRatio(targetPath);
            // A ratio of 10 or more gives a 600-pixel target, 5 up to 10 gives 700, and anything
            // below 5 keeps the 750-pixel composite width.
            if (ratio >= 10) {
                targetWidth = 600;
            } else if (ratio >= 5 && ratio < 10) {
                targetWidth = 700;
            } else {
                targetWidth = width;
            }

            String resultPath = compressWithRetry(targetWidth, 80, targetPath);
            if (callback != null) {
                if (TextUtils.isEmpty(resultPath)) {
                    callback.onFail();
                } else {
                    callback.onSuccess(resultPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            AnalyticsReporter.reportLogEntry("image_compose", "err:draw:" + e.getMessage());

            if (callback != null) {
                callback.onFail();
            }
        }
    }

    public static class ComposerBuilder {
        private String path;
        private View view;
        private Context context;
        private ComposeCallback callback;

        public ComposerBuilder(Context context) {
            this.context = context;
        }

        public ImageComposer build() {
            return new ImageComposer(this);
        }

        public ComposerBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ComposerBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ComposerBuilder setCallback(ComposeCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public interface ComposeCallback {
        void onSuccess(String path);

        void onFail();
    }
}
