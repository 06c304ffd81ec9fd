/*
 * A chat bubble that plays one voice clip through the shared VoicePlayer and shows its state. bind
 * attaches the view to a clip's uri and duration, sizes a divider from the duration, and listens
 * to the player when the player's url is that clip; a click toggles playback. State arrives
 * through onStatusChanged, which resets the view and then shows a spinner while preparing, a
 * 3-frame icon animation while playing, or a still icon on idle or pause. The animation is a
 * self-reposting Runnable on a lazily made Handler that stops once the player leaves the playing
 * state.
 */
package com.obvalia.message.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.voice.VoicePlayAction;
import com.alvevel.business.widget.voice.VoicePlayActionListener;
import com.alvevel.business.widget.voice.VoicePlayTarget;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;

import app.chat.card.DrawableIds;
import app.chat.card.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StyleIds;
import app.util.DeviceUtils;

public class VoiceMessageView extends FrameLayout implements WebBridge.PlayStatusListener, VoicePlayTarget {


    private Context context;
    /**
     * Read from the side attribute, default 1. A value of 2 picks the right-hand layout, and
     * frames come from the left set only when side is 1.
     */
    private int side;
    /**
     * Index into the 3-entry frame arrays, cycling 0, 1, 2.
     */
    private int frameIndex;
    private View rootView;
    private Handler handler;
    private TextView durationView;
    private ImageView playStatusView;
    private ImageView loadingView;
    private View dividerView;
    private String uri;
    private VoicePlayer voicePlayer;
    private VoicePlayActionListener actionListener;
    private final int[] leftFrameIds = new int[] {
            DrawableIds.voice_left_00, DrawableIds.voice_left_01, DrawableIds.voice_left_02};
    private final int[] rightFrameIds = new int[] {
            DrawableIds.voice_right_00, DrawableIds.voice_right_01, DrawableIds.voice_right_02
    };
    private RotateAnimation loadingAnimation;

    /**
     * Posted every 200 ms by advanceFrame. It only advances, and so only reposts itself, while the
     * player is playing, which ends the chain.
     */
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (PlayerState.kPlaying == voicePlayer.getState()) {
                advanceFrame();
            }
        }
    };

    public VoiceMessageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray typedArray = c.obtainStyledAttributes(attrs, StyleIds.VoiceMessageView, 0, 0);
        side = typedArray.getInteger(StyleIds.VoiceMessageView_side, 1);
        typedArray.recycle();

        voicePlayer = VoicePlayer.getInstance();
        initView(c);
    }

    private void initLoadingAnimation() {
        // Makes one full turn per second around the view's centre, repeating forever at constant
        // speed until clearAnimation.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initView(Context c) {
        context = c;

        if (side == 2) {
            rootView = LayoutInflater.from(context).inflate(LayoutIds.view_voice_message_right, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(LayoutIds.view_voice_message_left, null);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceUtils.dpToPx(40, context));
        rootView.setLayoutParams(params);
        addView(rootView);

        durationView = (TextView)rootView.findViewById(ResourceIds.tvDuration);
        playStatusView = (ImageView)rootView.findViewById(ResourceIds.ivPlayStatus);
        loadingView = (ImageView) rootView.findViewById(ResourceIds.ivLoading);
        dividerView = rootView.findViewById(ResourceIds.viewDivider);

        initLoadingAnimation();
        loadingView.setVisibility(View.GONE);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    private void startPlayback() {
        // The listener is added before play so that the state changes play triggers reach this
        // view.
        voicePlayer.addListener(uri, this);
        voicePlayer.play(getContext(), uri);
    }

    private void updateFrame() {
        playStatusView.setImageBitmap(AppHolder.getInstance().getImageCache().getResourceBitmap(context,
                side == 1 ? leftFrameIds[frameIndex] : rightFrameIds[frameIndex]));
    }

    private void advanceFrame() {
        // Uses leftFrameIds.length for both arrays, which both hold 3 ids; for example, index 2
        // wraps to (2+1)%3 = 0.
        frameIndex = (frameIndex + 1) % leftFrameIds.length;
        updateFrame();
        if (null == handler) {
            // new Handler() binds to the looper of the thread that first advances a frame.
            handler = new Handler();
        }
        handler.postDelayed(frameTicker, 200);
    }

    public boolean isCurrentPlaying() {
        return voicePlayer.getState() == PlayerState.kPlaying && voicePlayer.getUrl().equals(uri);
    }

    public void togglePlayback() {
        if (isCurrentPlaying()) {
            voicePlayer.stop();
        } else {
            startPlayback();
        }
    }

    public String getUriTag() {
        return uri;
    }

    public void bind(String uri, int duration) {
        this.uri = uri;
        // Clears spinner state left over from a clip this recycled view showed before.
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
        this.durationView.setText(AppConfig.formatDuration(duration));

        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
        // Width is duration*2 + 20 dp, capped at 171 dp. For example, 30 gives 80 dp, and any
        // duration from 76 up gives 171.
        int pxWidth = Math.min(duration * 2 + 20, 171);
        pxWidth = DeviceUtils.dpToPx(pxWidth, AppContext.getContext());
        if (null == params) {
            // Fresh params are made only when the divider has none; the 2 is in pixels.
            params = new ViewGroup.LayoutParams(pxWidth, 2);

        } else {
            params.width = pxWidth;
        }
        dividerView.setLayoutParams(params);
        frameIndex = 0;
        updateFrame();

        // Reattaches to the player only when its url is this clip: playing resumes the frame
        // animation, preparing shows the spinner, and any other state just listens. For another
        // clip the listener is removed and pending frame ticks are cancelled, so a reused view
        // stops animating the old clip.
        if (voicePlayer.getState() == PlayerState.kPlaying && voicePlayer.getUrl().equals(uri)) {
            voicePlayer.addListener(this.uri, this);
            advanceFrame();

        } else if (voicePlayer.getState() == PlayerState.kPreparing && voicePlayer.getUrl().equals(uri)) {
            voicePlayer.addListener(this.uri, this);
            loadingView.setVisibility(VISIBLE);
            loadingView.startAnimation(loadingAnimation);

        } else if (voicePlayer.getUrl().equals(uri)) {
            voicePlayer.addListener(this.uri, this);

        } else {
            voicePlayer.removeListener(this.uri, this);
            if (null != handler) {
                handler.removeCallbacks(frameTicker);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed only when the host activity is destroyed, so a view merely
        // detached while its activity lives stays registered.
        if (getContext() instanceof Activity && BaseActivity.isDestroy((Activity) getContext())) {
            voicePlayer.removeListener(uri, this);
        }
    }

    @Override
    public void onStatusChanged(PlayerState state) {
        // Every status first clears the spinner, the icon and any pending ticks, so each case
        // starts from a blank view.
        playStatusView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
        frameIndex = 0;
        if (null != handler) {
            handler.removeCallbacks(frameTicker);
        }

        switch (state) {
            // kIdle has no break, so after sending kStop and drawing frame 0 it also runs the
            // kPause case, which shows the icon.
            case kIdle:
                if (null != this.actionListener) {
                    this.actionListener.onVoicePlayAction(this, VoicePlayAction.kStop);
                }
                updateFrame();
            case kPause: {
                playStatusView.setVisibility(VISIBLE);
                updateFrame();
                break;
            }
            case kPreparing: {
                loadingView.setVisibility(VISIBLE);
                loadingView.startAnimation(loadingAnimation);
                break;
            }
            case kPlaying: {
                playStatusView.setVisibility(VISIBLE);
                advanceFrame();
                // kStart is sent only when the player reports 0 seconds played.
                if (this.voicePlayer.getCurrentSeconds() == 0 && null != this.actionListener) {
                    this.actionListener.onVoicePlayAction(this, VoicePlayAction.kStart);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long clicks are attached to rootView, the child that also receives the click.
        rootView.setOnLongClickListener(l);
    }

    public void setOnVoicePlayerActionListener(VoicePlayActionListener listener) {
        this.actionListener = listener;
    }
}
