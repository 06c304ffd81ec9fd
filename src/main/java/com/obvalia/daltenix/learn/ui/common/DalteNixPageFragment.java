/*
 * Shows one page of a reading book: a picture scaled into its container, the page text in a
 * ReadingStaticTextView, and overlays for a guide and a looping paging tip. newInstance packs the
 * page as JSON plus flags into the arguments, and onCreate and onCreateView read them back.
 * onCreateView binds the views, keeps the image hidden, installs a tap listener on the text and a
 * pre-draw listener that loads the image while the container has a width and the image is still
 * hidden. When the image arrives it is resized and shown, and the text is refreshed, which colors
 * words by score from the parent ClickPageHost. Tapping a letter posts a show event, opens a
 * dictionary dialog for the word around the tap, and posts a dismiss event when the dialog closes.
 */
package com.obvalia.daltenix.learn.ui.common;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.ui.widget.LottieFixView;
import com.airbnb.lottie.LottieDrawable;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.base.model.WordScore;
import com.obvalia.daltenix.learn.ui.click.BaseClickPageFragment;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.EventMessage;

import app.image.ImageService.ImageLoadCallback;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import apm.log.ApmLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DalteNixPageFragment extends BaseClickPageFragment {

    /**
     * Kept INVISIBLE until its image has loaded; loadPageImage reads that visibility as its "not
     * loaded yet" flag.
     */
    @BindView(R.id.imvPage)
    ImageView imvPage;
    @BindView(R.id.tvText)
    ReadingStaticTextView tvText;
    private Unbinder unbinder;
    @BindView(R.id.vgText)
    View vgText;

    @BindView(R.id.vg_container)
    ViewGroup vgImageContainer;

    @BindView(R.id.tip_page)
    LottieFixView tipLottie;

    /**
     * Built lazily by showInterpretGuide and nulled by dismissInterpretGuide, so repeated show
     * calls reuse the one attached guide.
     */
    private InterpretGuideView interpretGuide;
    /**
     * From the "bookHasText" argument; when false the text view is hidden and neither coloring nor
     * highlighting is done.
     */
    private boolean hasText;

    /**
     * Parsed in onCreate; supplies the text, the picture URL and the page id used to look up
     * scores from the host.
     */
    private PageItem page;

    /**
     * An apostrophe counts as part of a word, so a tap inside "don't" selects the whole
     * contraction in findWordAt.
     */
    private boolean isWordChar(char ch) {
        return Character.isAlphabetic(ch) || ch == '\'';
    }

    /**
     * Runs before every draw of the image container and returns true so the draw proceeds;
     * loadPageImage's own guards make later calls return early once the image is visible.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            loadPageImage(page.getPictureOrigin());
            return true;
        }
    };

    /**
     * The page goes in as a JSON string, since a Bundle cannot hold a PageItem; the keys here must
     * match those read in onCreate and onCreateView.
     */
    public static DalteNixPageFragment newInstance(PageItem page, int level, boolean hasText,
                                                      int position) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page.toJson().toString());
        bundle.putInt("level", level);
        bundle.putBoolean("bookHasText", hasText);
        bundle.putInt("position", position);

        DalteNixPageFragment fragment = new DalteNixPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupTextTouchListener() {
        tvText.setOnTouchListener(new View.OnTouchListener() {

            // Per-listener gesture state: x1/y1 are the DOWN position, x2/y2 the last MOVE
            // position, and moved tells whether any MOVE came in between.
            private boolean moved = false;

            float x1 = 0;
            float y1 = 0;
            float x2 = 0;
            float y2 = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on DOWN is what makes Android deliver the later MOVE and UP
                // events to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    x1 = event.getX();
                    y1 = event.getY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a drag of more than 5 px is not treated as a tap
                    float divx = x2 - x1;
                    float divy = y2 - y1;
                    // The distance is compared squared against 25 (5 squared); a drag of 3 by 4 px
                    // gives 9 + 16 = 25, which is not greater, so it still counts as a tap. The
                    // end point is the last MOVE, not the UP position.
                    if (moved && divx * divx + divy * divy > 25) {
                        return false;
                    }

                    // getOffsetAt gives -1 before a layout exists; the next check also rejects an
                    // offset at or past the end of the text.
                    int index = tvText.getOffsetAt(event.getX(), event.getY());
                    if (index < 0) return false;
                    if (TextUtils.isEmpty(tvText.getText())
                            || index >= tvText.getText().length()) return false;
                    char ch = tvText.getText().charAt(index);
                    // Taps on spaces, digits or punctuation are ignored, which also guarantees
                    // findWordAt starts on a word character.
                    if (!CharUtils.isLetter(ch)) {
                        return false;
                    }

                    // The show event is posted before the dialog opens; the matching dismiss event
                    // comes from the dialog's dismiss callback.
                    de.greenrobot.event.EventBus.getDefault().post(
                            new EventMessage(
                                    DictionaryEvent.KEventShowDictionaryDlg));

                    DictionaryQueryResultDlg.show(getActivity(),
                            findWordAt(tvText.getText(), index).toString(), new DictionaryQueryResultDlg.DismissListener() {
                                @Override
                                public void onDismiss(boolean copy) {
                                    de.greenrobot.event.EventBus.getDefault().post(
                                            new EventMessage(
                                                    DictionaryEvent.KEventDismissDictionaryDlg));
                                }
                            });
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                    x2 = event.getX();
                    y2 = event.getY();
                }
                return true;
            }
        });

        // setFixTextSize switches the view into fixed-size mode, in which short text is centered
        // vertically and getOffsetAt corrects tap positions for that offset.
        if (DeviceUtils.isTablet(getContext())) {
            tvText.setFixTextSize(25);
        }
    }

    /**
     * Returns true only when color spans were set. It skips when the host reports isReady(), when
     * there is no score record or text, or when the score list is empty.
     */
    private boolean applyWordColors() {
        Context context = getContext();
        if (context == null || tvText == null) return false;

        // Scores come from the parent fragment, which must be a ClickPageHost.
        ClickPageHost host = (ClickPageHost)getParentFragment();
        RecordScore recordScore = host.getPageById(page.getPageId());
        String text = page.getText();
        if (recordScore == null || !hasText || text == null || text.length() == 0 || host.isReady()) {
            return false;
        }

        List<WordScore> scores = recordScore.getWordScores();
        if (scores == null || scores.size() == 0) return false;

        SpannableString span = new SpannableString(text);

        int length = text.length();
        int index = 0;
        int indexInText = 0;
        String lowerCase = text.toLowerCase();
        // Scores are matched in order, each searched case-insensitively from the end of the
        // previous match, so repeated words map to successive occurrences. Example: text "The cat
        // saw the dog" with scores the, cat, the matches 0..3, 4..7, then searches from 7 and
        // finds 12..15.
        while(index < scores.size() && indexInText < length) {
            WordScore wordScore = scores.get(index);
            String content = wordScore.getContent();
            if (content == null || content.length() == 0) {
                index++;
                continue;
            }

            // A score whose word is not found is skipped without moving the search position, so
            // later words can still match.
            int pos = lowerCase.indexOf(content.toLowerCase(), indexInText);
            if (pos >= 0) {
                // low ranks are shown in red, high ranks in green
                int rank = wordScore.getRank();
                int end = pos + content.length();
                // Ranks 1 and 2 get no span and keep the view's default color.
                if (rank < 1) {
                    int color = context.getResources().getColor(ColorRes2.red_text);
                    span.setSpan(new ForegroundColorSpan(color), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (rank > 2) {
                    int color = context.getResources().getColor(ColorRes2.green_text);
                    span.setSpan(new ForegroundColorSpan(color), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                indexInText = end;
            }
            index++;
        }

        // Replaces the plain text set in refreshText with the colored copy.
        tvText.setText(span);

        return true;
    }

    /**
     * Needs the container laid out (width above zero) so sizes can be computed, and stops once the
     * image is visible, meaning a load already finished.
     */
    private void loadPageImage(String url) {
        if (vgImageContainer == null || vgImageContainer.getWidth() <= 0) return;

        if (imvPage == null || imvPage.getVisibility() == View.VISIBLE) {
            return;
        }

        // 12 dp corner radius, converted to pixels for the loader.
        int roundRadius = DeviceUtils.dpToPx(12, getContext());
        AppHolder.getInstance().getImageLoader().displayRoundedWithCallback(url,
                imvPage, roundRadius,
                new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String message) {

                        // Only an actual failure is logged, with the URL; a null bitmap or views
                        // already unbound just end the callback.
                        if (!success || bitmap == null || vgImageContainer == null) {
                            if (!success) {
                                ApmLogger.logEvent("", "", "" + url);
                            }
                            return;
                        }

                        // The image is fit into a square whose side is the container's smaller
                        // dimension.
                        int minsize = Math.min(vgImageContainer.getHeight(), vgImageContainer.getWidth());

                        FrameLayout.LayoutParams imvParam = new FrameLayout.LayoutParams(imvPage.getLayoutParams());
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // fit the image into a square of the container's smaller side
                        if ( 1.0f * minsize / height > 1.0f * minsize / width) {
                            // This branch is taken when the bitmap is wider than tall. Example:
                            // minsize 600 and a 800x400 bitmap give 600/400 = 1.5 > 600/800 =
                            // 0.75, so width 600 and height 600 * 400 / 800 = 300.
                            imvParam.width = minsize;
                            imvParam.height = (int)(minsize * (1.0f * height / width));
                        } else {
                            // Taller or square bitmaps get the full side as height; a square one
                            // becomes minsize by minsize.
                            imvParam.height = minsize;
                            imvParam.width = (int)(minsize * (1.0f * width / height));
                        }

                        imvParam.gravity = Gravity.CENTER;
                        imvPage.setLayoutParams(imvParam);

                        // Posted to run after the new layout params are applied; making the image
                        // visible also stops further loads from the pre-draw listener, and
                        // refreshText re-applies the word colors.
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

    // Expands from the given index to the bounds of the surrounding word.
    private CharSequence findWordAt(CharSequence text, int index) {
        int start = -1;
        int end = -1;

        int lineup = 1;
        while (start < 0 || end < 0) {
            if (start < 0) {
                if (index - lineup < 0 || !isWordChar(text.charAt(index - lineup))) {
                    start = index - lineup + 1;
                }
            }

            if (end < 0) {
                if (index + lineup == text.length() || !isWordChar(text.charAt(index + lineup))) {
                    end = index + lineup;
                }
            }

            if (start >= 0 && end >= 0) {
                break;
            }

            lineup++;
        }
        // A leading apostrophe, as in a quoted word, is dropped; a trailing one stays.
        if (text.charAt(start) == '\'') {
            start++;
        }
        return text.subSequence(start, end);
    }

    /**
     * Does nothing when the activity is gone or the views are unbound.
     */
    public void showInterpretGuide() {
        if (ContextUtils.isDestroyed(getActivity()) || tvText == null || getView() == null) {
            return;
        }

        if (interpretGuide == null) {
            interpretGuide = new InterpretGuideView(getActivity());
            ViewGroup root = (ViewGroup) getView();

            // Width 0 lets the constraints set it: from the right of space_interpret to the right
            // edge of vgText, bottom-aligned with space_interpret, 225 dp tall.
            ConstraintLayout.LayoutParams p = new ConstraintLayout.LayoutParams(0,
                    DeviceUtils.dpToPx(225, getActivity()));
            p.leftToRight = p.bottomToBottom = ViewIds.space_interpret;
            p.rightToRight = ViewIds.vgText;
            interpretGuide.attachTo(getActivity(), root, p);
        }
    }

    /**
     * Loops the paging hint until hideTipLottie pauses and hides it; tipLottie is used without a
     * null check, so call it only while the views are bound.
     */
    public void startTipAnimation() {
        tipLottie.setVisibility(View.VISIBLE);
        tipLottie.setAnimation("pic_tip_paging.json");
        tipLottie.playAnimation();
        tipLottie.setRepeatCount(LottieDrawable.INFINITE);
    }

    /**
     * The arguments from newInstance are required; a page string that is not valid JSON turns into
     * a RuntimeException here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        hasText = args.getBoolean("bookHasText", false);
        args.getInt("level", -1);
        String pageStr = args.getString("page");
        page = new PageItem();
        try {
            page.parse(new JSONObject(pageStr));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // position comes from the arguments set in newInstance.
        position = getArguments().getInt("position");

        // Both layouts must have a FlipperLayout root and contain every id bound below.
        int layoutId = DeviceUtils.isPortrait(getActivity())
                ? LayoutRes2.fragment_read_daltenix_page
                : LayoutRes2.fragment_read_daltenix_land_page;

        FlipperLayout view = (FlipperLayout) inflater.inflate(layoutId, container, false);
        if (DeviceUtils.isPortrait(getActivity())) {
            view.setAddLeftPadding(DeviceUtils.dpToPx(20, container.getContext()));
            view.setAddRightPaddinng(DeviceUtils.dpToPx(20, container.getContext()));
        }
        // The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        imvPage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imvPage.setVisibility(View.INVISIBLE);

        setupTextTouchListener();
        // Image loading waits for this listener, since the container has no size until layout.
        vgImageContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // First fill of the text; the image callback refreshes it again once the picture is shown.
        refreshText();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which sets vgImageContainer to null.
        vgImageContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * While a GIF plays, starts word highlighting with the page text and its scores from the host;
     * otherwise clears it.
     */
    @Override
    public void updateHighlight(WordHighlighter highlighter, boolean gifPlaying) {
        if (gifPlaying) {
            if (getContext() == null || tvText == null) return;

            ClickPageHost host = (ClickPageHost)getParentFragment();
            if (host == null) return;

            RecordScore recordScore = host.findPageById(page.getPageId());
            String text = page.getText();
            if (recordScore != null && hasText && !TextUtils.isEmpty(text)) {
                List<WordScore> scores = recordScore.getWordScores();
                highlighter.startHighlight(tvText, text, scores);
            }
        } else {
            highlighter.clearHighlight();
        }
    }

    /**
     * Returns early when not attached to a parent fragment. Plain text is set first, then
     * applyWordColors may overlay colors from the scores.
     */
    @Override
    public void refreshText() {
        if ((ClickPageHost)getParentFragment() == null) return;
        if (tvText != null) {
            if (!hasText) {
                tvText.setVisibility(View.GONE);
            } else {
                tvText.setText(page.getText());
                tvText.setVisibility(View.VISIBLE);
            }
            applyWordColors();
        }
    }

    /**
     * Dropping the reference lets the next showInterpretGuide attach a fresh guide.
     */
    public void dismissInterpretGuide() {
        if (interpretGuide != null) {
            interpretGuide.hide();
            interpretGuide = null;
        }
    }

    /**
     * Safe to call after unbind because of the null check; the animation is paused, not cancelled.
     */
    public void hideTipLottie() {
        if (tipLottie == null) return;
        tipLottie.pauseAnimation();
        tipLottie.setVisibility(View.INVISIBLE);
    }
}
