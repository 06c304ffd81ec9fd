/*
 * A ConstraintLayout that adds itself to the host Activity's content view as a small draggable
 * video window. It moves between three states: floating (0), filling the page (1) and landscape
 * full screen (2). Touches go through a GestureDetector: scrolling moves the floating window
 * inside the screen bounds, and a confirmed tap expands it. Every state change goes through
 * setCurrentState, which updates the player, the overlay buttons and the window fullscreen flags.
 * A delayed main-looper post then sizes the video once the new layout params apply. When
 * registered for lifecycle and component callbacks, it pauses and resumes with the host activity,
 * follows orientation changes and reports events through the optional bridge callback.
 */
package com.alvevel.media.video.drag;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.web.WebBridge;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

import app.media.res.DrawableIds;
import app.media.res.LayoutIds;
import app.res2.ViewIds;
import analytics.report.JsonMap;
import app.analytics.ForegroundMonitor;

public class DragView extends ConstraintLayout implements VideoPlayDragView.PlaybackListener, View.OnClickListener, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Receives JsonMap events whose "type" key names the event; while it is null,
     * setCallBackParams and onSeek drop every event.
     */
    public WebBridge.ResultCallback videoEventCallback;

    /**
     * Stays true only until the first setCurrentState(0), which runs during init and shows the
     * stop button without checking playback state.
     */
    private boolean isFirstShow = true;
    /** 0: floating small window, 1: expanded in the page, 2: landscape full screen */
    private int currentState = 0;

    /**
     * Last floating position in pixels, written by onScroll, rotation and the first layout; a zero
     * value with hasDragged false is treated as unset by enterMiniScreen.
     */
    private float dragX = 0, dragY = 0;
    private boolean hasDragged = false;
    private View.OnClickListener userClickListener;

    private boolean isPlayFinished = false;
    private VideoPlayDragView videoPlayView;
    private ImageView stopImage;
    private ImageView playImage;
    private ImageView closeImage;
    private RelativeLayout grayLayout;
    /**
     * Set just before this view requests an orientation itself, so the config change it causes is
     * swallowed instead of triggering rotateScreen.
     */
    private boolean isOrientationChanging = false;
    /**
     * Starts true, so the host's first config change is skipped; each handled rotation re-arms it,
     * so the change right after a handled rotation is skipped too.
     */
    private boolean ignoreNextConfigChange = true;
    /**
     * Captured once in attachToActivity and never remeasured; the landscape branches use
     * screenHeight as the horizontal extent and screenWidth as the vertical one.
     */
    int screenWidth, screenHeight;
    private int statusBarHeight = 0;
    /**
     * Fixed at 64 dp; reserved at the bottom only when the host is the tab activity.
     */
    int bottomBarHeight;
    private boolean isAiTabActivity = false;
    private boolean isPortrait = true;
    private int aiTabHeight = 0;
    /**
     * Size of the floating window; the constructor falls back to 135 by 76 dp for non-positive
     * values.
     */
    public int dragWidth, dragHeight;
    /**
     * Floating start position: the bottom-right corner computed in attachToActivity, unless the
     * constructor received positive margins.
     */
    int defaultLeftMargin, defaultTopMargin;

    /**
     * Set on the host's first orientation change and never reset here; it changes the expanded
     * height in enterMiniScreen and the margin choice in exitFullScreen.
     */
    private boolean isConfigChanged = false;


    private GestureDetector gestureDetector;
    private Activity activity;
    private int initialLeftMargin;
    private int initialTopMargin;
    public String activityClassName;
    private String videoUrl;

    /**
     * Configuration orientation recorded on pause; -1 means nothing recorded, so resume leaves the
     * orientation alone.
     */
    private int pausedOrientation = -1;
    /**
     * Set only when pauseVideo actually stopped playback, so resumeVideo restarts only what it
     * paused.
     */
    private boolean wasPlayingBeforePause = false;

    /**
     * Needs an Activity context, since the view adds itself to that activity's content and drives
     * its orientation and window flags; any other context throws IllegalArgumentException.
     */
    public DragView(Context context, String videoUrl, int leftMargin, int topMargin, int dragWidth, int dragHeight) {
        super(context);
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity");
        }
        this.activity = (Activity) context;
        this.dragWidth = dragWidth;
        this.dragHeight = dragHeight;

        // Example: a 0 width with a density factor of 3 gives 135 × 3 = 405 px.
        if (this.dragWidth <= 0) {
            this.dragWidth = DisplayUtils.dpToPx(135, this.activity);
        }

        if (this.dragHeight <= 0) {
            this.dragHeight = DisplayUtils.dpToPx(76, this.activity);
        }
        // Stored before initDragView because attachToActivity reads them to place the window.
        this.initialLeftMargin = leftMargin;
        this.initialTopMargin = topMargin;
        this.videoUrl = videoUrl;
        initDragView();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragView();
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initDragView();
    }




    /**
     * Reports onEnterFullScreen and marks isOrientationChanging, so the landscape config change
     * this request causes is ignored. It then switches to state 2 and stretches the view over the
     * full width, with a height derived from the portrait width.
     */
    private void enterFullScreen() {
        String type = "onEnterFullScreen";
        setCallBackParams(type);
        isOrientationChanging = true;
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setCurrentState(2);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0,0);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightOffset = statusBarHeight;
        if (this.isAiTabActivity) {
            heightOffset += bottomBarHeight;
        }
        // Example: screenWidth 1080, status bar 72 and, in the tab activity, bottom bar 192 give
        // 1080 - 72 - 192 = 816 px.
        int tempHeight = screenWidth - heightOffset;
        layoutParams.height = tempHeight;
        setLayoutParams(layoutParams);
        // apply the video size after the new layout params have taken effect
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyVideoLayout(tempHeight);
            }
        }, 80);

    }

    /**
     * Left margin that puts the window flush with the right edge; example: portrait width 1080 and
     * dragWidth 405 give 675.
     */
    private int getDragLeftMargin() {
        if (this.isPortrait) {
            return screenWidth - this.dragWidth;
        } else {
            return screenHeight - this.dragWidth;
        }
    }

    /**
     * Portrait keeps 141 dp between the window and the bottom; example: height 2340, dragHeight
     * 228 and 141 dp = 423 px give 2340 - 228 - 423 = 1689.
     */
    private int getDragTopMargin() {
        if (this.isPortrait) {
            return screenHeight - this.dragHeight - DisplayUtils.dpToPx(141, this.activity);
        } else {
            return (screenWidth - this.dragHeight) - bottomBarHeight;
        }
    }

    /**
     * Enters state 1 and fills the parent, except in the tab activity in landscape, where the
     * height stops above the bottom bar. changeOrientation is true only when called from
     * rotateScreen; it centers the view and re-requests the current orientation.
     */
    private void enterMiniScreen(boolean changeOrientation) {
        setCurrentState(1);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0,0);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        if (changeOrientation) {
            layoutParams.gravity = Gravity.CENTER;
            this.activity.setRequestedOrientation(this.isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        if (this.isAiTabActivity && !isPortrait) {
            // Example: 1080 - 192 = 888 px, and 888 - 72 = 816 once a config change has happened.
            aiTabHeight = (screenWidth - bottomBarHeight);
            if (isConfigChanged) {
                aiTabHeight = aiTabHeight - statusBarHeight;
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = aiTabHeight;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);

        // After 80 ms the video is sized and the default corner is saved as the floating position
        // when nothing was dragged. setX and setY then put the expanded view back at the parent
        // origin, undoing the drag offset.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAiTabActivity && !isPortrait) {
                    applyVideoLayout(aiTabHeight);
                } else {
                    applyVideoLayout(0);
                }
                // remember the default floating position if the view was never dragged
                if (dragX == 0 && !hasDragged) {
                    dragX = defaultLeftMargin;
                }
                if (dragY == 0 && !hasDragged) {
                    dragY = defaultTopMargin;
                }
                setX(0);
                setY(0);
            }
        }, 80);
    }

    /**
     * With isRotateScreen true (from rotateScreen while floating), only the window's x and y move,
     * and the state stays 0. Otherwise (onClose2), it returns from state 1 or 2 to a floating
     * window of dragWidth by dragHeight and requests portrait when leaving state 2.
     */
    private void exitFullScreen(boolean isRotateScreen, boolean screenRotateToPortrait) {
        setCallBackParams("onExitFullScreen");
        if (isRotateScreen) {
            // move the floating window to the bottom right corner of the rotated screen
            if (screenRotateToPortrait) {
                this.dragX = screenWidth - dragWidth;
                this.dragY = screenHeight - dragHeight;
            } else {
                // Example in landscape with 2340 × 1080 stored sizes, dragWidth 405 and dragHeight
                // 228: dragX = 1935, dragY = 852; the status bar shift of 72 below then gives 2007
                // and 780.
                this.dragX = screenHeight - dragWidth;
                this.dragY = screenWidth - dragHeight;
            }
            if (this.isAiTabActivity) {
                this.dragY = this.dragY - bottomBarHeight;
            }
            if (!screenRotateToPortrait) {
                this.dragY = this.dragY - statusBarHeight;
                this.dragX = this.dragX + statusBarHeight;
            }
            setX(dragX);
            setY(dragY);
        } else {
            if (this.currentState == 2) {
                isOrientationChanging = true;
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dragWidth, dragHeight);
            // After any orientation change with system auto-rotate on, the window snaps to the
            // computed corner. Leaving state 2 forces isPortrait because portrait was just
            // requested. Otherwise the last dragged position is reused.
            if (isConfigChanged && DisplayUtils.isAutoRotateEnabled(this.activity)) {
                if (currentState == 2) {
                    isPortrait = true;
                }
                if (this.isPortrait) {
                    layoutParams.leftMargin = getDragLeftMargin();
                    layoutParams.topMargin = getDragTopMargin();
                } else {
                    layoutParams.leftMargin = getDragLeftMargin() + statusBarHeight;
                    layoutParams.topMargin = getDragTopMargin() - statusBarHeight;
                }
            } else {
                // back to the last dragged position
                layoutParams.leftMargin = (int) this.dragX;
                layoutParams.topMargin = (int) this.dragY;
            }
            setLayoutParams(layoutParams);
            setCurrentState(0);
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyVideoLayout(0);
                }
            }, 80);
        }
    }


    /**
     * Acts only when system auto-rotate is on: state 0 moves the floating window, state 1
     * re-expands for the new orientation, and state 2 is left as it is.
     */
    private void rotateScreen(boolean screenRotateToPortrait) {
        Log.i("DragView", "\u6267\u884c\u5c4f\u5e55\u65cb\u8f6c\u7684\u65b9\u6cd5   " + this.currentState);
        if (DisplayUtils.isAutoRotateEnabled(this.activity)) {
            if (this.currentState == 0) {
                exitFullScreen(true, screenRotateToPortrait);
            } else if (this.currentState == 1) {
                enterMiniScreen(true);
            }
        }
    }

    /**
     * Order matters: attachToActivity computes sizes and adds the view, inflation must come before
     * anything touching the child views, and setCurrentState needs both the player and the
     * buttons.
     */
    private void initDragView() {
        attachToActivity();
        inflateViews();
        bindListeners();
        setVideoUrl(this.videoUrl);
        initGestureDetector();
        setCurrentState(0);
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the floating state can be dragged; the event is still consumed in the other
                // states.
                if (currentState != 0) {
                    return true;
                }
                // The left edge comes from the raw pointer x minus half of the view width plus the
                // down x; example: width 405, down x 100 and raw x 800 give 800 - 252.5 = 547.5.
                float newLeftMargin = e2.getRawX() - (DragView.this.getWidth() + e1.getX()) / 2;
                if (newLeftMargin < 0) {
                    newLeftMargin = 0;
                }
                // Clamped so the window stays fully on screen; example: width 1080, dragWidth 405
                // and a left of 900 leave only 180 px, so it becomes 675.
                if (isPortrait) {
                    if (screenWidth - newLeftMargin < dragWidth) {
                        newLeftMargin = screenWidth - dragWidth;
                    }
                } else {
                    if (screenHeight - newLeftMargin < dragWidth) {
                        newLeftMargin = screenHeight - dragWidth;
                    }
                }
                // setX moves the view by translation and leaves its layout margins alone; dragX
                // keeps the value for a later restore.
                dragX = newLeftMargin;
                setX(newLeftMargin);
                float newTopMargin = e2.getRawY() - (DragView.this.getHeight() + e1.getY()) / 2;
                if (newTopMargin < 0) {
                    newTopMargin = 0;
                }
                // Example: portrait height 2340, dragHeight 228 and bottom bar 192 cap the top at
                // 1920 in the tab activity, or at 2112 elsewhere.
                if (isAiTabActivity) {
                    // keep the window above the bottom tab bar
                    if (isPortrait) {
                        if (screenHeight - newTopMargin < dragHeight + bottomBarHeight) {
                            newTopMargin = screenHeight - dragHeight - bottomBarHeight;
                        }
                    } else {
                        if (screenWidth - newTopMargin < dragHeight + bottomBarHeight) {
                            newTopMargin = screenWidth - dragHeight - bottomBarHeight;
                        }
                    }
                } else {
                    if (isPortrait) {
                        if (screenHeight - newTopMargin < dragHeight) {
                            newTopMargin = screenHeight - dragHeight;
                        }
                    } else {
                        if (screenWidth - newTopMargin < dragHeight) {
                            newTopMargin = screenWidth - dragHeight;
                        }
                    }
                }
                dragY = newTopMargin;
                setY(newTopMargin);
                // Stops enterMiniScreen from overwriting the dragged position with the default
                // corner.
                hasDragged = true;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (userClickListener != null) {
                    userClickListener.onClick(DragView.this);
                }
                if (videoPlayView != null) {
                    videoPlayView.hideControls();
                }
                if (currentState == 0) {
                    enterMiniScreen(false);
                }
                setCallBackParams("onVideoClick");
                return true;
            }


        });
    }

    /**
     * Reads the host's bars, orientation and screen size, locks the current orientation, picks the
     * start position and adds this view to the activity content.
     */
    private void attachToActivity() {
        statusBarHeight = DragViewUtils.getStatusBarHeight(activity);
        boolean containSetOutside = DragViewUtils.containSetOutside(this.activity);
        activityClassName = this.activity.getClass().getName();
        this.isAiTabActivity = "com.alvevel.reading.app.home.ui.AiTabWebViewActivity".equals(this.activityClassName);
        // lock the current orientation
        int orientation = this.activity.getResources().getConfiguration().orientation;
        this.isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        this.activity.setRequestedOrientation(this.isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        screenWidth = DisplayUtils.getScreenWidth(this.activity);
        screenHeight = DisplayUtils.getScreenHeight(this.activity);
        // When containSetOutside is true, the status bar height is folded into screenHeight and
        // then zeroed, so every later statusBarHeight offset in this class becomes 0.
        if (containSetOutside) {
            screenHeight = screenHeight + statusBarHeight;
            statusBarHeight = 0;
        }
        bottomBarHeight = DisplayUtils.dpToPx(64, this.activity);

        // Positive constructor margins override the computed corner; zero or negative values keep
        // it.
        defaultLeftMargin = getDragLeftMargin();
        defaultTopMargin = getDragTopMargin();
        if (this.initialLeftMargin > 0) {
            defaultLeftMargin = this.initialLeftMargin;
        }
        if (this.initialTopMargin > 0) {
            defaultTopMargin = this.initialTopMargin;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dragWidth, dragHeight);
        layoutParams.leftMargin = defaultLeftMargin;
        layoutParams.topMargin = defaultTopMargin;
        // The FrameLayout.LayoutParams here and the FrameLayout check in removeFromParentView both
        // rely on the content parent being a FrameLayout.
        this.activity.addContentView(this, layoutParams);

        // After 200 ms the laid-out position becomes the baseline for dragX and dragY.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dragX = getX();
                dragY = getY();
            }
        }, 200);
    }

    private void inflateViews() {
        // Inflates straight into this layout, so the children below are found on this view.
        ViewGroup.inflate(getContext(), LayoutIds.drag_view_layout, this);
        videoPlayView = findViewById(ViewIds.videoView);
        stopImage = findViewById(ViewIds.dragview_stop);
        grayLayout = findViewById(ViewIds.dragGrayView);
        playImage = findViewById(ViewIds.dragview_play);
        closeImage = findViewById(ViewIds.dragview_close);
    }

    /**
     * Acts only while attached to a FrameLayout. It releases the orientation, stops playback and
     * detaches, then clears activityClassName so that lifecycle checks by class name no longer
     * match, and finally unregisters the callbacks.
     */
    private void removeFromParentView() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof FrameLayout) {
            restoreOrientation();
            ((FrameLayout) viewParent).removeView(DragView.this);
            activityClassName = "";
            unregisterCallbacks();
        }
    }

    /**
     * Lifecycle callbacks go to the Application and component callbacks to the activity, and only
     * when AppContext.get() is an Application; otherwise pause, resume and rotation handling never
     * run.
     */
    private void bindListeners() {
        this.videoPlayView.setCloseFullListener(this);
        this.stopImage.setOnClickListener(this);
        this.playImage.setOnClickListener(this);
        this.closeImage.setOnClickListener(this);
        if (AppContext.get() instanceof Application) {
            ((Application) AppContext.get()).registerActivityLifecycleCallbacks(this);
            this.activity.registerComponentCallbacks(this);
        }
    }

    /**
     * Mirrors bindListeners under the same Application check.
     */
    private void unregisterCallbacks() {
        if (AppContext.get() instanceof Application) {
            ((Application) AppContext.get()).unregisterActivityLifecycleCallbacks(this);
            this.activity.unregisterComponentCallbacks(this);
        }
    }

    /**
     * Wraps the event name as {"type": type} for the bridge.
     */
    private void setCallBackParams(String type) {
        if (this.videoEventCallback != null) {
            JsonMap eventMap = new JsonMap();
            eventMap.put("type", type);
            this.videoEventCallback.onSuccess(eventMap);
        }
    }

    /**
     * The player's full-screen request goes straight to state 2.
     */
    @Override
    public void onFullScreen() {
        enterFullScreen();

    }

    /**
     * Passes a height to the player and refreshes its layout and controls; callers pass 0 except
     * in full screen and in the tab activity in landscape.
     */
    public void applyVideoLayout(int height) {
        this.videoPlayView.setVideoFullScreen(height);
        this.videoPlayView.updateCommonLayout();
        this.videoPlayView.updateControlOrientation();
    }

    public JsonMap getCallBackTime(){
        return videoPlayView.getCurrentTime();
    }

    /**
     * Releases the orientation lock and stops playback; used when closing and when the host
     * activity is destroyed.
     */
    public void restoreOrientation() {
        if (this.activity != null) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); // Reset to unspecified
        }
        if (this.videoPlayView != null) {
            this.videoPlayView.stop();
        }
    }

    /**
     * The player's close request returns the window to floating by the non-rotation path.
     */
    @Override
    public void onClose2() {
        exitFullScreen(false, false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Matching is by class name, so any instance of the host's class counts. Playback resumes
     * right away; after 100 ms the orientation recorded on pause is locked again, mapped from its
     * Configuration value to an ActivityInfo value.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("DragView","onActivityResumed  " + activity.getClass().getName() + "      mPauseOritation   " + pausedOrientation);
        if (this.activityClassName.equals(activity.getClass().getName())) {
            resumeVideo();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pausedOrientation > -1) {
                        DragView.this.activity.setRequestedOrientation(pausedOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }, 100);
        }
    }

    /**
     * Records the orientation and unlocks it while the host is in the background, then pauses and
     * reports onVideoPause.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("DragView", "onActivityPaused  " + activity.getClass().getName());
        if (this.activityClassName.equals(activity.getClass().getName())) {
            pausedOrientation = getResources().getConfiguration().orientation;
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            pauseVideo();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * A class-name match releases the orientation; unregistering waits for the exact host instance
     * to be destroyed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activityClassName.equals(activity.getClass().getName())) {
            restoreOrientation();
        }
        if (activity == this.activity) {
            unregisterCallbacks();
        }
    }

    /**
     * The stop button shows the gray overlay and toggles playback. The play button hides the
     * overlay and toggles too; after completion it first resets the replay icon and the close
     * button. The close button removes the window.
     */
    @Override
    public void onClick(View view) {
        if (view == this.stopImage) {
            this.stopImage.setVisibility(View.GONE);
            this.grayLayout.setVisibility(View.VISIBLE);
            this.playImage.setImageResource(DrawableIds.dragview_icon_play);

            videoPlayView.onClickPauseOrPlay();
        } else if (view == this.playImage) {
            // Replay path: the close button and replay icon shown by onCompletion are reset before
            // restarting.
            if (this.isPlayFinished) {
                // replay after playback has finished
                this.isPlayFinished = false;
                this.closeImage.setVisibility(GONE);
                this.playImage.setImageResource(DrawableIds.dragview_icon_play);
                this.grayLayout.setVisibility(View.GONE);
                this.stopImage.setVisibility(VISIBLE);
                videoPlayView.onClickPauseOrPlay();
            } else {
                this.grayLayout.setVisibility(View.GONE);
                this.stopImage.setVisibility(VISIBLE);

                videoPlayView.onClickPauseOrPlay();
            }
        } else if(view == this.closeImage) {
            removeFromParentView();
        }
    }

    /**
     * Only applies while the foreground activity has the host's class name. isPortrait and
     * isConfigChanged are updated before the early returns, so skipped changes still record the
     * new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Activity activity = ForegroundMonitor.getInstance().getTopActivity();
        if (activity != null && this.activityClassName.equals(activity.getClass().getName())) {
            isConfigChanged = true;
            this.isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            Log.i("DragView", "\u68c0\u6d4b\u5230\u5c4f\u5e55\u65cb\u8f6c   " + isOrientationChanging + "   " + activityClassName);
            // Trace: the first change is skipped, a change this view requested is skipped, and any
            // other change rotates and re-arms this flag.
            if (ignoreNextConfigChange) {
                ignoreNextConfigChange = false;
                return;
            }
            if (isOrientationChanging) {
                isOrientationChanging = false;
                return;
            }
            rotateScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            ignoreNextConfigChange = true;
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Always returns true, so the view consumes every touch that reaches it; the detector is null
     * only before initGestureDetector runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Toggles the player only when it is playing, remembering to resume. The floating overlay is
     * shown either way, and onVideoPause is reported whenever the player exists.
     */
    public void pauseVideo() {
        if (this.videoPlayView != null) {
            if (this.videoPlayView.isPlayingNow()) {
                this.wasPlayingBeforePause = true;
                this.videoPlayView.onClickPauseOrPlay();
            }
            if (this.currentState == 0) {
                this.stopImage.setVisibility(View.GONE);
                this.grayLayout.setVisibility(View.VISIBLE);
                playImage.setImageResource(DrawableIds.dragview_icon_play);
            }
            String type = "onVideoPause";
            setCallBackParams(type);
        }
    }


    /**
     * The replay icon and close button appear only while floating, but isPlayFinished is set in
     * every state, so a later setCurrentState(0) shows them.
     */
    @Override
    public void onCompletion() {
        if (this.currentState == 0) {
            this.grayLayout.setVisibility(View.VISIBLE);
            this.stopImage.setVisibility(View.GONE);
            this.playImage.setImageResource(DrawableIds.dragview_replay);
            this.closeImage.setVisibility(View.VISIBLE);
        }
        this.isPlayFinished = true;
    }

    /**
     * Restarts only playback that pauseVideo stopped, clearing the flag so a second resume does
     * nothing; onVideoResume is still reported.
     */
    public void resumeVideo() {
        if (this.videoPlayView != null) {
            if (this.wasPlayingBeforePause) {
                this.wasPlayingBeforePause = false;
                this.videoPlayView.play();
                if (this.currentState == 0) {
                    this.grayLayout.setVisibility(View.GONE);
                    this.stopImage.setVisibility(View.VISIBLE);
                }
            }
            String type = "onVideoResume";
            setCallBackParams(type);
        }
    }

    /**
     * Central state switch: the player gets the state first, the close button is hidden, and then
     * the buttons, full-screen button and window flags follow the state.
     */
    public void setCurrentState(int state) {
        this.videoPlayView.setState(state);
        this.currentState = state;
        this.closeImage.setVisibility(View.GONE);
        if (state == 0) {
            this.videoPlayView.setCommonViewGone(true);
            // The first-show and finished branches return here, so for them the full-screen button
            // and window flags below keep their previous values.
            if (isFirstShow) {
                this.isFirstShow = false;
                this.stopImage.setVisibility(View.VISIBLE);
                this.grayLayout.setVisibility(View.GONE);
                return;
            } else {
                if (this.isPlayFinished) {
                    this.grayLayout.setVisibility(View.VISIBLE);
                    this.closeImage.setVisibility(VISIBLE);
                    this.playImage.setImageResource(DrawableIds.dragview_replay);
                    return;
                } else {
                    if (videoPlayView.getIsPlaying()) {
                        this.stopImage.setVisibility(View.VISIBLE);
                        this.grayLayout.setVisibility(View.GONE);
                    } else {
                        this.stopImage.setVisibility(View.GONE);
                        this.grayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            this.stopImage.setVisibility(View.GONE);
            this.grayLayout.setVisibility(View.GONE);

            this.videoPlayView.setCommonViewGone(false);
        }

        // The full-screen button appears only when the view is expanded in portrait.
        if (this.isPortrait) {
            this.videoPlayView.setFullButtonShow(state == 1);
        } else {
            this.videoPlayView.setFullButtonShow(false);
        }
        Log.i("DragView", "state  " + state);

        // hide the system bars while the video fills a landscape screen
        if (state == 2 || (state == 1 && !this.isPortrait)) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            // Clears FLAG_FULLSCREEN through the attributes and also drops FLAG_LAYOUT_NO_LIMITS.
            WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.activity.getWindow().setAttributes(attributes);

            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // In the tab activity, when the video fills a landscape screen, the player's close button
        // is offset by the navigation bar height minus 10 dp; otherwise the offset is 0.
        if (this.isAiTabActivity) {
            if (state == 2 || (state == 1 && !this.isPortrait)) {
                this.videoPlayView.adjustCloseButton(DisplayUtils.getNavigationBarHeight(this.activity) - DisplayUtils.dpToPx(10, this.activity));
            } else {
                this.videoPlayView.adjustCloseButton(0);
            }
        }


    }

    /**
     * Only logs the requested mode; no layout or state changes here.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            Log.i("DragView", "change full");

        } else {
            Log.i("DragView", "change small  ");
        }
    }

    /**
     * Stores the listener instead of passing it to View, because onTouchEvent never calls super;
     * it is invoked only from a confirmed tap.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.userClickListener = l;
    }

    public void setVideoEventCallBack(WebBridge.ResultCallback callBack) {
        this.videoEventCallback = callBack;
    }

    /**
     * Does nothing until the player view is inflated; otherwise hands the URL to the player to
     * start playback.
     */
    public void setVideoUrl(String url) {
        if (videoPlayView == null) {
            return;
        }
        this.videoPlayView.setDataAndPlay(url);
    }

    /**
     * Any pause or play from the player clears the finished flag, so setCurrentState stops showing
     * the replay UI.
     */
    @Override
    public void onPauseOrPlay() {
        this.isPlayFinished = false;
    }

    /**
     * Reports a finished seek as onDragEnd, with the player's second value under endTime.
     */
    @Override
    public void onSeek(int second) {
        if (this.videoEventCallback != null) {
            JsonMap eventMap = new JsonMap();
            eventMap.put("type", "onDragEnd");
            eventMap.put("endTime", second);
            this.videoEventCallback.onSuccess(eventMap);
        }
    }
}
