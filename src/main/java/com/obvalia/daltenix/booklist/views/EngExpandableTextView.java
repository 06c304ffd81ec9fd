/*
 * Folds long text into a fixed number of lines with a tappable suffix, measuring with StaticLayout
 * against the width given by initWidth. setOriginalText, initWidth and taps on a suffix all go
 * through refresh. refresh lifts the view's line limit, decides whether folding applies, and sets
 * either the folded text or the full text plus the close suffix. The suffix's ClickableSpan
 * toggles the expanded flag, and setMaxLines records the fold limit that refresh compares against.
 */
package com.obvalia.daltenix.booklist.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that folds its original text to maxLines lines, ending the last one with an open
 * suffix; tapping the suffix shows the whole text followed by a close suffix, and tapping that
 * folds it again. Nothing is folded until initWidth has given the width the text is laid out in.
 */
public class EngExpandableTextView extends AppCompatTextView {

    private String openSuffix = "展开";
    private String closeSuffix = "收起";
    private int openSuffixColor;
    private int closeSuffixColor;

    private int foldLines;
    private boolean hasAnimation = true;
    private CharSequence originalText = "";
    private int initWidth = 0;
    private boolean expanded = false;

    public EngExpandableTextView(Context context) {
        this(context, null);
    }

    public EngExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // foldLines is 0 here unless setMaxLines ran during the superclass constructor. 0 becomes
        // Integer.MAX_VALUE, which refresh reads as never fold.
        if (foldLines == 0) {
            foldLines = Integer.MAX_VALUE;
        }
        openSuffixColor = getCurrentTextColor();
        closeSuffixColor = getCurrentTextColor();
        // LinkMovementMethod lets the ClickableSpan suffixes receive taps, and highlight color 0
        // keeps a tapped span from being tinted.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
    }

    @Override
    public void setMaxLines(int maxLines) {
        foldLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * With animation the view fades in its new text after a fold or unfold.
     */
    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public int getOpenSuffixColor() {
        return openSuffixColor;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public int getCloseSuffixColor() {
        return closeSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
    }

    /**
     * The width the text is measured against. A width left at 0 shows the text unfolded.
     */
    public void initWidth(int width) {
        initWidth = width;
        refresh(false);
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        refresh(false);
    }

    private int availableWidth() {
        // Example: initWidth 300 with 10 px padding on each side leaves 280. While initWidth is
        // still 0 the result is negative, and refresh shows the text unfolded.
        return initWidth - getPaddingLeft() - getPaddingRight();
    }

    private StaticLayout layoutOf(CharSequence text) {
        return new StaticLayout(text, getPaint(), availableWidth(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void refresh(boolean byClick) {
        // The view's own limit is lifted so that TextView never clips the folded or expanded text;
        // folding is done by cutting the text instead.
        super.setMaxLines(Integer.MAX_VALUE);
        if (availableWidth() <= 0 || foldLines == Integer.MAX_VALUE) {
            setText(originalText);
            return;
        }
        StaticLayout full = layoutOf(originalText);
        // Text that fits in foldLines lines is shown as is, with no suffix, even while expanded is
        // true.
        if (full.getLineCount() <= foldLines) {
            setText(originalText);
            return;
        }
        setText(expanded ? expandedText() : foldedText(full));
        // Only a tap fades the text in; setOriginalText and initWidth replace it at once.
        if (byClick && hasAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    private CharSequence foldedText(StaticLayout full) {
        String ellipsis = "…";
        int lastLine = foldLines - 1;
        int lineStart = full.getLineStart(lastLine);
        int end = full.getLineEnd(lastLine);
        float suffixWidth = getPaint().measureText(ellipsis + openSuffix);
        // Drop characters from the end of the last visible line until the suffix fits beside it.
        while (end > lineStart) {
            // Trailing newlines are trimmed before measuring. If nothing on the line fits beside
            // the suffix, end reaches lineStart and the folded text ends with the previous line.
            String lineText = trimTrailingNewlines(originalText.subSequence(lineStart, end).toString());
            if (getPaint().measureText(lineText) + suffixWidth <= availableWidth()) {
                break;
            }
            end--;
        }
        // The kept text is rebuilt as a plain String, so spans in originalText are not carried
        // into the folded text.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                trimTrailingNewlines(originalText.subSequence(0, end).toString()));
        builder.append(ellipsis);
        appendSuffix(builder, openSuffix, openSuffixColor);
        return builder;
    }

    private CharSequence expandedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
        appendSuffix(builder, closeSuffix, closeSuffixColor);
        return builder;
    }

    private static String trimTrailingNewlines(String s) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '\n') {
            end--;
        }
        return s.substring(0, end);
    }

    private void appendSuffix(SpannableStringBuilder builder, String suffix, final int color) {
        // The span covers only the suffix characters, from the old length to the new one.
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Each tap flips the state and rebuilds the text, which carries a fresh span for
                // the other suffix.
                expanded = !expanded;
                refresh(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
