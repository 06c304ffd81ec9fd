/*
 * Guide overlay that cuts a rounded hole over a target area and places a tip bubble above it, with
 * a click sound scheduled half a second after inflation. The delayed sound is tracked by flags
 * shared between the runnable and the attach and detach callbacks. Detaching before it fires
 * removes it and marks it to be scheduled again on reattach, and a sound that has already started
 * is stopped by the id SoundPlayer returned.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.PartTransparentLayout;

import app.util.DeviceUtils;
import app.util.SoundPlayer;

public class StudyProgressGuideView extends ConstraintLayout {
    /**
     * Id handed back by SoundPlayer once the click starts; -1 until then, and only values above 0
     * are stopped on detach.
     */
    private int pendingId = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable playRunnable;
    /**
     * playPending is true from scheduling until the runnable runs; playCancelled records that a
     * detach removed a play which had not yet run.
     */
    private boolean playPending;
    private boolean playCancelled;

    PartTransparentLayout holeLayout;
    RelativeLayout tipLayout;
    TextView tipText;

    public StudyProgressGuideView(Context context) {
        super(context);
        init();
    }

    public StudyProgressGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyProgressGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateViews();
    }

    private void inflateViews() {
        inflate(getContext(), R.layout.view_study_progress_guide, this);
        holeLayout = findViewById(R.id.holeLayout);
        tipLayout = findViewById(R.id.tipLayout);
        tipText = findViewById(R.id.tipText);
        ImageView arrowImage = findViewById(R.id.arrowImage);
        playRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before playing so that a later detach does not mark an already-run play
                // for rescheduling.
                playPending = false;
                SoundPlayer.playWithCallback(getContext(), R.raw.click, 0, new SoundPlayer.PlayCallback() {
                    @Override
                    public void onPlayed(int id) {
                        pendingId = id;
                    }
                });
            }
        };
        playPending = true;
        handler.postDelayed(playRunnable, 500);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playCancelled) {
            playCancelled = false;
            handler.postDelayed(playRunnable, 500);
        }
    }

    public void showGuide(RectF holeRect, int index, int sentenceCount) {
        if (holeLayout == null || getContext() == null) {
            return;
        }
        holeLayout.setHoleArea(holeRect.left, holeRect.top, holeRect.right, holeRect.bottom, DeviceUtils.dpToPx(10, getContext()));
        tipLayout.setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) tipLayout.getLayoutParams();
        // The tip sits 77dp above the hole top; a result at or above the parent top falls back to
        // a fixed 100px margin. Example: a hole top of 50px where 77dp is 231px gives -181, so the
        // margin becomes 100.
        int top = (int) (holeRect.top - DeviceUtils.dpToPx(77, getContext()));
        params.topMargin = top <= 0 ? 100 : top;
        params.leftMargin = DeviceUtils.dpToPx(36, getContext());
        tipLayout.setLayoutParams(params);
        // Both strings format the index; only the wording differs for a single sentence.
        if (sentenceCount == 1) {
            tipText.setText(getContext().getString(R.string.view_study_guide_5, index));
        } else {
            tipText.setText(getContext().getString(R.string.view_study_guide_6, index));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(playRunnable);
        // Callbacks are removed first, then playCancelled captures whether the play was still
        // waiting, so onAttachedToWindow knows to post it again.
        playCancelled = playPending;
        if (pendingId > 0) {
            SoundPlayer.stop(pendingId);
        }
    }
}
