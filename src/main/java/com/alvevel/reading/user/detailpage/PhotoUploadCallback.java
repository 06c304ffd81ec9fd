/*
 * Receives the outcome of uploading one compressed image and turns a successful upload into a
 * photo-add API request. It pops the uploaded path from the shared queue and puts the tiny and
 * origin URLs as the single entry of an "infos" array in the request body. It then hands control
 * to PhotoAddResultCallback, which continues with the rest of the queue.
 */
package com.alvevel.reading.user.detailpage;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.utils.toast.ToastManager;

import app.im.group.GroupImageUploader;
import app.net.ApiClient;
import app.picture.PictureInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadCallback implements GroupImageUploader.UploadCallback {
    final ServicerPhotoActivity activity;
    final ArrayList photos;
    final String path;
    final JSONObject params;
    final String tempPath;

    PhotoUploadCallback(ServicerPhotoActivity activity, ArrayList photos, String path, JSONObject params, String tempPath) {
        this.activity = activity;
        this.photos = photos;
        this.path = path;
        this.params = params;
        this.tempPath = tempPath;
    }

    @Override
    public void onSuccess(PictureInfo picture) {
        // Removes by value, so this drops the first entry equal to path, which uploadPhotos took
        // from the head of the list.
        this.photos.remove(this.path);
        try {
            JSONArray infos = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("tiny", picture.getTinyUrl());
            json.put("origin", picture.getOriginUrl());
            infos.put(json);
            params.put("infos", infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/media/photo/add", params, new PhotoAddResultCallback(this, picture));
    }

    @Override
    public void onFailure(String message) {
        // Failure ends the chain here: the overlay is hidden, the message is shown and the
        // remaining paths are not uploaded.
        XCProgressHUD.dismiss(activity);
        ToastManager.showLong(message);
        if (this.tempPath != null && new File(this.tempPath).exists()) {
            new File(this.tempPath).delete();
        }
    }
}
