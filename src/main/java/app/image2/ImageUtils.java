/*
 * Makes a small JPEG thumbnail from an image file, and uploads the original file named in an
 * ImageInfo JSON string through the RequestManager singleton, reporting the result through
 * UploadCallback.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastManager;

import app.notify.RequestManager;
import app.picture.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {
    public interface UploadCallback {
        void onSuccess(String data);

        void onFailure(String errMsg);
    }

    public static boolean saveThumbnail(Context context, File src, File dst) {
        int width = 0;
        int height = 0;
        Bitmap originBm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);

        width = options.outWidth;
        height = options.outHeight;

        options.inJustDecodeBounds = false;
        // The same options are reused with bounds-only off, so the whole image is decoded at full
        // resolution.
        originBm = BitmapFactory.decodeFile(src.getAbsolutePath(), options);

        // limit the aspect ratio to at most 2:1
        if (height > width * 2) {
            // For example 1000x4000 becomes 1000x2000; the extra height is later cropped away by
            // extractThumbnail.
            height = width * 2;
        } else if (width > height * 2) {
            width = height * 2;
        }

        int maxWidth = DisplayUtils.dpToPx(133.f, context);
        int maxHeight = DisplayUtils.dpToPx(133.f, context);
        float scale1 = (float) (maxWidth) / height;
        float scale2 = (float) (maxHeight) / width;
        // Both limits equal 133dp, so taking the smaller factor makes the longer side 133dp: at 3x
        // density (399px) a 2000x1000 box gives 399/1000 and 399/2000, so scale is 0.1995 and the
        // target is 399x199.
        float scale = scale1 > scale2 ? scale2 : scale1;
        // extractThumbnail centre-crops the decoded bitmap to the target aspect ratio and scales
        // it to exactly that size.
        Bitmap tmp = ThumbnailUtils.extractThumbnail(originBm, (int) (width * scale), (int) (height * scale));
        return BitmapUtils.saveBitmap(tmp, dst, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * imgInfo must hold an origin URL, since a null origin path would make new File throw. The
     * returned task is already running.
     */
    public static HttpTask uploadImage(String imgInfo, final UploadCallback callback) {
        List<HttpClient.FilePart> files = new ArrayList<HttpClient.FilePart>();
        final ImageInfo info = new ImageInfo();
        info.fromJson(imgInfo);
        files.add(new HttpClient.FilePart(new File(info.getOriginPath()), "data", "image/jpeg"));
        JSONObject json = new JSONObject();
        try {
            json.put("busstype", "rendavel_im_img");
        } catch (JSONException e) {
            ToastManager.showShort("");
        }

        return RequestManager.getInstance().newUploadRequest("/upload/oncepic", files, json, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult response = task.response;
                if (response.success) {
                    // The local original is deleted only after a successful upload; on failure it
                    // stays on disk.
                    new File(info.getOriginPath()).delete();
                    if (callback != null) {
                        callback.onSuccess(task.response.data.toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
