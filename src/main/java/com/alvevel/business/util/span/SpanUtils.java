/*
 * Wraps text in a SpannableString and attaches styling spans: color, pixel size and click handlers
 * over a caller-given range, or link spans over every URL that the URL pattern finds. The range
 * methods share one bounds check, and when it fails they return the text with no spans instead of
 * throwing. setColorSpan delegates to setColorAndSizeSpan with size 0, and linkify uses findUrls
 * for the matches and LinkSpan for the clicks.
 */
package com.alvevel.business.util.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.network.ColorIds;
import com.alvevel.business.util.PatternUtil;
import com.obvalia.utils.AppContext;
import lib.ui.widget.OnClickSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Span的工具类
 */
public class SpanUtils {

    /**
     * 给定的一段文本，设置前景色
     *
     * @param textStart  文本的起始位置
     * @param textCount  文本的长度
     * @param text       文本的内容
     * @param colorResId 颜色值
     */
    public static SpannableString setColorSpan(int textStart, int textCount,
                                               CharSequence text, int colorResId) {
        // Size 0 makes setColorAndSizeSpan add only the color span. The colorResId value reaches
        // ForegroundColorSpan unchanged, so it is applied as a color value, not looked up as a
        // resource.
        return setColorAndSizeSpan(textStart, textCount, text, colorResId, 0);
    }


    /**
     * 给定的一段文本，设置点击事件
     *
     * @param textStart  文本的起始位置
     * @param textCount  文本的长度
     * @param text       文本的内容
     * @param colorResId 颜色值
     */
    public static SpannableString setClickSpan(int textStart, int textCount,
                                               CharSequence text, int colorResId, boolean hasUnderLine, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(text);

        // Example: for "abcdef", start 2 and count 3 covers [2, 5), while start 4 and count 3 ends
        // at 7 > 6 and adds nothing. Empty text always fails because start must be below the
        // length. Count 0 gives an empty span.
        if (textStart >= 0 && textCount >= 0 && textStart < text.length() && (textStart + textCount) <= text.length()) {
            OnClickSpan keyForegroundSpan =
                    new OnClickSpan(listener, hasUnderLine);
            spannableString.setSpan(keyForegroundSpan, textStart, textStart + textCount,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fontSpan =
                    new ForegroundColorSpan(colorResId);
            spannableString.setSpan(fontSpan, textStart, textStart + textCount,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 给定的一段文本，设置字体大小
     *
     * @param textStart  文本的起始位置
     * @param textCount  文本的长度
     * @param text       文本的内容
     * @param textSizePX 文字大小：PX
     */
    public static SpannableString setSizeSpan(int textStart, int textCount,
                                              CharSequence text, int textSizePX) {
        SpannableString spannableString = new SpannableString(text);

        if (textStart >= 0 && textCount >= 0 && textStart < text.length() && (textStart + textCount) <= text.length()) {

            // A size of 0 adds no size span, so the surrounding text size stays.
            if (textSizePX != 0) {
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizePX);
                spannableString.setSpan(sizeSpan, textStart, textStart + textCount,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * 设置颜色和大小字体块
     * @param textStart 文本的起始位置
     * @param textCount 文本的长度
     * @param text 文本的内容
     * @param colorResId 颜色值
     * @param textSizePX 文字大小：PX
     * @return 返回设置颜色和大小的字体块
     */
    public static SpannableString setColorAndSizeSpan(int textStart, int textCount,
                                               CharSequence text, int colorResId, int textSizePX) {
        SpannableString spannableString = new SpannableString(text);

        if (textStart >= 0 && textCount >= 0 && textStart < text.length() && (textStart + textCount) <= text.length()) {
            ForegroundColorSpan fontSpan =
                    new ForegroundColorSpan(colorResId);
            spannableString.setSpan(fontSpan, textStart, textStart + textCount,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same size rule as setSizeSpan: 0 leaves the text size untouched and adds only the
            // color.
            if (textSizePX != 0) {
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizePX);
                spannableString.setSpan(sizeSpan, textStart, textStart + textCount,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Collects every match in order, duplicates included, because each one needs its own span.
     */
    private static ArrayList<String> findUrls(String content) {
        ArrayList<String> urls = new ArrayList<>();
        Matcher matcher = PatternUtil.URL_PATTERN.matcher(content);

        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    public static SpannableString linkify(String content) {
        ArrayList<String> urls = findUrls(content);
        SpannableString spannableString = new SpannableString(content);

        if (urls.size() > 0) {
            // 按匹配顺序向后查找，重复的链接也各自设置
            int fromIndex = 0;
            for (String url : urls) {
                // Searching from the end of the previous link gives a repeated URL its own
                // position instead of the first one again. For "U x U" with a three-character URL
                // U, the first match ends at 3 and the second is found at 6, not 0.
                int index = content.indexOf(url, fromIndex);
                fromIndex = index + url.length();
                LinkSpan keyForegroundSpan =
                        new LinkSpan(url);
                spannableString.setSpan(keyForegroundSpan, index, index + url.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan fontSpan =
                        new ForegroundColorSpan(AppContext.getContext().getResources().getColor(ColorIds.url_color_clickable));
                spannableString.setSpan(fontSpan, index, index + url.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;

    }

}
