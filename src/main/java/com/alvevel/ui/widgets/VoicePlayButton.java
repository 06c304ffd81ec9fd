/*
 * Shows a play button that fetches a recording's audio URL and plays it through the shared
 * VoicePlayer, drawing a rotating icon while the URL is loading and alternating two frames while
 * playing. click on an idle button runs requestPlay, which first stops any other button through
 * the static currentRequest and currentPlayer, so only one button owns playback at a time. The
 * request callback passes the URL to playUrl, which switches to the frame animation and registers
 * this view for player status. An idle status, a second click or detaching from the window calls
 * stop, which removes both tickers and returns to idle.
 */
package com.alvevel.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.homework.HomeworkApi;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import org.json.JSONObject;

public class VoicePlayButton extends View implements WebBridge.PlayStatusListener {

    /**
     * These are shared by every button: the pending URL request and the button that owns it or the
     * current playback. requestPlay replaces both, and stop clears them only when called on the
     * owner.
     */
    private static FormRequest currentRequest = null;
    private static VoicePlayButton currentPlayer = null;

    private final static int kIdle = 2; //空闲，
    private final static int kPlaying = 1; //播放中
    private final static int kLoading = 3; //加载中 请求url或者下载

    /**
     * Selects what onDraw paints, and each change is paired with posting or removing the matching
     * ticker.
     */
    private int state = kIdle; //当前状态

    //playing
    private int frameIndex = 0;
    private Drawable[] loadingFrames;
    //idle
    private Drawable idleIcon;
    //loading
    private Drawable playingIcon;
    private int rotation = 0;


    public VoicePlayButton(Context context) {
        super(context);
        loadDrawables();
    }

    public VoicePlayButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    public VoicePlayButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoicePlayButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            case kPlaying: {
                // frameTicker only toggles frameIndex between 0 and 1, so it stays inside the
                // two-element array.
                loadingFrames[frameIndex].draw(canvas);
                break;
            }
            case kIdle: {
                idleIcon.draw(canvas);
                break;
            }
            case kLoading: {
                // Rotates about the icon's centre by moving the origin there, rotating and moving
                // back. A 40x40 icon pivots at (20,20). save and restore keep the rotation from
                // affecting later drawing.
                canvas.save();
                int halfWidth = playingIcon.getIntrinsicWidth() / 2;
                int halfHeight = playingIcon.getIntrinsicHeight() / 2;
                canvas.translate(halfWidth, halfHeight);
                canvas.rotate(rotation);
                canvas.translate(-halfWidth, -halfHeight);
                playingIcon.draw(canvas);
                canvas.restore();
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixes the view to the first frame's intrinsic size and replaces whatever super measured
        // from the specs.
        setMeasuredDimension(loadingFrames[0].getIntrinsicWidth(), loadingFrames[0].getIntrinsicHeight());
    }

    private void loadDrawables() {
        loadingFrames = new Drawable[2];
        loadingFrames[0] = getContext().getResources().getDrawable(2131232384);
        // Bounds must be set before drawing, because a Drawable's default bounds are empty.
        loadingFrames[0].setBounds(0, 0, loadingFrames[0].getIntrinsicWidth(), loadingFrames[0].getIntrinsicHeight());
        loadingFrames[1] = getContext().getResources().getDrawable(2131232385);
        loadingFrames[1].setBounds(0, 0, loadingFrames[1].getIntrinsicWidth(), loadingFrames[1].getIntrinsicHeight());
        idleIcon = getContext().getResources().getDrawable(2131232384);
        idleIcon.setBounds(0, 0, idleIcon.getIntrinsicWidth(), idleIcon.getIntrinsicHeight());
        playingIcon = getContext().getResources().getDrawable(R.drawable.message_loading);
        playingIcon.setBounds(0, 0, playingIcon.getIntrinsicWidth(), playingIcon.getIntrinsicHeight());
    }

    /**
     * Reposts itself every 200 ms, so the two frames alternate until removeCallbacks stops it.
     * invalidate redraws with the new index.
     */
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (frameIndex == 0) {
                frameIndex = 1;
            } else {
                frameIndex = 0;
            }
            postDelayed(frameTicker, 200);
            invalidate();
        }
    };

    private final Runnable rotationTicker = new Runnable() {
        @Override
        public void run() {
            // At 36 degrees per 100 ms tick the icon makes one full turn per second. The angle is
            // reset only in requestPlay.
            rotation += 36;
            postDelayed(rotationTicker, 100);
            invalidate();
        }
    };

    @Override
    public void onStatusChanged(PlayerState state) {
        switch (state) {
            case kIdle:{
                stop();
                break;
            }
            default:
                break;
        }
    }

    private void requestPlay(long recordId) {
        // Clears every other source of sound and animation first: the shared player, this view's
        // tickers, the previous request, and the previous owner, whose stop releases its
        // ownership.
        VoicePlayer.getInstance().stop();
        removeCallbacks(frameTicker);
        removeCallbacks(rotationTicker);
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        state = kLoading;
        rotation = 0;
        post(rotationTicker);
        invalidate();
        // Ownership is claimed before the request starts, so a later stop on this button can
        // cancel it.
        currentPlayer = this;
        currentRequest = HomeworkApi.getAudioInfo(recordId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.success) {
                    // The URL is read from data.ent.info.url in the response.
                    JSONObject object = httpTask.response.data.optJSONObject("ent");
                    if (object != null) {
                        JSONObject info = object.optJSONObject("info");
                        if (info != null) {
                            String url = info.optString("url");
                            playUrl(url);
                        }
                    }
                } else {
                    // On failure the button returns to idle and shows the server's error message.
                    stop();
                    ToastManager.showShort(httpTask.response.getErrorMessage());
                }
            }
        });
    }

    private void playUrl(String url) {
        // Removes the loading spinner before the frame animation starts, so only one ticker runs.
        removeCallbacks(frameTicker);
        removeCallbacks(rotationTicker);
        state = kPlaying;
        post(frameTicker);
        // Registers before playing, so an idle status reported for this URL resets the button
        // through onStatusChanged.
        VoicePlayer.getInstance().addListener(url, this);
        VoicePlayer.getInstance().play(getContext(), url);
    }

    public void click(long recordId) {
        // Both loading and playing cancel; only idle starts a new request for recordId.
        if (state == kLoading) {
            stop();
        } else if (state == kPlaying) {
            stop();
        } else if (state == kIdle) {
            requestPlay(recordId);
        }
    }

    public void stop() {
        removeCallbacks(frameTicker);
        removeCallbacks(rotationTicker);
        // Only the owning button cancels the shared request, so stopping another button leaves the
        // active request running.
        if (currentRequest != null && currentPlayer == this) {
            currentRequest.cancel();
            currentRequest = null;
        }
        // Only the active button stops the shared player, so stopping an idle one leaves another
        // button's audio playing.
        if (currentPlayer == this) {
            currentPlayer = null;
            VoicePlayer.getInstance().stop();
        }
        state = kIdle;
        invalidate();
        VoicePlayer.getInstance().removeListener("", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the self-reposting tickers and stops owned playback once the view leaves the
        // window.
        stop();
    }
}
