package cn.cydevex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Marks a search keyword in a text.
 */
public class HighlightUtil {

    /**
     * Colours every occurrence of keyword in text (ignoring case).
     *
     * @return text with the occurrences coloured; text itself when it or keyword is empty
     */
    public static CharSequence highlight(int color, String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int start = indexOfIgnoreCase(text, keyword, 0);
        while (start >= 0) {
            int end = start + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = indexOfIgnoreCase(text, keyword, end);
        }
        return spannable;
    }

    private static int indexOfIgnoreCase(String text, String keyword, int from) {
        for (int i = from; i + keyword.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                return i;
            }
        }
        return -1;
    }
}
