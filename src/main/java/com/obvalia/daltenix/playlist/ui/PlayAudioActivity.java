/*
 * Full-screen audio player page for the shared PlaylistPlayer singleton. If the requested album is
 * already the player's album and the player is busy, the static entry points open the page at
 * once. Otherwise they load the whole album through a static AlbumDetailQuery, one page at a time
 * behind a progress dialog, hand the list to the player and then open the page. While open, the
 * activity listens for player state, progress, playlist, collect and lyric callbacks, and
 * refreshes the title, controls, progress bar, content pager and list from the player. A sliding
 * playlist panel with a black mask uses translationY 0 for open and its own height for hidden.
 * onDestroy removes the player registrations made in registerListeners.
 */
package com.obvalia.daltenix.playlist.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.WavingProcessDialog;
import com.obvalia.daltenix.AnimResources;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.playlist.controller.AlbumDetailQuery;
import com.obvalia.daltenix.playlist.controller.LyricLoader;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer;
import com.obvalia.daltenix.playlist.controller.PlayerController;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.daltenix.playlist.model.Lyric;
import com.obvalia.utils.toast.ToastHelper;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;

/**
 * 有声书播放页面
 */

public class PlayAudioActivity extends BaseActivity implements PlayerController.ProgressListener, PlayerController.StateListener, PlaylistPlayer.PlayerListener2, VgPlayConroller.PlayControlListener, PlayProgressView.DragProgressListener, PlaylistApi.CollectCallback, LyricLoader.LyricCallback {
    CurrentPlaylistAdapter adapter;
    /**
     * Static so that launchWithQuery can cancel a load that is still running, even one started
     * before this activity existed. onDestroy clears it only when it loaded the album now playing.
     */
    private static AlbumDetailQuery currentQuery;
    private TextView titleView;
    private VgPlayProgress progressView;
    private VgPlayConroller playController;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private ImageView backIcon;
    private TextView albumTitleView;
    private View playlistView;
    private ObjectAnimator slideAnimator;
    private PlaylistPlayer playerController;
    private ListView listView;
    private View blackMask;
    private SongContentViewPager contentPager;
    private LyricLoader lyricController;
    /**
     * The item whose collect state was last requested. onSuccess applies the result to this item
     * rather than to whatever is current at that point.
     */
    private AudioInfo pendingCollectItem;

    /**
     * Chains the page loads. refresh fetches the first page, and each successful finish either
     * asks for the next page or, once hasMore is false, gives the full list to the player.
     */
    private static void loadAndPlay(final Activity baseAb, final Album album,
                                    final int feedIndex, final AlbumDetailQuery currentQuery, final int errMsg) {
        final WavingProcessDialog dialog = WavingProcessDialog.show(baseAb);
        dialog.setOnTouchHide(false);

        currentQuery.refresh();
        currentQuery.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean result, boolean showLoading, String errorMsg) {
                if (result) {
                    // If the dialog is no longer showing, the chain stops here, without loading
                    // further pages or starting playback.
                    if (WavingProcessDialog.isNotShowing(baseAb)) {
                        return;
                    }

                    if (currentQuery.hasMore()) {
                        currentQuery.queryMore();
                    } else {
                        WavingProcessDialog.dismiss(baseAb);
                        PlaylistPlayer playlistPlayer = PlaylistPlayer.getInstance();
                        ArrayList<AudioInfo> audioInfos = currentQuery.getAudioList();
                        if (playlistPlayer.setPlayList(album, audioInfos)) {
                            // When feedIndex is -1 or not below the list size, the player keeps
                            // whatever item setPlayList chose. For example, feedIndex 3 with 10
                            // items plays the fourth item.
                            if (feedIndex != -1 && feedIndex < audioInfos.size()) {
                                playlistPlayer.playAt(feedIndex);
                            }

                            // openPlayer reads the player's current item, so it is reached only
                            // after setPlayList returned true. It runs 200 ms later on a new
                            // Handler.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openPlayer(baseAb);
                                }
                            }, 200);
                        }
                    }
                } else {
                    // Any failed page ends the whole load and shows the error string the caller
                    // chose.
                    WavingProcessDialog.dismiss(baseAb);
                    ToastHelper.show(errMsg);
                }
            }
        });
    }

    /**
     * Only a panel at translationY 0 or less is slid down. A panel that is already partly or fully
     * hidden is left alone.
     */
    private void hidePlaylist() {
        if (this.playlistView.getTranslationY() > 0) {
            return;
        }

        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator =
                ObjectAnimator.ofFloat(playlistView, "translationY", 0, playlistView.getHeight());
        slideAnimator.start();
        blackMask.setVisibility(View.GONE);
    }

    /**
     * Requires the player to have a current item. Registers a route carrying that item's album id,
     * then starts the page. SINGLE_TOP reuses an instance that is already on top.
     */
    public static void openPlayer(Activity baseAb) {
        long albumId = PlaylistPlayer.getInstance().getCurrentItem().getAlbumId();
        Router.getInstance().addRoute(new Pair<>(PlayAudioActivity.class.getName(), String.format("/daltenix/album/play/%d", albumId)));
        Intent intent = new Intent(baseAb, PlayAudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        baseAb.startActivity(intent);
        baseAb.overridePendingTransition(AnimResources.bottom_in, AnimResources.fade_out);
    }

    public static void launch(Activity baseAb, Album album) {
        launchWithQuery(baseAb, album, -1);
    }

    /**
     * feedIndex is the position to play in the loaded list, or -1 to leave the choice to the
     * player.
     */
    public static void launchWithQuery(final Activity baseAb, final Album album, final int feedIndex) {
        // Any earlier load is cancelled first, so only the newest request can hand a list to the
        // player.
        if (currentQuery != null) {
            currentQuery.cancelQuery();
        }

        if (album.getAlbumId() == PlaylistPlayer.getInstance().getAlbumId() &&
                PlaylistPlayer.getInstance().isBusy()) {
            openPlayer(baseAb);
        } else {
            int errMsg;
            // An identity check against the Album singleton selects the no-argument query and the
            // collect-list error message. Any other album is queried by its id.
            if (album == Album.getInstance()) {
                currentQuery = new AlbumDetailQuery();
                errMsg = StringResources.player_collect_list_err;
            } else {
                currentQuery = new AlbumDetailQuery(album.getAlbumId());
                errMsg = StringResources.player_play_list_err;
            }

            loadAndPlay(baseAb, album, feedIndex, currentQuery, errMsg);
        }
    }

    /**
     * Requires a current item. Refreshes the title, the mode button and the collect icon from the
     * player.
     */
    private void refreshSongInfo() {
        final AudioInfo audioInfo = playerController.getCurrentItem();
        titleView.setText(audioInfo.getTitle());
        playController.setModeState(playerController.getPlayMode());
        refreshCollectIcon();
    }

    private void showPlaylist() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator =
                ObjectAnimator.ofFloat(playlistView, "translationY", playlistView.getHeight(), 0);
        slideAnimator.start();
        blackMask.setVisibility(View.VISIBLE);
        ReportUtils.reportTagged(this, "Ears_Playlist", "列表点击");
    }

    private void refreshCollectIcon() {
        int collectIconId = playerController.getCurrentItem().isCollect() ? DrawableIds.icon_collected : DrawableIds.icon_collect;
        collectIcon.setImageResource(collectIconId);
    }

    @Override
    public void onModeClick() {
        ReportUtils.reportTagged(this, "Ears_Playlist", "切换播放模式");
        playerController.togglePlayMode();
    }

    /**
     * Rebinds the list so rows reflect the new current item. It scrolls only when that index is
     * outside a seven-row window counted from the first visible row. For example, with row 10
     * first visible the window is 10 to 16, so index 18 jumps and index 14 does not.
     */
    private void scrollToCurrentSong() {
        adapter.notifyDataSetChanged();
        int index = playerController.getCurrentIndex();
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = firstVisible + 6;
        if (index < firstVisible || index > lastVisible) {
            listView.setSelection(index);
        }
    }

    @Override
    public void onNextClick() {
        playerController.next(true);
    }

    @Override
    public void onLyricFailed(AudioInfo audioInfo) {
        contentPager.setLyricEmpty(audioInfo);
    }

    @Override
    public void onPlayStateChanged(boolean isPlay) {
        refreshSongInfo();
        if (isPlay) {
            scrollToCurrentSong();
            progressView.updateProgress(0, 0);
            contentPager.stopCoverRotation();
            contentPager.applySong(playerController.getCurrentItem());
        }
    }

    @Override
    public void onPlaylistClick() {
        showPlaylist();
    }

    /**
     * Sets the flag on the item that was clicked, redraws the icon for the current item, and then
     * saves the player's data.
     */
    @Override
    public void onSuccess(boolean collect) {
        ToastHelper.show(collect ? StringResources.add_to_favorites_success_player : StringResources.remove_from_favorites_success);
        pendingCollectItem.setCollect(collect);
        refreshCollectIcon();
        playerController.saveAll();
    }

    @Override
    public void onPlayPauseClick() {
        playerController.togglePlayCurrent();
    }

    @Override
    public void onProgressChanged(int current, int total) {
        progressView.updateProgress(current, total);
    }

    @Override
    public void onSeekRatioChanged(float ratio) {
        progressView.setProgress(ratio);
    }

    @Override
    public void onFail(String msg) {
        ToastHelper.showText(msg);
    }

    @Override
    public void onLyricLoaded(AudioInfo audioInfo, Lyric lyric) {
        contentPager.updateLyric(audioInfo, lyric);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_play_audio;
    }

    @Override
    protected void getViews() {
        titleView = findViewById(ViewIds.tvTitle);
        progressView = findViewById(ViewIds.vgProgress);
        playController = findViewById(ViewIds.vgController);
        playlistView = findViewById(ViewIds.vgPlaylist);
        collectIcon = findViewById(ViewIds.imvCollect);
        shareIcon = findViewById(ViewIds.imvShare);
        backIcon = findViewById(ViewIds.imvBack);
        albumTitleView = findViewById(ViewIds.tvAlbumTitle);
        blackMask = findViewById(ViewIds.vgBlack);
        contentPager = findViewById(ViewIds.vpContent);
        setSmartPadding(findViewById(ViewIds.vgNav));

        // In full-screen mode the share icon is hidden and the collect icon gets a 10 dp right
        // margin.
        if (AppModeManager.getInstance().isFullScreen()) {
            shareIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collectIcon.getLayoutParams();
            lp.rightMargin = DeviceUtils.dpToPx(10, this);
        }
    }

    /**
     * Runs before initViews, which reads playerController. The progress reporting enabled here is
     * switched off again in onDestroy.
     */
    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "Ears_Playlist", "播放页面进入");
        playerController = PlaylistPlayer.getInstance();
        playerController.setProgressEnabled(true);
        lyricController = new LyricLoader();
        return true;
    }

    @Override
    protected void initViews() {
        albumTitleView.setText(playerController.getAlbumTitle());
        listView = findViewById(ViewIds.lvList);
        adapter = new CurrentPlaylistAdapter(this);
        listView.setAdapter(adapter);

        refreshSongInfo();
        playController.setPlayState(playerController.isBusy());
        progressView.setLoadingState(playerController.isPreparing());
        int currentIndex = playerController.getCurrentIndex();
        listView.setSelection(currentIndex);
        // Posted, so the pager receives the song and rotation state on a later turn of the UI
        // message queue rather than during initViews.
        listView.post(new Runnable() {
            @Override
            public void run() {
                contentPager.applySong(playerController.getCurrentItem());
                contentPager.setCoverRotating(playerController.isBusy());
            }
        });

        // The height is 0 before layout, so this is posted. The panel is first pushed down by its
        // own height and then made visible, so it starts hidden below. showPlaylist, hidePlaylist
        // and onBackPressed rely on translationY 0 meaning open.
        playlistView.post(new Runnable() {
            @Override
            public void run() {
                playlistView.setTranslationY(playlistView.getHeight());
                playlistView.setVisibility(View.VISIBLE);
            }
        });

        // The page background is the bg_read_end_page bitmap, loaded at the device's landscape
        // side by portrait side.
        Bitmap bitmap = AppHolder.getInstance().getImageService().loadResourceBitmap(DrawableIds.bg_read_end_page, DeviceUtils.getLandscapeSide(this), DeviceUtils.getPortraitSide(this));
        mRootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void onPrevClick() {
        playerController.previous(true);
    }

    /**
     * Nothing needs updating during a drag. The seek happens only in onDragEnd.
     */
    @Override
    public void onDragMove() {

    }

    @Override
    public void onDragEnd(float ratio) {
        playerController.seek(ratio);
    }

    /**
     * While the playlist is open (translationY 0), back only closes it. Otherwise the page
     * finishes, with transitions that mirror the ones used in openPlayer.
     */
    @Override
    public void onBackPressed() {
        if (playlistView.getTranslationY() == 0) {
            hidePlaylist();
        } else {
            super.onBackPressed();
            overridePendingTransition(AnimResources.fade_in, AnimResources.bottom_out);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The guard covers a configuration change arriving before initData and getViews have set
        // these fields.
        if (contentPager != null && playerController != null) {
            contentPager.bindSong(playerController.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerController.setProgressEnabled(false);
        playerController.removeListener((PlaylistPlayer.PlayerListener2) this);
        playerController.removeListener((PlayerController.StateListener) this);
        playerController.setCallback(null);
        // The static query is cleared only when it loaded the album now playing. A load for
        // another album keeps running.
        if (currentQuery != null && currentQuery.getAlbumId() == PlaylistPlayer.getInstance().getAlbumId()) {
            currentQuery.cancelQuery();
            currentQuery = null;
        }
    }

    @Override
    protected void registerListeners() {
        // The two casts choose the addListener overload for each listener interface. onDestroy
        // removes the same two registrations with matching casts.
        playerController.setCallback(this);
        playerController.addListener((PlaylistPlayer.PlayerListener2) this);
        playerController.addListener((PlayerController.StateListener) this);
        playController.setOnPlayConrollerListener(this);
        progressView.setOnDragListener(this);
        findViewById(ViewIds.tvPlaylistClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePlaylist();
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareManager manager = new ShareManager(PlayAudioActivity.this);
                AudioInfo audioInfo = playerController.getCurrentItem();
                DalteNixShare.shareSongAudio(PlayAudioActivity.this, manager, audioInfo, null);
            }
        });
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers the item, then requests the opposite of its current collect state. The
                // result comes back through onSuccess or onFail.
                AudioInfo audioInfo = playerController.getCurrentItem();
                pendingCollectItem = audioInfo;
                PlaylistApi.setCollect(audioInfo.getAudioId(), audioInfo.getAlbumId(), audioInfo.getType(), !audioInfo.isCollect(), PlayAudioActivity.this);
            }
        });
        blackMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePlaylist();
            }
        });
        // Lyrics are loaded on demand when the pager reports that the lyric page is shown for an
        // item. Results return through onLyricLoaded or onLyricFailed.
        contentPager.setLyricListener(new SongContentViewPager.LyricListener() {
            @Override
            public void onLyricShown(AudioInfo audioInfo) {
                lyricController.loadLyric(audioInfo, PlayAudioActivity.this);
            }
        });
    }

    /**
     * The state argument is not used. All three views read busy and preparing directly from the
     * player.
     */
    @Override
    public void onStateChanged(int state) {
        playController.setPlayState(playerController.isBusy());
        contentPager.setCoverRotating(playerController.isBusy());
        progressView.setLoadingState(playerController.isPreparing());
    }
}
