/*
 * Publishes a moment made of text, a topic and one media item, which is either a local file picked
 * here or a video path passed in at launch. Pressing the nav bar's right view runs validateInput,
 * then uploadPicture sends the cover thumbnail that refreshCover saved at filePath.
 * uploadMediaThenSubmit then uploads the local file, submitPodcast posts the request, and
 * handleCreateResponse finishes the page. These steps share fields: localPicture and videoUrl hold
 * the media, uploadedUrl holds the cover and activityId holds the chosen topic. A failed cover
 * upload does not stop the chain; the post then uses whatever uploadedUrl already holds, which is
 * null on a first attempt.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.discover.RecTagViewModel;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.TaskInfo;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;

import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureLoadTask;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.util.LargeFileUploader;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.widget.CornerImageView;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpTask;
import com.obvalia.network.upload.FileUploader;
import com.obvalia.network.upload.UploadResult;
import com.obvalia.network.upload.UploadTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import app.util.DeviceUtils;
import app.EventTracker;
import app.core.AppController;
import app.core.AppGlobals;
import app.im.group.GroupImageUploader;

import analytics.report.JsonMap;
import app.picture.PictureInfo;
import app.picture.UserInfo2;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastCreateActivity extends AbstractCreateActivity {
    private EditText titleEdit;
    private EditText contentEdit;
    private View addPictureView;
    private View coverContainer;
    private View videoPlayView;
    private CornerImageView coverImage;
    private View removeMediaView;
    LargeFileUploader uploadManager;
    /**
     * Media item picked on this page or built from the launch path; while it is set, the submit
     * chain uploads it and refreshCover draws its thumbnail.
     */
    private PictureLoadTask.PictureItem localPicture;
    /**
     * Remote video URL, set when an upload succeeds and then sent as the post's video.
     */
    private String videoUrl;
    /**
     * Server URL of the uploaded cover image, sent as the request's cover.
     */
    private String uploadedUrl;
    /**
     * Cover cache path from the settings cache, not the launch extra; refreshCover writes the
     * thumbnail here and uploadPicture reads it back.
     */
    private String filePath;
    UploadTask uploadTask;
    private int activityId;
    private Podcast podcast;
    private String labelText;
    private TopicSelectLayout topicSelectLayout;
    private View rootView;
    private TopicHotGuideLayout topicGuideLayout;
    /**
     * When true, the upload is typed video/mp4, the request gets videoType 1 and a successful post
     * sets result code 100.
     */
    private boolean isVideo = false;
    private String pubSource;
    private long videoId;
    /**
     * Defaults to -1 in initData when the launch intent carries no score.
     */
    private int score;

    /**
     * 处理短视频发布后的返回结果
     *
     * @param response 发送给服务器后返回的结果
     */
    private void handleCreateResponse(JSONObject response) {
        // Parses the new podcast and its first user from the nested response object, and adds the
        // podcast to the shared list before the create event is posted.
        JSONObject data = response.optJSONObject("");
        Podcast podcast =
                new Podcast()
                        .parse(response.optJSONObject("").optJSONObject("info"));
        podcast.setMemberInfo(
                new UserInfo2().parse(response.optJSONObject("").optJSONArray("users")
                .optJSONObject(0)));
        AppGlobals.getPodcastList().addItem(podcast);

        ReportUtils.reportTagged(this, "Moments_Page", "发布成长圈成功");
        if (data != null) {
            JSONObject taskData = data.optJSONObject("task");
            if (taskData != null) {
                TaskInfo info = JsonUtil.fromJson(taskData.toString(), TaskInfo.class);
                if (info != null) {
                    // The task's success text is blanked before the task is attached to the
                    // podcast.
                    info.setTextSucc("");
                }
                podcast.setTaskInfo(info);
            }
        }
        // Posted on the greenrobot EventBus with the new podcast as its payload.
        EventMessage eventMsg = new EventMessage(PodcastEvent.kCreatePodcast);
        eventMsg.setData(podcast);
        de.greenrobot.event.EventBus.getDefault().post(eventMsg);

        // Matches request code 100, which the video launchers use when they start this page for a
        // result.
        if (isVideo) {
            setResult(100);
        }
        finish();
    }

    /**
     * 带话题打开发布页面
     *
     * @param context    Activity上下文
     * @param activityId 话题ID
     * @param labelText  话题名称
     */
    public static void launchWithLabel(Activity context, int activityId, String labelText) {
        // Passes only the topic id and name, with no file path or video flag.
        JsonMap param = new JsonMap();
        param.put("activity_id", activityId);
        param.put("label_text", labelText);
        Router.getInstance().open(context, "/im/moment/create/video", param);
    }

    /**
     * 带视频打开发布页面: publishes the video file at filePath under the topic activityId. With
     * isVideo the page is started for a result, and a published video answers 100.
     */
    public static void startActivityWithVideo(Activity context, int activityId, String labelText,
                                              String filePath, boolean isVideo) {
        Intent intent = new Intent(context, PodcastCreateActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("label_text", labelText);
        intent.putExtra("filepath", filePath);
        intent.putExtra("", isVideo);
        if (isVideo) {
            context.startActivityForResult(intent, 100);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 根据参数打开发布页面
     *
     * @param context 上下文
     * @param param   参数列表
     */
    public static void launchFromParams(Activity context, JsonMap param) {
        // Copies each key into the extra name that initData reads; score falls back to 0 here, so
        // initData's -1 default applies only to launches that leave that extra out.
        Intent intent = new Intent(context, PodcastCreateActivity.class);
        intent.putExtra("activity_id", param.getIntOr("activity_id", 0));
        intent.putExtra("label_text", param.getString("label_text"));
        intent.putExtra("filepath", param.getString("filepath"));
        intent.putExtra("", param.getBoolean(""));
        intent.putExtra("pubsource", param.getString("pubsource"));
        intent.putExtra("video_id", param.getLong("video_id"));
        intent.putExtra("score", param.getIntOr("score", 0));
        // The same flag that is stored as the video extra decides whether the page is started for
        // result 100.
        if (param.getBooleanOr("", false)){
            context.startActivityForResult(intent, 100);
        } else {
            context.startActivity(intent);
        }
    }

    private void loadTopics() {
        // The view model is scoped to this activity, and the current topic is marked as selected
        // before tags load.
        RecTagViewModel viewModel =
                ViewModelProviders.of(this).get(RecTagViewModel.class);
        viewModel.setSelectedItem(activityId, labelText);
        viewModel.getItemsLiveData().observe(this, items -> {
            // Null or empty lists are ignored, so the layout keeps whatever items it already
            // shows.
            if (items != null && items.size() > 0) {
                topicSelectLayout.setSelectedId(activityId);
                topicSelectLayout.setItems(items);
            }
        });
        // Requests recommended tags with the argument 3; the results arrive through the observer
        // above.
        viewModel.loadRecTags(3);
    }

    /**
     * 发贴子到服务器
     *
     * @param images 图片信息
     * @param video  视频信息
     */
    private void submitPodcast(JSONArray images, String video) {
        // The HUD shown here is dismissed in the callback on both outcomes.
        XCProgressHUD.show(this);
        MomentsApi.PostRequest request = new MomentsApi.PostRequest();
        request.title = "";
        request.text = contentEdit.getText().toString();
        request.audio = null;
        request.audioLen = 0;
        request.pictures = images;
        request.video = video;
        // Null until a cover upload has succeeded.
        request.cover = uploadedUrl;
        // Holds the topic last picked in topicSelectLayout, or the launch topic if none was
        // picked.
        request.activity = activityId;
        request.videoComplex = 0;
        request.pubSource = pubSource;
        request.videoId = videoId;
        request.score = score;
        if (isVideo) {
            request.videoType = 1;
        } else {
            request.videoType = 0;
        }

        request.authTiktok = false;

        MomentsApi.postVideoRequest(this, request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(PodcastCreateActivity.this);
                // On success the page finishes inside handleCreateResponse; on failure it stays
                // open, so the user can submit again, and the error text is shown and logged.
                if (task.response.success) {
                    handleCreateResponse(task.response.data);
                } else {
                    ToastHelper.showShort(task.response.getErrorMessage());
                    EventTracker.logEvent("", "", task.response.getErrorMessage());
                }
            }
        });
    }

    private boolean hasMedia() {
        // True when either a local item or an uploaded video URL is present.
        return localPicture != null || videoUrl != null;
    }

    /**
     * 刷新媒体封面显示
     */
    private void refreshCover() {
        if (hasMedia()) {
            coverContainer.setVisibility(View.VISIBLE);
            addPictureView.setVisibility(View.GONE);

            AppController controller = AppController.getInstance();
            controller.getAppContext();
            int radius = DeviceUtils.dpToPx(10.0F, controller.getAppContext());
            // All four cover corners get the same radius, derived from 10 dp.
            coverImage.setCorners(radius, radius, radius, radius);

            if (localPicture != null) {
                // The local file is thumbnailed as a video and saved to the cover cache path, so
                // uploadPicture later uploads this exact image; a new pick overwrites the file.
                Bitmap bitmap = ThumbnailUtils
                        .createVideoThumbnail(localPicture.getPath(), 2);
                FileUtil.saveBitmap(bitmap, new File(filePath));
                coverImage.setImageBitmap(bitmap);
            } else if (videoUrl != null) {
                // With only a remote video, the cover comes from the podcast passed in the launch
                // intent.
                String url = podcast.getVideoCoverUrl();
                AppGlobals.getLogger().loadImage(url, coverImage);
            }
        } else {
            coverContainer.setVisibility(View.GONE);
            addPictureView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传图片获取图片在服务器的URL地址
     */
    private void uploadPicture() {
        // Uploads the cached cover file; both callbacks close the HUD and continue to
        // uploadMediaThenSubmit, so a failure only leaves uploadedUrl unchanged.
        XCProgressHUD.show(this);
        GroupImageUploader
                .uploadImage(
                        null, new PictureInfo(
                                filePath, filePath), new GroupImageUploader.UploadCallback() {
                            @Override
                            public void onFailure(String reason) {
                                XCProgressHUD.dismiss(PodcastCreateActivity.this);
                                uploadMediaThenSubmit();
                            }

                            @Override
                            public void onSuccess(PictureInfo picture) {
                                XCProgressHUD.dismiss(PodcastCreateActivity.this);
                                uploadedUrl = picture.getOriginUrl();
                                uploadMediaThenSubmit();
                            }
                        }
                );
    }

    /**
     * 上传视频文件后发帖
     */
    private void uploadMediaThenSubmit() {
        // A local item is uploaded first and its URL becomes the post's video; without one, the
        // known videoUrl is posted directly.
        if (localPicture != null) {
            XCProgressHUD.show(this);
            String mimeType = localPicture.getMimeType();
            // Forced to video/mp4 for video launches, whatever MIME type the picker reported.
            if (isVideo) {
                mimeType = "video/mp4";
            }
            uploadTask = uploadManager.uploadFile(localPicture.getPath(),
                    mimeType, new FileUploader.UploadListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    // The URL is kept in videoUrl and passed straight to submitPodcast with no
                    // picture list.
                    videoUrl = result.getUri();
                    submitPodcast(null, videoUrl);
                    XCProgressHUD.dismiss(PodcastCreateActivity.this);
                }

                @Override
                public void onProgress(int transferredBytes, int totalBytes) {
                    // Integer division truncates to whole mebibytes: 5,500,000 bytes / 1024 gives
                    // 5371, and 5371 / 1024 gives 5, so a file under 1 MiB shows 0.
                    int transferred = transferredBytes / 1024 / 1024;
                    int total = totalBytes / 1024 / 1024;
                    // The total is passed before the transferred amount when the progress string
                    // is formatted.
                    String text =
                            getString(R.string.moment_upload_progress_hint, total,
                                    transferred);
                    XCProgressHUD.updateMessage(PodcastCreateActivity.this,
                            text);
                }

                @Override
                public void onFailure(Exception e) {
                    XCProgressHUD.dismiss(PodcastCreateActivity.this);
                    // A file that is too large shows its limit in MiB, so a limit of 104,857,600
                    // bytes prints 100; any other error shows and logs the exception message.
                    if (e instanceof FileUploader.FileTooLargeException) {
                        long sizeLimit =
                                ((FileUploader.FileTooLargeException) e).getLimit();
                        ToastHelper.showShort(getString(R.string.moment_video_tips_5, sizeLimit / 1024 / 1024L));
                    } else {
                        ToastHelper.showShort(e.getMessage());
                        EventTracker.logEvent("", "", e.getMessage());

                    }
                }
            });
        } else {
            submitPodcast(null, videoUrl);
        }
    }

    private boolean validateInput() {
        // Content text is checked first, so empty text is reported even when media is also
        // missing.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastHelper.showLong(R.string.can_not_be_empty);
            return false;
        }
        if (!hasMedia()) {
            ToastHelper.showLong(R.string.input_picture);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_podcast_create;
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected void getViews() {
        super.getViews();
        rootView = findViewById(R.id.rootView);
        titleEdit = findViewById(R.id.titleEdit);
        contentEdit = findViewById(R.id.contentEdit);
        ViewGroup mediaContainer = findViewById(R.id.mediaContainer);
        addPictureView = findViewById(R.id.rlAddMedia);
        coverContainer = findViewById(R.id.rlMedia);
        videoPlayView = findViewById(R.id.ivMediaPlay);
        coverImage = findViewById(R.id.mediaImage);
        removeMediaView = findViewById(R.id.rlRemoveMedia);
        topicSelectLayout = findViewById(R.id.tagSelectLayout);
        topicGuideLayout = findViewById(R.id.viewGuide);
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        activityId = intent.getIntExtra("activity_id", 0);
        labelText = getIntent().getStringExtra("label_text");
        isVideo = getIntent().getBooleanExtra("", false);
        pubSource = getIntent().getStringExtra("pubsource");
        videoId = getIntent().getLongExtra("video_id", 0L);
        // Falls back to -1 when the score extra is absent.
        score = getIntent().getIntExtra("score", -1);

        // This local variable shadows the filePath field, which is set to the cover cache path at
        // the end of this method.
        String filePath = getIntent().getStringExtra("filepath");
        // A preset file becomes the local item only on video launches, and its remove button is
        // hidden so it cannot be cleared.
        if (filePath != null && !"".equals(filePath) && isVideo) {
            findViewById(R.id.rlRemoveMedia).setVisibility(View.INVISIBLE);
            localPicture = new PictureLoadTask.PictureItem(getIntent().getStringExtra("filepath"));
        }
        uploadManager = AppGlobals.getSettingsManager();
        // An optional podcast extra prefills the title and content and supplies the cover URL for
        // a remote-only video.
        podcast = (Podcast) intent.getSerializableExtra("podcast");
        this.filePath = AppGlobals.getSettingsCache().getCoverCachePath();
        return true;
    }

    @Override
    protected void initViews() {
        rootView.getRootView().setBackgroundColor(getResources().getColor(R.color.bg_content));
        if (podcast != null) {
            titleEdit.setText(podcast.title());
            contentEdit.setText(podcast.content());
        }
        // Runs after initData may have set a preset file, so that file's thumbnail is drawn and
        // cached at once.
        refreshCover();

        String text = getString(R.string.moments_publish_topic_text);
        String hint = getString(R.string.moments_publish_hint);
        // The title hint is the topic text followed by the publish hint.
        titleEdit.setHint(text + hint);

        // Each topic pick replaces activityId, which submitPodcast then sends.
        topicSelectLayout.setOnSelectedItemListener(activityId -> {
            this.activityId = activityId;
        });
        topicSelectLayout.setOnPositionUpdateListener(new TopicSelectLayout.OnPositionUpdateListener() {
            @Override
            public void onPositionUpdate(@NotNull Rect rect) {
                // When the guide may not be shown, focus moves straight to the content box and the
                // keyboard opens.
                if (topicGuideLayout.canShowGuide()) {
                    topicGuideLayout.showNearRect(rect);
                } else {
                    contentEdit.requestFocus();
                    DeviceUtils.showKeyboard(contentEdit, PodcastCreateActivity.this);
                }
            }
        });
        loadTopics();
    }

    @Override
    protected void registerListeners() {
        addPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicSelectOption option = new PicSelectOption();
                // Allows one item, with no camera and no crop; request code 1001 is handled in
                // onActivityResult.
                option.maxCount = 1;
                option.mode = PicSelectOption.SelectMode.kDefault;
                option.enableCamera = false;
                option.enableCrop = false;
                SelectLocalPicturesActivity.startSelectForResult(PodcastCreateActivity.this, option, 1001);
            }
        });
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the local file when one is present, otherwise the uploaded URL.
                if (localPicture != null) {
                    VideoPlayActivity.launchVideoPage(PodcastCreateActivity.this,
                            localPicture.getPath());
                } else if (videoUrl != null) {
                    VideoPlayActivity.launchVideoPage(PodcastCreateActivity.this,
                            videoUrl);
                } else {
                    Logger2.log("VideoPlayActivity.getVideoUrl");
                }
            }
        });
        removeMediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields makes hasMedia false, so refreshCover shows the add button
                // again and validateInput will refuse to submit.
                localPicture = null;
                videoUrl = null;
                refreshCover();
            }
        });
        // 输入框内滑动时禁止父布局拦截触摸事件
        contentEdit.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // The parent is released again on ACTION_UP, and returning false leaves the touch to
            // the EditText's own handling.
            if (MotionEvent.ACTION_UP == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        topicGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is hidden and detached from its parent, which must be a
                // RelativeLayout, before focus moves to the content box.
                topicGuideLayout.setVisibility(View.GONE);
                ((RelativeLayout) topicGuideLayout.getParent()).removeView(topicGuideLayout);
                contentEdit.requestFocus();
                DeviceUtils.showKeyboard(contentEdit, PodcastCreateActivity.this);
            }
        });
    }

    @Override
    public void onKeyboardStateChange(boolean isShow, int keyboardHeight) {

    }

    /**
     * 选择图片或视频返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  状态码
     * @param data        返回的媒体列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                ArrayList<PictureLoadTask.PictureItem> pictures =
                        (ArrayList<PictureLoadTask.PictureItem>)
                                data.getSerializableExtra("pics");
                // Only the first picked item is used, matching maxCount 1 in the picker request.
                localPicture = pictures.get(0);
                refreshCover();
            }
        } else if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                // A missing id extra gives -1, which is passed to the layout's select together
                // with the topic text.
                int topicId = data.getIntExtra("activity_id", -1);
                String topicText = data.getStringExtra("activity_text");
                Logger2.log("yyyy:data3:" + topicId);
                topicSelectLayout.select(topicId, topicText);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open dialog is closed first and consumes the back press.
        if (SDAlertDlg.dismissCurrent(this)) {
            return;
        }

        // With text entered, the user must confirm before leaving; otherwise back behaves as
        // normal.
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            SDAlertDlg.showAlert(getString(R.string.give_up_publish_title),
                    getString(R.string.give_up_publish), this,
                    new SDAlertDlg.ResultCallback() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                finish();
                            }
                        }
                    }
            );
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload still running from uploadMediaThenSubmit when the page is destroyed.
        if (uploadTask != null) {
            uploadTask.cancelUpload();
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();

        // Nothing is uploaded unless both content and media are present.
        if (!validateInput()) {
            return;
        }
        DeviceUtils.hideKeyboard(this);
        // Starts the chain: cover upload, then media upload, then the post.
        uploadPicture();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When no guide is due, the content box gets focus and the keyboard 500 ms after resume.
        if (!topicGuideLayout.canShowGuide()) {
            contentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentEdit.requestFocus();
                    DeviceUtils.showKeyboard(contentEdit, PodcastCreateActivity.this);
                }
            }, 500);
        }
    }
}
