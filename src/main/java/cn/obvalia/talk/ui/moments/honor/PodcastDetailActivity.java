/*
 * Shows one moments post with its comment thread: a header card for the post sits above a paged
 * list of comments, and a bottom input sends text, photo and voice replies. The post is either
 * fetched by the id in the launch intent or taken from a static cached object, and initViews
 * relies on the CommentList that initData creates for that id. Each comment list update reloads
 * the post so the header counts stay current. Changes to the post, such as comment counts, shares
 * and deletion, are broadcast on the default EventBus, and onEventMainThread reacts to deletes and
 * photo selections.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.R;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.model.CommentList;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.widget.comment.CommentAdapter;
import cn.obvalia.talk.ui.widget.comment.CommentView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureSelection;
import com.alvevel.business.picture.PictureSourceType;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.share.ShareManager;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.comment.CommentApi;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.feature.query.DataSource;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import common.biz.main.ui.moments.share.ShareHelper;
import app.im.group.GroupImageUploader;
import comment.model.Comment;
import app.audio.upload.AudioUploader;

import de.greenrobot.event.EventBus;

import app.picture.PictureInfo;
import app.picture.UserInfo2;
import app.router2.Router;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastDetailActivity extends BaseActivity implements
        DataSource.DataListListener,
        CommentView.CommentViewListener {


    protected CommentView commentView;
    private Podcast podcast;
    /**
     * Used only when the intent carries no id: initData takes it and sets it back to null, so one
     * cached post serves a single launch.
     */
    private static Podcast cachedPodcast;
    /**
     * Text from ext.userdesc.desc in the detail response; stays null until a load returns it and
     * is passed to every header rebind.
     */
    private String userDesc;
    protected QueryListView podcastList;
    /**
     * Header card whose root view is added as a list header; it is rebound with bindPodcast after
     * every change to the post.
     */
    private PodcastCardView headerAdapter;
    private CommentList commentList;
    private TextView errorText;
    /**
     * 0 means the intent carried no id.
     */
    private long podcastId;

    /**
     * Stores the id under "podcast_id" and records a route path built from it before launching;
     * for id 42 the path is "/im/momont/detail/42". No "to_commit" extra is set, so a screen
     * opened this way does not open the keyboard on its own.
     */
    public static void start(Context context, long podcastId) {
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("podcast_id", podcastId);
        Router.getInstance().recordPage(new Pair<>(PodcastDetailActivity.class.getName(),
                String.format("/im/momont/detail/%d", podcastId)));
        context.startActivity(intent);
    }

    /**
     * Read from the "to_commit" extra; one-shot, cleared by the first onListUpdate once the
     * keyboard is shown.
     */
    private boolean showCommentOnOpen = false;

    @Override
    protected void getViews() {
        podcastList = findViewById(R.id.podcastList);
        commentView = findViewById(R.id.commentView);
        errorText = findViewById(R.id.errorText);
    }

    /**
     * Timestamp string passed as the photo picker's extra; onEventMainThread accepts only
     * selections whose scene equals it, so another screen's picks are ignored.
     */
    private String pictureTag;

    /**
     * Returns false when there is neither an id nor a cached post. With an id the post loads
     * asynchronously and podcast stays null until the response arrives; otherwise the cached post
     * is adopted and its id is used. In both cases commentList is keyed by the resolved id.
     */
    @Override
    protected boolean initData() {
        pictureTag = String.valueOf(System.currentTimeMillis());
        podcastId = getIntent().getLongExtra("podcast_id", 0);
        showCommentOnOpen = getIntent().getBooleanExtra("to_commit", false);
        if (cachedPodcast == null && podcastId == 0) {
            return false;
        }

        if (podcastId != 0) {
            // The response handler rebinds headerAdapter, which initViews creates after this
            // method returns.
            loadPodcast(true);
        } else {
            podcast = cachedPodcast;
            cachedPodcast = null;
            podcastId = podcast.podcastId();
        }

        commentList = new CommentList(podcastId);
        commentList.registerOnListUpdateListener(this);

        return true;
    }

    /**
     * Set after a comment is posted and consumed by the next onListUpdate.
     */
    private boolean needScrollToBottom = false;
    /**
     * Created with the activity, so it posts to the main thread; posting defers the selection
     * until the list has taken the new rows.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Request 1000 returns an updated post in the "live" extra, which replaces the current one.
     * Photos picked with request 1001 are not handled here; they arrive through onEventMainThread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                podcast = (Podcast) data.getSerializableExtra("live");
                headerAdapter.bindPodcast(podcast, userDesc);
            }
        }
    }

    /**
     * When the post is loaded by id, the header is first bound with a null post and rebound when
     * loadPodcast finishes. Pull-from-start is disabled, so the explicit refresh below starts the
     * first comment load.
     */
    @Override
    protected void initViews() {
        commentView.setActionsVisible(false);
        commentView.showTextInput();
        commentView.setAddPhotoButtonImageDrawable(
                getResources().getDrawable(R.mipmap.icon_add_photo_n));

        // Stays hidden unless loadPodcast gets error code 2.
        errorText.setVisibility(View.GONE);
        errorText.setText(getString(R.string.post_not_found));

        headerAdapter = new PodcastCardView(this);
        headerAdapter.bindPodcast(podcast, userDesc);

        podcastList.disablePullFromStart();
        ((ListView) podcastList.getRefreshableView()).addHeaderView(headerAdapter.getRootView());

        CommentAdapter commentAdapter = new CommentAdapter(this, commentList);
        podcastList.startQuery(commentList, commentAdapter);
        commentList.refresh();
    }

    /**
     * Unregistering stops later list updates from reaching this activity, since each update would
     * start another loadPodcast.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentList != null) {
            commentList.unregisterOnListUpdateListener(this);
        }
    }

    /**
     * Does nothing until a post is available, so no event carries a null post.
     */
    private void notifyPodcastUpdated() {
        if (podcast == null) {
            return;
        }

        EventMessage eventMessage = new EventMessage(PodcastEvent.kUpdatePodcastList);
        eventMessage.setData(podcast);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Requires "ent" in a successful response. The first load creates the Podcast and attaches
     * member info; later loads re-parse into the same object, so anyone holding it sees the new
     * values. The nav bar's right button is picked from isEgis and ownership: isEgis and owner
     * gets share, isEgis and not owner gets report, owner without isEgis gets more, and others get
     * nothing set.
     */
    private void loadPodcast(final boolean isInitLoad) {
        XCProgressHUD.show(this);

        MomentsApi.fetchLiveDetail(this, podcastId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(PodcastDetailActivity.this);

                HttpClient.HttpResult result = task.response;

                if (result.success && result.data.optJSONObject("ent") != null) {
                    if (podcast == null) {
                        podcast = new Podcast();
                        podcast.parse(task.response.data.optJSONObject("ent").optJSONObject("info"));
                        // Member info is read only when the post is first created, from the first
                        // entry of ext.users.
                        UserInfo2 memberInfo = new UserInfo2().parse(task.response.data.optJSONObject("ext").optJSONArray("users").optJSONObject(0));
                        podcast.setMemberInfo(memberInfo);
                    } else {
                        podcast.parse(task.response.data.optJSONObject("ent").optJSONObject("info"));
                    }

                    podcast.setFollowed(task.response.data.optJSONObject("ext").optBoolean("isfollowed"));

                    JSONObject descJson = task.response.data.optJSONObject("ext").optJSONObject("userdesc");
                    if (descJson != null) {
                        userDesc = descJson.optString("desc");
                    }

                    headerAdapter.bindPodcast(podcast, userDesc);

                    // These icons must match the branches in onNavBarRightViewClick, which acts on
                    // the same isEgis and ownership cases.
                    if (podcast.isEgis()) {
                        if (podcast.uid() == AppGlobals.getLoginManager().getUserId()) {
                            mNavBar.setRightImageResource(R.mipmap.icon_nav_share);
                        } else {
                            mNavBar.setRightImages(R.mipmap.icon_report, R.mipmap.icon_report_pressed);
                        }
                    } else {
                        if (podcast.uid() == AppGlobals.getLoginManager().getUserId()) {
                            mNavBar.setRightImageResource(R.mipmap.podcast_more);
                        }
                    }

                    notifyPodcastUpdated();
                } else {
                    // Error code 2 clears the right button image and shows the server's message
                    // inline in errorText; any other failure only shows a toast.
                    if (result.errorCode == 2) {
                        mNavBar.setRightImageResource(0);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(task.response.getErrorMessage());
                    } else {
                        ToastManager.showLong(result.getErrorMessage());
                    }
                }
            }
        });
    }

    private ShareManager shareHelper;

    /**
     * Deletion runs only when the confirm dialog reports the left button. On success the post is
     * removed from the global list, kDeletePodcast is posted with the id so other screens can drop
     * it, and the activity finishes.
     */
    private void deletePodcast() {
        SDAlertDlg.showAlert(getString(R.string.podcast_delete_msg), getString(R.string.app_cancel),
                PodcastDetailActivity.this, new SDAlertDlg.ResultCallback() {
                    @Override
                    public void onResult(boolean left) {
                        if (left) {
                            XCProgressHUD.show(PodcastDetailActivity.this);
                            MomentsApi.deleteLive(PodcastDetailActivity.this, podcastId, new HttpTask.TaskFinishListener() {
                                @Override
                                public void onTaskFinish(HttpTask task) {
                                    XCProgressHUD.dismiss(PodcastDetailActivity.this);

                                    HttpClient.HttpResult response = task.response;
                                    if (response.success) {
                                        AppGlobals.getPodcastList().removeItem(podcast);
                                        EventMessage deleteMessage = new EventMessage(PodcastEvent.kDeletePodcast);
                                        deleteMessage.setData(podcastId);
                                        EventBus.getDefault().post(deleteMessage);
                                        finish();
                                    } else {
                                        ToastManager.showLong(response.getErrorMessage());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * The ShareManager is created once, with its type taken from the post type at that moment:
     * video maps to video, audio to music and anything else to web page. Content and callback are
     * set again on every call. A successful share is reported to the server, and only the server's
     * confirmation updates the count, event and header.
     */
    private void sharePodcast() {
        if (shareHelper == null) {
            if (podcast.getType() == Podcast.Type.kVideo) {
                shareHelper = new ShareManager(this, ShareManager.ShareType.kVideo);
            } else if (podcast.getType() == Podcast.Type.kAudio) {
                shareHelper = new ShareManager(this, ShareManager.ShareType.kMusic);
            } else {
                shareHelper = new ShareManager(this, ShareManager.ShareType.kWebPage);
            }
        }

        ShareHelper.setShareContent(shareHelper, getString(R.string.app_name), podcast);
        shareHelper.setCallback(new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel channel) {

            }

            @Override
            public void onShareResult(boolean isSuccess, ShareConfig.ShareChannel channel) {
                if (!isSuccess) {
                    return;
                }
                // The local share count is bumped only when this server call succeeds.
                MomentsApi.fetchLiveShareInfo(podcastId, new MomentsApi.ShareInfoCallback() {
                    @Override
                    public void onShareReported() {
                        podcast.addShareCount();

                        EventMessage eventMessage = new EventMessage(PodcastEvent.kUpdatePodcastList);
                        eventMessage.setData(podcast);
                        EventBus.getDefault().post(eventMessage);

                        headerAdapter.bindPodcast(podcast, userDesc);
                    }

                    @Override
                    public void onShareFailed(String errMsg) {
                        ToastManager.showShort(errMsg);
                    }
                });
            }
        });
        shareHelper.showShareSheet("", false);
    }

    /**
     * The picked item is matched against the two labels by string equality.
     */
    private void showMoreMenu() {
        ArrayList<String> operations = new ArrayList<>();
        final String shareText = getString(R.string.app_share);
        operations.add(shareText);
        final String deleteText = getString(R.string.app_remove);
        operations.add(deleteText);
        XCActionSheet.show(this, operations, new XCActionSheet.ItemClickListener() {
            @Override
            public void onItemClicked(String item) {
                if (item.equals(shareText)) {
                    sharePodcast();
                } else if (item.equals(deleteText)) {
                    deletePodcast();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_podcast_detail;
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hiding the keyboard lets the comment input reset itself if nothing was typed.
     */
    @Override
    public void onKeyboardStateChange(boolean visible, int keyboardHeight) {
        if (!visible) {
            commentView.resetIfEmpty();
        }
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    /**
     * Non-owner: isEgis posts can be shared, and others do nothing. Owner: isEgis posts get the
     * share/delete menu, and others go straight to the delete confirmation. Ownership is checked
     * here through memberInfo().id().
     */
    @Override
    protected void onNavBarRightViewClick() {
        if (podcast == null) {
            return;
        }

        if (podcast.memberInfo().id() != AppGlobals.getLoginManager().getUserId()) {
            if (podcast.isEgis()) {
                sharePodcast();
            }
        } else {
            if (podcast.isEgis()) {
                showMoreMenu();
            } else {
                deletePodcast();
            }
        }
    }

    /**
     * Limits the picker to one inner photo with no camera and tags it with pictureTag; the pick
     * comes back as an EventBus event.
     */
    @Override
    public void onAddPhotoClicked() {
        DeviceUtils.hideKeyboard(this);
        PicSelectOption pictureSelection = new PicSelectOption();
        pictureSelection.maxCount = 1;
        pictureSelection.showCamera = false;
        pictureSelection.mode = PicSelectOption.SelectMode.kInnerPhoto;
        pictureSelection.extra = pictureTag;

        SelectLocalPicturesActivity.startSelectForResult(this, pictureSelection, 1001);
    }

    /**
     * Runs on every comment list update, including the first refresh from initViews.
     */
    @Override
    public void onListUpdate() {
        if (needScrollToBottom) {
            needScrollToBottom = false;
            // Index 2 is the first comment row, because rows 0 and 1 are headers.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ListView) podcastList.getRefreshableView()).setSelection(2);
                }
            });
        }

        // Reloading the post keeps the header's counts in step with the comments just loaded.
        loadPodcast(false);

        // The keyboard opens only after the first list update, so the comments are in place when
        // the input appears.
        if (showCommentOnOpen) {
            showCommentOnOpen = false;
            commentView.showKeyboard(this);
        }
    }

    /**
     * After the server accepts the reply, the scroll flag is set before addItem so the next
     * onListUpdate can act on it. The comment count is raised, the header rebound and the input
     * cleared. The analytics type prefers text, then photos, then audio: a reply with text and
     * images counts as "text".
     */
    @Override
    public void onSendComment(final Comment comment, String audioUrl, int audioDuration, String text, ArrayList<String> images) {
        DeviceUtils.hideKeyboard(PodcastDetailActivity.this);
        XCProgressHUD.show(this);

        sendComment(comment, audioUrl, audioDuration, text, images, new CommentApi.ReplyCallback() {
            @Override
            public void onSuccess(Comment v) {
                XCProgressHUD.dismiss(PodcastDetailActivity.this);
                needScrollToBottom = true;
                commentList.addItem(v);
                podcast.increaseComment();
                headerAdapter.bindPodcast(podcast, userDesc);
                notifyPodcastUpdated();
                commentView.clearAll();

                if (!TextUtils.isEmpty(text)) {
                    trackCommentSuccess("text");
                } else if (images != null && !images.isEmpty()) {
                    trackCommentSuccess("photo");
                } else {
                    trackCommentSuccess("audio");
                }

                EventMessage eventMessage = new EventMessage(PodcastEvent.kUpdatePodcastList);
                eventMessage.setData(podcast);
                EventBus.getDefault().post(eventMessage);
            }

            @Override
            public void onFailure(String reason) {
                XCProgressHUD.dismiss(PodcastDetailActivity.this);
                ToastManager.showLong(reason);
            }
        });
    }


    /**
     * Logs a fixed event under the "Moments_Page" tag; protected, so a subclass can replace it.
     */
    protected void trackCommentSuccess(String commentType) {
        ReportUtils.reportTagged(this, "Moments_Page", "评论成功");
    }

    /**
     * When there are images, each local path is wrapped twice in a PictureInfo and uploaded as a
     * batch, and the reply is sent with the JSON array the upload returns. Without images the
     * reply is sent at once with null. The post id is read through getPodcastId, so an override of
     * that method changes the target.
     */
    protected void sendComment(final Comment replyTo, final String audioUrl, final int audioDuration,
                               final String text, final ArrayList<String> images, final CommentApi.ReplyCallback callback) {
        if (images != null && images.size() > 0) {
            ArrayList<PictureInfo> pictureInfos = new ArrayList<>();
            for (String image : images) {
                pictureInfos.add(new PictureInfo(image, image, true));
            }
            GroupImageUploader.uploadBatch(this, pictureInfos, this, false, new GroupImageUploader.BatchCallback() {

                @Override
                public void onComplete(JSONArray jsonArray) {
                    CommentApi.addReply(getPodcastId(), replyTo, audioUrl, audioDuration, text, jsonArray, callback);
                }
            });
        } else {
            CommentApi.addReply(getPodcastId(), replyTo, audioUrl, audioDuration, text, null, callback);
        }
    }

    protected long getPodcastId() {
        return podcastId;
    }


    /**
     * Uploads the recording first; only the returned URL is handed to the comment view to send as
     * a voice comment.
     */
    @Override
    public void onVoiceRecorded(String audioFile) {
        AudioUploader.uploadLiveAudio(audioFile, new WebBridge.UploadCallback() {
            @Override
            public void onUploadSuccess(String accessURL) {
                commentView.sendVoiceComment(accessURL);
            }

            @Override
            public void onUploadFailure(String reason) {
                ToastManager.showLong(reason);
            }
        });
    }

    /**
     * List rows are offset by 2 header rows, so list index i maps to comment i - 2.
     */
    @Override
    protected void registerListeners() {
        commentView.setCommentViewListener(this);

        ((ListView) podcastList.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows before index 2 are headers, not comments
                if (i < 2) {
                    return;
                }

                // A tapped comment becomes the reply target for the next send.
                commentView.setCurrentComment(commentList.itemAt(i - 2));
            }
        });
        ((ListView) podcastList.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long press works only once the post has loaded. The comment's author or the post
                // owner gets a delete sheet, and anyone else gets the report dialog. Returning
                // true consumes the long press.
                if (podcast != null && i >= 2) {
                    final Comment comment = commentList.itemAt(i - 2);
                    if (comment.getUid() == AppGlobals.getLoginManager().getUserId() || podcast.uid() == AppGlobals.getLoginManager().getUserId()) {
                        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
                        // The item id 1 is the value checked in onItemSelected below.
                        items.add(new XCEditSheet.EditSheetItem(1, getString(R.string.app_remove)));
                        XCEditSheet.show(PodcastDetailActivity.this, null, items, new XCEditSheet.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if (1 == index) {
                                    CommentApi.deleteReply(getPodcastId(), comment.getCid(), new CommentApi.SimpleCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The local list and count change only after the
                                            // server confirms the deletion.
                                            commentList.removeItem(comment);
                                            podcast.decreaseComment();
                                            headerAdapter.bindPodcast(podcast, userDesc);
                                            notifyPodcastUpdated();
                                        }

                                        @Override
                                        public void onFailure(String reason) {
                                            ToastManager.showLong(reason);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        ReportCommentDialog.show(PodcastDetailActivity.this, comment.getCid());
                    }

                    return true;
                }

                return false;
            }
        });

        // Forward from the header shares the post; comment opens the input keyboard.
        headerAdapter.setActionListener(new PodcastCardView.PodcastActionListener() {
            @Override
            public void onForward() {
                sharePodcast();
            }

            @Override
            public void onComment() {
                commentView.showKeyboard(PodcastDetailActivity.this);
            }
        });

        // The nav bar report button opens the post report reasons dialog for this id.
        mNavBar.findViewById(R.id.vgReportBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(v.getContext(), "Post_report", "点击帖子举报按钮");
                ReportReasonDialog.showPostReport(PodcastDetailActivity.this, podcastId);
            }
        });
    }

    /**
     * kDeletePodcast carries the id as a long, as deletePodcast posts it; any screen showing the
     * same post closes, including this one after its own delete. A photo selection is accepted
     * only when its scene matches pictureTag; its paths go into the input and the keyboard opens.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getType() == PodcastEvent.kDeletePodcast) {
            if ((long) eventMessage.getData() == podcastId) {
                finish();
            }
        } else if (PictureSourceType.kInnerPhotoSelected == eventMessage.getType()
                && eventMessage.getData() instanceof PictureSelection) {
            if (!TextUtils.isEmpty(pictureTag)
                    && pictureTag.equals(((PictureSelection) eventMessage.getData()).getScene())) {
                ArrayList<String> selections = ((PictureSelection) eventMessage.getData()).getPaths();
                commentView.setImage(selections);
                commentView.showKeyboard(this);
            }
        }
    }
}
