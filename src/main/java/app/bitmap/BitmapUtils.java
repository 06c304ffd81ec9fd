package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obvalia.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/**
 * 封装bitmap相关的操作
 *
 */
public class BitmapUtils {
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
        return bitmap.compress(format, quality, fOut);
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
