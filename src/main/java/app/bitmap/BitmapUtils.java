package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvalia.utils.Logger2;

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
}
