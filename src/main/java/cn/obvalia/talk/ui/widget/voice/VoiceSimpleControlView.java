/*
 * A play/pause control bound to one voice URL (uriTag) on the shared VoicePlayer. A tap pauses
 * when that URL is playing and starts it otherwise. Status callbacks from the player then swap the
 * button icon, show a spinning loading icon while preparing, and pass start, continue, pause or
 * stop actions to the VoicePlayActionListener. setData rebinds the view to a URL and sets its look
 * from the player's current state; the listener is removed on detach.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import cn.obvalia.talk.R;

import com.alvevel.business.widget.voice.VoicePlayAction;
import com.alvevel.business.widget.voice.VoicePlayActionListener;
import com.alvevel.business.widget.voice.VoicePlayTarget;

public class VoiceSimpleControlView extends FrameLayout implements
        WebBridge.PlayStatusListener, VoicePlayTarget {

    private ImageView playButton;
    private ImageView loadingIcon;
    private RotateAnimation rotateAnimation;
    /**
     * Optional; each onVoicePlayAction call checks it for null first.
     */
    private VoicePlayActionListener actionListener;

    private String uriTag;

    private final VoicePlayer voicePlayer = VoicePlayer.getInstance();

    public VoiceSimpleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * One full turn per second around the icon's center, repeated without end at an even speed.
     */
    private void initAnimation() {
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added as the only child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_control, null);
        playButton = view.findViewById(R.id.ivVoicePlayer);
        loadingIcon = view.findViewById(R.id.ivIcon);
        addView(view);

        initAnimation();
        loadingIcon.setVisibility(GONE);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing applies only when this view's URL is the one playing; in every other
                // case the tap starts playback for this URL.
                if (voicePlayer.getState() == PlayerState.kPlaying &&
                        voicePlayer.getUrl().equals(uriTag)) {
                    stopVoice();
                } else {
                    startVoice();
                }
            }
        });
        playButton.setImageResource(R.drawable.ic_new_studio_start);
    }

    private void stopVoice() {
        voicePlayer.pause();
    }

    private void startVoice() {
        // The listener is added before play so that the first status change, such as kPreparing,
        // already reaches this view.
        voicePlayer.addListener(uriTag, this);
        voicePlayer.play(getContext(), uriTag);
    }

    public String getUriTag() {
        return uriTag;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so that the shared player no longer calls back into a view that has left the
        // window.
        super.onDetachedFromWindow();
        voicePlayer.removeListener(uriTag, this);
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        // The visuals are reset first, so each status starts from a visible button and a hidden,
        // still loading icon.
        loadingIcon.clearAnimation();
        playButton.setVisibility(VISIBLE);
        loadingIcon.setVisibility(GONE);
        switch (status) {
            case kIdle:
                playButton.setImageResource(R.drawable.ic_new_studio_start);
                if (actionListener != null) {
                    actionListener.onVoicePlayAction(this, VoicePlayAction.kStop);
                }
                break;
            case kPause:
                playButton.setImageResource(R.drawable.ic_new_studio_start);
                if (actionListener != null) {
                    actionListener.onVoicePlayAction(this, VoicePlayAction.kPause);
                }
                break;
            case kPreparing:
                loadingIcon.setVisibility(VISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                break;
            case kPlaying:
                playButton.setImageResource(R.drawable.ic_new_studio_pause);
                // A position of 0 seconds is reported as a fresh start, and any later position as
                // a continuation after a pause.
                if (voicePlayer.getCurrentSeconds() == 0){
                    if (actionListener != null) {
                        actionListener.onVoicePlayAction(this, VoicePlayAction.kStart);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onVoicePlayAction(this, VoicePlayAction.kContinue);
                    }
                }
                break;
        }
    }

    @Override
    public boolean performClick() {
        // A programmatic click on the view goes through the same toggle as a tap on the button.
        return playButton.performClick();
    }

    /**
     * Clears any running spinner before it looks at the player, so a rebound view does not keep
     * the last item's loading state.
     */
    public void setData(String uriTag) {
        this.uriTag = uriTag;
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(GONE);

        if (voicePlayer.getState() == PlayerState.kPlaying &&
                voicePlayer.getUrl().equals(uriTag)) {
            voicePlayer.addListener(this.uriTag, this);
            playButton.setImageResource(R.drawable.ic_new_studio_pause);
        } else if (voicePlayer.getState() == PlayerState.kPreparing &&
                voicePlayer.getUrl().equals(uriTag)) {
            voicePlayer.addListener(this.uriTag, this);
            loadingIcon.setVisibility(VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
        } else if (voicePlayer.getUrl().equals(uriTag)) {
            voicePlayer.addListener(this.uriTag, this);
            playButton.setImageResource(R.drawable.ic_new_studio_start);
        } else {
            voicePlayer.removeListener(this.uriTag, this);
            playButton.setImageResource(R.drawable.ic_new_studio_start);
        }
    }

    public void setOnVoicePlayerActionListener(VoicePlayActionListener actionListener) {
        this.actionListener = actionListener;
    };
}
