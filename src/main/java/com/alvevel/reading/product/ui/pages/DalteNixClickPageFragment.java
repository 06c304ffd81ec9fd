/*
 * Shows one reading page's text, lets a tap on a word open a dictionary dialog for that word,
 * colors words by rank, and hands the text view to an audio player for follow-along while audio
 * plays. newInstance packs the page as JSON plus two flags into the arguments, and onCreate parses
 * them back. onCreateView binds the views, installs the tap listener and schedules updateContent
 * after 200 ms. updateContent sets the plain text and then calls highlightWords, which replaces it
 * with a colored copy. Both that path and onPlayStateChanged read per-page data from the parent
 * fragment, which must implement PageFragmentHost.
 */
package com.alvevel.reading.product.ui.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import event.bus.core.EventDispatcher;
import app.util.DeviceUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.product.model.ReadPage;
import com.alvevel.reading.product.model.ReadPageInfo;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.WordHighlight;
import com.alvevel.reading.product.ui.pages.widgets.BaseReadingFragment;
import com.alvevel.reading.product.ui.pages.widgets.ReadingStaticTextView;
import com.alvevel.reading.productaudioplay.model.AudioPlayer;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Event;
import com.obvalia.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DalteNixClickPageFragment extends BaseReadingFragment {

    /**
     * tvText and vgText are filled by the binding in onCreateView and set to null in
     * onDestroyView, so code that can run after the view is gone checks tvText for null.
     */
    @BindView(R.id.tvText)
    ReadingStaticTextView tvText;
    @BindView(R.id.vgText)
    View vgText;

    private int level;
    private boolean hasText;
    private ReadPage page;
    private Unbinder binding;

    /**
     * The page travels as a JSON string so the arguments survive fragment re-creation; onCreate
     * must read back the same three keys.
     */
    public static DalteNixClickPageFragment newInstance(ReadPage page, int level, boolean hasText) {
        DalteNixClickPageFragment fragment = new DalteNixClickPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page", page.toJson().toString());
        bundle.putInt("level", level);
        bundle.putBoolean("bookHasText", hasText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance. Bad page JSON is rethrown unchecked, so
        // creation fails instead of going on with an empty page.
        Bundle bundle = getArguments();
        hasText = bundle.getBoolean("bookHasText", false);
        level = bundle.getInt("level", -1);
        String json = bundle.getString("page");
        page = new ReadPage();
        try {
            page.parse(new JSONObject(json));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Portrait and landscape use different layouts; both must contain tvText and vgText, or
        // the binding throws.
        int resId = DeviceUtils.isPortrait(getActivity()) ? R.layout.fragment_read_click_daltenix_page : R.layout.fragment_read_daltenix_land_page;

        View vgRoot = inflater.inflate(resId, container, false);
        binding = ButterKnife.bind(this, vgRoot);
        Logger.info("cccc:DalteNixClickPageFragment:onCreateView");

        initTextTouchListener();

        // The text is filled in 200 ms later, not here. By then the view may already be destroyed,
        // which is why updateContent checks tvText for null.
        vgRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateContent();
            }
        }, 200);

        return vgRoot;
    }

    private void initTextTouchListener() {

        tvText.setOnTouchListener(new View.OnTouchListener() {
            // Kept across the events of one gesture: moved and the down point reset on each
            // ACTION_DOWN, while moveX and moveY hold the last ACTION_MOVE point.
            private boolean moved = false;
            private float downX = 0, downY = 0, moveX = 0, moveY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;

                // DOWN and MOVE both return true, so the listener keeps receiving the gesture up
                // to ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Squared distance from the down point to the last move point; a value over 25
                    // means more than 5 pixels apart. A tap with no MOVE passes because moved is
                    // false, even though moveX and moveY still hold the previous gesture's values.
                    float dis2 = (moveX - downX) * (moveX - downX) + (moveY - downY) * (moveY - downY);
                    if (moved && dis2 > 25) { // 只有滑动距离很小才能触发
                        result = false;
                    }
                    else {
                        // Maps the touch to a character offset; the range and non-empty checks
                        // keep charAt and findWordAround inside the text.
                        int pos = tvText.getOffsetForPosition(event.getX(), event.getY());
                        if (pos >= 0
                                && !TextUtils.isEmpty(tvText.getText())
                                && pos < tvText.getText().length()
                                ){

                            // Tapping a character that isWordChar rejects returns false and opens
                            // nothing.
                            if (!CharUtils.isWordChar(tvText.getText().charAt(pos))) {
                                result = false;
                            }
                            else {
                                // The show event is posted before the dialog opens and the dismiss
                                // event when it closes, so listeners see one matching pair per
                                // lookup.
                                EventDispatcher.getInstance().post(new Event(DictionaryEvent.KEventShowDictionaryDlg));
                                DictionaryQueryResultDlg.show(getActivity(),
                                        findWordAround(tvText.getText(), pos).toString(),
                                        new DictionaryQueryResultDlg.OnDismissListener() {
                                            @Override
                                            public void onDismiss(boolean playVideo) {
                                                EventDispatcher.getInstance().post(new Event(DictionaryEvent.KEventDismissDictionaryDlg));
                                            }
                                        });
                                result = true;
                            }
                        } else {
                            result = false;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                    moveX = event.getX();
                    moveY = event.getY();
                }

                return result;
            }
        });

        if (!DeviceUtils.isPortrait(getActivity())) {
            tvText.setFixTextSize(24);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets tvText and vgText to null; binding is still null if onCreateView never
        // ran.
        if (binding != null) {
            binding.unbind();
        }
    }

    // 从 index 向两侧扩展，取出包含该位置的完整单词
    private CharSequence findWordAround(CharSequence content, int index) {
        // -1 means an end is not yet found. check grows by one each pass, so both sides scan
        // outward together. The char at index is never tested, so the caller must make sure it is
        // a word char. Example: "the cat" with index 5 gives word chars at 4 and 6 on pass 1. On
        // pass 2 the space at 3 sets startPos to 4, and index+2 = 7 equals the length, so endPos
        // is 7, giving "cat" if isWordChar rejects the space.
        int startPos = -1;
        int endPos = -1;

        int check = 1;

        while (startPos < 0 || endPos < 0) {
            if (startPos < 0 && (index - check < 0 || !CharUtils.isWordChar(content.charAt(index - check)))) {
                // The +1 steps past the first non-word position, or past -1 at the text start;
                // endPos is exclusive, so it takes index + check directly.
                startPos = index - check + 1;
            }

            if (endPos < 0 && (index + check == content.length() || !CharUtils.isWordChar(content.charAt(index + check)))) {
                endPos = index + check;
            }
            ++check;
        }

        return content.subSequence(startPos, endPos);
    }

    @Override
    public void updateContent() {
        // Returns quietly when there is no parent host or the view is gone, which covers the
        // delayed call from onCreateView arriving late.
        BaseReadingFragment.PageFragmentHost host = (BaseReadingFragment.PageFragmentHost) getParentFragment();
        if (host == null || tvText == null) {
            return;
        }

        // When the book has no text the view is hidden, and highlightWords then returns early
        // because hasText is false.
        if (!hasText) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(page.getText());
            tvText.setVisibility(View.VISIBLE);
        }
        highlightWords();
    }

    @Override
    public void onPlayStateChanged(AudioPlayer player, boolean isPlaying) {

        // Follow-along starts only with a live view, a host, audio page info and non-empty text.
        // Stopping is always passed to the player.
        if(isPlaying) {
            if (getContext() == null || tvText == null || getParentFragment() == null) {
                return;
            }

            PageFragmentHost host = (PageFragmentHost) getParentFragment();
            // Word data here comes from getAudioPageInfo, while highlightWords uses getPageInfo
            // for the same page id.
            ReadPageInfo readPageInfo = host.getAudioPageInfo(page.getPageId());
            String str = page.getText();

            if (readPageInfo == null || !hasText || TextUtils.isEmpty(str)) {
                return;
            }

            List<WordHighlight> highlights = readPageInfo.getWordHighlights();
            player.startTextFollow(tvText, str, highlights);

        } else {
            player.stopTextFollow();
        }

    }

    /**
     * Returns true only when a colored copy was set on tvText; every early false leaves the plain
     * text from updateContent in place. Highlights are matched in list order, each searched from
     * the end of the previous match. A word not found is skipped without moving the search start,
     * and repeated words map to successive occurrences. Rank below 1 is red and rank above 2 is
     * green; rank 1 or 2 stays uncolored but still moves the search on.
     */
    private boolean highlightWords() {
        Context context = getContext();
        if (context == null) { return false; }
        if (tvText == null) {  return false; }

        BaseReadingFragment.PageFragmentHost host = (BaseReadingFragment.PageFragmentHost) getParentFragment();
        ReadPageInfo readPageInfo = host.getPageInfo(page.getPageId());
        String str = page.getText();

        if (readPageInfo == null || !hasText || str == null || str.length() == 0) {
            return false;
        }

        if (!host.isHighlightEnabled()) {
            return false;
        }

        List<WordHighlight> highlights = readPageInfo.getWordHighlights();
        if (highlights == null || highlights.size() == 0) { return false; }

        String lowerCaseStr = str.toLowerCase();
        int strLen = str.length();
        SpannableString spannableString = new SpannableString(str);

        int rangeStart = 0;

        // The loop also stops once the search start reaches the end of the text, since no later
        // word can match there.
        for (int i = 0; i < highlights.size() && rangeStart < strLen; ++i) {
            WordHighlight highlight = highlights.get(i);

            String hword = highlight.getWord();
            if (hword == null || hword.length() == 0) { continue; }

            // Searching the lowercased copy makes matching ignore case, while the spans use the
            // returned offsets on the original string.
            int pos = lowerCaseStr.indexOf(hword.toLowerCase(), rangeStart);

            if (pos >= 0) {
                int rank = highlight.getRank();
                int end = pos + hword.length();

                if (rank < 1) {
                    // red
                    int color = context.getResources().getColor(R.color.red_text);
                    spannableString.setSpan(new ForegroundColorSpan(color), pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else if (rank > 2) {
                    // green
                    int color = context.getResources().getColor(R.color.green_text);
                    spannableString.setSpan(new ForegroundColorSpan(color), pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // rangeStart moves to the end of the match. For "the cat" with "cat" found at 4,
                // rangeStart becomes 7.
                rangeStart = end;
            }
        }

        tvText.setText(spannableString);

        return true;
    }
}
