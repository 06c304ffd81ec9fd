/*
 * Shows one landscape picture-book page: a rounded page image sized to fit a box set by the screen
 * size, plus the page text, whose words can be tapped for a dictionary lookup and colored by
 * score. newInstance stores the page as JSON in the arguments, and onCreate parses it back.
 * onCreateView then binds views, installs the tap handler and calls refresh, which sets text size
 * and text, starts the image load and applies score colors. The host activity is cast to
 * PageHostCallback to supply the scored and playback word lists. View fields are nulled in
 * onDestroyView, so later callbacks check them before use.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.image.ImageLoader;
import cn.cydevex.util.DisplayUtil;
import cn.obvalia.talk.common.ServiceLocator;

import com.alvevel.reading.R;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.PageWord;
import com.alvevel.reading.product.model.PageWordList;
import com.alvevel.reading.product.model.ReadingPage;
import com.alvevel.reading.product.ui.pages.DictionaryQueryResultDlg;
import com.alvevel.reading.productaudioplay.model.AudioPlayCallback;
import com.obvalia.utils.CharUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import event.bus.core.EventCenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横版绘本
 */

public class DalteNixLandPageFragment extends BaseReadPageFragment {
    /**
     * Released in onDestroyView; unbinding sets the three bound view fields back to null.
     */
    private Unbinder unbinder;
    /**
     * Rebuilt from the "page" argument in onCreate, and every later method reads it.
     */
    private ReadingPage page;
    /**
     * When false, the text view is hidden, and both score highlighting and playback attachment are
     * skipped.
     */
    private boolean hasText;

    @BindView(R.id.imvPage)
    ImageView imvPage;
    @BindView(R.id.tvText)
    ReadingStaticTextView tvText;
    @BindView(R.id.vgImageContainer)
    ViewGroup vgImageContainer;


    public static DalteNixLandPageFragment newInstance(ReadingPage page, int picBookType,
                                                          boolean bookHasText) {
        DalteNixLandPageFragment fragment = new DalteNixLandPageFragment();
        // The page is kept as its JSON string in the arguments, so onCreate can parse it again
        // when the fragment is recreated from saved state.
        Bundle args = new Bundle();
        args.putString("page", page.toJson().toString());
        args.putBoolean("bookHasText", bookHasText);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing flag defaults to false, which hides the text.
        hasText = args.getBoolean("bookHasText", false);
        String pageJsonStr = args.getString("page");

        page = new ReadingPage();
        try {
            // A parse failure is rethrown unchecked, so creation fails instead of running with an
            // empty page.
            page.parse(new JSONObject(pageJsonStr));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_daltenix_land_page, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Tells a tap from a drag, so only taps open the dictionary; returning true on down is
        // needed to keep receiving the move and up events.
        tvText.setOnTouchListener(new View.OnTouchListener() {
            private boolean moved = false;
            private float downX = 0.0f;
            private float downY = 0.0f;
            private float moveX = 0.0f;
            private float moveY = 0.0f;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float diffX = moveX - downX;
                    float diffY = moveY - downY;
                    // This is a squared distance, so the limit of 25 allows a drift of 5 px:
                    // moving 3 px right and 4 px down gives 9 + 16 = 25, which still counts as a
                    // tap.
                    float space = diffX * diffX + diffY * diffY;
                    if (!moved || space <= 25) {
                        int index = tvText.getOffsetForPosition(event.getX(), event.getY());
                        // The bounds check protects charAt and meets wordAt's requirement that 0
                        // <= index < length.
                        if (index >= 0 && !TextUtils.isEmpty(tvText.getText()) && index < tvText.getText().length()) {
                            char c = tvText.getText().charAt(index);
                            if (CharUtil.isWordChar(c)) {
                                // The show and dismiss events are posted as a pair around the
                                // dialog's lifetime.
                                EventCenter.getInstance().post(new Event(DictionaryEvent.KEventShowDictionaryDlg));
                                DictionaryQueryResultDlg.show(getActivity(),
                                        wordAt(tvText.getText(), index).toString(),
                                        new DictionaryQueryResultDlg.OnDismissListener() {
                                            @Override
                                            public void onDismiss(boolean playSentence) {
                                                EventCenter.getInstance().post(new Event(DictionaryEvent.KEventDismissDictionaryDlg));
                                            }
                                        });
                                return true;
                            }
                        }
                    }
                    // Returning false leaves the up event unconsumed when no word was hit.
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                    moveX = event.getX();
                    moveY = event.getY();
                    return true;
                }
                return true;
            }
        });

        refresh();


        return view;
    }


    // Expands from index in both directions until a non-word character or the text bounds are hit
    private CharSequence wordAt(CharSequence content, int index) {
        // This needs a word character at index, because the character at index itself is never
        // tested. For "big cat" with index 5, offset 1 sees 'c' and 't', both word characters.
        // Offset 2 finds ' ' at 3, so start is 4, and it reaches the length, so end is 7. The
        // result is "cat".
        int curIndex = index;
        int maxOffset = Math.max(index, content.length() - index - 1);
        int start = -1;
        int end = -1;
        // Each side is fixed once and then left alone; the loop returns as soon as both sides are
        // fixed.
        for (int offset = 1; ; ++offset) {
            if (start < 0) {
                int startIndex = curIndex - offset;
                if (startIndex < 0) {
                    start = 0;
                } else {
                    char c = content.charAt(startIndex);
                    if (!CharUtil.isWordChar(c)) {
                        start = startIndex + 1;
                    }
                }
            }
            if (end < 0) {
                int endIndex = curIndex + offset;
                if (endIndex == content.length()) {
                    end = endIndex;
                } else {
                    char c = content.charAt(endIndex);
                    if (!CharUtil.isWordChar(c)) {
                        end = endIndex;
                    }
                }
            }

            if (start >= 0 && end >= 0) {
                return content.subSequence(start, end);
            }
        }
    }

    private void loadImage(String url) {
        final Context context = getContext();
        // The corner radius is 12 dp, converted to pixels for this device.
        int radius = DisplayUtil.dpToPx(12, context);
        ServiceLocator.getImageLoader().loadRoundedImage(url, imvPage, radius, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean success, final Bitmap bmp, String imgPath) {
                // On failure only a network-error toast is shown, and the container keeps its
                // current size and visibility.
                if (!success || bmp == null) {
                    ToastUtil.show(R.string.read_network_error);
                    return;
                }

                // Sizing is posted to the container's queue, so it may run after the view is gone;
                // the null checks cover that case.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        if (null == getActivity() || null == vgImageContainer) {
                            return;
                        }

                        int p = DisplayUtil.dpToPx(2, context);
                        int screenWidth = DisplayUtil.getScreenWidth(context);
                        int screenHeight = DisplayUtil.getScreenHeight(context);
                        // The target box is half of the screen width minus 168 dp, by the screen
                        // height minus 120 dp at top and at bottom, each less 2p of padding.
                        int textWidth = (screenWidth - DisplayUtil.dpToPx(168, context)) / 2 - p * 2;
                        int textHeight = screenHeight - DisplayUtil.dpToPx(120 * 2, context) - p * 2;
                        int bmpWidth = bmp.getWidth();
                        int bmpHeight = bmp.getHeight();

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vgImageContainer.getLayoutParams());
                        float heightScale = (float) textHeight * 1.0f / bmpHeight;
                        float widthScale = (float) textWidth * 1.0f / bmpWidth;
                        // The smaller scale decides the size, so the bitmap fits in both
                        // directions. For a 400x300 box and an 800x400 bitmap, widthScale is 0.5
                        // and heightScale is 0.75. The width then limits: the size is 400 by 200,
                        // plus 2p on each axis.
                        if (heightScale > widthScale) {
                            params.width = textWidth + p * 2;
                            params.height = (int) (textWidth * ((float) bmpHeight * 1.0f / bmpWidth)) + p * 2;
                        } else {
                            params.height = textHeight + p * 2;
                            params.width = (int) (textHeight * ((float) bmpWidth * 1.0f / bmpHeight)) + p * 2;
                        }
                        params.gravity = Gravity.CENTER;
                        vgImageContainer.setLayoutParams(params);
                        vgImageContainer.setVisibility(View.VISIBLE);
                    }
                };
                if (null != vgImageContainer) {
                    vgImageContainer.post(run);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Returns early while there is no host activity or after the views have been unbound.
        if (null == (PageHostCallback) getActivity() || null == tvText) {
            return;
        }

        int wordCount = page.getText().split(" ").length;
        if (wordCount <= 2) {
            tvText.setFixTextSize(44);
        } else if (wordCount <= 15) {
            tvText.setFixTextSize(32);
        } else {
            tvText.setFixTextSize(24);
        }
        if (!hasText) {
            tvText.setVisibility(View.GONE);
        }else {
            // Plain text is set first, and applyHighlight may then replace it with a colored copy.
            tvText.setText(page.getText());
        }

        String url = page.getImageUrl();
        loadImage(url);
        // This must follow setText, because it overwrites the text view's content with spans.
        applyHighlight();
    }

    @Override
    public void onPlayStateChanged(AudioPlayCallback callback, boolean ignoreSticker) {
        // When ignoreSticker is true, the callback is attached to the text view with the page text
        // and the playback word list; otherwise the callback is detached.
        if (ignoreSticker) {
            if (null == getContext() || null == tvText) {
                return;
            }

            PageWordList pageWordList = ((PageHostCallback) getActivity()).getPlayWordList(page.getId());
            String content = page.getText();
            // Attaching is skipped when there is no word list, the book hides its text, or the
            // page text is empty.
            if (pageWordList == null || !hasText || TextUtils.isEmpty(content)) {
                return;
            }
            List<PageWord> words = pageWordList.getWords();
            callback.attach(tvText, content, words);
        } else {
            callback.detach();
        }
    }

    /**
     * Colors scored words in the page text; it returns true only when a spanned copy was set on
     * the text view.
     */
    private boolean applyHighlight() {
        Context context = getContext();
        if (null == context || null == tvText) {
            return false;
        }

        PageHostCallback host = (PageHostCallback) getActivity();
        ReadingPage page = this.page;
        PageWordList pageWordList = host.getScoredWordList(page.getId());
        String content = page.getText();
        if (pageWordList == null || !hasText || content == null || content.length() == 0) {
            return false;
        }

        // Nothing is colored unless the host shows scores, which leaves the plain text from
        // refresh.
        boolean module_logic = host.isShowScore();
        if (!module_logic) {
            return false;
        }

        List<PageWord> words = pageWordList.getWords();
        if (words == null || words.size() == 0) {
            return false;
        }

        SpannableString spanString = new SpannableString(content);
        int contentLen = content.length();

        int textBegin = 0;
        String contentLowCase = content.toLowerCase();
        for (int i = 0; i < words.size() && textBegin < contentLen; ++i) {
            PageWord word = words.get(i);
            String phrase = word.getWord();
            if (phrase == null || phrase.length() == 0) {
                continue;
            }

            String phraseLowCase = phrase.toLowerCase();
            // The match ignores case and starts at the end of the previous match, so a repeated
            // word maps to its next occurrence. A word that isn't found is skipped and doesn't
            // move the search position.
            int begin = contentLowCase.indexOf(phraseLowCase, textBegin);
            if (begin < 0) {
                continue;
            }
            int level = word.getScore();
            int end = begin + phrase.length();
            // A score below 1 is red, above 2 is green, and 1 or 2 keeps the default color. For
            // "The cat sat" with scores 0, 2 and 3, "The" (0-3) is red, "cat" is unchanged and
            // "sat" (8-11) is green.
            if (level < 1) {
                int color = context.getResources().getColor(R.color.red_text);
                spanString.setSpan(new ForegroundColorSpan(color), begin, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (level > 2) {
                int color = context.getResources().getColor(R.color.green_text);
                spanString.setSpan(new ForegroundColorSpan(color), begin, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textBegin = end;
        }
        tvText.setText(spanString);

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is cleared after use, so a second onDestroyView doesn't unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void g() {
        super.g();

    }
}
