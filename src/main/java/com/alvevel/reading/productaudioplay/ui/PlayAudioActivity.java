/*
 * A full-screen player that shows the current lesson of the shared AudioPlayManager singleton,
 * with its lyrics, progress, play controls and a slide-up playlist. The static entry points load a
 * PlayList for an album, hand its lessons to the manager, and only then open this activity through
 * openPlayer, which also registers a route for the album. Setup is split across the hooks
 * initData, getViews, initViews and registerListeners. After setup, the activity reacts to manager
 * callbacks for play state, time, progress and lesson changes, and it unregisters them in
 * onDestroy. The PlayList being loaded sits in a static field so that a later start or onDestroy
 * can release it.
 */
package com.alvevel.reading.productaudioplay.ui;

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
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.utils.share.ShareUtil;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.share.ShareContent;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.reading.R;
import com.alvevel.reading.productaudioplay.model.Album;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.productaudioplay.model.Lesson;
import com.alvevel.reading.productaudioplay.model.LyricInfo;
import com.alvevel.reading.productaudioplay.model.LyricLoader;
import com.alvevel.reading.productaudioplay.model.PlayList;
import com.alvevel.reading.productaudioplay.model.PlayListOperator;
import com.alvevel.reading.productaudioplay.model.PlayerListeners;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;

/**
 * 歌曲播放页面
 */
public class PlayAudioActivity extends ActivityChecker
        implements LyricLoader.LyricListener, AudioPlayManager.PlayListener, PlayListOperator.FavoriteListener,
        PlayerListeners.StateListener, PlayerListeners.LessonListener, PlayProgressView.DragListener,
        VgPlayConroller.OnPlayControlListener {

    /**
     * Static so the list being loaded outlives any one screen; startAtPosition releases the
     * previous list before replacing it, and onDestroy releases and clears it.
     */
    private static PlayList sPlaylist;
    private AudioPlayManager player;
    private LyricLoader lyricLoader;
    private TextView titleView;
    private VgPlayProgress progressView;
    private VgPlayConroller playController;
    private View playlistView;
    private ImageView collectButton, shareButton, backButton;
    private TextView albumTitleView;
    private ListView listView;
    /**
     * Adapter for the playlist ListView; created in initViews and refreshed by scrollToCurrent.
     */
    PlayListAdapter listAdapter;
    private View blackMask;
    private SongContentViewPager contentPager;
    /**
     * A single animator slides the playlist panel; each show or hide cancels the previous one, so
     * two slides never compete for translationY.
     */
    private ObjectAnimator slideAnimator;

    /**
     * Requires the manager to already hold a current lesson, because its album id is read without
     * a null check. The route maps this activity's class name to a path built from that id; for
     * example, album 42 gives /daltenix/album/play/42. SINGLE_TOP reuses an instance already on
     * top instead of stacking a second player.
     */
    public static void openPlayer(Activity activity) {
        long albumId = AudioPlayManager.getInstance().getCurrentLesson().getAlbumId();

        Router.getInstance().addRoute(new Pair<String, String>(PlayAudioActivity.class.getName(),
                String.format("/daltenix/album/play/%d", albumId)));

        Intent intent = new Intent(activity, PlayAudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
    }


    /**
     * -1 tells loadAndStart not to call setCurrentIndex.
     */
    public static void start(final Activity activity, final Album album) {
        startAtPosition(activity, album, -1);
    }

    /**
     * If the album is already the one playing, nothing is reloaded and the player opens directly.
     * Otherwise a new PlayList is built. The collection album, matched by reference against
     * Album.getCollectionAlbum(), uses the no-argument constructor, and any other album uses its
     * id. Each case has its own error toast.
     */
    public static void startAtPosition(final Activity activity, final Album album, int position) {
        // The previous shared list is released even when this call then opens the current album
        // without loading anything.
        if (sPlaylist != null) {
            sPlaylist.release();
        }

        int errorTip = R.string.player_collect_list_err;

        if (album.getId() == AudioPlayManager.getInstance().getCurrentAlbumId()) {
            openPlayer(activity);
            return;
        } else {
            if (album == Album.getCollectionAlbum()) {
                sPlaylist = new PlayList();
                errorTip = R.string.player_collect_list_err;
            } else {
                sPlaylist = new PlayList(album.getId());
                errorTip = R.string.player_play_list_err;
            }
            loadAndStart(activity, album, position, sPlaylist, errorTip);
        }
    }

    /**
     * Shows a progress dialog that does not hide on touch, starts loading and waits for the
     * observer. On failure the dialog is hidden and errorTip is shown as a toast. On success the
     * result is ignored if the dialog has already been dismissed.
     */
    private static void loadAndStart(final Activity activity, final Album album, final int position,
                                     final PlayList playList, final int errorTip) {
        WavingProcessDialog.show(activity).setOnTouchHide(false);
        playList.startLoading();
        playList.addObserver(new ObserverList.ObserverListener() {
            @Override
            public void onResult(boolean succeed, boolean isCache, String message) {
                if (succeed) {
                    if (!WavingProcessDialog.isDismissed(activity)) {
                        if (playList.isLoaded()) {
                            playList.cancelLoad();
                        } else {
                            WavingProcessDialog.hide(activity);

                            AudioPlayManager mgr = AudioPlayManager.getInstance();
                            ArrayList<Lesson> lessons = playList.getLessons();
                            if (mgr.setPlaylist(album, lessons)) {
                                // position applies only when it is not -1 and is below the list
                                // size; for example, 5 with 3 lessons is ignored and the manager's
                                // own index stays.
                                if (position != -1 && position < lessons.size()) {
                                    mgr.setCurrentIndex(position);
                                }

                                // new Handler() binds to the looper of the thread running this
                                // callback, and the player opens 200 ms after the dialog is
                                // hidden.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openPlayer(activity);
                                    }
                                }, 200);
                            }
                        }
                    }
                } else {
                    WavingProcessDialog.hide(activity);
                    ToastUtil.show(errorTip);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_play_audio;
    }

    /**
     * Marks the manager active for as long as this screen exists; onDestroy sets it back to false.
     */
    @Override
    protected boolean initData() {
        Analytics.onEvent(this, "Ears_Playlist", "播放页面进入");
        player = AudioPlayManager.getInstance();
        player.setActive(true);
        lyricLoader = new LyricLoader();
        return true;
    }

    @Override
    protected void getViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        progressView = (VgPlayProgress) findViewById(R.id.vgProgress);
        playController = (VgPlayConroller) findViewById(R.id.vgController);
        playlistView = findViewById(R.id.vgPlaylist);
        collectButton = (ImageView) findViewById(R.id.imvCollect);
        shareButton = (ImageView) findViewById(R.id.imvShare);
        backButton = (ImageView) findViewById(R.id.imvBack);
        albumTitleView = (TextView) findViewById(R.id.tvAlbumTitle);
        blackMask = findViewById(R.id.vgBlack);
        contentPager = (SongContentViewPager) findViewById(R.id.vpContent);

        setSmartPadding(findViewById(R.id.vgNav));
    }

    /**
     * Reads player, so initData must already have set it. The header, controller state and list
     * position are set from the manager at once. Binding the content pager and offsetting the
     * playlist wait for a post.
     */
    @Override
    protected void initViews() {
        albumTitleView.setText(player.getAlbumTitle());
        listView = (ListView) findViewById(R.id.lvList);
        listAdapter = new PlayListAdapter(this);
        listView.setAdapter(listAdapter);

        refreshHeader();

        playController.setPlayState(player.getPlayState());
        progressView.setLoadingState(player.isLoading());

        final int currIndex = player.getCurrentIndex();
        listView.setSelection(currIndex);

        // Posted, so the pager is bound to the current lesson after the list has been laid out.
        listView.post(new Runnable() {
            @Override
            public void run() {
                contentPager.bindLesson(player.getCurrentLesson());
                contentPager.setLyricLoading(player.getPlayState());
            }
        });

        // Once measured, the panel is pushed down by its own height before it is made visible, so
        // it starts out hidden and showPlaylist can slide it from that height to 0.
        playlistView.post(new Runnable() {
            @Override
            public void run() {
                playlistView.setTranslationY(playlistView.getHeight());
                playlistView.setVisibility(View.VISIBLE);
            }
        });

        // Loads the background bitmap sized to the screen's width and height and sets it on
        // mRootView, a field inherited from the superclass.
        Bitmap bmp = AccountModel.getImageLoader().loadBitmap(R.drawable.bg_read_end_page, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
        mRootView.setBackgroundDrawable(new BitmapDrawable(bmp));
    }

    /**
     * Adds this activity to three manager listener lists; onDestroy removes each again, so the
     * manager stops calling into a destroyed screen.
     */
    @Override
    protected void registerListeners() {
        player.addStateListener(this);
        player.addPlayListener(this);
        player.addLessonListener(this);
        playController.setOnPlayConrollerListener(this);
        progressView.setOnDragListener(this);

        findViewById(R.id.tvPlaylistClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                hidePlaylist();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                ShareContent shareContent = new ShareContent(PlayAudioActivity.this);

                Lesson lesson = player.getCurrentLesson();
                ShareUtil.share(PlayAudioActivity.this, shareContent, lesson, null);
            }
        });

        // Requests the opposite of the lesson's current collected flag; the lesson and the icon
        // change only later, when onFavoriteChanged is called.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Lesson currLesson = player.getCurrentLesson();
                boolean toFav = !currLesson.isCollected();
                PlayListOperator.setFavorite(currLesson.getId(), currLesson.getAlbumId(), currLesson.getType(), toFav, PlayAudioActivity.this);
            }
        });

        blackMask.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                hidePlaylist();
            }
        });

        // When the pager turns to another lesson's lyrics, they are fetched for that lesson, and
        // the results come back through this activity's LyricListener methods.
        contentPager.setLyricListener(new SongContentViewPager.LyricListener() {
            @Override
            public void onLyricChanged(Lesson forDisplay) {
                lyricLoader.loadLyric(forDisplay, PlayAudioActivity.this);
            }
        });
    }

    /**
     * Rebinds the current lesson to the pager, guarded so nothing happens if the pager or the
     * player is not set yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (contentPager != null && null != player) {
            contentPager.updateLesson(player.getCurrentLesson());
        }
    }

    /**
     * Reverses initData and registerListeners: it deactivates the manager, removes the three
     * listeners, then releases and clears the shared playlist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.setActive(false);
        player.removeStateListener(this);
        player.removePlayListener(this);
        player.removeLessonListener(this);
        if (sPlaylist != null) {
            sPlaylist.release();
            sPlaylist = null;
        }
    }

    private void refreshHeader() {
        Lesson lesson = player.getCurrentLesson();
        titleView.setText(lesson.getTitle());
        playController.setModeState(player.getModeState());
        refreshFavorite();
    }

    /**
     * The icon follows the current lesson's collected flag; it is called from refreshHeader and
     * after a favorite change.
     */
    private void refreshFavorite() {
        int favoriteDrawable = player.getCurrentLesson().isCollected() ? R.drawable.icon_collected : R.drawable.icon_collect;
        collectButton.setImageResource(favoriteDrawable);
    }

    @Override
    public void onLyricLoaded(Lesson lesson, LyricInfo lyricInfo) {
        contentPager.setLyric(lesson, lyricInfo);
    }

    @Override
    public void onLyricEmpty(Lesson lesson) {
        contentPager.setLyricEmpty(lesson);
    }

    /**
     * Refreshes the list, then scrolls only if the current index falls outside firstPos to
     * firstPos+6; for example, with row 10 first visible, index 14 leaves the list alone while
     * index 20 jumps to it.
     */
    private void scrollToCurrent() {
        listAdapter.notifyDataSetChanged();
        int index = player.getCurrentIndex();
        int firstPos = listView.getFirstVisiblePosition();
        if (index >= firstPos && index <= firstPos + 6) {
            return;
        }
        listView.setSelection(index);
    }

    /**
     * Does nothing while the panel sits below its open position; otherwise it slides the panel
     * from 0 down by its height and hides the mask at once.
     */
    private void hidePlaylist() {
        if (playlistView.getTranslationY() > 0) {
            return;
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator = ObjectAnimator.ofFloat(playlistView, "translationY", 0, playlistView.getHeight());
        slideAnimator.start();
        blackMask.setVisibility(View.GONE);
    }

    /**
     * Cancels any running slide, then always animates from the full height up to 0, even if the
     * panel was partly open. The mask is shown so a tap on it closes the panel.
     */
    private void showPlaylist() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator = ObjectAnimator.ofFloat(playlistView, "translationY", playlistView.getHeight(), 0);
        slideAnimator.start();
        blackMask.setVisibility(View.VISIBLE);

        Analytics.onEvent(this, "Ears_Playlist", "列表点击");
    }

    /**
     * The lesson's flag is set before refreshFavorite reads it, and the manager is notified only
     * after the lesson holds the new value.
     */
    @Override
    public void onFavoriteChanged(boolean isFavorite) {
        ToastUtil.show(isFavorite ? R.string.add_to_favorites_success_player : R.string.remove_from_favorites_success);
        player.getCurrentLesson().setCollected(isFavorite);
        refreshFavorite();
        player.notifyFavoriteChanged();
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onTimeChanged(int current, int duration) {
        progressView.updateTime(current, duration);
    }

    @Override
    public void onProgressChanged(float progress) {
        progressView.setProgress(progress);
    }

    @Override
    public void onModeClick() {
        Analytics.onEvent(this, "Ears_Playlist", "切换播放模式");
        player.togglePlayMode();
    }

    @Override
    public void onLeftClick() {
        player.playPrevious(true);
    }

    @Override
    public void onPlayPauseClick() {
        player.togglePlay();
    }

    @Override
    public void onRightClick() {
        player.playNext(true);
    }

    @Override
    public void onPlaylistClick() {
        showPlaylist();
    }

    /**
     * The header is refreshed on every change. Only when clearLyric is true is the list scrolled,
     * the time reset to 0/0, and the pager cleared and rebound to the new current lesson.
     */
    @Override
    public void onLessonChanged(boolean clearLyric) {
        refreshHeader();
        if (clearLyric) {
            scrollToCurrent();
            progressView.updateTime(0, 0);
            contentPager.clearLyric();
            contentPager.bindLesson(player.getCurrentLesson());
        }
    }

    /**
     * newState is not used; all three views read the current state back from the manager.
     */
    @Override
    public void onPlayStateChanged(int newState) {
        playController.setPlayState(player.getPlayState());
        contentPager.setLyricLoading(player.getPlayState());
        progressView.setLoadingState(player.isLoading());
    }

    /**
     * progress is the dragged fraction, passed straight to seekTo.
     */
    @Override
    public void onDragEnd(float progress) {
        player.seekTo(progress);
    }

    @Override
    public void onDragging() {

    }

    /**
     * A translationY of exactly 0 means the playlist is fully open, so back closes it. In any
     * other state, including mid-slide, back leaves the screen with the reverse slide-down
     * transition.
     */
    @Override
    public void onBackPressed() {
        if (playlistView.getTranslationY() == 0) {
            hidePlaylist();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.bottom_out);
        }
    }
}
