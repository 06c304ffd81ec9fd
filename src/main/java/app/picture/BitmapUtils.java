package app.picture;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import java.io.ByteArrayOutputStream;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import androidx.core.content.ContextCompat;

import com.obvalia.utils.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 封装bitmap相关的操作
 *
 */
public class BitmapUtils {
    /**
     * How a picture is written out: the longest side is scaled down to maxSize pixels (0 keeps
     * the size), then encoded in format at quality.
     */
    public static class CompressOption {
        public final int maxSize;
        public final Bitmap.CompressFormat format;
        public final int quality;

        public CompressOption(int maxSize, Bitmap.CompressFormat format, int quality) {
            this.maxSize = maxSize;
            this.format = format;
            this.quality = quality;
        }
    }

    /** For pictures to upload: at most 1280 pixels on the longest side, JPEG at 80. */
    public static final CompressOption DEFAULT_COMPRESS_OPTION =
            new CompressOption(1280, Bitmap.CompressFormat.JPEG, 80);
    /** For copies kept and sent as they are: at most 1920 pixels, JPEG at 90. */
    public static final CompressOption DEFAULT_OPTION =
            new CompressOption(1920, Bitmap.CompressFormat.JPEG, 90);

    static {
        new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * 用BitmapFactory.decodeFile函数解码文件，出现异常的时候打印一行日志
     */
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        // Catching Throwable also covers OutOfMemoryError, so a failed decode logs a line and
        // returns null instead of crashing.
        try {
            return BitmapFactory.decodeFile(pathName, opts);
        } catch (Throwable e) {
            Logger2.error(e.toString());
            return null;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format,
                                     int quality) {
        if (null == bitmap) {
            return false;
        }
        // A directory is not deleted here, so opening the stream on it fails and the method
        // returns false.
        if (file.isFile()) {
            file.delete();
        }

        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Logger2.warn(e.toString());
            return false;
        }

        // The result is whatever compress reports. quality is handed to Bitmap.compress unchanged.
        try {
            return bitmap.compress(format, quality, fOut);
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                Logger2.warn(e.toString());
            }
        }
    }

    /**
     * Decodes a file so that its longest side is near maxSize: first by a power-of-two sample
     * size, then scaled exactly. The picture is turned upright by its EXIF orientation. Gives
     * null when the file can't be decoded.
     */
    public static Bitmap decodeFile(String pathName, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeFile(pathName, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxSize);
        Bitmap bitmap = decodeFile(pathName, opts);
        if (bitmap == null) {
            return null;
        }
        bitmap = scaleDown(bitmap, maxSize);
        return rotate(bitmap, readRotation(pathName));
    }

    public static Bitmap decodeScaled(String pathName, int maxSize) {
        return decodeFile(pathName, maxSize);
    }

    public static Bitmap loadBitmap(String pathName, int maxSize) {
        return decodeFile(pathName, maxSize);
    }

    /**
     * The largest power of two that keeps the longest side at or above maxSize, so the exact
     * scale afterwards only shrinks.
     */
    private static int sampleSize(int width, int height, int maxSize) {
        int sample = 1;
        if (maxSize <= 0) {
            return sample;
        }
        int longest = Math.max(width, height);
        while (longest / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || longest <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longest;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static int readRotation(String pathName) {
        try {
            ExifInterface exif = new ExifInterface(pathName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes src by the option (size and orientation) and writes it to dst. False when src is
     * no picture or dst can't be written.
     */
    public static boolean compress(File src, File dst, CompressOption option) {
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        Bitmap bitmap = decodeFile(src.getPath(), option.maxSize);
        if (bitmap == null) {
            return false;
        }
        boolean saved = saveBitmap(bitmap, dst, option.format, option.quality);
        bitmap.recycle();
        return saved;
    }

    public static boolean compressImage(File src, File dst, CompressOption option) {
        return compress(src, dst, option);
    }

    public static boolean copyImage(File src, File dst, CompressOption option) {
        return compress(src, dst, option);
    }

    /** Writes src to dst as a JPEG at most maxSize pixels on its longest side. */
    public static boolean compressFile(File src, File dst, int maxSize) {
        return compress(src, dst, new CompressOption(maxSize, DEFAULT_COMPRESS_OPTION.format,
                DEFAULT_COMPRESS_OPTION.quality));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A round copy of the bitmap: the centred square, cut to a circle, transparent outside.
     * With recycle the source bitmap is recycled.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (recycle && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, boolean recycle) {
        return getRoundedBitmap(bitmap, recycle);
    }

    public static Bitmap createAvatarBitmap(Bitmap bitmap, boolean recycle) {
        return getRoundedBitmap(bitmap, recycle);
    }

    /** A copy of the bitmap with corners rounded by radius pixels. */
    public static Bitmap roundCorners(Bitmap bitmap, int radius, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius,
                radius, paint);
        if (recycle && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Blurs the bitmap with three box-blur passes of the given radius in each direction, which
     * comes close to a gaussian blur. With canReuseInBitmap the pixels of the bitmap itself are
     * changed (it must be mutable); otherwise a copy is blurred. Null when radius is below 1.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        if (bitmap == null || radius < 1) {
            return null;
        }
        Bitmap target = canReuseInBitmap ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (target == null) {
            return null;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius);
            boxBlur(buffer, pixels, height, width, radius);
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }

    /**
     * One horizontal box blur of the rows of src, written transposed into dst, so a second call
     * with width and height swapped blurs the columns and restores the layout. Edges repeat the
     * border pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + clamp(i, width)];
                a += (p >>> 24);
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[x * height + y] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int out = src[row + clamp(x - radius, width)];
                int in = src[row + clamp(x + radius + 1, width)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    /** The bytes the bitmap's pixels take. */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }

    /**
     * Encodes at full quality; the bitmap is recycled afterwards when recycle is true. Null for a
     * null bitmap.
     */
    public static byte[] compress(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static byte[] compressToBytes(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        return compress(bitmap, recycle, format);
    }

    /**
     * Draws the drawable at its own size (1x1 when it has none) into a new bitmap; a
     * BitmapDrawable gives its bitmap directly.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    /**
     * A copy with its corners rounded to the radius in pixels.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap toRounded(Bitmap bitmap, int radius) {
        return toRoundCorner(bitmap, radius);
    }

    /**
     * Center-crops the bitmap to a size x size square, then rounds its corners.
     */
    public static Bitmap roundCorner(Bitmap bitmap, int radius, int size) {
        if (bitmap == null || size <= 0) {
            return toRoundCorner(bitmap, radius);
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, left, top, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        return toRoundCorner(scaled, radius);
    }

    /**
     * A mirrored copy (left and right swapped).
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Front camera pictures come out mirrored; this mirrors them back.
     */
    public static Bitmap fixOrientation(Bitmap bitmap) {
        return flipHorizontal(bitmap);
    }

    /**
     * Mirrors a floating icon so that it faces the way it moves.
     */
    public static Bitmap process(Bitmap bitmap) {
        return flipHorizontal(bitmap);
    }

    /**
     * The absolute path of an existing file, null when there is no such file.
     */
    public static String resolvePath(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
