/*
 * Shows one reading page: a picture loaded once its container has been laid out and, when the book
 * has text, the page sentence with words coloured by level. newInstance stores the PageData as
 * JSON in the fragment arguments, and onCreate parses it back. After the views are bound, a
 * pre-draw listener keeps calling loadImage until the picture is visible; the load callback sizes
 * the picture and calls refreshText again. refreshText and highlightWords read the interpretation
 * from the parent fragment, which is cast to PageFragmentHost. Tapping a word in the text posts a
 * dictionary event and opens a lookup dialog for that word.
 */
package com.alvevel.reading.product.ui.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.image.ImageLoader;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.util.DeviceUtil;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.reading.R;
import com.alvevel.reading.product.model.Interpretation;
import com.alvevel.reading.product.model.InterpretWord;
import com.alvevel.reading.product.model.PageData;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.ui.pages.widgets.InterpretGuideView;
import com.alvevel.reading.product.ui.pages.widgets.PageFragment;
import com.alvevel.reading.product.ui.pages.widgets.ReadingStaticTextView;
import com.alvevel.reading.productaudioplay.model.AudioHighlighter;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DalteNixPageFragment extends PageFragment {
    /**
     * Rebuilt in onCreate from the "page" argument, so it is set before any view exists.
     */
    private PageData pageData;
    private Unbinder unbinder;
    /**
     * When false, the text view is hidden and no highlighting is done.
     */
    private boolean bookHasText;

    @BindView(R.id.imvPage)
    ImageView imvPage;

    @BindView(R.id.tvText)
    ReadingStaticTextView tvText;

    @BindView(R.id.vgText)
    View vgText;

    @BindView(R.id.vg_container)
    ViewGroup vgImageContainer;

    /**
     * Non-null only while the guide is shown; hideGuide resets it so showGuide can create a new
     * one.
     */
    private InterpretGuideView guideView;

    /**
     * Kept so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Read from the arguments, with -1 when the key is absent.
     */
    private int level;

    public static DalteNixPageFragment newInstance(PageData pageData, int level, boolean theBookHasText) {

        Bundle args = new Bundle();
        // onCreate reads these three keys back, so the names here and there must match.
        args.putString("page", pageData.toJson().toString());
        args.putInt("level", level);
        args.putBoolean("bookHasText", theBookHasText);

        DalteNixPageFragment f = new DalteNixPageFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        bookHasText = bundle.getBoolean("bookHasText", false);
        level = bundle.getInt("level", -1);
        String json = bundle.getString("page");
        pageData = new PageData();

        // Malformed page JSON aborts fragment creation with a RuntimeException rather than leaving
        // pageData half filled.
        try {
            pageData.parse(new JSONObject(json));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Portrait and landscape use different layouts; both must contain every bound id, or
        // binding fails.
        View view = inflater.inflate(DensityUtil.isPortrait(getActivity()) ? R.layout.fragment_read_daltenix_page : R.layout.fragment_read_daltenix_land_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The picture stays invisible until loadImage's callback has resized it, and its
        // visibility is also what marks it as loaded.
        imvPage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imvPage.setVisibility(View.INVISIBLE);

        initTextTouch();

        // The listener is removed only when the view is destroyed and always lets drawing go on,
        // so it runs before every draw. loadImage returns early until the container has a width,
        // and again once the image is visible.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                loadImage(pageData.getImageUrl());
                return true;
            }
        };
        vgImageContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // The text is set now, without waiting for the picture; refreshText runs again after the
        // picture appears.
        refreshText();
        return view;
    }

    // Tapping a word (without dragging) opens the dictionary for that word.
    private void initTextTouch() {
        tvText.setOnTouchListener(new View.OnTouchListener() {
            private boolean moved = false;
            private float downX = 0.0f;
            private float downY = 0.0f;
            private float lastX = 0.0f;
            private float lastY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Defaults to true, so DOWN and MOVE are consumed and the view keeps receiving the
                // rest of the gesture.
                boolean consumed = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Squared distance from the down point to the last move point, so 25 means 5
                    // pixels: a move to 3 px right and 4 px down gives 9 + 16 = 25, which is not
                    // above 25 and still counts as a tap.
                    float error = (lastX - downX) * (lastX - downX) + (lastY - downY) * (lastY - downY);
                    boolean jittered = error > 25.0f;
                    // Only a drag farther than that is left unconsumed; a still tap or a small
                    // jitter falls through to the word lookup.
                    if (moved && jittered) {
                        consumed = false;
                    } else {
                        int offset = tvText.getOffsetForPosition(event.getX(), event.getY());

                        // The offset must fall inside non-empty text before charAt is called.
                        if (offset >= 0 && !TextUtils.isEmpty(tvText.getText()) &&
                                offset < tvText.getText().length()) {
                            // A tap on a space or punctuation, as judged by CharUtils.isWordChar,
                            // opens nothing and is left unconsumed.
                            if (!CharUtils.isWordChar(tvText.getText().charAt(offset))) {
                                consumed = false;
                            } else {
                                // The show event is posted before the dialog opens and the dismiss
                                // event when it closes, so listeners get a matching pair.
                                de.greenrobot.event.EventBus.getDefault().post(new Event(DictionaryEvent.KEventShowDictionaryDlg));
                                DictionaryQueryResultDlg.show(DalteNixPageFragment.this.getActivity(), wordAt(tvText.getText(), offset).toString(),
                                        new DictionaryQueryResultDlg.DismissListener() {
                                            @Override
                                            public void onDismiss(boolean canceled) {
                                                de.greenrobot.event.EventBus.getDefault().post(new Event(DictionaryEvent.KEventDismissDictionaryDlg));
                                            }
                                        });
                            }
                        } else {
                            consumed = false;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }

                return consumed;
            }
        });

        // In landscape the text gets a fixed size of 24.
        if (!DensityUtil.isPortrait(getActivity())) {
            tvText.setFixTextSize(24);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before the views are cleared; otherwise a later pre-draw would
        // call loadImage with unbound fields.
        if (vgImageContainer != null && preDrawListener != null) {
            vgImageContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
        // unbind nulls the bound view fields, which is why loadImage, refreshText and the
        // callbacks check them for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // Expands outwards from offset until both word boundaries are found.
    private CharSequence wordAt(CharSequence text, int offset) {
        // Requires a word character at offset with offset inside text, as the touch handler
        // checks. Tracing "a cat sat" at offset 3: step 1 finds word characters on both sides,
        // step 2 hits spaces at 1 and 5, giving start 2 and end 5 and the result "cat". The loop
        // always stops, at the latest at the start or end of the text.
        int start = -1;
        int end = -1;
        int i = 1;
        while (true) {
            if (start < 0) {
                if (offset - i < 0 || !CharUtils.isWordChar(text.charAt(offset - i))) {
                    start = offset - i + 1;
                }
            }
            if (end < 0) {
                if (offset + i == text.length() || !CharUtils.isWordChar(text.charAt(offset + i))) {
                    end = offset + i;
                }
            }

            if (start >= 0 && end >= 0) {
                break;
            }
            ++i;
        }

        return text.subSequence(start, end);
    }

    private void loadImage(String imagUrl) {
        // Before layout the container width is 0, so nothing is loaded until a later pre-draw.
        if (vgImageContainer == null || vgImageContainer.getWidth() <= 0) {
            return;
        }
        // A visible picture has already been loaded, so later pre-draws do nothing.
        if (imvPage == null || imvPage.getVisibility() == View.VISIBLE) {
            return;
        }

        // 12 dp converted to pixels for the current screen, passed to AccountModel.loadImage with
        // the target view.
        int rad = DensityUtil.dpToPx(12f, getContext());
        AccountModel.getInstance().loadImage(imagUrl, imvPage, rad, new ImageLoader.LoadCallback() {
            @Override
            public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                // On a failed load the picture stays invisible, so the next pre-draw tries again;
                // a null container means the views were unbound.
                if (!success || bitmap == null || vgImageContainer == null) {
                    return;
                }
                // The picture's longer side is scaled to the container's shorter side, keeping its
                // aspect ratio. Example: container 800x600 and bitmap 400x200 give minLen 600, wR
                // 1.5 and hR 3; since wR < hR, width is 600 and height 600 * 0.5 = 300.
                int minLen = Math.min(vgImageContainer.getHeight(), vgImageContainer.getWidth());
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(imvPage.getLayoutParams());
                float wR = 1.0f * minLen / width;
                float hR = 1.0f * minLen / height;
                if (wR < hR) {
                    params.width = minLen;
                    params.height = (int) (minLen * (height * 1.0f / width));
                } else {
                    params.height = minLen;
                    params.width = (int) (minLen * (width * 1.0f / height));
                }

                params.gravity = Gravity.CENTER;
                imvPage.setLayoutParams(params);

                // Visibility changes on a later main-thread turn, after the new layout params are
                // set; refreshText then reapplies text and highlights.
                imvPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imvPage != null) {
                            imvPage.setVisibility(View.VISIBLE);
                        }
                        refreshText();
                    }
                });
            }
        });
    }

    @Override
    public void refreshText() {
        // Without a parent fragment nothing is shown; highlightWords casts the parent without
        // checking it, so this guard must run first.
        if ((PageFragmentHost) this.getParentFragment() == null) {
            return;
        }
        if (tvText == null) {
            return;
        }

        if (!bookHasText) {
            tvText.setVisibility(View.GONE);
        } else {
            // Plain text is set first; highlightWords may replace it with a coloured copy of the
            // same sentence.
            tvText.setText(pageData.getText());
            tvText.setVisibility(View.VISIBLE);
        }


        highlightWords();
    }

    @Override
    public void onAudioHighlight(AudioHighlighter highlighter, boolean highlight) {
        // Highlighting needs the interpretation's word list, the text view and text on the page;
        // clearing is done whatever the state.
        if (highlight) {
            if (getContext() == null || tvText == null || this.getParentFragment() == null) {
                return;
            }

            PageFragmentHost host = (PageFragmentHost) this.getParentFragment();
            Interpretation interpretation = host.getInterpretationByPage(pageData.getPageId());
            String sentence = pageData.getText();
            if (interpretation != null && bookHasText && !TextUtils.isEmpty(sentence)) {
                List<InterpretWord> words = interpretation.getWords();
                highlighter.highlight(tvText, sentence, words);
            }
        } else {
            highlighter.clear();
        }
    }

    public void showGuide() {
        // The guide is shown only on devices DeviceUtil does not report as a pad, and only once
        // until hideGuide runs.
        if (DeviceUtil.isPad(getActivity())) {
            return;
        }
        if (tvText == null || getView() == null) {
            return;
        }

        if (guideView == null) {
            guideView = new InterpretGuideView(getActivity());
        } else {
            return;
        }

        ViewGroup vgParent = (ViewGroup) getView();


        // Width 0 and height 225 dp; params.k and params.e are set to R.id.space_interpret and
        // params.g_3 to R.id.vgText before the guide is added to the fragment's root view.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, DensityUtil.dpToPx(225f, getActivity()));
        params.k = R.id.space_interpret;
        params.e = R.id.space_interpret;
        params.g_3 = R.id.vgText;
        guideView.show(getActivity(), vgParent, params);
    }

    public void hideGuide() {
        if (guideView != null) {
            guideView.hide();
            guideView = null;
        }
    }

    /**
     * Returns true only when a spanned string was set on the text view, even if no word received a
     * colour.
     */
    private boolean highlightWords() {
        boolean highlighted = false;

        Context context = getContext();
        if (context == null) {
            return false;
        }

        if (tvText == null) {
            return false;
        }

        PageFragmentHost host = (PageFragmentHost) this.getParentFragment();
        Interpretation interpretation = host.getInterpretation(pageData.getPageId());
        String sentence = pageData.getText();
        // Also needs the host to report highlighting as enabled; otherwise the plain text set by
        // refreshText stays.
        if (interpretation == null || !bookHasText || sentence == null || sentence.length() == 0 || !host.isHighlightEnabled()) {
            return false;
        }
        List<InterpretWord> words = interpretation.getWords();
        if (words != null && words.size() != 0) {
            SpannableString spannableString = new SpannableString(sentence);

            int sentenceLen = sentence.length();

            String lowCaseStr = sentence.toLowerCase();

            int startIndex = 0;
            // Words are matched in list order, case-insensitively, each search starting after the
            // previous match, so repeated words map to successive occurrences. For "The cat saw
            // the dog" with words the(level 0) and the(level 3), the first colours 0..3 red and
            // the second 12..15 green.
            for (int i = 0; i < words.size() && startIndex < sentenceLen; i++) {
                InterpretWord word = words.get(i);
                String wordText = word.getWord();
                if (wordText == null || wordText.length() == 0) {
                    continue;
                }

                // Both sides are lowercased so "The" in the sentence matches "the" in the word
                // list.
                int index = lowCaseStr.indexOf(wordText.toLowerCase(), startIndex);
                if (index >= 0) {
                    int level = word.getLevel();
                    int endIndex = index + wordText.length();

                    // Level below 1 is red and above 2 is green; levels 1 and 2 get no colour but
                    // still move startIndex past the match.
                    if (level < 1) {
                        int color = context.getResources().getColor(R.color.red_text);
                        spannableString.setSpan(new ForegroundColorSpan(color), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (level > 2) {
                        int color = context.getResources().getColor(R.color.green_text);
                        spannableString.setSpan(new ForegroundColorSpan(color), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // A word that is not found leaves startIndex unchanged, so it does not block
                    // matching of the next words.
                    startIndex = endIndex;
                }
            }

            tvText.setText(spannableString);
            highlighted = true;
        }
        return highlighted;
    }
}
