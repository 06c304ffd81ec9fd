/*
 * Returns name as a SpannableString with each case-insensitive match of keyword colored, and a
 * null name becomes empty text; "Hello World" with "o" colors offsets 4 to 5 and 7 to 8.
 */
package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.obvalia.utils.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordHighlighter {
    public static SpannableString highlight(int color, String name, String keyword) {
        if (name == null) {
            name = "";
        }
        SpannableString ss = new SpannableString(name);
        try {
            name = name.toLowerCase();
            keyword = keyword.toLowerCase();
            // keyword is compiled as a regular expression, so metacharacters act as pattern
            // syntax; a null keyword or invalid pattern is caught and the text comes back
            // uncolored.
            Pattern pattern = Pattern.compile(keyword);
            Matcher matcher = pattern.matcher(name);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Logger2.logError("match exception:" + e.getMessage());
        }
        return ss;
    }
}
