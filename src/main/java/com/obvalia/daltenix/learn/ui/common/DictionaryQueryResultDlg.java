/*
 * Shows a word lookup as an overlay added to the activity's decor view. show reuses an existing
 * overlay found by id or inflates a new one, then starts a query. setText switches to a waving
 * progress prompt and calls DictionaryLookup; the callback then fills the result panel with the
 * word, UK and US phonetics, pronunciation buttons and explanations, or shows a failure prompt.
 * Tapping the view with id empty removes the overlay and reports onDismiss(true), while
 * dismissExisting removes it from outside and reports onDismiss(false). View references are bound
 * only in onFinishInflate, so setText and showResult need an overlay inflated from a layout.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.ReportUtils;

import com.alvevel.business.widget.WavingImageView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryLookup;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryQueryResult;

public class DictionaryQueryResultDlg extends FrameLayout implements View.OnClickListener {
    private ViewGroup promptContainer;
    private WavingImageView processingView;
    private ImageView failedImage;
    private TextView promptText;

    private ViewGroup queryResultContainer;

    private TextView wordText;
    private TextView explainsText;
    private TextView ukPhoneticText;
    private TextView usPhoneticText;

    private View pronounceContainer;

    private AudioPlayButton ukSpeakButton;
    private AudioPlayButton usSpeakButton;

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
     * Returns true whenever an overlay is found, and the listener is told byUser false even if
     * removeFromParent left it attached because it was not visible.
     */
    public static boolean dismissExisting(Activity activity) {
        Window window = activity.getWindow();
        FrameLayout rootView = (FrameLayout) window.getDecorView();
        DictionaryQueryResultDlg vgdlgDictionaryQueryResult = rootView.findViewById(ViewIds.viewDictionaryQueryResultDlg);
        if (vgdlgDictionaryQueryResult != null) {
            vgdlgDictionaryQueryResult.removeFromParent();
            if (vgdlgDictionaryQueryResult.dismissListener != null) {
                vgdlgDictionaryQueryResult.dismissListener.onDismiss(false);
            }
            return true;
        }

        return false;
    }

    public interface DismissListener {
        void onDismiss(boolean byUser);
    }

    private void removeFromParent() {
        // An overlay that is not VISIBLE stays attached to its parent.
        if (this.getVisibility() == VISIBLE) {
            ViewGroup parentView = (ViewGroup) this.getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }
        }
    }

    private void setupSpeakListeners() {
        // Both buttons report the same analytics tag and label on click and ignore the end of
        // playback.
        ukSpeakButton.setAudioStatusListener(new AudioPlayButton.PlayListener() {
            @Override
            public void onPlayFinished(AudioPlayButton btn, boolean b) {
            }

            @Override
            public void onPlayClicked(AudioPlayButton btn, boolean isPlaying) {
                ReportUtils.reportTagged(getContext(), "Book_Record", "英音美音播放点击");
            }
        });

        usSpeakButton.setAudioStatusListener(new AudioPlayButton.PlayListener() {
            @Override
            public void onPlayFinished(AudioPlayButton btn, boolean b) {
            }

            @Override
            public void onPlayClicked(AudioPlayButton btn, boolean isPlaying) {
                ReportUtils.reportTagged(getContext(), "Book_Record", "英音美音播放点击");
            }
        });
    }

    public static void show(Activity activity, String text, final DismissListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        Window window = activity.getWindow();
        FrameLayout rootView = (FrameLayout) window.getDecorView();
        // Reuse depends on the inflated root carrying the id viewDictionaryQueryResultDlg; a
        // second show on the same activity then gives that one overlay a new word and listener.
        DictionaryQueryResultDlg vgdlgDictionaryQueryResult = rootView.findViewById(ViewIds.viewDictionaryQueryResultDlg);
        if (vgdlgDictionaryQueryResult == null) {
            // The decor view is passed as parent only for layout params; the overlay is attached
            // on the next line.
            vgdlgDictionaryQueryResult = (DictionaryQueryResultDlg) inflater.inflate(LayoutRes2.dlg_dictionary_query_result, rootView, false);
            rootView.addView(vgdlgDictionaryQueryResult);
        }

        vgdlgDictionaryQueryResult.setText(text);
        // The new listener replaces any earlier one, so an earlier caller is not told about a
        // later dismissal.
        vgdlgDictionaryQueryResult.setListener(listener);
    }

    private DismissListener dismissListener;

    private void showFailure() {
        queryResultContainer.setVisibility(GONE);
        promptContainer.setVisibility(VISIBLE);
        // The progress animation is stopped here because onError calls this without stopping it
        // first.
        processingView.stopWaving();
        processingView.setVisibility(View.GONE);
        promptText.setText(StringResources.dictionary_process_failed);
        failedImage.setVisibility(VISIBLE);
    }

    private void showResult(DictionaryQueryResult queryResult, final String text) {
        queryResultContainer.setVisibility(VISIBLE);
        promptContainer.setVisibility(GONE);

        wordText.setText(text);

        // With a null result, the phonetic rows and buttons keep their earlier state and only the
        // word is updated.
        if (queryResult != null) {
            // Each accent has three outcomes: a phonetic shows the bracketed text plus a button
            // only if speech exists; no phonetic and no speech hides both; speech alone shows just
            // the button.
            if (!TextUtils.isEmpty(queryResult.getUkPhonetic())) {
                ukPhoneticText.setVisibility(View.VISIBLE);
                // The label is followed by the bracketed phonetic; a phonetic of ab becomes the
                // label plus [ab].
                ukPhoneticText.setText(getContext().getString(StringResources.dictionary_result_ukphonetic_symbol) + openBracket + queryResult.getUkPhonetic() + closeBracket);

                if (TextUtils.isEmpty(queryResult.getUkSpeech())) {
                    ukSpeakButton.setVisibility(View.GONE);
                } else {
                    ukSpeakButton.setVisibility(View.VISIBLE);
                    ukSpeakButton.setAudioUrl(queryResult.getUkSpeech());
                }
            } else if (TextUtils.isEmpty(queryResult.getUkSpeech())) {
                ukSpeakButton.setVisibility(GONE);
                ukPhoneticText.setVisibility(GONE);
                ukPhoneticText.setText("");
            } else {
                // Audio with no phonetic shows the button and hides the phonetic text.
                ukPhoneticText.setVisibility(GONE);
                ukPhoneticText.setText("");
                ukSpeakButton.setVisibility(VISIBLE);
                ukSpeakButton.setAudioUrl(queryResult.getUkSpeech());
            }

            if (!TextUtils.isEmpty(queryResult.getUsPhonetic())) {
                usPhoneticText.setVisibility(View.VISIBLE);
                usPhoneticText.setText(getContext().getString(StringResources.dictionary_result_usphonetic_symbol) + openBracket + queryResult.getUsPhonetic() + closeBracket);

                if (TextUtils.isEmpty(queryResult.getUsSpeech())) {
                    usSpeakButton.setVisibility(View.GONE);
                } else {
                    usSpeakButton.setVisibility(View.VISIBLE);
                    usSpeakButton.setAudioUrl(queryResult.getUsSpeech());
                }
            } else if (TextUtils.isEmpty(queryResult.getUsSpeech())) {
                usSpeakButton.setVisibility(GONE);
                usPhoneticText.setText("");
                usPhoneticText.setVisibility(GONE);
            } else {
                // Audio with no phonetic shows the button and hides the phonetic text.
                usPhoneticText.setVisibility(GONE);
                usPhoneticText.setText("");
                usSpeakButton.setVisibility(VISIBLE);
                usSpeakButton.setAudioUrl(queryResult.getUsSpeech());
            }

            // Cleared before appending so explanations from a previous lookup do not remain; each
            // explanation ends with a newline, the last one included.
            explainsText.setText("");
            for (String explain : queryResult.getExplains()) {
                explainsText.append(explain + "\n");
            }
        }

        // The block is hidden only when all four views are gone, and shown otherwise.
        if (usSpeakButton.getVisibility() == GONE
                && usPhoneticText.getVisibility() == GONE
                && ukSpeakButton.getVisibility() == GONE
                && ukPhoneticText.getVisibility() == GONE) {
            pronounceContainer.setVisibility(GONE);
        } else {
            pronounceContainer.setVisibility(VISIBLE);
        }
    }

    private void setListener(final DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Resets to the progress prompt before each query so a reused overlay does not show the
     * previous result while waiting.
     */
    private void setText(final String text) {
        // 显示加载动画
        queryResultContainer.setVisibility(GONE);
        promptContainer.setVisibility(VISIBLE);
        failedImage.setVisibility(GONE);
        processingView.setVisibility(View.VISIBLE);
        processingView.startWaving();
        promptText.setText(StringResources.dictionary_processing);
        DictionaryLookup.Companion.query(text, new DictionaryLookup.LookupCallback() {
            @Override
            public void onError(@NonNull String message) {
                showFailure();
            }

            @Override
            public void onSuccess(@NonNull DictionaryQueryResult result) {
                processingView.stopWaving();
                // A successful call that finds no entry is shown the same way as an error.
                if (result.isFound()) {
                    // The word shown is the queried text, not a field of the result.
                    showResult(result, text);
                } else {
                    showFailure();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the view with id empty dismisses the overlay and reports byUser true.
        if (ViewIds.empty == id) {
            removeFromParent();
            if (dismissListener != null) {
                dismissListener.onDismiss(true);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        promptContainer = (ViewGroup) findViewById(ViewIds.vgPrompt);
        processingView = (WavingImageView) findViewById(ViewIds.processing);
        failedImage = (ImageView) findViewById(ViewIds.imvFailed);
        promptText = (TextView) findViewById(ViewIds.tvPrompt);

        queryResultContainer = (ViewGroup) findViewById(ViewIds.vgQueryResult);
        wordText = (TextView) findViewById(ViewIds.tvText);
        explainsText = (TextView) findViewById(ViewIds.tvExplains);
        ukPhoneticText = findViewById(ViewIds.tvUkPhoneticSymbol);
        usPhoneticText = findViewById(ViewIds.tvUsPhoneticSymbol);

        pronounceContainer = findViewById(ViewIds.vgPronounce);

        ukSpeakButton = (AudioPlayButton) findViewById(ViewIds.apUkSpeak);
        usSpeakButton = (AudioPlayButton) findViewById(ViewIds.apUsSpeak);

        findViewById(ViewIds.empty).setOnClickListener(this);
        // Giving the frame a click listener makes it consume its own taps, which onClick then
        // ignores, so tapping the dialog does not close it.
        findViewById(ViewIds.alertDlgFrame).setOnClickListener(this);

        // Both buttons get the same sound frames, with the third frame also used as the idle icon,
        // and the same loading drawable.
        ukSpeakButton.setPictures(new int[]{DrawableIds.word_query_sound_1, DrawableIds.word_query_sound_2, DrawableIds.word_query_sound_3}, DrawableIds.word_query_sound_3);
        ukSpeakButton.setLoadingProgressDrawable(DrawableIds.word_query_loading);

        usSpeakButton.setPictures(new int[]{DrawableIds.word_query_sound_1, DrawableIds.word_query_sound_2, DrawableIds.word_query_sound_3}, DrawableIds.word_query_sound_3);
        usSpeakButton.setLoadingProgressDrawable(DrawableIds.word_query_loading);

        // Listeners are attached only after both buttons are found, since setupSpeakListeners
        // dereferences them.
        setupSpeakListeners();
    }

    /**
     * Used by showResult to wrap each phonetic.
     */
    private final String openBracket = "[";
    private final String closeBracket = "]";
}
