/*
 * Colours the part of a text view's text that matches the audio now playing, using timed entries
 * from a WordScore list. startHighlight saves the view's text and posts a runnable that, every 120
 * ms, reads the player position, picks the active entry, finds its content in the text and sets a
 * coloured copy on the view. When updateHighlight reports nothing to track, or clearHighlight is
 * called, polling stops and the saved text returns.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.web.VoicePlayer;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.base.model.WordScore;
import com.obvalia.utils.CharUtils;

import java.util.List;

public class WordHighlighter {
    
    private View anchorView;
    private String text;
    private List<WordScore> sentences;
    private SpannableString highlightedText;
    private CharSequence originalText;
    
    private final Runnable highlightRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateHighlight()) {
                // Removing first keeps at most one copy of this runnable queued.
                anchorView.removeCallbacks(this);
                anchorView.postDelayed(this, 120);
            } else {
                clearHighlight();
            }
        }
    };
    
    /**
     * Two word characters must be equal; any two characters that isWordChar rejects count as
     * equal; a word character and a non-word character never match.
     */
    private boolean charsMatch(char a, char b) {
        boolean aSpecial = CharUtils.isWordChar(a);
        boolean bSpecial = CharUtils.isWordChar(b);
        return aSpecial && bSpecial ? a == b : !aSpecial && !bSpecial;
    }
    
    private int indexOfWord(String str, String word, int fromIndex) {
        int from = fromIndex < 0 ? 0 : fromIndex;
        // The bound keeps i + j inside str; -1 means there is no match from fromIndex on.
        for (int i = from; i < str.length() - word.length() + 1; i++) {
            if (charsMatch(str.charAt(i), word.charAt(0))) {
                boolean found = true;
                for (int j = 1; j < word.length(); ++j) {
                    if (!charsMatch(str.charAt(i + j), word.charAt(j))) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    private CharSequence getViewText(View v) {
        if (v instanceof ReadingStaticTextView) {
            return ((ReadingStaticTextView) v).getText();
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText();
        }
        return "";
    }
    
    private void setViewText(View v, CharSequence text) {
        if (v instanceof ReadingStaticTextView) {
            ((ReadingStaticTextView) v).setText(text);
        } else if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
    
    private boolean updateHighlight() {
        int pos = VoicePlayer.getInstance().getCurrentPosition();
        if (sentences == null || sentences.size() == 0) {
            return false;
        }
        if (anchorView == null) {
            return false;
        }
        
        SpannableString text = new SpannableString(this.text);
        String lowerText = this.text.toLowerCase();
        
        int i;
        int start = 0;
        int index = 0;
        
        // Stops at the first entry starting at or after pos; index moves past each earlier entry's
        // content, so repeated words resolve to the later occurrence.
        for (i = 0; i < sentences.size(); ++i) {
            if (sentences.get(i).getStartTime() >= pos) break;
            if (i > 0) {
                String prevContent = sentences.get(i - 1).getContent();
                index = indexOfWord(lowerText, prevContent.toLowerCase(), index) + prevContent.length();
            }
        }
        
        // i is now the last entry that began before pos, or -1 if none has.
        --i;
        if (index == -1) {
            index = 0;
        }
        
        int color = anchorView.getContext().getResources().getColor(ColorRes2.green_text);
        
        // Middle entries stay coloured until the next one starts; the first gets a 200 ms lead-in
        // and the last a 200 ms tail past its end time.
        if (i >= 0 && i < sentences.size() - 1) {
            WordScore sentence = sentences.get(i);
            start = indexOfWord(lowerText, sentence.getContent().toLowerCase(), index);
            index = start + sentence.getContent().length();
        } else if (i == -1) {
            WordScore first = sentences.get(0);
            if (first.getStartTime() < pos + 200) {
                start = indexOfWord(lowerText, first.getContent().toLowerCase(), index);
                index = start + first.getContent().length();
            } else {
                index = 0;
            }
        } else if (i == sentences.size() - 1) {
            WordScore last = sentences.get(i);
            if (last.getEndTime() + 200 > pos) {
                start = indexOfWord(lowerText, last.getContent().toLowerCase(), index);
                index = start + last.getContent().length();
            } else {
                index = 0;
            }
        } else {
            index = 0;
        }
        
        // A failed search leaves start at -1 and skips colouring; start and index both 0 add an
        // empty span.
        if (start >= 0 && index <= this.text.length()) {
            text.setSpan(new ForegroundColorSpan(color), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // setText is skipped when the spannable equals the last one, and the scroll offset is kept
        // across it.
        if (!text.equals(highlightedText)) {
            int scrollY = anchorView.getScrollY();
            setViewText(anchorView, text);
            anchorView.setScrollY(scrollY);
        }
        
        highlightedText = text;
        return true;
    }
    
    public void clearHighlight() {
        if (anchorView != null) {
            anchorView.removeCallbacks(highlightRunnable);
            int scrollY = anchorView.getScrollY();
            // An empty original, as from a non-text anchor, is not written back.
            if (!TextUtils.isEmpty(originalText)) {
                setViewText(anchorView, originalText);
            }
            anchorView.setScrollY(scrollY);
            anchorView = null;
        }
    }
    
    public void startHighlight(View anchor, String text, List<WordScore> sentences) {
        // Stops any earlier run and restores its anchor before this anchor's text is captured as
        // the original.
        clearHighlight();
        originalText = getViewText(anchor);
        anchorView = anchor;
        this.text = text;
        this.sentences = sentences;
        anchor.post(highlightRunnable);
    }
}
