/*
 * Installs a touch listener that turns a short tap on a TextView into either a LinkSpan click or a
 * plain click.
 */
package com.obvalia.login.core;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.widget.LinkSpan;

public class SpanClickHelper {
    /**
     * 处理 TextView 的点击：点在 LinkSpan 上时交给 LinkSpan，否则交给 clickListener。
     */
    public static void setOnSpanClickListener(TextView textView, final View.OnClickListener clickListener) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            // Per-view state kept between the down and up events of one gesture.
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                }
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof Spanned) {
                    if (action == MotionEvent.ACTION_UP) {
                        // 按下时间大于 300ms ，不执行点击操作
                        if (System.currentTimeMillis() - downTime > 300) {
                            return true;
                        }
                        // Event coordinates are view-relative; removing padding and adding scroll
                        // converts them to coordinates inside the text Layout, e.g. a tap at x=50
                        // with 10 px left padding and no scroll maps to x=40.
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        // getOffsetForHorizontal gives the character nearest that point, and a
                        // zero-length getSpans query at that offset returns the spans covering it.
                        int off = layout.getOffsetForHorizontal(line, x);

                        // 取点击位置上的 LinkSpan
                        LinkSpan[] links = ((Spanned) text).getSpans(off, off, LinkSpan.class);
                        // 点击位置不是 LinkSpan ，交给 clickListener 处理
                        if (links.length == 0) {
                            if (clickListener != null) {
                                clickListener.onClick(widget);
                            }
                        } else {
                            //点击的位置为一个 LinkSpan ，交给 LinkSpan 处理
                            links[0].onClick(widget);
                        }
                    }

                }
                // Every event is consumed, including all events on non-Spanned text, so the
                // TextView's own touch handling never runs and such text triggers neither
                // listener.
                return true;
            }
        });
    }


}
