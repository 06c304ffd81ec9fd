/*
 * Shows a bitmap cropped around its centre to the aspect ratio of the target ImageView, then drawn
 * with rounded corners through the library's RoundedDrawable. The radius and margin come from the
 * RoundedBitmapDisplayer this class extends.
 */
package app.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CropRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

    public CropRoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The view's size drives the crop, so any other kind of ImageAware is rejected before any
        // work is done.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException(
                        "ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        int targetWidth = imageAware.getWidth();
        int targetHeight = imageAware.getHeight();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int croppedWidth = bitmapWidth;
        int croppedHeight = bitmapHeight;
        int leftOffset = 0;
        int topOffset = 0;

        // Comparing targetHeight*bitmapWidth with targetWidth*bitmapHeight compares the two aspect
        // ratios without dividing. The long casts keep both products from overflowing int.
        long targetRatio = (long) targetHeight * bitmapWidth;
        long bitmapRatio = (long) targetWidth * bitmapHeight;

        // 长或宽为零
        if (0 == targetRatio || 0 == bitmapRatio) {

        } else if (targetRatio == bitmapRatio) {
            // 直接覆盖
        } else if (targetRatio <= bitmapRatio) {
            // 居中裁切, 即垂直方向上裁切
            float percentage = (float) targetRatio / bitmapRatio;
            // The bitmap is taller than the view's shape, so rows are cut evenly from the top and
            // bottom. Example: view 100x100, bitmap 200x400 gives 20000 against 40000, percentage
            // 0.5, croppedHeight 200 and topOffset 100.
            croppedHeight = (int) (bitmapHeight * percentage);
            topOffset = (int) (bitmapHeight * (1 - percentage) / 2);
        } else {
            // 居中裁切, 即水平方向上裁切
            float percentage = (float) bitmapRatio / targetRatio;
            // The bitmap is wider than the view's shape. Example: view 100x100, bitmap 400x200
            // gives percentage 0.5, croppedWidth 200 and leftOffset 100.
            croppedWidth = (int) (bitmapWidth * percentage);
            leftOffset = (int) (bitmapWidth * (1 - percentage) / 2);
        }
        RoundedDrawable roundedBitmap = null;
        try {
            if (null != bitmap) {
                bitmap = Bitmap.createBitmap(bitmap, leftOffset, topOffset, croppedWidth, croppedHeight);
            }
        } catch (OutOfMemoryError e) {
            // When memory runs out or the crop rectangle is refused, the view is cleared and
            // nothing is shown. Any other throwable also clears the view, but it is rethrown.
            imageAware.setImageDrawable(null);
            return;
        } catch (IllegalArgumentException error) {
            imageAware.setImageDrawable(null);
            return;
        } catch (Throwable error) {
            imageAware.setImageDrawable(null);
            throw error;
        }

        if (null != bitmap) {
            // cornerRadius and margin are the fields inherited from RoundedBitmapDisplayer.
            roundedBitmap = new RoundedDrawable(bitmap, cornerRadius, margin);
        }
        imageAware.setImageDrawable(roundedBitmap);
    }
}
