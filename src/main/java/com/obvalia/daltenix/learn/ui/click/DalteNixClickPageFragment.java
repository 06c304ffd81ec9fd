/*
 * Shows one page of click-reading text. Tapping a letter opens a dictionary lookup for the word
 * around it. Once the host has scores, words are colored by rank. The page item travels as JSON in
 * the arguments and is parsed in onCreate. The view is bound with ButterKnife, and the text is
 * refreshed shortly after the view is built. Highlighting reads scores from the parent fragment
 * cast to ClickPageHost.
 */
package com.obvalia.daltenix.learn.ui.click;

import com.alvevel.reading.R;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.base.model.WordScore;
import com.obvalia.daltenix.learn.ui.common.DictionaryQueryResultDlg;
import com.obvalia.daltenix.learn.ui.common.ReadingStaticTextView;
import com.obvalia.daltenix.learn.ui.common.WordHighlighter;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.EventMessage;

import app.util.DeviceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DalteNixClickPageFragment extends BaseClickPageFragment {
    private Unbinder unbinder;
    private boolean hasText;
    private PageItem pageData;

    @BindView(R.id.tvText)
    ReadingStaticTextView tvText;
    @BindView(R.id.vgText)
    View vgText;

    /**
     * Letters and the apostrophe count as word characters, so contractions stay whole.
     */
    private boolean isWordChar(char c) {
        return Character.isAlphabetic(c) || c == '\'';
    }

    /**
     * Grows outward one step at a time in both directions until each side reaches a non-word
     * character or a text bound. start is the first word index and end is exclusive. The caller
     * ensures the char at offset is a letter; it is never tested here. Example: in "it's fun" at
     * offset 1, the loop yields start 0 and end 4, giving "it's".
     */
    private CharSequence wordAround(CharSequence text, int offset) {
        int start = -1;
        int end = -1;
        for (int i = 1; ; ++i) {
            if (start < 0) {
                int j = offset - i;
                if (j < 0 || !isWordChar(text.charAt(j))) {
                    start = j + 1;
                }
            }

            if (end < 0) {
                int j = offset + i;
                if (j == text.length() || !isWordChar(text.charAt(j))) {
                    end = j;
                }
            }

            if (start >= 0 && end >= 0) {
                break;
            }
        }

        // 内部只允许的特殊字符是'，这部分必须要去掉
        if (text.charAt(start) == '\'') {
            ++start;
        }
        return text.subSequence(start, end);
    }

    /**
     * The page is stored as a JSON string, so it is restored along with the fragment's arguments.
     */
    public static DalteNixClickPageFragment newInstance(PageItem pageItem, int level, boolean hasText) {
        DalteNixClickPageFragment f = new DalteNixClickPageFragment();
        Bundle data = new Bundle();
        data.putString("page", pageItem.toJson().toString());
        data.putInt("level", level);
        data.putBoolean("bookHasText", hasText);
        f.setArguments(data);
        return f;
    }

    /**
     * Tells a tap from a drag. DOWN records the start point, MOVE records the latest point, and UP
     * counts as a tap only if the squared distance is at most 25, that is 5 pixels. On tablets a
     * fixed text size of 25 is also set.
     */
    private void initTextView() {
        tvText.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private float downX;
            private float downY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Without a MOVE the distance is taken as 0, so a press with no reported
                    // movement is always a tap.
                    final float distanceSquared = moved ? ((lastX - downX) * (lastX - downX) + (lastY - downY) * (lastY - downY)) : 0;
                    if (distanceSquared > 25) {
                        return false;
                    }
                    int offset = tvText.getOffsetAt(event.getX(), event.getY());
                    // A touch outside the text, or on empty text, is not handled.
                    if (offset < 0 ||
                            TextUtils.isEmpty(tvText.getText()) ||
                            offset >= tvText.getText().length()) {
                        return false;
                    }
                    if (!CharUtils.isLetter(tvText.getText().charAt(offset))) {
                        return false;
                    }
                    // A show event is posted before the dialog opens, and a matching dismiss event
                    // is posted when it closes, so listeners see both.
                    final EventMessage msg = new EventMessage(DictionaryEvent.KEventShowDictionaryDlg);
                    de.greenrobot.event.EventBus.getDefault().post(msg);
                    DictionaryQueryResultDlg.show(getActivity(), wordAround(tvText.getText(), offset).toString(),
                            new DictionaryQueryResultDlg.DismissListener() {
                                @Override
                                public void onDismiss(boolean b) {
                                    EventMessage msg = new EventMessage(DictionaryEvent.KEventDismissDictionaryDlg);
                                    de.greenrobot.event.EventBus.getDefault().post(msg);
                                }
                            });
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }

                // Other actions, such as cancel, are still consumed.
                return true;
            }
        });
        if (DeviceUtils.isTablet(getContext())) {
            tvText.setFixTextSize(25);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Restores what newInstance stored. A malformed page JSON is rethrown unchecked and stops
        // fragment creation.
        hasText = bundle.getBoolean("bookHasText", false);
        int level = bundle.getInt("level", -1);
        String jsonData = bundle.getString("page");

        pageData = new PageItem();
        try {
            pageData.parse(new JSONObject(jsonData));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView;
        // Portrait and landscape use separate layouts; both must contain tvText and vgText for the
        // binding.
        if (DeviceUtils.isPortrait(getActivity())) {
            contentView = inflater.inflate(LayoutRes2.fragment_read_click_daltenix_page, container, false);
        } else {
            contentView = inflater.inflate(LayoutRes2.fragment_read_daltenix_land_page, container, false);
        }
        unbinder = ButterKnife.bind(this, contentView);
        initTextView();

        // 延迟刷新文本
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshText();
            }
        }, 200);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void updateHighlight(WordHighlighter highlighter, boolean highlight) {
        if (highlight) {
            if (getContext() == null) return;
            if (tvText == null) return;
            if (getParentFragment() == null) return;
            // The parent must implement ClickPageHost; any other parent makes this cast throw.
            RecordScore pageScore = ((ClickPageHost) getParentFragment()).findPageById(pageData.getPageId());
            String text = pageData.getText();
            if (pageScore == null || !hasText || TextUtils.isEmpty(text)) {
                return;
            }
            List<WordScore> words = pageScore.getWordScores();
            highlighter.startHighlight(tvText, text, words);
        } else {
            highlighter.clearHighlight();
        }
    }

    @Override
    public void refreshText() {
        ClickPageHost host = ((ClickPageHost) getParentFragment());
        if (host == null) return;
        if (tvText != null) {
            if (!hasText){
                tvText.setVisibility(View.GONE);
            } else {
                tvText.setText(pageData.getText());
                tvText.setVisibility(View.VISIBLE);
            }
            highlightWords();
        }
    }

    /**
     * Returns false and leaves the text alone unless the host is active and has scores for this
     * page. It uses getPageById, while updateHighlight uses findPageById.
     */
    private boolean highlightWords() {
        Context c = getContext();
        if (c == null || tvText == null) return false;
        ClickPageHost host = ((ClickPageHost) getParentFragment());
        final RecordScore pageScore = host.getPageById(pageData.getPageId());
        String pageText = pageData.getText();
        if (pageScore == null || !hasText || pageText == null || pageText.length() == 0 || !host.isActive()) {
            return false;
        } else {
            List<WordScore> wordScores = pageScore.getWordScores();
            if (wordScores == null || wordScores.size() == 0) {
                return false;
            }
            final SpannableString ss = new SpannableString(pageText);
            int textLen = pageText.length();
            int scoreCount = wordScores.size();
            String tempPageText = pageText.toLowerCase();
            int index = 0;
            // Matches scored words in order and ignores case, searching from just past the
            // previous match, so repeated words map in sequence. Example: "The cat sat" with the,
            // cat, sat at ranks 0, 3, 2 gives "The" at 0..3 in red and "cat" at 4..7 in green.
            // "sat" is found at 8 but stays uncolored. A word that is not found is skipped and
            // index does not move.
            for (int i = 0; i < scoreCount && index < textLen; i++) {
                WordScore wordScore = wordScores.get(i);
                String tempword = wordScore.getContent();
                if (tempword != null && tempword.length() != 0) {
                    int found = tempPageText.indexOf(tempword.toLowerCase(), index);
                    if (found >= 0) {
                        int rank = wordScore.getRank();
                        // Rank below 1 is red and above 2 is green; ranks 1 and 2 keep the default
                        // color.
                        if (rank < 1) {
                            int color = c.getResources().getColor(ColorRes2.red_text);
                            ss.setSpan(new ForegroundColorSpan(color), found, found + tempword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (rank > 2) {
                            int color = c.getResources().getColor(ColorRes2.green_text);
                            ss.setSpan(new ForegroundColorSpan(color), found, found + tempword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        index = found + tempword.length();
                    }
                }
            }
            tvText.setText(ss);
            return true;
        }
    }

}
