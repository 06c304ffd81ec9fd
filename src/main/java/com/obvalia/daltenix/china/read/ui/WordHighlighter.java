/*
 * Colours a TextView's text in step with VoicePlayer's playback position, using the start and end
 * time of each word. start sets the text and posts highlightTask, which calls updateHighlight and
 * reposts itself every 120 ms while that returns true. Once it returns false, or stop is called,
 * the callbacks are removed, the text is cleared and the TextView is dropped. Each pass finds the
 * current word in the lowercased text and colours everything up to its end, scrolling the
 * ScrollView by whole lines when the highlight moves to another line.
 */
package com.obvalia.daltenix.china.read.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cydevex.web.VoicePlayer;

import com.obvalia.daltenix.china.read.model.PbChinaWord;
import com.obvalia.utils.CharUtils;

import java.util.List;

public class WordHighlighter {

    /**
     * Pending callbacks are removed before reposting, so only one pass is queued at a time.
     */
    private final Runnable highlightTask = new Runnable() {
        @Override
        public void run() {
            if (updateHighlight()) {
                textView.removeCallbacks(highlightTask);
                // 高亮成功后，再120ms后执行
                textView.postDelayed(highlightTask, 120);
            } else {
                stop();
            }
        }
    };
    /**
     * Text applied on the previous pass; an unchanged result is compared against it and not set
     * again.
     */
    private SpannableString highlightedText;
    private String text;
    private TextView textView;
    private List<PbChinaWord> words;
    private ScrollView scrollView;
    /**
     * Line of the last highlight end. stop resets it to 0, so a new run first scrolls when the
     * highlight leaves the top line.
     */
    private int lastLine;

    public WordHighlighter() {
    }

    // Word characters must be equal; any two other characters count as a match
    private boolean charsMatch(char a, char b) {
        if (CharUtils.isWordChar(a) && CharUtils.isWordChar(b)) {
            return a == b;
        }

        if (CharUtils.isWordChar(a) || CharUtils.isWordChar(b)) {
            return false;
        }
        return true;
    }


    /**
     * Plain left-to-right search from fromIndex that compares each character with charsMatch.
     * Spaces and punctuation in the word can therefore match different non-word characters in the
     * text. Returns the first match start or -1, and the word must not be empty.
     */
    private int indexOfWord(String text, String word, int fromIndex) {
        if (fromIndex < 0) fromIndex = 0;
        int textLen = text.length();
        int wordLen = word.length();

        for (int i = fromIndex; i <= textLen - wordLen; i++) {
            // 先匹配首字符
            if (charsMatch(text.charAt(i), word.charAt(0))) {
                int j = 1; // 从第二个字符开始匹配
                while (j < wordLen) {
                    char c1 = text.charAt(i + j);
                    char c2 = word.charAt(j);
                    if (!charsMatch(c1, c2)) {
                        break;
                    }
                    j++;
                }
                if (j == wordLen) {
                    return i; // 匹配成功
                }
            }
        }
        return -1;
    }

    /**
     * Walks the words whose startms is before the play position, moving searchFrom past each
     * earlier word's match so that a repeated word resolves to the right occurrence. Example: with
     * words at 0, 500 and 1000 ms and playTime 700, the walk stops at the third word, searchFrom
     * moves past the first word's match, and index ends at 1, the second word. Returns false,
     * ending the run, when there are no words or no TextView.
     */
    private boolean updateHighlight() {
        int playTime = VoicePlayer.instance().getCurrentPosition();
        if (words == null || words.size() == 0) {
            return false;
        }

        if (textView == null) {
            return false;
        }
        SpannableString newText = new SpannableString(text);
        // Both the text and each word are lowercased before searching, so case never blocks a
        // match.
        String lowerText = text.toLowerCase();

        int searchFrom = 0;

        int wordCount = words.size();

        int index = 0;
        while (index < words.size()) {

            PbChinaWord word = words.get(index);
            if (word.startms >= playTime) {
                break;
            }

            if (index > 0) {
                String previousWord = words.get(index - 1).word;
                int ret = indexOfWord(lowerText, previousWord.toLowerCase(), searchFrom);

                // A word that is not found leaves searchFrom where it was, so the next search
                // starts after the last match.
                if (ret != -1) {
                    searchFrom = ret + previousWord.length();
                }
            }

            index++;
        }
        // index now points to the last word that has started, or -1 when none has.
        index = index - 1;

        if (searchFrom == -1) {
            searchFrom = 0;
        }

        int wordStart;
        int wordEnd;
        int highlightColor = Color.parseColor("#FFFF7C20");

        // A middle word stays highlighted until the next word starts. The first word is shown up
        // to 200 ms before it starts, and the last word stays shown until 200 ms after its endms.
        // Outside those windows start and end are 0, so no characters are coloured.
        if (index >= 0 && index < wordCount - 1) {
            PbChinaWord word = words.get(index);
            wordStart = indexOfWord(lowerText, word.word.toLowerCase(), searchFrom);
            wordEnd = wordStart + word.word.length();
        } else if (index == -1) {
            PbChinaWord word = words.get(0);
            if (word.startms < playTime + 200) {
                wordStart = indexOfWord(lowerText, word.word.toLowerCase(), searchFrom);
                wordEnd = wordStart + word.word.length();
            } else {
                wordStart = 0;
                wordEnd = 0;
            }

        } else if (index == wordCount - 1) {
            PbChinaWord word = words.get(wordCount - 1);
            if (word.endms + 200 > playTime) {
                wordStart = indexOfWord(lowerText, word.word.toLowerCase(), searchFrom);
                wordEnd = wordStart + word.word.length();
            } else {
                wordStart = 0;
                wordEnd = 0;
            }
        } else {
            wordStart = 0;
            wordEnd = 0;
        }

        // The span starts at 0, so everything up to the end of the current word is coloured. When
        // the word is not found, wordStart is -1 and no span is added.
        if (wordStart >= 0 && wordEnd <= text.length()) {
            newText.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    0,
                    wordEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // The layout is null until the TextView has been laid out, so scrolling waits for it. The
        // ScrollView moves to the top of the highlight's line only when that line changes, so
        // setScrollView must be called before the highlight reaches a second line.
        if(textView.getLayout() != null) {
            int line = textView.getLayout().getLineForOffset(wordEnd);
            if(line != lastLine) {
                int lineHeight = textView.getLineHeight();
                lastLine = line;
                scrollView.scrollTo(0, lineHeight * lastLine);
            }
        }

        // Avoid overwriting if text hasn't changed
        if (!newText.equals(highlightedText)) {
            // The TextView's own scroll offset is kept across setText.
            int scrollY = textView.getScrollY();
            applyText(textView, newText);
            textView.setScrollY(scrollY);
        }

        highlightedText = newText;
        return true;
    }

    private void applyText(TextView textView, CharSequence text) {

        textView.setText(text);
    }

    /**
     * Can run with no active TextView, in which case it only resets lastLine. Clearing the text
     * means a finished run leaves the view empty.
     */
    public void stop() {
        if (textView != null) {
            textView.removeCallbacks(highlightTask);
            textView.setText("");
            this.textView = null;
        }
        lastLine = 0;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Any previous run is stopped first, which clears the old TextView's text and its pending
     * task. The first pass is posted rather than run directly, so it happens after the new text
     * has been set.
     */
    public void start(TextView textView,
                      String fullText,
                      List<PbChinaWord> words) {
        stop();

        this.textView = textView;
        this.text = fullText;
        this.words = words;


        textView.setText(fullText);

        textView.post(highlightTask);
    }

}
