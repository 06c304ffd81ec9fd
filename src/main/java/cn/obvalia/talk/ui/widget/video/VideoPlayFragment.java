/*
 * Plays one video at a time on a SurfaceView through VideoPlayer, with VideoControlView overlaid
 * and casting offered through a DLNA manager. onCreate builds the player, so it exists before
 * onCreateView registers the surface callbacks. onCreateView also registers this fragment as the
 * player's prepared, completion and progress listener and as the controller's action and item
 * listener. playVideoAndSelect resets the player, loads a URL and shows a mask and spinner, which
 * onPrepared removes before sizing the surface to the video's aspect ratio. Progress flows from
 * the player to the controller and then to the host activity if it implements VideoPlayCallback;
 * controller actions go back to the player, and DLNA state changes drive the cast icon.
 */
package cn.obvalia.talk.ui.widget.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.commondialog.BYNoticeDialog;
import com.alvevel.reading.productaudioplay.image.DlnaController;
import com.alvevel.reading.productaudioplay.image.DlnaManager;
import com.alvevel.reading.productaudioplay.image.DlnaView;
import com.alvevel.reading.productaudioplay.image.RendererState;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.rendavel.tvcast.R;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import app.analytics.ReportUtils;

import java.util.ArrayList;

/**
 * 提供视频播放功能的Fragment
 */
public class VideoPlayFragment extends Fragment implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, VideoControlView.ActionListener2,
        VideoPlayer.ProgressListener, VideoPlayListAdapter.OnItemClickListener, DlnaController.StateListener {
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.imvVideoMask)
    ImageView imvVideoMask;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.vgController)
    VideoControlView vgController;
    @BindView(R.id.dlnaView)
    DlnaView dlnaView;
    @BindView(R.id.imv_loading)
    ImageView imvLoading;

    /**
     * Created in onCreate and released in onDestroy; every other method assumes it is non-null.
     */
    private VideoPlayer player;

    /**
     * Implemented by the host activity; each call is skipped when the activity does not implement
     * this interface.
     */
    public interface VideoPlayCallback {
        void onPlayStatusChanged(VideoControlView.PlayStatus status);

        void onVideoFinished();

        void onClose();

        void onVideoItemSelected(VideoItem item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        ButterKnife.bind(this, view);
        bindSurfaceCallbacks();
        setupListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends local playback; the casting state is handled separately below.
        player.release();
        DlnaManager.getInstance().removeListener(this);
        // A running cast is kept alive with a device refresh, and the connection is closed only
        // when nothing is being cast.
        if (!DlnaManager.getInstance().isPlaying()) {
            DlnaManager.getInstance().disconnect();
        } else {
            DlnaManager.getInstance().refreshDevices();
        }
    }

    // 重新计算Surface大小, 根据视频宽高作宽高比调整
    private void updateSurfaceSize() {
        // Fits the video inside rootView, centred and keeping its aspect ratio. A 640x480 video
        // (ratio 1.33) in a 2400x1080 view (ratio 2.22) is limited by height, giving 1440x1080. A
        // 1920x1080 video in a 1080x1920 view is limited by width, giving 1080x607.
        if (player == null || surfaceView == null) {
            return;
        }
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int viewWidth = rootView.getWidth();
        int viewHeight = rootView.getHeight();
        // A zero height would divide by zero, so this call returns and sizing is left to a later
        // call from onPrepared, surfaceChanged or updateVideoLayout.
        if (videoHeight == 0 || viewHeight == 0) {
            return;
        }
        float videoRatio = videoWidth * 1.0f / videoHeight;
        float surfaceRatio = viewWidth * 1.0f / viewHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.gravity = Gravity.CENTER;
        if (videoRatio < surfaceRatio) {
            params.width = (int) (videoRatio * viewHeight);
            params.height = viewHeight;
        } else {
            params.width = viewWidth;
            params.height = (int) (viewWidth / videoRatio);
        }
        surfaceView.setLayoutParams(params);
    }

    private void showLoadingAnimation() {
        // Skipped while detached, because loading the animation needs a context.
        if (getActivity() == null) {
            return;
        }
        imvLoading.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation keeps the rotation at a constant speed instead of easing in and out
        // on each turn.
        animation.setInterpolator(lin);
        imvLoading.startAnimation(animation);
    }

    private void refreshCastIcon() {
        // The icon pulses only while the renderer reports that it is playing; a null state counts
        // as not casting.
        RendererState state = DlnaManager.getInstance().getState();
        if (state != null && state.isPlaying()) {
            vgController.showScreenImageIcon();
        } else {
            vgController.hideScreenImageIcon();
        }
    }

    public void setPlayList(ArrayList<VideoItem> playList, int showPosition, long selectId) {
        vgController.setPlayList(playList, showPosition, selectId);
    }

    public void setScreenImageVisible(boolean visible) {
        vgController.setShowScreenImage(visible);
        // Refreshing right away makes a newly shown icon match the current cast state without
        // waiting for a state change.
        refreshCastIcon();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (getActivity() instanceof VideoPlayCallback) {
            ((VideoPlayCallback) getActivity()).onVideoFinished();
        }
        // Sets the auto-hide flag again so the first playing update of a replay hides the
        // controls.
        vgController.markControlsAutoShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pausePlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.log("onPrepared");
        // The mask and spinner come down only when the player is prepared; clearAnimation stops
        // the rotation started in showLoadingAnimation.
        imvVideoMask.setVisibility(View.GONE);
        imvLoading.setVisibility(View.GONE);
        imvLoading.clearAnimation();
        updateSurfaceSize();
    }

    @Override
    public void onItemClick(VideoItem videoItem) {
        if (getActivity() instanceof VideoPlayCallback) {
            ((VideoPlayCallback) getActivity()).onVideoItemSelected(videoItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies fullscreen again on each resume while the activity is alive.
        if (!BaseActivity.isDestroy(getActivity())) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void replayVideo() {
        player.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new VideoPlayer();
    }

    @Override
    public void onStateChanged() {
        refreshCastIcon();
    }

    @OnClick({R.id.rootView})
    public void onRootClick() {
        // Taps on the video area toggle the overlay: a visible overlay hides even while paused,
        // and a hidden one reappears with its timer.
        vgController.hideControlsNow();
    }

    public void updateVideoLayout() {
        updateSurfaceSize();
    }

    @Override
    public void onProgress(VideoControlView.PlayStatus playStatus) {
        // The controller is updated first, then the activity receives the same status object.
        vgController.setPlayStatus(playStatus);
        if (getActivity() instanceof VideoPlayCallback) {
            ((VideoPlayCallback) getActivity()).onPlayStatusChanged(playStatus);
        }
    }

    @Override
    public void onClickPauseOrPlay() {
        player.togglePlayback();
    }

    @Override
    public void onClose() {
        if (getActivity() instanceof VideoPlayCallback) {
            ((VideoPlayCallback) getActivity()).onClose();
        }
    }

    @Override
    public void onCastClicked() {
        ReportUtils.reportTagged(getActivity(), "Throwing_screen", "点击投屏按钮");
        // While a cast is running, the icon offers to stop it through a dialog; otherwise it opens
        // the device picker.
        if (DlnaManager.getInstance().isPlaying()) {
            BYDialogFragment.Builder builder = new BYNoticeDialog(getActivity());
            builder.setPositiveBackground(R.color.bg_32D1ff);
            builder.setPositiveTextColor("#ECFBFF");
            builder.setPositiveTextSize(20);
            builder.setPositiveButton(getString(R.string.dlna_scan_stop), new DialogHost.ButtonListener() {
                @Override
                public void onClick(DialogHost dialogHost) {
                    // Stops the cast server before dismissing; the cancel button only dismisses.
                    DlnaManager.getInstance().stopServer();
                    dialogHost.dismiss();
                }
            });
            builder.setNegativeBackground(R.color.white);
            builder.setNegativeTextColor("#32d1ff");
            builder.setNegativeTextSize(20);
            builder.setNegativeButton(getString(R.string.cancel), new DialogHost.ButtonListener() {
                @Override
                public void onClick(DialogHost dialogHost) {
                    dialogHost.dismiss();
                }
            });
            builder.setMessage(getString(R.string.dlna_controller_stop_message));
            builder.setTitle(getString(R.string.dlna_scan_cast_title));
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        } else {
            dlnaView.show();
        }
    }

    public void hideControls() {
        // Forced and immediate, so unlike onRootClick this always hides the overlay, even when it
        // is already hidden or playback is paused.
        vgController.applyControlsVisibility(false, true, true);
    }

    @Override
    public void onSeek(float progress) {
        player.seekToFraction(progress);
    }

    protected void bindSurfaceCallbacks() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player gets its display only once the surface exists.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                updateSurfaceSize();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Fills the times and progress bar from the player's current state before any progress
        // callback arrives.
        vgController.setPlayStatus(player.getPlaybackState());
    }

    protected void setupListeners() {
        player.setPreparedListener(this);
        player.setCompletionListener(this);
        player.setProgressListener(this);
        vgController.setOnActionListener(this);
        vgController.setOnVideoSelectListener(this);
        // Removed again in onDestroy.
        DlnaManager.getInstance().addListener(this);
        dlnaView.setOnActionListener(new DlnaView.OnResultListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // A successful cast pauses local playback through onPause, so the video does
                    // not keep playing on the phone.
                    onPause();
                    ReportUtils.reportTagged(getActivity(), "Throwing_screen", "投屏成功");
                } else {
                    RendererState state = DlnaManager.getInstance().getState();
                    // On failure, the connection is closed only when no devices are known.
                    if (state == null || state.getDevices() == null || state.getDevices().size() == 0) {
                        DlnaManager.getInstance().disconnect();
                    }
                }
            }
        });
    }

    public void playVideo(String url) {
        // A node id of 0 leaves the playlist selection unchanged.
        playVideoAndSelect(url, 0);
    }

    public void playVideoAndSelect(String url, long nodeId) {
        // Nothing happens while the fragment is detached.
        if (getActivity() != null) {
            // The cast view gets the same URL, so a later cast plays the current video.
            dlnaView.setCurrentUrl(url);
            // The previous source is reset before the new URL is loaded.
            player.reset();
            player.load(getActivity(), url);
            imvVideoMask.setVisibility(View.VISIBLE);
            showLoadingAnimation();
            vgController.notifyPlayListChanged();
            // Set so that the first playing update of the new video hides the controls.
            vgController.markControlsAutoShow();
            vgController.setSelectedId(nodeId);
        }
    }
}
