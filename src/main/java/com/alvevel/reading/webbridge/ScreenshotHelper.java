/*
 * Turns a screenshot of the web page into an uploaded image by cropping it to the web view's area,
 * stamping a QR code of the page url in the corner, saving it as a JPEG in the cache directory,
 * uploading it and reporting the resulting URLs or an error code to the page. capture registers
 * CaptureBridge as the page's utils.captureScreen handler, and that bridge fills the
 * package-private fields before each request. Both composeAndUpload (direct screenshot) and
 * onScreenCaptureResult (screen projection) read those fields from a background executor. Error
 * codes are 1 for any exception, 2 for a failed upload, 3 for an upload exception and 4 when
 * projection is refused.
 */
package com.alvevel.reading.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.reading.dialog.QrCodeGenerator;
import com.obvalia.network.HttpClient;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.FileUtil;

import app.core.AppGlobals;
import app.util.DeviceUtils;

import analytics.report.JsonMap;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class ScreenshotHelper {

    /**
     * Page url, encoded into the QR code and also turned into the cache file name.
     */
    String sourceUrl;

    /**
     * QR code width and height in pixels.
     */
    int size;

    /**
     * Sent as the busstype form field of the upload.
     */
    String busType;

    /**
     * When true, cropBitmap skips only the status bar and not the 48dp title bar.
     */
    boolean fullScreen;

    /**
     * Read only by onScreenCaptureResult; composeAndUpload receives its callback as an argument
     * instead.
     */
    WebBridge.ResultCallback callback;

    /**
     * Latest background job, kept so cancelTask can interrupt it; each new capture overwrites it.
     */
    private Future task;

    final void composeAndUpload(final Activity activity,
                          final BaseWebView webView, final Bitmap bitmap, final WebBridge.ResultCallback callback) {
        // The HUD is shown on the calling thread but dismissed through a post to the web view,
        // because the finally block runs on the executor thread.
        XCProgressHUD.show(activity);
        task = NetworkTask.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // offsetLeft is 0 here, so no columns are trimmed from the sides of the
                    // screenshot.
                    Bitmap croppedBitmap = cropBitmap(activity, bitmap, 0, webView.getWidth(), webView.getHeight());
                    Bitmap qrBitmap = QrCodeGenerator.createQrCode(sourceUrl, size, size);
                    Bitmap composedBitmap = drawWatermark(croppedBitmap, qrBitmap, webView.getWidth(), webView.getHeight());
                    // The file name depends only on sourceUrl, so repeated captures of the same
                    // page overwrite one file.
                    String filePath = AppGlobals.getInstance().getCachePath() +
                            CharUtils.toFileName(sourceUrl) + ".jpg";
                    FileUtil.saveBitmap(composedBitmap, new File(filePath));
                    uploadImage(callback, filePath, busType);
                } catch (Exception | OutOfMemoryError e) {
                    callback.onError(new WebBridge.BridgeError("utils", "exception", 1));
                } finally {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            XCProgressHUD.dismiss(activity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns a new width x height bitmap with the page stretched to fill it and the QR bitmap
     * drawn on top. For example, width 1080, a 60 px margin and a 120 px QR give a translate x of
     * 1080 - 60 - 120 = 900.
     */
    private Bitmap drawWatermark(Bitmap pBitmap, Bitmap wBitmap, int width, int height) {
        Bitmap bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(pBitmap, null, new Rect(0, 0, width, height), null);
        int margin = DeviceUtils.dpToPx(20.0F, AppContext.get());
        int radius = DeviceUtils.dpToPx(4.0F, AppContext.get());
        // save and restore limit the translate and the clip to the QR drawing only.
        canvas.save();
        // place the watermark in the bottom-right corner with rounded corners
        canvas.translate(width - margin - wBitmap.getWidth(),
                height - margin - wBitmap.getHeight());
        Path clipPath = new Path();
        clipPath.addRoundRect(new RectF(0, 0, wBitmap.getWidth(), wBitmap.getHeight()), radius, radius, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.drawBitmap(wBitmap, 0, 0, null);
        canvas.restore();
        return bitmapResult;
    }

    /**
     * Offsets are measured in screen pixels and then rescaled to the bitmap's width, after
     * offsetLeft is trimmed from each side, before they become the top of the source rectangle.
     */
    private Bitmap cropBitmap(Context context, Bitmap bitmap, int offsetLeft, int width, int height) {
        // skip the title bar (unless full screen) and the status bar, scaled to the source bitmap
        int offset = 0;
        if (!fullScreen) {
            offset = DeviceUtils.dpToPx(48.0F, context);
        }
        offset += DeviceUtils.getStatusBarHeight(context);

        int bWidth = bitmap.getWidth() - offsetLeft * 2;
        // Example: a 144 px title plus a 72 px status bar gives 216. With a 1080-wide bitmap,
        // offsetLeft 0 and a view width of 1080 it stays 216, while a 540-wide bitmap gives 108.
        offset = offset * bWidth / width;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect dstRect = new Rect(0, 0, result.getWidth(), result.getHeight());
        // The source runs from row offset+1 to offset-1 plus height scaled by bWidth/width, inset
        // one row at each edge. With height 1620, width and bWidth 1080 and offset 216, that is
        // rows 217 to 1835, scaled into the view-sized result.
        canvas.drawBitmap(bitmap,
                new Rect(offsetLeft, offset + 1, bitmap.getWidth() - offsetLeft,
                        (int) (height * 1.0f / width * bWidth) + offset - 1),
                dstRect, null);

        return result;
    }

    private void startCapture(final BaseWebView webView) {
        // Each call adds a new CaptureBridge, bound to this helper and web view, under
        // utils.captureScreen.
        webView.addJsHandler("utils", "captureScreen", new CaptureBridge(this, webView));
    }

    /**
     * Runs synchronously on the caller's background thread, since uploadFile returns the result.
     * On success the page gets origin and tiny URLs, each an empty string when its object is
     * missing from the response.
     */
    private void uploadImage(WebBridge.ResultCallback callback, String imagePath, String busType) {
        try {
            HttpClient.FilePart filePart = new HttpClient.FilePart(new File(imagePath), "data",
                    "image/jpeg");
            JSONObject param = new JSONObject();
            param.put("busstype", busType);
            HttpClient.HttpResult httpResult = HttpClient.getInstance(AppContext.get())
                    .uploadFile("/upload/oncepic", filePart,
                            param);
            if (httpResult.success) {
                JSONObject oJ = httpResult.data.optJSONObject("origin");
                String oUrl = oJ != null ? oJ.optString("url") : "";
                JSONObject tJ = httpResult.data.optJSONObject("tiny");
                String tUrl = tJ != null ? tJ.optString("url") : "";
                JsonMap map = new JsonMap();
                map.put("origin", oUrl);
                map.put("tiny", tUrl);
                callback.onSuccess(map);
            } else {
                callback.onError(new WebBridge.BridgeError("utils", "upload fail", 2));
            }
        } catch (Exception e) {
            // Any exception while building the request or reading the result, including one thrown
            // by the callback itself, ends here as code 3.
            callback.onError(new WebBridge.BridgeError("utils", "upload param err", 3));
            e.printStackTrace();
        }
    }

    public void cancelTask() {
        // cancel(true) interrupts the worker. During the projection path's sleep this raises
        // InterruptedException, which reports code 1 and still releases the display, reader and
        // projection.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    public void onScreenCaptureResult(final Activity activity, Intent data, final BaseWebView webView, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            // A refused projection is reported as code 4; nothing has been allocated yet, so there
            // is nothing to release.
            callback.onError(new WebBridge.BridgeError("utils", "user reject", 4));
            return;
        }

        Point point = new Point();
        // The virtual display and reader use the full screen size, while the crop later uses the
        // web view size read here on the calling thread.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        final int screenWidth = point.x;
        final int screenHeight = point.y;
        final int pageWidth = webView.getWidth();
        final int pageHeight = webView.getHeight();
        MediaProjectionManager mProjectionManager = (MediaProjectionManager)
                activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection mediaProjection = mProjectionManager.getMediaProjection(
                Activity.RESULT_OK, data);
        // Up to two frames are buffered, so acquireLatestImage can drop an older one.
        final ImageReader imageReader =
                ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        // AUTO_MIRROR makes the virtual display copy the device screen into the reader's surface.
        final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture",
                screenWidth, screenHeight,
                Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // Removing the listener on the first frame makes the capture run once, and later
                // frames are ignored.
                reader.setOnImageAvailableListener(null, null);
                task = NetworkTask.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 300 ms so acquireLatestImage takes the newest frame from that
                            // interval rather than the first one delivered.
                            Thread.sleep(300);
                            imageReader.setOnImageAvailableListener(null, null);
                            Image image = imageReader.acquireLatestImage();
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    XCProgressHUD.show(activity);
                                }
                            });
                            int width = image.getWidth();
                            int height = image.getHeight();
                            Image.Plane[] planes = image.getPlanes();
                            ByteBuffer buffer = planes[0].getBuffer();
                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows may carry padding beyond the pixels. Widening the bitmap by
                            // rowPadding/pixelStride columns lets copyPixelsFromBuffer match the
                            // buffer layout, and createBitmap then trims back to width. Example:
                            // width 1080, pixelStride 4 and rowStride 4352 give 32 bytes, which is
                            // 8 extra columns, for a 1088-wide bitmap.
                            int rowPadding = rowStride - pixelStride * width;
                            Bitmap bitmap = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride,
                                    image.getHeight(), Bitmap.Config.ARGB_8888);
                            buffer.position(0);
                            bitmap.copyPixelsFromBuffer(buffer);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            image.close();
                            // find the first non-transparent column on the middle row
                            int offset = 0;
                            // The column found becomes offsetLeft in cropBitmap, which trims that
                            // many columns from both sides; a row with no non-zero pixel keeps
                            // offset 0.
                            for (int i = 0; i < bitmap.getWidth(); ++i) {
                                if (bitmap.getPixel(i, bitmap.getHeight() / 2) != 0) {
                                    offset = i;
                                    break;
                                }
                            }
                            Bitmap croppedBitmap = cropBitmap(activity, bitmap, offset, pageWidth, pageHeight);
                            Bitmap qrBitmap = QrCodeGenerator.createQrCode(sourceUrl, size, size);
                            Bitmap composedBitmap = drawWatermark(croppedBitmap, qrBitmap, pageWidth, pageHeight);
                            String filePath = AppGlobals.getInstance().getCachePath() +
                                    CharUtils.toFileName(sourceUrl) + ".jpg";
                            FileUtil.saveBitmap(composedBitmap, new File(filePath));
                            uploadImage(callback, filePath, busType);
                        } catch (Exception | OutOfMemoryError e) {
                            callback.onError(new WebBridge.BridgeError("utils", "exception", 1));
                        } finally {
                            // Runs on both success and failure, so the display, reader and
                            // projection are released after each capture.
                            virtualDisplay.release();
                            imageReader.close();
                            mediaProjection.stop();
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    XCProgressHUD.dismiss(activity);
                                }
                            });
                        }
                    }
                });
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * Only registers the page handler; no screenshot is taken until the page invokes it.
     */
    public void capture(BaseWebView webView) {
        startCapture(webView);
    }
}
