/*
 * Runs a landscape, full-screen player for one cartoon video and a side playlist of the other
 * videos under the same tag. start() packs route parameters into intent extras. initData reads
 * them back, forces the video URL to https and creates the PlaylistLoader, which initViews and
 * registerListeners then rely on. The current item lives in the multimediaId, videoTitle, videoUrl
 * and coverUrl fields: playItem rewrites them, and replay, auto-advance, sharing and casting read
 * them. Playback can be cast over DLNA, and the video view can be detached from and re-attached to
 * its container. Analytics events go out on entry, on clicks and on exit.
 */
package com.alvevel.cartoon.video.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.SafeTask;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.cartoon.base.model.CartoonMultimedia;
import com.alvevel.cartoon.video.model.PlaylistMultiMediaData;
import com.alvevel.cartoon.video.ui.image.DlnaManager;
import com.alvevel.cartoon.video.ui.image.DlnaState;
import com.alvevel.cartoon.video.ui.image.DlnaView;
import com.alvevel.cartoon.video.ui.image.dialog.NoticeDialogBuilder;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.cartoon.playlist.PlaylistController;
import app.cartoon.playlist.PlaylistLoader;
import app.feature.query.ListQueryable;
import app.image.ImageService;
import app.net.ApiClient;
import app.net.BaseUrlLocator;
import app.res3.ColorId;
import app.res3.LayoutId;
import app.res3.StringRes;
import app.res3.ViewIds;
import app.service.ServiceLocator;
import app.util.DeviceUtils;
import analytics.report.JsonMap;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its views from ButterKnife bindings for the annotated fields and from findViewById in
 * initViews for the rest, so each field is null until the matching step has run.
 */
public class CartoonVideoActivity extends BaseActivity {

    /**
     * Looked up by id in initViews rather than bound; it is hidden while the video view is
     * detached and re-shown when it comes back.
     */
    ConstraintLayout playContainer;

    /**
     * Always holds the https-normalised URL of the current item, because both initData and
     * playItem pass it through toHttps before storing it.
     */
    private String videoUrl;
    private long tagId;
    private String videoTitle;
    /**
     * Id of the item now playing; playItem compares against it to skip re-playing the same video,
     * and auto-advance compares against it to restart in place.
     */
    private long multimediaId;
    private String coverUrl;

    /**
     * Start position read from the intent and passed unchanged to seekTo right after the first
     * playVideo call.
     */
    private int progress = 0;

    private DlnaView dlnaView;


    @BindView(R.id.vg_video)
    CartoonVideoView cartoonVideoView;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.view_recycler_view)
    CartoonPlayListRecyclerView viewRecyclerView;

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    /**
     * Created in initPlaylist; callers check it for null because listeners may fire before or
     * without that setup.
     */
    private MultiTypeAdapter<Object> adapter;

    /**
     * Built in initData, so initData must run before initViews, which calls initPlaylist and
     * dereferences it.
     */
    private PlaylistLoader playlistLoader;

    private TextView mImgTv;

    /**
     * Left empty because every view is obtained either through the generated binding or in
     * initViews.
     */
    @Override
    protected void getViews() {

    }

    /**
     * Entry time in whole seconds; onDestroy subtracts it from the exit time to report how long
     * the page stayed open.
     */
    private long enterTime;

    /**
     * Builds the playlist adapter with show and click callbacks, attaches a PlaylistController to
     * the loader, starts loading and adds item spacing.
     */
    private void initPlaylist() {
        adapter = viewRecyclerView.createAdapter(
                PlaylistMultiMediaData.class,
                new PlayListItemViewHolder.ViewHolderFactory(
                        new PlayListItemViewHolder.Listener() {
                            @Override
                            public void onItemShown(PlaylistMultiMediaData item) {
                                reportCoverExpose(item);
                            }

                            @Override
                            public void onItemClicked(PlaylistMultiMediaData item) {
                                // Clears the old selection before marking the new one, so at most
                                // one row shows as selected; the full refresh then redraws both
                                // rows.
                                PlaylistMultiMediaData lastSelected = playlistLoader.getSelectedItem();
                                if (lastSelected != null) {
                                    lastSelected.isSelected = false;
                                }
                                item.isSelected = true;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // playItem ignores a click on the video already playing, but the
                                // click is still reported.
                                playItem(item);
                                reportCoverClick(item);
                            }
                        }));

        viewRecyclerView.createLayoutManager(this, RecyclerView.VERTICAL);

        PlaylistController controller = new PlaylistController();
        controller.attach(playlistLoader, viewRecyclerView, adapter, true);
        // Loading starts here, before the success callback below is set.
        playlistLoader.loadPrevious();
        controller.setCallback(new PlaylistController.PlaylistCallback() {
            @Override
            public void onLoadSuccess() {
                // Copies every loaded item into a fresh list, which replaces the recycler view's
                // data source.
                ArrayList<PlaylistMultiMediaData> datas = new ArrayList<>();
                for (int i = 0; i < playlistLoader.getItemCount(); i++) {
                    datas.add(playlistLoader.getItem(i));
                }
                if (datas.size() == 0) {
                    // Fall back to the current video when the playlist is empty
                    datas.add(new PlaylistMultiMediaData(
                            multimediaId,
                            1, videoTitle, videoUrl, 0, 0, 0, 0, coverUrl, 0, 0, "", 0, "", "", false, false));
                }
                viewRecyclerView.setDataSource(datas);
            }

            @Override
            public void onLoadFailed(boolean noRecords, String reason) {

            }
        });

        // Ten dp above and below every item, so two neighbouring items end up 20 dp apart.
        int padding = DeviceUtils.dpToPx(10, this);
        viewRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = padding;
                outRect.bottom = padding;
            }
        });

    }

    /**
     * Builds the launch intent from route parameters. The three text fields are decoded one by
     * one, so a failure on one field leaves only that field as "".
     */
    public static void start(Activity activity, JsonMap jsonMap) {
        long tagId = jsonMap.getLong("tag_id");
        long multimediaId = jsonMap.getLong("multimedia_id");
        String title = "";
        String url = "";
        String cover = "";
        try {
            // The single-argument URLDecoder.decode uses the platform default charset; a missing
            // or malformed value is caught so that only this field stays "".
            title = URLDecoder.decode(jsonMap.getString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            url = URLDecoder.decode(jsonMap.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cover = URLDecoder.decode(jsonMap.getString("cover"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(activity, CartoonVideoActivity.class);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("multimedia_id", multimediaId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        // Progress is copied without decoding or a fallback, unlike the three text fields.
        intent.putExtra("progress", jsonMap.getInt("progress"));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutId.cartoon_video_play_act;
    }

    @Override
    protected boolean initData() {
        // Orientation and window flags are set before any extras are read, so the screen is
        // landscape, kept awake and full-screen from the first frame.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Missing numeric extras default to 0, and missing string extras to null.
        tagId = getIntent().getLongExtra("tag_id", 0);
        multimediaId = getIntent().getLongExtra("multimedia_id", 0);
        videoTitle = getIntent().getStringExtra("title");
        videoUrl = getIntent().getStringExtra("url");
        videoUrl = toHttps(videoUrl);
        coverUrl = getIntent().getStringExtra("cover");
        progress = getIntent().getIntExtra("progress", 0);

        // The loader is keyed by tag and starting video, which lets it find the initial selection
        // in the playlist.
        playlistLoader = new PlaylistLoader(tagId, multimediaId);

        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(multimediaId));
        // Reported with the ids taken from the intent, before any playlist change.
        ReportUtils.reportWithParams(this, "play_page", "进入播放页面", params);

        enterTime = System.currentTimeMillis() / 1000;

        return true;
    }

    @Override
    protected void initViews() {
        mImgTv = findViewById(ViewIds.img_tv);

        dlnaView = findViewById(ViewIds.viewDlan1);
        playContainer = findViewById(ViewIds.clFullContainer);
        // Gives the cast view the https URL so that casting starts from the same source as local
        // playback.
        dlnaView.setCurrentUrl(videoUrl);

        textTitle.setText(videoTitle);
        cartoonVideoView.playVideo(videoUrl, tagId, multimediaId);
        // The seek is issued right after playVideo, so the saved progress applies to this first
        // video only; later items start from their default position.
        cartoonVideoView.seekTo(progress);

        initPlaylist();
        // Registers the first play with the server; playItem and replay send the same report for
        // later videos.
        reportPlayRecord(tagId, multimediaId);

        // In this app mode the share button is hidden, so share() cannot be reached from the UI.
        if (AppModeManager.getInstance().isShuangHouPocket()) {
            findViewById(ViewIds.img_share).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_lock)
    public void lock() {
        cartoonVideoView.requestLock();
        reportLockClick();
    }

    @Override
    protected void onDestroy() {
        // For example, entering at 1000 s and leaving at 1090 s reports a stay of "90".
        super.onDestroy();

        HashMap<String, String> params = new HashMap<>();
        params.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - enterTime));
        ReportUtils.reportWithParams(this, "play_page", "播放页停留时长", params);

        // The video view reports its own play time after the page-stay event.
        cartoonVideoView.reportPlayDuration();
    }

    @Override
    protected void registerListeners() {
        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the video area are handed to the video view, which decides what a tap
                // does.
                cartoonVideoView.clickVideo();
            }
        });

        mImgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCast();
            }
        });

        dlnaView.setOnActionListener(new DlnaView.ActionListener() {
            @Override
            public void onResult(boolean success) {
                // After a successful cast this activity's onPause is called directly to stop local
                // playback, without a real lifecycle change.
                if (success) {
                    CartoonVideoActivity.this.onPause();
                    ReportUtils.reportTagged(CartoonVideoActivity.this, "Throwing_screen", "投屏成功");
                } else {
                    DlnaState state = DlnaManager.getInstance().getState();
                    // After a failed cast the DLNA manager is released only when it has no state,
                    // no device list or an empty one; with devices still found it stays alive for
                    // a retry.
                    if (state == null || state.getDevices() == null || state.getDevices().size() == 0) {
                        DlnaManager.getInstance().release();
                    }
                }
            }
        });

        cartoonVideoView.setClickListener(new CartoonVideoView.DetachListener() {
            @Override
            public void onDetachChanged(boolean detach, VideoView2 videoView) {
                // Detaching hides the container and pulls the video view out of flContainer.
                // Re-attaching shows the container first and posts the re-layout, so the
                // container's width and height have been measured by the time they are read.
                try {
                    if (detach) {
                        playContainer.setVisibility(View.GONE);
                        flContainer.removeView(videoView);
                    } else {
                        playContainer.setVisibility(View.VISIBLE);
                        playContainer.post(new SafeTask() {
                            @Override
                            public void execute() {
                                // Starts from a copy of flContainer's current params so that its
                                // other constraints survive; only the dimension ratio changes.
                                ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) flContainer.getLayoutParams());
                                // Constrain by height when the scaled video would be shorter than the container, else by width
                                float ratio = playContainer.getWidth() * (cartoonVideoView.getVideoHeight() * 1.0f / cartoonVideoView.getVideoWidth());
                                if (ratio < playContainer.getHeight()) {
                                    param.dimensionRatio = ("h," + cartoonVideoView.getVideoWidth() + ":" + cartoonVideoView.getVideoHeight());
                                } else {
                                    param.dimensionRatio = ("w," + cartoonVideoView.getVideoWidth() + ":" + cartoonVideoView.getVideoHeight());
                                }

                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT
                                );
                                // The view is added at MATCH_PARENT first and the new ratio is
                                // applied afterwards, so it fills whatever size the ratio gives
                                // flContainer.
                                flContainer.addView(videoView, layoutParams);
                                flContainer.setLayoutParams(param);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation runs first; the click report is sent afterwards.
                onBackPressed();
                reportBackClick();
            }
        });
        cartoonVideoView.setCompleteListener(new CartoonVideoView.CompletionListener() {
            @Override
            public void onCompleted(boolean replay) {
                // On replay the current URL restarts as it is and is reported again. Otherwise the
                // loader advances its selection: if the next item is the current video it restarts
                // without a new report, and if it is a different video it is played, the list is
                // redrawn and scrolled to it.
                if (replay) {
                    cartoonVideoView.playSource(videoUrl, tagId, multimediaId);
                    reportPlayRecord(tagId, multimediaId);
                } else if (playlistLoader != null) {
                    PlaylistMultiMediaData data = playlistLoader.selectNext();
                    if (data != null) {
                        if (data.getMultimedia_id() == multimediaId) {
                            cartoonVideoView.playSource(videoUrl, tagId, multimediaId);
                        } else {
                            playItem(data);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // A negative index means the item is not in the loaded list, so no
                            // scroll takes place.
                            int position = playlistLoader.indexOfMultimedia(data.getMultimedia_id());
                            if (position >= 0) {
                                viewRecyclerView.scrollToPosition(position);
                            }
                        }
                    }
                }
            }
        });

        playlistLoader.addListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean succeeded, boolean noRecords, String reason) {
                // After each successful load the cover follows the loader's selected item, and the
                // list scrolls so that item is visible; failed loads change nothing.
                if (succeeded) {
                    CartoonMultimedia cartoon = playlistLoader.getSelectedItem();
                    if (cartoon != null) {
                        coverUrl = cartoon.getCover();
                        int position = playlistLoader.indexOfMultimedia(cartoon.getMultimedia_id());
                        if (position >= 0) {
                            viewRecyclerView.scrollToPosition(position);
                        }
                    }
                }

            }
        });
    }

    /**
     * Each click or exposure helper sends the tag id and a media id to the "play_page" analytics
     * event. The two cover helpers use the id of the given item rather than the current video.
     */
    private void reportBackClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(multimediaId));
        ReportUtils.reportWithParams(this, "play_page", "返回按钮_点击", params);
    }

    private void reportShareClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(multimediaId));
        ReportUtils.reportWithParams(this, "play_page", "分享按钮_点击", params);
    }

    private void reportCoverClick(PlaylistMultiMediaData item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(item.getMultimedia_id()));
        ReportUtils.reportWithParams(this, "play_page", "播放列表视频封面_点击", params);
    }

    private void reportCoverExpose(PlaylistMultiMediaData item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(item.getMultimedia_id()));
        ReportUtils.reportWithParams(this, "play_page", "播放列表视频封面_曝光", params);
    }

    /**
     * Sends the ids as a JSON body to the play-report endpoint with no response handler. If put
     * throws, the error is logged and the request still goes out with whatever fields were set.
     */
    private void reportPlayRecord(long tagId, long multimediaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag_id", tagId);
            jsonObject.put("multimedia_id", multimediaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(this, "/ugc/album/play/report", jsonObject, null);
    }

    private void reportLockClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        params.put("media_id", String.valueOf(multimediaId));
        ReportUtils.reportWithParams(this, "play_page", "锁屏按钮_点击", params);
    }

    /**
     * Does nothing for null or for the video already playing. Otherwise it switches all
     * current-item fields at once, keeps the tag id, restarts the player and reports the play.
     */
    private void playItem(PlaylistMultiMediaData item) {
        if (item != null && item.getMultimedia_id() != multimediaId) {
            multimediaId = item.getMultimedia_id();
            videoTitle = item.getTitle();
            videoUrl = item.getUrl();
            videoUrl = toHttps(videoUrl);
            coverUrl = item.getCover();

            cartoonVideoView.playSource(videoUrl, tagId, multimediaId);
            textTitle.setText(videoTitle);
            reportPlayRecord(tagId, multimediaId);
        }
    }

    private String toHttps(String url) {
        if (!url.startsWith("https:")) {
            url = url.replace("http:", "https:");
        }
        return url;
    }

    @OnClick(R.id.img_share)
    public void share() {
        reportShareClick();
        ShareManager shareManager = new ShareManager(this);
        String content = "我家宝贝爱看动画「 " + videoTitle + "」，推荐给你哦~";
        // Caps the share text at 512 characters; a very long title is cut mid-title.
        if (content.length() > 512) {
            content = content.substring(0, 512);
        }

        // The link template has two %d slots, filled in order with the account's user id and the
        // current video id.
        String url = ((BaseUrlLocator.BaseUrlService) ServiceLocator.getService("/app/hardcode/baseurl")).getWebHost() + "/daltenix/picture/cartoon.html?uid=%d&videoid=%d";

        // With no cover the share content is set at once without an image. Otherwise it is set
        // only in the preload callback, with the loaded bitmap and cover URL, so it may arrive
        // after the sheet has been shown.
        if (TextUtils.isEmpty(coverUrl)) {
            shareManager.setShareContent(content, "星星故事动画TV，让宝贝们欢乐看动画、开心学英语。",
                    String.format(url,
                            AppHolder.getInstance().getAccount().getUserId(),
                            multimediaId), null, null);
        } else {
            // A final copy is needed because content is reassigned above and the anonymous
            // callback can only capture effectively final locals.
            final String shareContent = content;
            AppHolder.getInstance().getImageService().preload(coverUrl, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String imagePath) {
                    shareManager.setShareContent(shareContent, "星星故事动画TV，让宝贝们欢乐看动画、开心学英语。",
                            String.format(url,
                                    AppHolder.getInstance().getAccount().getUserId(),
                                    multimediaId), bitmap, coverUrl);
                }
            });
        }
        // Read before pausePlayback at the end of this method, so it reflects the state before
        // sharing.
        final boolean playing = cartoonVideoView.isVideoPlaying();

        shareManager.setCallback(new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean succeeded, ShareConfig.ShareChannel shareChannel) {
                if (playing) {
                    // The one-second delay is posted on the back button's view, so the resume runs
                    // on the UI thread after the share flow returns.
                    imgBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cartoonVideoView.resumePlayback();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                // The sheet is closed as soon as a channel starts sharing.
                shareManager.dismissShareSheet();
            }
        });
        shareManager.setSinaEnabled(false);
        shareManager.showShareSheetNoPreview("", false, true, null);
        cartoonVideoView.pausePlayback();
    }

    /**
     * Reports the cast-button tap. While casting, it builds a confirm dialog whose positive button
     * stops DLNA playback; otherwise it opens the device picker.
     */
    public void toggleCast() {
        ReportUtils.reportTagged(this, "Throwing_screen", "点击投屏按钮");
        if (DlnaManager.getInstance().isCasting()) {
            BYDialogFragment.Builder builder = new NoticeDialogBuilder(this);
            builder.setPositiveBackground(ColorId.bg_32D1ff);
            builder.setPositiveTextColor("#ECFBFF");
            builder.setPositiveTextSize(20);
            builder.setPositiveButton(getString(StringRes.dlna_disconnect), new DialogHost.ButtonListener() {
                @Override
                public void onClick(DialogHost dialogHost) {
                    DlnaManager.getInstance().stopPlayback();
                    dialogHost.dismiss();
                }
            });
            builder.setNegativeBackground(ColorId.white);
            builder.setNegativeTextColor("#32d1ff");
            builder.setNegativeTextSize(20);
            builder.setNegativeButton(getString(StringRes.cancel), new DialogHost.ButtonListener() {
                @Override
                public void onClick(DialogHost dialogHost) {
                    dialogHost.dismiss();
                }
            });
            builder.setMessage(getString(StringRes.dlna_disconnect_desc));
            builder.setTitle(getString(StringRes.prompt));
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(false);
            builder.build();
        } else {
            dlnaView.show();
        }
    }
}
