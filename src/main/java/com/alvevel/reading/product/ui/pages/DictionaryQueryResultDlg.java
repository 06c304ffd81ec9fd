/*
 * Shows a dictionary lookup for a word as an overlay added directly to an activity's decor view.
 * The static show method reuses an overlay that is already attached, or inflates and attaches a
 * new one, then hands it the word. That starts a query and shows a waving progress view until the
 * callback switches to the result or the failure prompt. The static dismiss method and taps on the
 * empty area both remove the overlay and call the stored DismissListener with false. Both
 * pronunciation buttons share one listener that reports play taps.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.widget.WavingImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.product.model.WordQueryResult;
import com.alvevel.reading.product.model.WordQueryUtil;
import com.alvevel.reading.product.ui.pages.widgets.AudioPlayButton;
import com.obvalia.stat.EventReporter;

/**
 * Child views are looked up in onFinishInflate, so the class must be created by inflating its
 * layout; a directly constructed instance keeps every view field null.
 */
public class DictionaryQueryResultDlg extends FrameLayout implements View.OnClickListener {
    private ViewGroup promptContainer;
    private WavingImageView processingView;
    private ImageView failedImage;
    private TextView promptText;

    private ViewGroup resultContainer;
    private TextView wordText;
    private TextView explainsText;
    private TextView ukPhoneticText;
    private TextView usPhoneticText;
    private View pronounceContainer;
    private AudioPlayButton ukSpeakButton;
    private AudioPlayButton usSpeakButton;

    /**
     * Replaced on each show, so a later call takes the place of an earlier caller's listener.
     */
    private DismissListener listener;


    public DictionaryQueryResultDlg(Context context) {
        this(context, null);
    }

    public DictionaryQueryResultDlg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DictionaryQueryResultDlg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overlay already in the decor view with id viewDictionaryQueryResultDlg is reused and
     * given a new query. Only when none is found is a new one inflated and added on top.
     */
    public static void show(Activity activity, String text, DismissListener dismissListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        DictionaryQueryResultDlg view = decorView.findViewById(R.id.viewDictionaryQueryResultDlg);
        if (null == view) {
            // Inflating with decorView as the parent but without attaching gives the view
            // FrameLayout layout params before addView.
            view = (DictionaryQueryResultDlg) inflater.inflate(R.layout.dlg_dictionary_query_result,
                    decorView, false);
            decorView.addView(view);
        }

        view.setText(text);
        view.setListener(dismissListener);
    }

    /**
     * Every dismissal path in this class passes false for auto.
     */
    public interface DismissListener {
        void onDismiss(boolean auto);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        promptContainer = findViewById(R.id.vgPrompt);
        processingView = findViewById(R.id.processing);
        failedImage = findViewById(R.id.imvFailed);
        promptText = findViewById(R.id.tvPrompt);

        resultContainer = findViewById(R.id.vgQueryResult);
        wordText = findViewById(R.id.tvText);
        explainsText = findViewById(R.id.tvExplains);
        ukPhoneticText = findViewById(R.id.tvUkPhoneticSymbol);
        usPhoneticText = findViewById(R.id.tvUsPhoneticSymbol);
        pronounceContainer = findViewById(R.id.vgPronounce);
        ukSpeakButton = findViewById(R.id.apUkSpeak);
        usSpeakButton = findViewById(R.id.apUsSpeak);

        // Both views get click listeners, which makes both consume taps, but onClick acts only on
        // R.id.empty.
        findViewById(R.id.empty).setOnClickListener(this);
        findViewById(R.id.alertDlgFrame).setOnClickListener(this);

        // Both buttons share these playback frames and the same loading drawable.
        int[] playPictures = {
                R.drawable.word_query_sound_1,
                R.drawable.word_query_sound_2,
                R.drawable.word_query_sound_3
        };
        ukSpeakButton.setPlayPictures(playPictures, R.drawable.word_query_sound_3);
        ukSpeakButton.setLoadingProgressDrawable(R.drawable.word_query_loading);

        usSpeakButton.setPlayPictures(playPictures, R.drawable.word_query_sound_3);
        usSpeakButton.setLoadingProgressDrawable(R.drawable.word_query_loading);

        bindAudioListeners();
    }

    private void bindAudioListeners() {
        // One listener serves both buttons. Only play clicks are reported; stops are ignored.
        AudioPlayButton.AudioStatusListener listener = new AudioPlayButton.AudioStatusListener() {
            @Override
            public void onPlayStopped(AudioPlayButton button, boolean userStoped) {

            }

            @Override
            public void onPlayClicked(AudioPlayButton button, boolean playStarted) {
                EventReporter.reportEvent(getContext(), "Book_Record", "英音美音播放点击");
            }
        };

        ukSpeakButton.setAudioStatusListener(listener);
        usSpeakButton.setAudioStatusListener(listener);
    }

    /**
     * Returns true whenever an overlay is found, and the listener is notified, even when
     * removeFromParent leaves the overlay attached because it is not VISIBLE.
     */
    public static boolean dismiss(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        DictionaryQueryResultDlg view = decorView.findViewById(R.id.viewDictionaryQueryResultDlg);
        if (null != view) {
            view.removeFromParent();
            if (null != view.listener) {
                view.listener.onDismiss(false);
            }
            return true;
        }

        return false;
    }

    /**
     * Detaches only while VISIBLE. An INVISIBLE or GONE overlay stays in the hierarchy.
     */
    private void removeFromParent() {
        if (VISIBLE == this.getVisibility()) {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.removeView(this);
            }
        }
    }

    private void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Resets to the loading state before each query: result and failure icon hidden, progress
     * waving, processing text shown. The callback reuses text as the displayed word.
     */
    private void setText(String text) {
        resultContainer.setVisibility(GONE);
        promptContainer.setVisibility(VISIBLE);
        failedImage.setVisibility(GONE);

        processingView.setVisibility(VISIBLE);
        processingView.startWaving();
        promptText.setText(R.string.dictionary_processing);

        WordQueryUtil.INSTANCE.query(text, new WordQueryUtil.WordQueryCallback() {
            @Override
            public void onSuccess(@NonNull WordQueryResult result) {
                processingView.stopWaving();

                // A successful reply that is not valid is shown like a failure.
                if (result.isValid()) {
                    showResult(result, text);
                } else {
                    showFailed();
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                showFailed();
            }
        });
    }

    private void showFailed() {
        resultContainer.setVisibility(GONE);
        promptContainer.setVisibility(VISIBLE);

        // Stops the animation here as well, because onFailure does not stop it before calling this
        // method.
        processingView.stopWaving();
        processingView.setVisibility(GONE);
        promptText.setText(R.string.dictionary_process_failed);

        failedImage.setVisibility(VISIBLE);
    }

    /**
     * Each accent is handled on its own. The phonetic line shows only with a non-empty phonetic,
     * while the speak button shows whenever a speech URL exists. Example: an empty UK phonetic
     * with a UK URL hides the UK text but shows the UK button.
     */
    private void showResult(WordQueryResult result, String text) {
        resultContainer.setVisibility(VISIBLE);
        promptContainer.setVisibility(GONE);

        wordText.setText(text);

        if (null != result) {
            if (!TextUtils.isEmpty(result.getUkPhonetic())) {
                ukPhoneticText.setVisibility(VISIBLE);
                ukPhoneticText.setText(getContext().getString(R.string.dictionary_result_ukphonetic_symbol) + "[" + result.getUkPhonetic() + "]");

                if (TextUtils.isEmpty(result.getUkSpeechUrl())) {
                    ukSpeakButton.setVisibility(GONE);
                } else {
                    ukSpeakButton.setVisibility(VISIBLE);
                    ukSpeakButton.setAudioUrl(result.getUkSpeechUrl());
                }
            } else {
                if (TextUtils.isEmpty(result.getUkSpeechUrl())) {
                    ukSpeakButton.setVisibility(GONE);
                    ukPhoneticText.setVisibility(GONE);
                    ukPhoneticText.setText("");
                } else {
                    ukPhoneticText.setVisibility(GONE);
                    ukPhoneticText.setText("");
                    ukSpeakButton.setVisibility(VISIBLE);
                    ukSpeakButton.setAudioUrl(result.getUkSpeechUrl());
                }
            }

            if (!TextUtils.isEmpty(result.getUsPhonetic())) {
                usPhoneticText.setVisibility(VISIBLE);
                usPhoneticText.setText(getContext().getString(R.string.dictionary_result_usphonetic_symbol) + "[" + result.getUsPhonetic() + "]");

                if (TextUtils.isEmpty(result.getUsSpeechUrl())) {
                    usSpeakButton.setVisibility(GONE);
                } else {
                    usSpeakButton.setVisibility(VISIBLE);
                    usSpeakButton.setAudioUrl(result.getUsSpeechUrl());
                }
            } else {
                if (TextUtils.isEmpty(result.getUsSpeechUrl())) {
                    usSpeakButton.setVisibility(GONE);
                    usPhoneticText.setText("");
                    usPhoneticText.setVisibility(GONE);
                } else {
                    usPhoneticText.setVisibility(GONE);
                    usPhoneticText.setText("");
                    usSpeakButton.setVisibility(VISIBLE);
                    usSpeakButton.setAudioUrl(result.getUsSpeechUrl());
                }
            }

            // The text is cleared, then each explanation is appended followed by a newline. Two
            // entries give the first, a newline, the second, and a trailing newline.
            explainsText.setText("");
            for (String explain : result.getExplains()) {
                explainsText.append(explain + "\n");
            }
        }

        // The pronunciation row is hidden only when all four of its views are GONE.
        if (usSpeakButton.getVisibility() == GONE
                && usPhoneticText.getVisibility() == GONE
                && ukSpeakButton.getVisibility() == GONE
                && ukPhoneticText.getVisibility() == GONE) {
            pronounceContainer.setVisibility(GONE);
        } else {
            pronounceContainer.setVisibility(VISIBLE);
        }
    }

    @AutoClick
    @Override
    public void onClick(View view) {
        // A tap on the empty area dismisses the same way dismiss() does, notifying the listener
        // with false. Taps on the dialog frame do nothing here.
        ClickTracker.trackClick(view);
        int id = view.getId();
        if (R.id.empty == id) {
            removeFromParent();
            if (null != listener) {
                listener.onDismiss(false);
            }
        }
    }
}
