/*
 * Composes and publishes a moment post made of text plus either a set of photos or one video, with
 * an optional topic and labels. Launch extras are read in initData, and media arrives two ways:
 * picker results come back to onActivityResult, and photo selections come as bus events matched by
 * session id. Publishing starts at the nav bar's right button. Photos go to PodcastPublishHelper;
 * a video runs uploadCoverImage, then uploadVideoThenPublish, then submitPodcast, then
 * onPublishSuccess, each step started from the previous callback. localMedia and remoteVideoUrl
 * together decide whether media exists, so refreshCoverPreview must run whenever either changes.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.square.SquareFeatureFlags;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.CallbackTask.Callback2;
import cn.obvalia.talk.ui.moments.discover.RecTagViewModel;
import cn.obvalia.talk.ui.moments.model.LabelsInfoBean;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.RecTagInfo;
import cn.obvalia.talk.ui.moments.model.TaskInfo;
import cn.obvalia.talk.ui.widget.CustomGridView;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;

import app.EventTracker;
import app.analytics.ReportUtils;
import app.core.AppController;
import app.core.AppGlobals;
import app.im.group.GroupImageUploader;
import app.picture.PictureInfo;
import app.picture.UserInfo2;
import app.util.DeviceUtils;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureLoadTask;
import com.alvevel.business.picture.PictureSelection;
import com.alvevel.business.picture.PictureSourceType;
import com.alvevel.business.picture.SelectLocalPicturesNewActivity;
import com.alvevel.business.util.LargeFileUploader;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.widget.CornerImageView;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.upload.FileUploader;
import com.obvalia.network.upload.UploadResult;
import com.obvalia.network.upload.UploadTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import analytics.report.JsonMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表文字小视频页面
 */

public class PodcastCreateNewActivity extends AbstractCreateActivity {
    //滚动容器
    private View contentRootView;

    /**
     * Filled from an edited podcast's title; its hint joins two string resources in initViews.
     */
    private EditText titleInput;
    private EditText contentInput;

    private View addPictureView;
    private CustomGridView picturesGridView;
    private CornerImageView coverImage;

    /**
     * Assigned in initData; uploadVideoThenPublish uploads the local video file through it.
     */
    LargeFileUploader dataProvider;
    /**
     * Handle of the running video upload, kept so onDestroy can cancel it rather than let it
     * outlive the screen.
     */
    UploadTask uploadTask;
    /**
     * Optional "podcast" extra; when present it prefills the text and supplies the cover URL shown
     * for a remote video.
     */
    private Podcast podcast;
    private View clearMediaView;

    /**
     * Video picked on this device, either from the launch file path (video flag set) or from the
     * picker; it takes precedence over remoteVideoUrl for playback and upload.
     */
    private PictureLoadTask.PictureItem localMedia;
    /**
     * Set once the video upload succeeds, and cleared with localMedia by the clear button.
     */
    private String remoteVideoUrl;
    /**
     * Cover URL from a successful cover upload; submitPodcast sends it as the cover, and it stays
     * null if no upload ever succeeded.
     */
    private String uploadedImageUrl;
    private View videoPlayView;
    private View loadingView;
    private String labelText;
    // 本地的封面路径
    private String localCoverPath;
    /**
     * Owns the photo grid, the picker session id and photo publishing; its completion callback
     * returns the media area to the add button.
     */
    private PodcastPublishHelper pictureSelector;
    //活动id
    private int activityId;
    /**
     * Read from a launch extra; it forces the mime type to video/mp4, sets videoType to 1 and
     * makes a successful publish set result code 100.
     */
    private boolean isVideo = false;
    /**
     * Passed unchanged into the publish request.
     */
    private String pubSource;
    private TopicSelectLayout topicSelectLayout;
    private TopicHotGuideLayout topicGuideLayout;
    private LabelSelectLayout labelSelectLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.podcast_create_new_activity;
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    /**
     * Binds the views before initData and initViews use them, and builds the photo helper over the
     * grid.
     */
    @Override
    protected void getViews() {
        super.getViews();
        contentRootView = findViewById(R.id.contentRootView);

        titleInput = findViewById(R.id.titleInput);
        contentInput = findViewById(R.id.contentInput);
        FrameLayout fl = findViewById(R.id.fl_cover);
        addPictureView = findViewById(R.id.addPictureView);
        loadingView = findViewById(R.id.loadingView);
        videoPlayView = findViewById(R.id.videoPlayView);
        coverImage = (CornerImageView) findViewById(R.id.media);
        clearMediaView = findViewById(R.id.clearMediaView);
        topicSelectLayout = findViewById(R.id.ll_topic_text);
        topicGuideLayout = findViewById(R.id.ll_topic_guide);
        labelSelectLayout = findViewById(R.id.ll_label);
        picturesGridView = findViewById(R.id.picturesGridView);
        pictureSelector = new PodcastPublishHelper(this, picturesGridView);
        pictureSelector.setCallback(new Callback2() {
            @Override
            public void onComplete() {
                showAddButton();
            }
        });
    }

    /**
     * Opens the page for a picture-and-text post under the topic activityId (labelText is its
     * name).
     */
    public static void startPictureText(Activity activity, int activityId, String labelText) {
        // Packs the arguments into a JsonMap so this entry shares launch's single path from keys
        // to Intent extras.
        JsonMap map = new JsonMap();
        map.put("activity_id", activityId);
        map.put("label_text", labelText);
        launch(activity, map);
    }

    /**
     * Copies each known key of the map into an Intent extra of the same name, with activity_id
     * defaulting to 0. A boolean read with default false picks startActivityForResult with request
     * code 100 instead of a plain start.
     */
    public static void launch(Activity activity, JsonMap map) {
        Intent intent = new Intent(activity, PodcastCreateNewActivity.class);
        intent.putExtra("activity_id", map.getIntOr("activity_id", 0));
        intent.putExtra("label_text", map.getString("label_text"));
        intent.putExtra("filepath", map.getString("filepath"));
        intent.putExtra("", map.getBoolean(""));
        intent.putExtra("pubsource", map.getString("pubsource"));

        boolean startResult = map.getBooleanOr("", false);
        if (startResult) {
            activity.startActivityForResult(intent, 100);
        } else {
            activity.startActivity(intent);
        }

    }

    /**
     * Reads the launch extras. A non-empty file path becomes localMedia only when the video flag
     * is also set, and the clear button is then made INVISIBLE (keeping its space) so that
     * passed-in video cannot be removed. localCoverPath is where refreshCoverPreview writes the
     * thumbnail and where uploadCoverImage reads it back. Always returns true.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        activityId = intent.getIntExtra("activity_id", 0);
        labelText = getIntent().getStringExtra("label_text");
        isVideo = getIntent().getBooleanExtra("",false);
        pubSource = getIntent().getStringExtra("pubsource");
        String filePath = getIntent().getStringExtra("filepath");
        if (null != filePath && !"".equals(filePath) && isVideo) {
            findViewById(R.id.clearMediaView).setVisibility(View.INVISIBLE);
            localMedia = new PictureLoadTask.PictureItem(getIntent().getStringExtra("filepath"));
        }
        dataProvider = AppGlobals.getSettingsManager();
        podcast = (Podcast) intent.getSerializableExtra("podcast");
        localCoverPath = AppGlobals.getSettingsCache().getVideoCoverPath();
        return true;
    }

    @Override
    protected void initViews() {
        // Paints the window's root view, not only this container, with the content background.
        contentRootView.getRootView().setBackgroundColor(getResources().getColor(R.color.bg_content));
        if (null != podcast) {
            titleInput.setText(podcast.title());
            contentInput.setText(podcast.content());
        }

        // Shows either the thumbnail of the video already set from the extras or the add button.
        refreshCoverPreview();
        String publishTitle = getString(R.string.publish_activity);
        String content = getString(R.string.publish_conent);
        titleInput.setHint(publishTitle + content);
        // The chosen topic overwrites activityId, so a publish sends the latest choice rather than
        // the launch value.
        topicSelectLayout.setOnSelectedItemListener(topicId -> this.activityId = topicId);

        topicSelectLayout.setOnPositionUpdateListener(new TopicSelectLayout.OnPositionUpdateListener() {
            @Override
            public void onPositionUpdate(@NotNull Rect rect) {
                // The guide, when allowed, is shown next to the topic row's position; otherwise
                // focus and the keyboard move straight to the content box.
                if (topicGuideLayout.canShowGuide()) {
                    topicGuideLayout.showNearRect(rect);
                } else {
                    contentInput.requestFocus();
                    DeviceUtils.showSoftInput(contentInput, PodcastCreateNewActivity.this);
                }


            }
        });
        // Runs after initData, so the view model is seeded with the launch topic id and label
        // text.
        bindViewModel();
        // The label row exists only when the feature flag is on; with it GONE, getSelectData is
        // still read when publishing.
        if (SquareFeatureFlags.isEnabled()) {
            labelSelectLayout.setVisibility(View.VISIBLE);
        } else {
            labelSelectLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1001 is the local picker; only the first returned item is looked at.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ArrayList<PictureLoadTask.PictureItem> pictureItems = (ArrayList<PictureLoadTask.PictureItem>) data
                    .getSerializableExtra("pics");

            if (null != pictureItems) {
                if (pictureItems.size() > 0) {
                    if (null == pictureItems.get(0)) {
                        return;
                    }
                    PictureLoadTask.PictureItem pictureItem = pictureItems.get(0);
                    // Only a video is taken here; photos from the same picker reach this screen
                    // through onEventMainThread instead.
                    if (pictureItem.isVideo()) {
                        Logger2.log("yyyy:" + "onActivityResult:" + pictureItem.toString());
                        localMedia = pictureItems.get(0);
                        refreshCoverPreview();
                    }

                }
            }
        } else if (requestCode == 10002 && resultCode == RESULT_OK) {
            // Topic picker result; -1 is the id used if the extra is missing.
            int activityId = data.getIntExtra("activity_id", -1);
            String activityText = data.getStringExtra("activity_text");
            Logger2.log("yyyy:data3:" + activityId);
            topicSelectLayout.select(activityId, activityText);
        } else if (requestCode == 19999 && resultCode == RESULT_OK) {
            // Result of creating a label: it is turned into a selected, non-fake item. Its numeric
            // id becomes a string here, for example 42 becomes "42", and Long.parseLong turns it
            // back into a number at publish time.
            LabelsInfoBean labelsInfoBean = data.getParcelableExtra("data");
            RecTagInfo.LabelItemsBean labelItemBean = new RecTagInfo.LabelItemsBean();
            labelItemBean.setFake(false);
            labelItemBean.setSelected(true);
            labelItemBean.setLabelid(labelsInfoBean.getLabelid() + "");
            labelItemBean.setLabel(labelsInfoBean.getLabel());
            labelItemBean.setStag(labelsInfoBean.getStag());
            labelSelectLayout.addLabel(labelItemBean);
        }
    }

    /**
     * A first back press only closes an open dialog. With empty content the screen exits at once;
     * otherwise a confirmation dialog appears and the screen finishes only on confirm.
     */
    @Override
    public void onBackPressed() {
        if (SDAlertDlg.dismissCurrent(this)) {
            return;
        }

        if (TextUtils.isEmpty(contentInput.getText())) {
            super.onBackPressed();
            return;
        }
        SDAlertDlg.showAlert(getString(R.string.unfinished),
                getString(R.string.sickone), this, new SDAlertDlg.ResultCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != uploadTask) {
            uploadTask.cancelUpload();
        }
    }


    /**
     * Accepts a photo selection only when its scene equals the helper's session id, so selections
     * made for other screens are ignored. An empty session id can match nothing and returns early.
     * A non-empty path list replaces the helper's photos and shows the grid.
     */
    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        if (null != pictureSelector) {
            if (msg.getType() == PictureSourceType.kInnerPhotoSelected) {
                if (msg.getData() instanceof PictureSelection) {
                    if (TextUtils.isEmpty(pictureSelector.getSessionId())) {
                        return;
                    }
                    if (pictureSelector.getSessionId().equals(((PictureSelection) msg.getData()).getScene())) {
                        ArrayList<String> picturesSelected = ((PictureSelection) msg.getData()).getPaths();
                        if (picturesSelected != null && picturesSelected.size() > 0) {
                            pictureSelector.setPhotoPaths(picturesSelected);
                            showPictureGrid();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the topic guide may still show, the keyboard is not raised, so it does not cover
        // the guide.
        if (topicGuideLayout.canShowGuide()) {
            return;
        }
        // Waits 500 ms before focusing the content box and opening the keyboard.
        contentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentInput.requestFocus();
                DeviceUtils.showSoftInput(contentInput, PodcastCreateNewActivity.this);
            }
        }, 500);
    }

    @Override
    protected void registerListeners() {
        addPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows up to 9 images or videos under request 1001; tagging the picker with the
                // session id is what lets onEventMainThread recognise its photo event.
                PicSelectOption picSelectOption = new PicSelectOption();
                picSelectOption.maxCount = 9;
                picSelectOption.mode = PicSelectOption.SelectMode.kImageAndVideo;
                if (null != pictureSelector) {
                    picSelectOption.businessScene = pictureSelector.getSessionId();
                }
                SelectLocalPicturesNewActivity.launch(PodcastCreateNewActivity.this, picSelectOption, 1001);
            }
        });

        // Plays the local path first, otherwise the uploaded URL; with neither it only logs.
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoUrl;
                if (null != localMedia) {
                    videoUrl = localMedia.getPath();
                    VideoPlayActivity.launchVideoPage(PodcastCreateNewActivity.this, videoUrl);
                } else if (null != remoteVideoUrl) {
                    videoUrl = remoteVideoUrl;
                    VideoPlayActivity.launchVideoPage(PodcastCreateNewActivity.this, videoUrl);
                } else {
                    Logger2.log("VideoPlayActivity.getVideoUrl");
                }

            }
        });
        clearMediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields makes hasMedia false, so refreshCoverPreview brings back
                // the add button.
                localMedia = null;
                remoteVideoUrl = null;
                refreshCoverPreview();
            }
        });
        // While a finger is down on the content box, the parent is told not to intercept touches,
        // so the box can scroll its own text. ACTION_UP hands touches back, and returning false
        // leaves normal EditText handling intact.
        contentInput.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });
        // Tapping the guide removes it from its parent, which is cast to RelativeLayout, then
        // moves focus and the keyboard to the content box.
        topicGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topicGuideLayout.setVisibility(View.GONE);
                ((RelativeLayout) topicGuideLayout.getParent()).removeView(topicGuideLayout);
                contentInput.requestFocus();
                DeviceUtils.showSoftInput(contentInput, PodcastCreateNewActivity.this);
            }
        });


    }

    @Override
    protected void onKeyboardStateChange(boolean show, int h) {
        Logger2.log("yyyy:onKeyboardStateChange " + show + " " + h);
    }

    /**
     * After checkInput passes, photos win over video: if the helper holds photos, they are
     * published by the helper and the video path is skipped.
     */
    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        if (!checkInput()) {
            return;
        }
        DeviceUtils.hideSoftInput(this);

        if (canPublishPictures()) {
            // tags and keywords are parallel arrays in selection order, holding label ids parsed
            // as longs and label texts; ids must be numeric strings or parseLong throws.
            JSONArray tags = new JSONArray();
            int labelSize = labelSelectLayout.getSelectData().size();

            if (labelSize > 0) {
                for (int i = 0; i < labelSelectLayout.getSelectData().size(); i++) {
                    tags.put(Long.parseLong(labelSelectLayout.getSelectData().get(i).getLabelid()));
                }
            }
            JSONArray keywords = new JSONArray();
            if (labelSelectLayout.getSelectData().size() > 0) {
                for (int i = 0; i < labelSelectLayout.getSelectData().size(); i++) {
                    keywords.put(labelSelectLayout.getSelectData().get(i).getLabel());
                }
            }
            // The topic name goes to the helper as the post title.
            String momentTitle = topicSelectLayout.getTopicName();

            pictureSelector.submitPublish(contentInput.getText().toString(), activityId, tags, keywords, momentTitle);
        } else if (hasMedia()) {
            // Starts the chain: cover upload, then video upload, then the request.
            uploadCoverImage();
        }
    }

    /**
     * Builds the video post request. Every shown call passes null for tags, so pictures is null,
     * and image is the uploaded video URL. The cover is uploadedImageUrl, possibly null. Label ids
     * and keywords are set only when labels are selected, and the topic only when the topic row is
     * not GONE and has a name. Success goes to onPublishSuccess; failure toasts and logs the
     * server message.
     */
    private void submitPodcast(JSONArray tags, String image) {
        XCProgressHUD.show(this);
        MomentsApi.PostRequest request = new MomentsApi.PostRequest();
        request.title = "";
        request.text = contentInput.getText().toString();
        request.audio = null;
        request.audioLen = 0;
        request.pictures = tags;
        request.video = image;
        request.cover = uploadedImageUrl;
        request.activity = activityId;
        request.videoComplex = 0;
        request.pubSource = pubSource;

        // isVideo为TRUE时videoType设为1
        request.videoType = isVideo ? 1 : 0;
        request.authTiktok = false;


        if (labelSelectLayout.getSelectData().size() > 0) {
            JSONArray labelIds = new JSONArray();
            for (int i = 0; i < labelSelectLayout.getSelectData().size(); i++) {
                labelIds.put(Long.parseLong(labelSelectLayout.getSelectData().get(i).getLabelid()));
            }
            request.labelIds = labelIds;
        }

        if (labelSelectLayout.getSelectData().size() > 0) {
            JSONArray keywords = new JSONArray();
            for (int i = 0; i < labelSelectLayout.getSelectData().size(); i++) {
                keywords.put(labelSelectLayout.getSelectData().get(i).getLabel());
            }
            request.keywords = keywords;
        }

        if (topicSelectLayout != null){
            if (topicSelectLayout.getVisibility() != View.GONE){
                if (topicSelectLayout.getTopicName() != null){
                    request.topic = topicSelectLayout.getTopicName();
                }
            }
        }


        MomentsApi.postVideoRequest(this, request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                XCProgressHUD.dismiss(PodcastCreateNewActivity.this);
                HttpClient.HttpResult result = httpTask.response;
                if (result.success) {
                    onPublishSuccess(result.data);
                } else {
                    ToastManager.showShort(result.getErrorMessage());
                    EventTracker.logEvent("", "", httpTask.response.getErrorMessage());
                }
            }
        });
    }

    /**
     * This and the next two helpers each leave exactly one of grid, loading view and add button
     * visible.
     */
    private void showAddButton() {
        picturesGridView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        addPictureView.setVisibility(View.VISIBLE);

    }

    private void showPictureGrid() {
        picturesGridView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        addPictureView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        addPictureView.setVisibility(View.GONE);
        picturesGridView.setVisibility(View.GONE);
    }

    /**
     * With media, the loading state hides the add button and grid, and the cover gets 10 dp
     * rounded corners converted to pixels. A local video has a thumbnail made synchronously on
     * this thread and saved to localCoverPath for uploadCoverImage. With only a remote URL, the
     * cover is loaded from podcast, so podcast must be non-null in that case. Without media the
     * add button returns.
     */
    private void refreshCoverPreview() {
        if (hasMedia()) {
            int radius;
            showLoading();
            AppController appController = AppController.getInstance();
            appController.getAppContext();
            radius = DeviceUtils.dpToPx(10.0F, appController.getAppContext());
            coverImage.setCorners(radius, radius, radius, radius);
            if (null != localMedia) {
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(localMedia.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                FileUtil.saveBitmap(thumb, new File(localCoverPath));
                coverImage.setImageBitmap(thumb);
            } else {
                if (null != remoteVideoUrl) {
                    String coverUrl = podcast.getVideoCoverUrl();
                    AppGlobals.getLogger().loadImage(coverUrl, coverImage);
                }
            }
        } else {
            showAddButton();
        }
    }

    /**
     * Uploads the saved thumbnail. Success and failure both continue to the video upload; on
     * failure uploadedImageUrl keeps its earlier value, so the post may go out without a new
     * cover.
     */
    private void uploadCoverImage() {
        XCProgressHUD.show(this);

        GroupImageUploader.uploadImage(null, new PictureInfo(localCoverPath, localCoverPath), new GroupImageUploader.UploadCallback() {
            @Override
            public void onSuccess(PictureInfo uploadedInfo) {
                XCProgressHUD.dismiss(PodcastCreateNewActivity.this);
                uploadedImageUrl = uploadedInfo.getOriginUrl();
                uploadVideoThenPublish();
            }

            @Override
            public void onFailure(String err) {
                XCProgressHUD.dismiss(PodcastCreateNewActivity.this);
                uploadVideoThenPublish();
                EventTracker.logEvent("", "", err);
            }
        });
    }

    /**
     * With a local video, uploads it under its own mime type, or video/mp4 when isVideo, and on
     * success stores the URL and submits. Without one, submits the existing remoteVideoUrl with no
     * upload.
     */
    private void uploadVideoThenPublish() {
        if (null != localMedia) {
            XCProgressHUD.show(PodcastCreateNewActivity.this);
            String mimeType = localMedia.getMimeType();
            if (isVideo) {
                mimeType = "video/mp4";
            }
            uploadTask = dataProvider.uploadFile(localMedia.getPath(),
                    mimeType,
                    new FileUploader.UploadListener() {
                        @Override
                        public void onSuccess(UploadResult result) {
                            remoteVideoUrl = result.getUri();
                            submitPodcast(null, remoteVideoUrl);
                            XCProgressHUD.dismiss(PodcastCreateNewActivity.this);
                        }

                        @Override
                        public void onProgress(int progress, int total) {
                            // Integer division by 1,048,576 rounds down: 5,500,000 bytes shows as
                            // 5 MB, and anything under 1 MB shows as 0. The message takes the
                            // total first, then the progress.
                            int progressMB = progress / (0x400 * 0x400);
                            int totalMB = total / (0x400 * 0x400);
                            String msg = getString(R.string.upload_progress, totalMB, progressMB);
                            XCProgressHUD.updateMessage(PodcastCreateNewActivity.this, msg);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            XCProgressHUD.dismiss(PodcastCreateNewActivity.this);
                            if (e instanceof FileUploader.FileTooLargeException) {
                                FileUploader.FileTooLargeException tooLarge = (FileUploader.FileTooLargeException) e;
                                // The size limit is shown in whole megabytes by the same division,
                                // for example 104,857,600 bytes gives 100.
                                long sizeLimitMB = tooLarge.getLimit() / (0x400 * 0x400);
                                ToastManager.showShort(getString(R.string.upload_failure_larger, sizeLimitMB));
                            } else {
                                ToastManager.showShort(e.getMessage());
                                EventTracker.logEvent("", "", e.getMessage());
                            }
                        }
                    });
        } else {
            submitPodcast(null, remoteVideoUrl);
        }
    }

    /**
     * Content text is always required. Photos are required only when there is no video.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(contentInput.getText())) {
            ToastManager.showLong(R.string.content_cannot_empty);
            return false;
        } else if (!hasMedia()) {

                if (!canPublishPictures()) {
                    ToastManager.showMessage("");
                    return false;
                }

        }
        return true;
    }

    /**
     * Parses the new podcast and the first user from a nested object in the response, adds the
     * podcast to the global list and reports the publish.
     */
    private void onPublishSuccess(JSONObject data) {
        Podcast podcast = new Podcast().parse(data.optJSONObject("").optJSONObject("info"));
        UserInfo2 userInfo = new UserInfo2().parse(data.optJSONObject("").optJSONArray("users").optJSONObject(0));
        podcast.setMemberInfo(userInfo);
        AppGlobals.getPodcastList().addItem(podcast);
        ReportUtils.reportTagged(this, "Moments_Page", "发布成长圈成功");

        // Task data is optional; each level is checked before use, and a parsed task has its
        // success text cleared.
        JSONObject jsonTask = data.optJSONObject("");
        if (jsonTask != null) {
            JSONObject taskObj = jsonTask.optJSONObject("task");
            if (taskObj != null) {
                TaskInfo taskInfo = JsonUtil.fromJson(taskObj.toString(), TaskInfo.class);
                if (taskInfo != null) {
                    taskInfo.setTextSucc("");
                }
                podcast.setTaskInfo(taskInfo);
            }
        }


        // Broadcasts the created podcast on the event bus so other screens can insert it.
        EventMessage event = new EventMessage(PodcastEvent.kCreatePodcast);
        event.setData(podcast);
        de.greenrobot.event.EventBus.getDefault().post(event);

        // Video posts return result code 100, the same number launch uses as the request code.
        if (isVideo) {
            setResult(100);
        }
        PodcastCreateNewActivity.this.finish();
    }

    /**
     * Photo mode is chosen purely by whether the helper holds photos.
     */
    private boolean canPublishPictures() {
        return pictureSelector.hasPhotos();
    }

    /**
     * Either a picked local video or an uploaded URL counts as media.
     */
    private boolean hasMedia() {
        return null != localMedia || null != remoteVideoUrl;
    }

    /**
     * The topic observer applies only non-empty lists, re-selecting activityId before setting the
     * items. The label observer ensures the list ends with one fake, unselected item with id
     * "999", added only when the last item isn't already fake, so a repeated delivery of the same
     * list adds no duplicate.
     */
    private void bindViewModel() {
        RecTagViewModel mViewModel = ViewModelProviders.of(this).get(RecTagViewModel.class);
        mViewModel.setSelectedItem(activityId, labelText);

        mViewModel.getItemsLiveData().observe(this, activityInfos -> {
            if (activityInfos != null && activityInfos.size() > 0) {
                topicSelectLayout.setSelectedId(activityId);
                topicSelectLayout.setItems(activityInfos);
            }
        });

        mViewModel.getLabelItemsLiveData().observe(this, new Observer<List<RecTagInfo.LabelItemsBean>>() {
            @Override
            public void onChanged(List<RecTagInfo.LabelItemsBean> labelItemsBeans) {

                if (!labelItemsBeans.get(labelItemsBeans.size() - 1).isFake()) {
                    RecTagInfo.LabelItemsBean labelItemsBean = new RecTagInfo.LabelItemsBean();
                    labelItemsBean.setFake(true);
                    labelItemsBean.setLabel("");
                    labelItemsBean.setLabelid("999");
                    labelItemsBean.setSelected(false);
                    labelItemsBeans.add(labelItemsBean);
                }

                labelSelectLayout.setItems(labelItemsBeans);
            }
        });

        mViewModel.loadRecTagsAndTrack(3, true);
    }

}
