/*
 * Shows a picture from a PictureSource, optionally blurred, and can measure itself square through
 * a styled attribute. loadPicture first resets the earlier state. It then either decodes a cached
 * file at once, or registers this view as the source's load listener and starts a download,
 * showing a placeholder in the meantime. onLoadFinish decodes the file when the download succeeds.
 * With blur on, the decoded bitmap goes to a background blur task, whose result is applied only if
 * the same source and blur flag are still current. Detaching from the window resets everything.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvalia.network.NetworkTask;
import com.obvalia.utils.Logger2;

import app.base.res.StyleRes;

import app.picture.BitmapUtils;
import app.picture.PictureSource;

/**
 * 显示图片组件
 */
public class PictureView extends ImageView implements PictureSource.LoadListener {
    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);

        // The default scale type is applied through setPictureScaleType, because the setScaleType
        // override is marked deprecated.
        setPictureScaleType(ScaleType.CENTER_CROP);
    }

    private Context context;
    private PictureSource pictureSource;
    private boolean useBlur;
    /**
     * This is the source this view is listening on while its download runs. cancelPendingSource
     * clears it, so the listener is removed once and the reference is dropped.
     */
    private PictureSource pendingSource;
    private boolean square;

    /**
     * Holds the plain bitmap on display. It is null when nothing is decoded and also in blur mode,
     * which lets loadPicture decide whether the plain placeholder is needed.
     */
    private Bitmap currentBitmap;
    /**
     * Blurred copy owned by this view; it is recycled when a newer blur replaces it or on reset.
     */
    private Bitmap blurredBitmap;

    /**
     * Blurs on a background task. The result is shown only if blur is still wanted for the same
     * source when the task finishes; otherwise the blurred copy is recycled right away.
     */
    private void applyBlur(final Bitmap bitmap) {
        // Captured when the task starts, so that onFinished can tell by identity whether
        // loadPicture switched sources while the blur ran.
        final PictureSource source = pictureSource;
        new NetworkTask() {
            private Bitmap result;

            @Override
            protected void doInBackground() {
                result = BitmapUtils.blur(bitmap, 50, false);
            }

            @Override
            protected void onFinished() {
                if (!useBlur || pictureSource != source) {
                    Logger2.debug("has clear when blur finish");
                    if (result != null) {
                        result.recycle();
                    }
                } else if (result != null) {
                    // The new bitmap is set before the old blurred one is recycled, so the view
                    // never draws a recycled bitmap.
                    setImageBitmap(result);
                    recycleBlurredBitmap();
                    blurredBitmap = result;
                }
            }
        }.execute();
    }

    @Override
    public void onLoadFinish(PictureSource source, boolean successful, int ret_code, String description) {
        // A failed load is ignored, and whatever placeholder was set stays visible.
        if (successful) {
            setLocalFileImage(source);
            cancelPendingSource();
        }
    }

    public void loadPicture(PictureSource source, boolean useBlur) {
        // Sources are compared by identity. The same object with the same blur flag returns early,
        // so nothing is reset or decoded again.
        if (pictureSource == source && this.useBlur == useBlur) {
            return;
        }

        // reset clears pictureSource and useBlur, so the new values have to be assigned after it.
        reset();

        pictureSource = source;
        this.useBlur = useBlur;

        // A null source leaves the view empty after the reset.
        if (pictureSource == null) {
            return;
        }

        if (pictureSource.isCached()) {
            setLocalFileImage(source);
        } else if (pictureSource.hasRemoteSource()) {
            pendingSource = source;
            source.addListener(this);
            source.download(context, false);
        }

        // In blur mode the blur placeholder stays until the blur task delivers. Without blur, a
        // placeholder is shown only when no plain bitmap was decoded, for example while a download
        // is pending.
        if (this.useBlur) {
            setImageBitmap(pictureSource.getBlurPlaceholder());
        } else if (currentBitmap == null) {
            setImageBitmap(pictureSource.getPlaceholder());
        }
    }

    /**
     * Returns the view to its empty state. This also unregisters from a pending download, so a
     * late completion cannot draw into this view.
     */
    private void reset() {
        useBlur = false;
        pictureSource = null;
        currentBitmap = null;
        setImageBitmap(null);
        recycleBlurredBitmap();

        cancelPendingSource();
    }

    private void recycleBlurredBitmap() {
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    private void cancelPendingSource() {
        if (null != pendingSource) {
            pendingSource.removeListener(this);
            pendingSource = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, pictureSource is null, so a later loadPicture with the same source
        // loads it again instead of returning early.
        reset();
    }

    //显示本地图片
    private void setLocalFileImage(PictureSource source) {
        currentBitmap = source.loadBitmap();
        if (currentBitmap != null) {
            if (useBlur) {
                applyBlur(currentBitmap);
                // Cleared in blur mode so that loadPicture's placeholder check treats the view as
                // having no plain bitmap.
                currentBitmap = null;
            } else {
                setImageBitmap(currentBitmap);
            }
        }
    }

    /**
     * Reads only the square flag. The constructor passes null attrs when it is built in code, so
     * square then stays false.
     */
    private void readAttributes(AttributeSet atts) {
        if (atts == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(atts, StyleRes.PictureView);
        square = a.getBoolean(StyleRes.PictureView_square, false);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width EXACTLY 300 and height UNSPECIFIED gives 300x300. Width AT_MOST 400 and
        // height AT_MOST 250 gives 250x250. When the modes are equal, or both are constrained, the
        // smaller size wins.
        if (square) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);

            int wMode = MeasureSpec.getMode(widthMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);

            int width;

            if (wMode != hMode) {
                if (wMode == MeasureSpec.UNSPECIFIED) {
                    width = h;
                } else if (hMode == MeasureSpec.UNSPECIFIED) {
                    width = w;
                } else {
                    width = Math.min(w, h);
                }
            } else {
                width = Math.min(w, h);
            }

            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * @deprecated use setPictureScaleType(ScaleType scaleType) instead
     */
    @Override
    @Deprecated
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    public void setData(PictureSource picture) {
        // Loads the picture without blur.
        loadPicture(picture, false);
    }

    public void setPictureScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
