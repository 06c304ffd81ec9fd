/*
 * Uploads a list of pictures one at a time and collects the server's picture records into one JSON
 * array, showing "n / total" progress in a HUD. uploadBatch handles the head of the list and, once
 * that picture is done, calls itself with the rest, so pictures are processed in order. The
 * collected array and the total live in static fields shared across those calls. Local pictures go
 * through uploadImage, which posts the file and builds a new PictureInfo from the returned URLs,
 * while other pictures are recorded as they are. Helpers also compress gallery paths into local
 * picture and thumbnail pairs and delete those files afterwards.
 */
package app.im.group;

import android.app.Activity;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.R;
import app.core.AppController;
import app.core.AppGlobals;
import app.image2.ImageUtils;
import app.net.ApiClient;
import app.picture.BitmapUtils;
import app.picture.PictureInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupImageUploader {

    /**
     * Results of the batch in progress, in list order, reset whenever a call arrives with
     * continueUpdate false. Because the field is static, two overlapping batches would write into
     * the same array.
     */
    private static JSONArray uploadedResults;
    /**
     * Size of the list when the batch began. Recursive calls leave it alone and use it to number
     * the progress.
     */
    private static int totalCount;

    public interface BatchCallback {
        /** Called once with the batch's results; by default it hands them to onUploaded. */
        default void onComplete(JSONArray photos) {
            onUploaded(photos);
        }

        /** The publish helper's name for onComplete; implement one of the two. */
        default void onUploaded(JSONArray photos) {
        }
    }

    /**
     * Callers start a batch with continueUpdate false. The true value is for the recursive
     * continuation, which keeps the results and total from the first call.
     */
    public static void uploadBatch(
            Activity ctx,
            ArrayList<PictureInfo> pics,
            Object context,
            boolean continueUpdate,
            BatchCallback callback) {
        // An empty or null list completes at once with null rather than an empty array, and the
        // HUD is not touched.
        if (pics == null || pics.size() == 0) {
            callback.onComplete(null);
            return;
        }

        // This copy is shrunk as pictures are handled, so the caller's list keeps its size.
        final ArrayList<PictureInfo> remaining = new ArrayList<>(pics);

        if (!continueUpdate) {
            uploadedResults = new JSONArray();
            totalCount = pics.size();
        }

        // The 1-based position of the picture being handled. With 3 pictures the first call shows
        // 1 / 3, and after one is done remaining holds 2, giving 3 - 2 + 1 = 2.
        final int currentCount = totalCount - remaining.size() + 1;
        PictureInfo current = remaining.get(0);

        String countText = currentCount + " / " + totalCount;
        String message = ctx.getString(R.string.dialog_msg_upload_photo, countText);
        XCProgressHUD.updateMessage(ctx, message);

        if (current.isLocal()) {
            uploadImage(context, current, new UploadCallback() {
                @Override
                public void onSuccess(PictureInfo photo) {
                    try {
                        // The record is appended before recursing, so the array follows the input
                        // order.
                        uploadedResults.put(photo.toJson());
                        remaining.remove(current);

                        if (remaining.size() > 0) {
                            // Moving on only from inside the success callback keeps the uploads
                            // one at a time.
                            uploadBatch(ctx, remaining, context, true, callback);
                        } else {
                            XCProgressHUD.dismiss(ctx);
                            callback.onComplete(uploadedResults);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure ends the batch: the remaining pictures are not processed and
                    // callback is never called.
                    XCProgressHUD.dismiss(ctx);
                    ToastManager.showLong(error);
                }
            });
        } else {
            try {
                uploadedResults.put(current.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Done in finally so that a picture whose JSON could not be built is still dropped
                // and the batch keeps moving.
                remaining.remove(current);
                if (remaining.size() > 0) {
                    uploadBatch(ctx, remaining, context, true, callback);
                } else {
                    XCProgressHUD.dismiss(ctx);
                    callback.onComplete(uploadedResults);
                }
            }
        }
    }

    public interface UploadCallback {
        void onSuccess(PictureInfo result);
        void onFailure(String error);
    }

    /**
     * A non-local image succeeds at once with the same object. A local one needs a file path in
     * getOriginUrl.
     */
    public static void uploadImage(Object context, PictureInfo image, UploadCallback callback) {
        if (image.isLocal()) {
            if (TextUtils.isEmpty(image.getOriginUrl())) {
                AppController appController = AppController.getInstance();
                appController.getAppContext();
                // A local picture without a file path fails before any request is made.
                callback.onFailure(appController.getString(R.string.error_msg_local_url_is_empty));
                return;
            }

            ArrayList<HttpClient.FilePart> files = new ArrayList<>();
            File imageFile = new File(image.getOriginUrl());
            // The file goes in the multipart field "data" and is labelled image/jpeg whatever its
            // real format.
            files.add(new HttpClient.FilePart(imageFile, "data", "image/jpeg"));

            JSONObject params = new JSONObject();
            try {
                params.put("busstype", "rendavel_photo");
            } catch (JSONException e) {
            }

            ApiClient.startBatchRequest("/upload/photo", files, params, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult result = task.response;
                    if (result.success) {
                        PictureInfo uploadedImage;
                        // context only chooses which response field is read: non-null reads "url"
                        // from the tiny and origin objects, and null reads "uri".
                        if (context != null) {
                            String tinyUrl = result.data.optJSONObject("tiny").optString("url");
                            String originUrl = task.response.data.optJSONObject("origin").optString("url");
                            uploadedImage = new PictureInfo(tinyUrl, originUrl);
                        } else {
                            String tinyUrl = result.data.optJSONObject("tiny").optString("uri");
                            String originUrl = task.response.data.optJSONObject("origin").optString("uri");
                            uploadedImage = new PictureInfo(tinyUrl, originUrl);
                        }
                        if (callback != null) {
                            callback.onSuccess(uploadedImage);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getErrorMessage());
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(image);
            }
        }
    }

    public static ArrayList<PictureInfo> buildPhotoItems(ArrayList<String> imagePaths) {
        // A null or empty input returns null, not an empty list, and empty paths inside the list
        // are skipped.
        if (imagePaths == null || imagePaths.size() <= 0) {
            return null;
        }

        ArrayList<PictureInfo> album = new ArrayList<>();

        for (String imagePath : imagePaths) {
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }

            // The compressed file is named by the current time in milliseconds inside the
            // settings' photo directory, and its thumbnail adds "thumb" to that name.
            long timestamp = System.currentTimeMillis();
            String photoDirectory = AppGlobals.getSettingsCache().getPhotoDir();
            String destinationPath = photoDirectory + timestamp;

            if (!BitmapUtils.compressImage(new File(imagePath), new File(destinationPath), BitmapUtils.DEFAULT_COMPRESS_OPTION)) {
                // If compression or the thumbnail fails, the loop stops and returns the pictures
                // built so far, so the result can be shorter than the input.
                return album;
            }

            String thumbnailPath = destinationPath + "thumb";
            AppController appController = AppController.getInstance();
            appController.getAppContext();
            if (!ImageUtils.saveThumbnail(appController.getAppContext(),
                    new File(destinationPath),
                    new File(thumbnailPath))) {
                return album;
            }

            // The thumbnail path fills the tiny slot and the compressed file the origin slot,
            // which is the pair deletePhotoFiles removes.
            album.add(new PictureInfo(thumbnailPath, destinationPath));
        }

        return album;
    }

    /**
     * Treats both URLs as local file paths. The delete results are ignored, so files that are
     * already gone are passed over quietly.
     */
    private static void deletePhotoFiles(PictureInfo photoInfo) {
        File originalFile = new File(photoInfo.getOriginUrl());
        originalFile.delete();
        File thumbFile = new File(photoInfo.getTinyUrl());
        thumbFile.delete();
    }

    public static void deletePhotoList(ArrayList<PictureInfo> photos) {
        for (PictureInfo photo : photos) {
            deletePhotoFiles(photo);
        }
    }

    /**
     * The publish helper's name for uploadBatch.
     */
    public static void uploadPictures(Activity ctx, ArrayList<PictureInfo> pics, Object context,
                                      boolean continueUpdate, BatchCallback callback) {
        uploadBatch(ctx, pics, context, continueUpdate, callback);
    }

    /**
     * The publish helper's name for deletePhotoList.
     */
    public static void clearPictures(ArrayList<PictureInfo> photos) {
        deletePhotoList(photos);
    }

    /**
     * The publish helper's name for buildPhotoItems.
     */
    public static ArrayList<PictureInfo> toPictureInfoList(ArrayList<String> imagePaths) {
        return buildPhotoItems(imagePaths);
    }

}
