/*
 * Turns chosen substrings of a string into tappable, colored spans on a TextView. Each LinkSpan's
 * text gets a ClickableSpan that draws with that link's color and underline setting. On a tap the
 * span passes the link text to one shared listener, and the movement method set at the end lets
 * the spans receive taps.
 */
package com.alvevel.reading.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class LinkSpanHelper {

    public static class LinkSpan {
        public String text;
        public int color;
        public boolean underlined = false;
        public LinkSpan(String text, int color) {
            this.text = text; this.color = color;
        }
    }

    public interface OnLinkClickListener {
        void onClick3(String linkText);
    }

    public static void setClickableLinks(TextView view, String wholeString, List<LinkSpan> list, OnLinkClickListener linkClickListener) {

        SpannableString spannableString = new SpannableString(wholeString);
        for (final LinkSpan link : list) {
            // Only the first occurrence is linked. A text that appears twice is linked once, and a
            // text that is not found is skipped.
            int start = wholeString.indexOf(link.text);
            if (start == -1) continue;
            int end = start + link.text.length();
            ClickableSpan myClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With a null listener the spans still draw, but taps do nothing.
                    if (linkClickListener != null) {
                        linkClickListener.onClick3(link.text);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(link.color);
                    ds.setUnderlineText(link.underlined);
                }
            };
            spannableString.setSpan(myClickableSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from being drawn with a selection
        // background.
        view.setHighlightColor(Color.TRANSPARENT);
    }
}
