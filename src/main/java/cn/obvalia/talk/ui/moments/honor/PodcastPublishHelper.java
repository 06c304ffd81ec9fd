/*
 * Backs a publish screen: it owns the picture grid's adapter and, on submit, uploads the selected
 * pictures, posts the moment with them and broadcasts the created podcast. submitPublish stores
 * title and resultCode, requires both text and pictures, then uploadPhotosThenPublish passes the
 * uploaded photo array to publishMoments, whose success path runs handlePublishResponse. That
 * method builds a Podcast from ent.info and the first ext user, keeps a local copy of a single
 * picture for poster sharing, attaches any ext.task, posts a kCreatePodcast event and finishes the
 * activity.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.GridView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.CallbackTask;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.TaskInfo;

import com.alvevel.business.picture.SelectedPictureAdapter;
import com.alvevel.business.util.JsonUtil;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.im.group.GroupImageUploader;
import app.picture.UserInfo2;
import app.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the activity, callback, title and resultCode fields inherited from CallbackTask.
 */
public class PodcastPublishHelper extends CallbackTask {
  private SelectedPictureAdapter adapter;
  /**
   * Millisecond timestamp taken when the adapter is built and passed to it; getSessionId returns
   * it, or an empty string if unset.
   */
  private String sessionId;
  private GridView gridView;

  /**
   * The adapter is created before setupGrid, which attaches it to the grid.
   */
  public PodcastPublishHelper(Activity activity, GridView gridView) {
    this.activity = activity;
    this.gridView = gridView;
    initAdapter();
    setupGrid();
  }

  /**
   * The caller checks only that ent exists; ent.info and ext.users are then read without further
   * checks.
   */
  private void handlePublishResponse(JSONObject jsonObject) {
    Podcast podcast =
        new Podcast()
            .parse(jsonObject.optJSONObject("ent").optJSONObject("info"));
    podcast.setMemberInfo(
        new UserInfo2().parse(jsonObject.optJSONObject("ext").optJSONArray("users").optJSONObject(0)));
    // First points at the picked file itself, then is replaced by the copy below, since the same
    // single-picture condition guards both.
    if (null != this.adapter && 1 == this.adapter.getPictures().size() && null != this.adapter.getPictures().get(0)) {
      podcast.setLocalPicPath(this.adapter.getPictures().get(0).getOriginUrl());
    }
    // Keep a copy of the single picture in the public pictures folder for sharing
    if (null != this.adapter && 1 == this.adapter.getPictures().size() && null != this.adapter.getPictures().get(0)) {
      // The copy is named by the current millisecond time, with no extension, under the shared
      // Pictures directory.
      String path =
          Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES).getAbsolutePath()
              + "/"
              + System.currentTimeMillis();
      FileUtil.copyFile(new File(this.adapter.getPictures().get(0).getOriginUrl()), new File(path));
      podcast.setLocalPicPath(path);
    }
    JSONObject extObj = jsonObject.optJSONObject("ext");
    if (extObj != null) {
      JSONObject task = extObj.optJSONObject("task");
      if (task != null) {
        // A task that parses gets a fixed success text; the result is set on the podcast even when
        // parsing yields null.
        TaskInfo task_info = JsonUtil.fromJson(task.toString(), TaskInfo.class);
        if (task_info != null) {
          task_info.setTextSucc("发布成功");
        }

        podcast.setTaskInfo(task_info);
      }
    }
    EventMessage message = new EventMessage(PodcastEvent.kCreatePodcast);
    message.setData(podcast);
    // HonorMomentsFragment receives this Podcast in onEventMainThread and, after its delay, offers
    // sharing based on the local picture path set above.
    EventBus.getDefault().post(message);
    ReportUtils.reportEvent(this.activity, "Moments_Page", "发布成长圈成功");
    if (null != this.adapter) {
      GroupImageUploader.clearPictures(this.adapter.getPictures());
    }
    // Closes the publish screen only after the event has been posted.
    activity.finish();
  }

  /**
   * Allows at most 9 pictures. When removing a picture leaves the grid empty, callback.onComplete
   * tells the owner.
   */
  private void initAdapter() {
    this.sessionId = String.valueOf(System.currentTimeMillis());
    this.adapter = new SelectedPictureAdapter(this.activity, null, 9, this.sessionId);
    this.adapter.setListener(new SelectedPictureAdapter.SelectedPictureListener() {
      @Override
      public void onPictureRemoved() {
        if (adapter.getPictures().isEmpty() && null != callback) {
          callback.onComplete();
        }
      }

      @Override
      public void onAddClick() {

      }
    });
  }

  /**
   * 5 columns on tablets and 3 otherwise, with 16dp spacing in both directions.
   */
  private void setupGrid() {
    if (DeviceUtils.isTablet(this.activity)) {
      this.gridView.setNumColumns(5);
    } else {
      this.gridView.setNumColumns(3);
    }
    int margin = DeviceUtils.dpToPx(16.0f, this.activity);
    this.gridView.setHorizontalSpacing(margin);
    this.gridView.setVerticalSpacing(margin);
    this.gridView.setAdapter(this.adapter);
  }


  /**
   * Sends the inherited title and resultCode together with the uploaded photos. The HUD is
   * dismissed before the result is checked, and a failure or a missing ent shows the server's
   * error text.
   */
  private void publishMoments(JSONArray photos,
                              JSONArray publishScenes,
                              JSONArray excludeUsers,
                              String lon_lat) {
    XCProgressHUD.show(this.activity);
    MomentsApi.postVideoWithLabels(
        this.activity, null,
            title, null, 0,
            photos,
            null,
            null,
        resultCode,
            publishScenes,
            excludeUsers,
            lon_lat,
        new HttpTask.TaskFinishListener() {

          @Override
          public void onTaskFinish(HttpTask httpTask) {
            XCProgressHUD.dismiss(PodcastPublishHelper.this.activity);
            HttpClient.HttpResult httpResult = httpTask.result;
            if (httpResult.success && httpResult.data.optJSONObject("ent") != null) {
              PodcastPublishHelper.this.handlePublishResponse(httpResult.data);
            } else {
              ToastManager.showToast(httpResult.errorMessage());
            }
          }
        });
  }


  private void uploadPhotosThenPublish(final JSONArray publishScenes,
                                       final JSONArray excludeUsers,
                                       final String lon_lat) {
    XCProgressHUD.show(this.activity);
    // The upload exposes only a completion callback, and its photo array goes straight to
    // publishMoments.
    GroupImageUploader.uploadPictures(this.activity,
            this.adapter.getPictures(), null, false,
            new GroupImageUploader.BatchCallback() {

              @Override
              public void onComplete(JSONArray photos) {
                publishMoments(photos,
                        publishScenes,
                        excludeUsers,
                        lon_lat);
              }
            });
  }




  public void setPhotoPaths(ArrayList<String> photoPaths) {
    this.adapter.addPictures(GroupImageUploader.toPictureInfoList(photoPaths));
  }

  public String getSessionId() {
    return TextUtils.isEmpty(this.sessionId) ? "" : this.sessionId;
  }

  public boolean hasPhotos() {
    return this.adapter.getPictures().size() > 0;
  }

  /**
   * The fields are stored before validation, so a rejected submit still updates title and
   * resultCode. An empty title or no pictures shows a toast and stops; for example, an empty title
   * with two pictures is rejected, and the soft keyboard is hidden only for a valid submit.
   */
  protected void submitPublish(
          String title,
          int resultCode,
          JSONArray publishScenes,
          JSONArray excludeUsers,
          String lon_lat) {
    this.title = title;
    this.resultCode = resultCode;
    if (TextUtils.isEmpty(title) || adapter.getPictures().isEmpty()) {
      ToastManager.showToastRes(R.string.kindly_input_sth);
      return;
    }
    DeviceUtils.hideSoftInput(this.activity);

    uploadPhotosThenPublish(publishScenes, excludeUsers, lon_lat);
  }
}
