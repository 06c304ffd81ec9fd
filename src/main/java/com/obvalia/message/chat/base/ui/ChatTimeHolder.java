/*
 * Shows a text row for time headers, tips and unsupported items. bind shows the item's text,
 * except for PK tip messages, whose "tips" HTML from the message content is rendered with the PK
 * icon on the left. The text view's touch listener consumes every touch, and on a short tap over
 * spanned text it fires the LinkSpan under the finger.
 */
package com.obvalia.message.chat.base.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.chat.card.DrawableIds;
import app.chat.card.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.message.ChatMessage2;
import app.chat.message.MessageType;
import app.widget.HtmlImageText;
import app.widget.LinkSpan;

import org.json.JSONObject;

class ChatTimeHolder {
    private final View rootView;
    private TextView timeView;

    public ChatTimeHolder(Context context) {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.view_item_chat_time, null);
        rootView.setTag(this);
        bindViews();
    }

    private void bindViews() {
        timeView = rootView.findViewById(ResourceIds.tvTime);
        setTouchHandler();
    }

    private void showText(final String text) {
        timeView.setText(text);
        // Clears any icon that a previous PK tip left on this recycled view.
        timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void showTips(final JSONObject json, final int iconResourceId) {
        String tips = json.optString("tips");
        HtmlImageText.setHtmlText(timeView, tips);
        timeView.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
    }

    private void setTouchHandler() {
        timeView.setOnTouchListener(new View.OnTouchListener() {
            // Per-row time of the last ACTION_DOWN, used to tell taps from long presses.
            long mDownTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mDownTime = System.currentTimeMillis();
                }

                TextView tv = (TextView) v;
                CharSequence text = tv.getText();
                // Only SpannedString text is searched for links; other text is just consumed.
                if (text instanceof SpannedString) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Only short taps trigger the link under the finger
                        if (System.currentTimeMillis() - mDownTime > 300) {
                            // A press longer than 300 ms is consumed without firing any link.
                            return true;
                        }

                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts the touch point to layout coordinates: for a touch at x 50 with
                        // 12 px of left padding and no scroll, the layout x is 38.
                        x -= tv.getTotalPaddingLeft();
                        y -= tv.getTotalPaddingTop();

                        x += tv.getScrollX();
                        y += tv.getScrollY();

                        Layout layout = tv.getLayout();
                        // Finds the line under y, then the character offset nearest x on that
                        // line; getSpans with equal start and end returns the spans covering that
                        // offset, and the first one is clicked.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        final LinkSpan[] link = ((SpannedString) text).getSpans(off, off, LinkSpan.class);

                        if (link.length != 0) {
                            link[0].onClick(tv);
                            return true;
                        }
                    }
                }
                // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP
                // coming to this listener and stops the view's own touch handling from running.
                return true;
            }
        });
    }

    public View getView() {
        return rootView;
    }

    public void bind(final ChatMessageListModel.ChatListItem item) {
        ChatMessage2 message = item.message;
        // Time headers carry only text and no message.
        if (message == null) {
            showText(item.text);
            return;
        }

        if (message.getMessageType() == MessageType.kPkTips) {
            JSONObject body = message.getContentJson();
            showTips(body, DrawableIds.pk_message_icon);
        } else {
            showText(item.text);
        }
    }
}
