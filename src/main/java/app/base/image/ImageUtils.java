package app.base.image;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for share thumbnails.
 */
public class ImageUtils {

    /**
     * Returns a new bitmap scaled, keeping the aspect ratio, so that its longer side is maxSide
     * pixels; the source is left as it is, so the caller may recycle either. Null for a null or
     * recycled source.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxSide) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = maxSide / Math.max(width, height);
        int dstWidth = Math.max(1, Math.round(width * scale));
        int dstHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        if (scaled == bitmap) {
            // Same size: createScaledBitmap hands back the source itself.
            scaled = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return scaled;
    }
}
