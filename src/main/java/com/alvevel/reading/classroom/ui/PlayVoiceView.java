/*
 * Image view that shows one of four voice-playback frames chosen by index through setFrame, and
 * rests on the last frame when stopped or detached from its window.
 */
package com.alvevel.reading.classroom.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppGlobals;
import com.rendavel.tvcast.R;

public class PlayVoiceView extends AppCompatImageView {
    private int[] frameIds = {
            R.drawable.cr_class_voice_play1, R.drawable.cr_class_voice_play2, R.drawable.cr_class_voice_play3,
            R.drawable.cr_class_voice_play4};
    private ObjectAnimator animator;

    public PlayVoiceView(Context context) {
        super(context);
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setBg(int index) {
        // The index must be 0 to 3; each frame is loaded as a bitmap rather than set as a drawable
        // resource.
        setImageBitmap(AppGlobals.getLogger().loadBitmap(getContext(), frameIds[index]));
    }

    public void stop() {
        if (null != animator) {
            animator.end();
        }
        // Ends any running animator, then shows frame index 3 as the resting image.
        setBg(frameIds.length - 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Keep
    public void setFrame(int frame) {
        setBg(frame);
    }
}
