/*
 * Shows one album's videos in a grid and handles taps, unlocking and resizing. `initData` reads
 * the album id, title and start index from the intent and builds the list model and a
 * `GridMetrics`. `getViews` then creates the adapter and starts the query. Tapping an unlocked
 * item opens the player. Tapping a locked item opens `UnlockVideoDlg`, whose callbacks come back
 * here. A successful share unlocks the video and posts an `UNLOCK_VIDEO` event, which
 * `onEventMainThread` handles by marking the item in the model. A configuration change rebuilds
 * `GridMetrics` and applies it to the adapter and the grid.
 */
package com.alvevel.reading.productaudioplay.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import butterknife.BindView;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.R;
import com.alvevel.reading.productaudioplay.video.v2.CartoonVideoActivityV2;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import app.guide.WeixinShareHelper;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;

import de.greenrobot.event.EventBus;

public class AlbumVideoListActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, VideoListAdapter.ItemClickListener, UnlockVideoDlg.UnlockListener {
    @BindView(R.id.qg_videos)
    QueryGridView qgVideos;
    private VideoListAdapter adapter;
    private String albumTitle;
    private GridMetrics gridMetrics;
    private AlbumVideoList listModel;

    /**
     * Grid sizes worked out once from the screen width and orientation. A new instance is built on
     * each configuration change rather than updating the fields.
     */
    public static class GridMetrics {
        int columnCount;
        int horizontalSpacing;
        public int itemWidth;
        int topPadding;
        int verticalSpacing;

        /**
         * Portrait gives 1 column with one 12dp spacing unit, or 2 columns with two units when the
         * activity can rotate to landscape. Landscape always gives 3 columns with two units.
         */
        GridMetrics(BaseActivity baseActivity) {
            int screenWidth = DeviceUtils.getScreenWidth(baseActivity);
            int spacingUnit = DeviceUtils.dpToPx(12.0f, baseActivity);
            if (DeviceUtils.isPortrait(baseActivity)) {
                if (baseActivity.canLandscape()) {
                    this.horizontalSpacing = spacingUnit * 2;
                    this.columnCount = 2;
                } else {
                    this.columnCount = 1;
                    this.horizontalSpacing = spacingUnit;
                }
            } else {
                this.horizontalSpacing = spacingUnit * 2;
                this.columnCount = 3;
            }
            // Integer division, so leftover pixels are dropped. Example: 1080px wide at 3x density
            // gives spacingUnit = 36, portrait 2 columns with spacing 72, so (1080 - 3*72) / 2 = 432.
            this.itemWidth = (screenWidth - ((this.columnCount + 1) * this.horizontalSpacing)) / this.columnCount;
            // Continuing the example in the comment above, itemWidth 432 gives 432 / 1059 * 28 =
            // 11.42, cast to 11.
            this.topPadding = (int) ((((float) this.itemWidth) * 1.0f) / 1059.0f * 28.0f);
            if (DeviceUtils.isPortrait(baseActivity)) {
                if (baseActivity.canLandscape()) {
                    // With spacing 72 and topPadding 11, verticalSpacing is 61. `applyGridLayout`
                    // then pads the top by 11 + 61 = 72, which is the same as a full gap.
                    this.verticalSpacing = (spacingUnit * 2) - this.topPadding;
                } else {
                    this.verticalSpacing = spacingUnit - this.topPadding;
                }
            } else {
                this.verticalSpacing = (spacingUnit * 2) - this.topPadding;
            }
        }
    }

    /**
     * Pushes the current `gridMetrics` onto the grid. Clipping is turned off so items can draw
     * into the padding and spacing.
     */
    private void applyGridLayout() {
        ((HeaderGridView) this.qgVideos.getRefreshableView()).setNumColumns(this.gridMetrics.columnCount);
        ((HeaderGridView) this.qgVideos.getRefreshableView()).setHorizontalSpacing(this.gridMetrics.horizontalSpacing);
        ((HeaderGridView) this.qgVideos.getRefreshableView()).setVerticalSpacing(this.gridMetrics.verticalSpacing);
        ((HeaderGridView) this.qgVideos.getRefreshableView()).setPadding(this.gridMetrics.horizontalSpacing, this.gridMetrics.topPadding + this.gridMetrics.verticalSpacing, this.gridMetrics.horizontalSpacing, 0);
        ((HeaderGridView) this.qgVideos.getRefreshableView()).setClipToPadding(false);
        ((HeaderGridView) this.qgVideos.getRefreshableView()).setClipChildren(false);
    }

    /**
     * The album id goes in the path and the title goes in as an encoded query value.
     */
    public static void routeToAlbumVideoList(Activity activity, Album album) {
        Router.getInstance().open(activity, String.format("/video/list/%d?title=%s", new Object[]{Long.valueOf(album.getAlbumId()), Uri.encode(album.getTitle())}));
    }

    /**
     * The extra keys and the "index" default of 0 must match what `initData` reads back. `jsonMap`
     * must not be null.
     */
    public static void startAlbumVideoList(Activity activity, long albumId, String albumTitle, JsonMap jsonMap) {
        Intent intent = new Intent(activity, AlbumVideoListActivity.class);
        intent.putExtra("extra_album_id", albumId);
        intent.putExtra("extra_album_title", albumTitle);
        intent.putExtra("index", jsonMap.getIntOr("index", 0));
        activity.startActivity(intent);
    }

    /**
     * Unlocks the video on the server side. Only when that succeeds does it flip the item's locked
     * flag, refresh the grid, and post the same `UNLOCK_VIDEO` event type that `onEventMainThread`
     * consumes.
     */
    private void onVideoUnlocked(final VideoItem videoItem) {
        VideoActions.unlockVideo(videoItem.getTvId(), new VideoActions.UnlockCallback() {
            @Override
            public void onUnlocked() {
                videoItem.setLocked(false);
                AlbumVideoListActivity.this.adapter.notifyDataSetChanged();
                ReportUtils.onEvent(AlbumVideoListActivity.this, "animation_page", "解锁成功次数");
                ToastHelper.showShort(StringResourceIds.video_unlock_succ);
                EventMessage eventMessage = new EventMessage(RecommendVideoFragment.VideoEventType.UNLOCK_VIDEO);
                eventMessage.setData(videoItem);
                EventBus.getDefault().post(eventMessage);
            }
        });
    }

    @Override
    public void onOpenLink(VideoItem videoItem) {
        // A null or empty unlock route makes this a no-op.
        String unlockRouter = this.listModel.getUnlockRouter();
        if (!TextUtils.isEmpty(unlockRouter)) {
            Router.getInstance().open(this, unlockRouter);
        }
    }

    @Override
    public void onShareToFriend(final VideoItem videoItem) {
        ReportUtils.onEvent(this, "animation_page", "专辑视频列表解锁弹框点击分享给好友");
        VideoActions.shareVideo(this, videoItem, new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean z, ShareConfig.ShareChannel shareChannel) {
                // The video is unlocked only if the share reports success; a failed or cancelled
                // share changes nothing.
                if (z) {
                    AlbumVideoListActivity.this.onVideoUnlocked(videoItem);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }
        });
    }

    @Override
    public void onShareToMoments(final VideoItem videoItem) {
        ReportUtils.onEvent(this, "animation_page", "专辑视频列表解锁弹框点击分享朋友圈");
        WeixinShareHelper.getInstance().shareVideoToWeixin(this, videoItem, new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean z, ShareConfig.ShareChannel shareChannel) {
                if (z) {
                    AlbumVideoListActivity.this.onVideoUnlocked(videoItem);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }
        });
    }

    @Override
    public void onCancel() {
        ReportUtils.onEvent(this, "animation_page", "放弃解锁次数");
    }

    @Override
    public void onFinished(boolean success, boolean showLoading, String msg) {
        // On success the nav title changes from the intent's album title to the playlist name the
        // query returned. On failure the intent title stays.
        if (success) {
            this.mNavBar.setLeftText(this.listModel.getPlaylistName());
        }
    }

    @Override
    public void onVideoItemClick(VideoItem videoItem) {
        // Locked items open the unlock dialog with this activity as listener, and nothing is
        // played.
        if (videoItem.isLocked()) {
            UnlockVideoDlg.show(this, videoItem, this);
            return;
        }
        CartoonVideoActivityV2.launch(this, videoItem, this.listModel.getUnlockRouter());
        // Starts loading the recommended list for this album from position 0, which the player
        // reads through `RecommendVideoLoader`.
        RecommendVideoLoader.getInstance().startQuery(this.listModel.getAlbumId(), 0);
        ReportUtils.onEvent(this, "animation_page", "观看视频次数");
    }

    @Override
    protected void getViews() {
        // Needs `initData` to have already set `listModel` and `gridMetrics`. The adapter must
        // exist before `applyGridLayout` and before any configuration change.
        this.adapter = new VideoListAdapter(this, this.listModel, this, this.gridMetrics);
        this.qgVideos.startQuery(this.listModel, this.adapter);
        applyGridLayout();
        this.mNavBar.setLeftText(this.albumTitle);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492892;
    }

    @Override
    protected boolean initData() {
        // A missing album id defaults to 0. The method always returns true, even when extras are
        // absent.
        long longExtra = getIntent().getLongExtra("extra_album_id", 0);
        this.albumTitle = getIntent().getStringExtra("extra_album_title");
        this.listModel = new AlbumVideoList(longExtra, getIntent().getIntExtra("index", 0));
        this.gridMetrics = new GridMetrics(this);
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.gridMetrics = new GridMetrics(this);
        // Assumes `getViews` has already created the adapter.
        this.adapter.setLayoutConfig(this.gridMetrics);
        applyGridLayout();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType() == RecommendVideoFragment.VideoEventType.UNLOCK_VIDEO) {
            VideoItem videoItem = (VideoItem) eventMessage.getData();
            // Events without a `VideoItem` payload are ignored. The model is updated by tv id, so
            // an item unlocked from another screen is also reflected here.
            if (videoItem != null) {
                this.listModel.markItemUnlocked(videoItem.getTvId());
                BaseAdapter baseAdapter = this.adapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every return to the screen, so unlocks done elsewhere, for example
        // in the player, show up.
        this.listModel.refresh();
    }

    @Override
    protected void registerListeners() {
        // Routes query completion to `onFinished`.
        this.listModel.registerOnQueryFinishListener(this);
    }
}
