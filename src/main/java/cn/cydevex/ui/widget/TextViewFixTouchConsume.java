/*
 * A TextView whose clickable spans react to touches with a highlight, while touches outside spans
 * are not consumed, so parent views can still receive them. A shared ClickSpanMovementMethod maps
 * each touch to a text offset, handles hits on a span and sets the owning view's touchConsumed
 * flag. The view's onTouchEvent returns that flag instead of the superclass result.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMovementMethod();
    }

    public TextViewFixTouchConsume(Context context) {
        super(context);
        setupMovementMethod();
    }

    public static class ClickSpanMovementMethod extends LinkMovementMethod {

        /**
         * Lazily created singleton used by every instance, so all views also share the highlighted
         * range held below.
         */
        public static ClickSpanMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new ClickSpanMovementMethod();
            return sInstance;
        }

        private int spanStart, spanEnd;

        /**
         * Covers the recorded range with a transparent background span, then zeroes the range so a
         * second call does nothing.
         */
        private void clearHighlight(Spannable spannable) {
            if (spanStart < spanEnd) {
                spannable.setSpan(new BackgroundColorSpan(0), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStart = 0;
                spanEnd = 0;
            }
        }

        @Override
        public boolean onTouchEvent(TextView textView, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll before looking up the line and the character offset.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    spanStart = buffer.getSpanStart(link[0]);
                    spanEnd = buffer.getSpanEnd(link[0]);
                    // Touches that map to the span's end offset are not treated as span hits.
                    if (off < spanEnd) {
                        // UP clicks and clears, DOWN highlights and CANCEL clears; each case marks
                        // the view as consumed.
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(textView);
                            clearHighlight(buffer);
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            buffer.setSpan(new BackgroundColorSpan(Color.parseColor("#d6f0fa")),
                                    spanStart,
                                    spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            clearHighlight(buffer);
                        }
                        if (textView instanceof TextViewFixTouchConsume) {
                            ((TextViewFixTouchConsume) textView).touchConsumed = true;
                        }
                        return true;
                    }
                }
                clearHighlight(buffer);
            }
            // Other actions, and touches outside spans, go to Touch, which handles text scrolling.
            return Touch.onTouchEvent(textView, buffer, event);
        }

        static ClickSpanMovementMethod sInstance;
    }

    boolean touchConsumed;

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content to parents, whatever spans the text holds.
        return false;
    }

    private void setupMovementMethod() {
        setMovementMethod(ClickSpanMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before each event, so true is returned only for events the movement method handled
        // on a span.
        touchConsumed = false;
        super.onTouchEvent(event);
        return touchConsumed;
    }
}
