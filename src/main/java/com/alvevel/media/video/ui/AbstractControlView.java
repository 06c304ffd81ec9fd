/*
 * Base class for player control overlays that owns the show/hide state, the current play status
 * and the fan-out of user actions. changeState is the single entry point for visibility. When a
 * wrapper view is set, it hands the state to that view. Otherwise it applies the state through
 * applyState, which mirrors it to getBaseView(), calls the subclass's applyVisibility and records
 * it. Pause/play, seek, close and finish go first to the single actionListener, then to every
 * listener in the list. setPlayStatus stores the status before calling updateStatus, so subclasses
 * can read it back through getPlayStatus.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.player.PlayerControlListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制视图的抽象类，展示具体的视图实现继承此类
 */
public abstract class AbstractControlView extends ConstraintLayout implements PlayerControlListener {
    /**
     * Holds a View visibility constant; since View.VISIBLE is 0, the initial value counts as
     * shown, so the first toggle hides the controls.
     */
    private int visibilityState = 0; //view当前应该所处的可见性状态

    //播放中显示控制栏后，延时隐藏控制栏
    private Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            changeState(1);
        }
    };

    //由具体视图应用可见性
    public abstract void applyVisibility(int visibility);

    //改变视图状态，状态包括0:切换显示/隐藏，1:隐藏控制栏，2:显示控制栏（播放中3秒后自动隐藏）
    public void changeState(int state) {
        // With a wrapper set, this view applies no state itself; the whole state machine runs on
        // the wrapper.
        if (wrapperView != null) {
            wrapperView.changeState(state);
        } else {
            if (state == 1) {
                applyState(View.INVISIBLE);
                // Cancels any pending auto-hide so an older timer cannot act after an explicit
                // hide.
                removeCallbacks(hideControlRunnable);
            } else if (state == 2) {
                applyState(View.VISIBLE);
                // Removing before posting keeps at most one pending hide, so each show restarts
                // the 3-second countdown instead of adding a second timer.
                removeCallbacks(hideControlRunnable);
                // When paused or when there is no status, the controls stay visible until hidden
                // explicitly.
                if (getPlayStatus() != null && getPlayStatus().playing) {
                    postDelayed(hideControlRunnable, 3000);
                }
            } else if (state == 0) {
                // Reads the last applied state: visible goes to hide (1) and anything else goes to
                // show (2), so the timer rules of those branches still apply.
                if (visibilityState == View.VISIBLE) {
                    changeState(1);
                } else {
                    changeState(2);
                }
            }
        }
    }

    //切换控制栏显示隐藏状态
    public void toggleControls() {
        changeState(0);
    }

    //标记控制栏在下次进入播放状态时自动隐藏
    public void armAutoHide() {
        // With the default null base view this does nothing; subclasses override it to act
        // themselves.
        if (getBaseView() != null) {
            getBaseView().armAutoHide();
        }
    }

    public AbstractControlView(Context context) {
        super(context);
    }

    public AbstractControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //播放状态基类
    public static class PlayStatus {
        public boolean playing; //是否在播放
        public int duration; //视频总时长，单位：ms
        public int position; //当前播放时间，单位：ms
    }

    private AbstractControlView wrapperView; //设置后，状态切换交由该视图处理

    /**
     * Returning null turns every forwarding call in this class into a no-op; a subclass that wraps
     * an inner control view returns it so that state, orientation, listener and status are
     * mirrored.
     */
    public AbstractControlView getBaseView() {
        return null;
    }

    /**
     * Once set, changeState on this view routes entirely to the given view; setting null restores
     * local handling.
     */
    public void setWrapperView(AbstractControlView view) {
        wrapperView = view;
    }

    /**
     * Starts as a default status (not playing, zero times), so getPlayStatus is non-null until
     * setPlayStatus replaces it.
     */
    private PlayStatus playStatus = new PlayStatus(); //当前播放状态

    private PlayerControlListener actionListener; //用户交互事件监听器

    private List<PlayerControlListener> listeners = new ArrayList<>(); //用户交互事件监听器
    private void dispatchClickPauseOrPlay() {
        // The size is read once, so a listener added during dispatch is not called in that round.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onClickPauseOrPlay();
        }
    }

    private void dispatchClose() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onClose();
        }
    }

    private void dispatchProgressChange(float progress) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onSeek(progress);
        }
    }

    private void dispatchFinish() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onFinish();
        }
    }

    //切换竖屏
    public void switchToPortrait() {
        if (getBaseView() != null) {
            getBaseView().switchToPortrait();
        }
    }

    //切换横屏
    public void switchToLandscape() {
        if (getBaseView() != null) {
            getBaseView().switchToLandscape();
        }
    }

    //全屏开关,决定是否需要显示切换到全屏的按钮
    public void setFullScreenVisible(boolean visibly) {
        if (getBaseView() != null) {
            getBaseView().setFullScreenVisible(visibly);
        }
    }

    /**
     * Order: base view first, then this view, then the recorded state; changeState(0) relies on
     * visibilityState matching what was last applied.
     */
    private void applyState(int state) {
        if (getBaseView() != null) {
            getBaseView().applyVisibility(state);
        }
        applyVisibility(state);
        visibilityState = state;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    @Override
    public void onFinish() {
        // Each action goes first to actionListener and then to the list in order; pause/play,
        // close and seek follow the same pattern.
        if (this.actionListener != null) {
            this.actionListener.onFinish();
        }
        dispatchFinish();
    }

    @Override
    public void onClickPauseOrPlay() {
        if (this.actionListener != null) {
            this.actionListener.onClickPauseOrPlay();
        }
        dispatchClickPauseOrPlay();
    }

    @Override
    public void onClose() {
        if (this.actionListener != null) {
            this.actionListener.onClose();
        }
        dispatchClose();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending auto-hide so it cannot run against a detached view.
        removeCallbacks(hideControlRunnable);
    }

    //视图状态刷新
    public abstract void updateStatus(PlayStatus playStatus);

    public void setOnActionListener(PlayerControlListener actionListener) {
        this.actionListener = actionListener;

        // The same listener is given to the base view, so actions from the inner view reach the
        // same receiver.
        if (getBaseView() != null) {
            getBaseView().setOnActionListener(actionListener);
        }
    }

    @Override
    public void onSeek(float progress) {
        if (this.actionListener != null) {
            this.actionListener.onSeek(progress);
        }
        dispatchProgressChange(progress);
    }

    public void setPlayStatus(PlayStatus playStatus) {
        // The field is set before updateStatus, so subclass code that calls getPlayStatus sees the
        // new object; the base view receives the same reference.
        this.playStatus = playStatus;
        if (getBaseView() != null) {
            getBaseView().setPlayStatus(playStatus);
        }
        updateStatus(playStatus);
    }
}
