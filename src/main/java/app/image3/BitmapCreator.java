/*
 * Factory for bitmaps of a given width, height and pixel config.
 */
package app.image3;

import android.graphics.Bitmap;

public interface BitmapCreator {
    Bitmap create(int bitmapWidth, int bitmapHeight, Bitmap.Config config);
}
