package com.alvevel.reading.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for ImageComposer: scaling, reading an image's size without decoding it,
 * saving the composed bitmap, and its height to width ratio.
 */
class ComposeBitmapUtils {

    private ComposeBitmapUtils() {
    }

    /**
     * Scales bitmap to width, keeping its aspect ratio. The source is recycled when a new
     * bitmap is made.
     */
    static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
        if (height <= 0) {
            height = 1;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Width and height of the image file at path, read from its header only.
     */
    static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Writes bitmap as a PNG into the pictures folder the composer compresses into, and returns
     * the file's path.
     */
    static String saveBitmap(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/acmeapp_pic/");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getAbsolutePath());
        }
        File file = new File(dir, "compose_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file.getAbsolutePath());
            }
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Height divided by width of the image file at path; 0 when it cannot be read.
     */
    static float getAspectRatio(String path) {
        int[] size = getImageSize(path);
        if (size[0] <= 0) {
            return 0f;
        }
        return (float) size[1] / size[0];
    }
}
