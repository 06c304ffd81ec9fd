/*
 * Renders a text message with an optional translation row and handles its long-press menu.
 * hideAvatarInCall looks up the message, translation and note views and restyles the bubble for
 * calls. bindContent then shows the text container, and bindText fills and colours the text, shows
 * or hides the translation held in the message's extra data, and keeps a divider sized to the
 * wider text. addBaseMenuItems adds copy and addExtraMenuItems adds report for messages from
 * others; onMenuItemSelected also handles ids 5 and 7.
 */
package com.obvalia.message.chat.base.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCEditSheet;

import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.network.detection.ClipboardUtil;
import com.obvalia.message.base.report.ui.ReportActivity;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.device.ChannelInfo;

import app.analytics.ReportUtils;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.chat.message.MessageType;

import java.util.ArrayList;

public class TextMessageController extends BaseMessageItemController {
    private TextView messageView;
    private TextView translationView;
    private ImageView inNoteView;
    private RelativeLayout translationLayout;

    public TextMessageController(Context context, ChatMessageListAdapter.ChatScene scene,
                                 View rootView,
                                 ChatMessageListModel.ChatListItem message) {
        super(context, scene, rootView, message);
    }

    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        translationView = rootView.findViewById(ResourceIds.tvTranslation);
        messageView = rootView.findViewById(ResourceIds.tvMessage);
        inNoteView = rootView.findViewById(ResourceIds.imvInNote);
        translationLayout = rootView.findViewById(ResourceIds.vgTranslation);
        // The translating indicator is hidden here and made visible nowhere in this class.
        rootView.findViewById(ResourceIds.tvTranslating).setVisibility(View.GONE);
        if (ChatMessageListAdapter.ChatScene.kInCall == chatScene) {
            // Padding is saved and restored around the background change because setting a
            // background drawable can replace the view's padding with the drawable's own.
            int paddingLeft = textContainer.getPaddingLeft();
            int paddingRight = textContainer.getPaddingRight();
            int paddingTop = textContainer.getPaddingTop();
            int paddingBottom = textContainer.getPaddingBottom();

            // In a call, own messages use the right-hand bubble with dark text and others use the
            // left-hand bubble with white text. bindText leaves these colours alone in a call.
            if (isSelf) {
                textContainer.setBackgroundResource(DrawableIds.call_chat_message_right_bg);
                messageView.setTextColor(context.getResources().getColor(ColorResources.text_color_22));
                translationView.setTextColor(context.getResources().getColor(ColorResources.text_color_22));
            } else {
                textContainer.setBackgroundResource(DrawableIds.call_chat_message_left_bg);
                messageView.setTextColor(context.getResources().getColor(ColorResources.white));
                translationView.setTextColor(context.getResources().getColor(ColorResources.white));
            }
            textContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

    }

    @Override
    protected void addBaseMenuItems(ArrayList<XCEditSheet.EditSheetItem> menuItems) {
        ChannelInfo.isSceneTwo();
        menuItems.add(new XCEditSheet.EditSheetItem(1, context.getString(StringResources.copy)));
    }

    @Override
    void addExtraMenuItems(ArrayList<XCEditSheet.EditSheetItem> menuItems) {
        if (!isSelf) {
            menuItems.add(new XCEditSheet.EditSheetItem(8, context.getString(StringResources.chat_report)));
        }
    }

    @Override
    protected void onMenuItemSelected(int itemId) {
        if (1 == itemId) {
            ReportUtils.reportTagged(context, "Msg_List", "复制消息");
            // The copied text is the message, plus a line break and the translation when the
            // translation row is visible. For example, Hello with translation Bonjour copies as
            // Hello, a line break, then Bonjour.
            ClipboardUtil.copyText(context, messageView.getText() + (translationLayout.getVisibility() == View.VISIBLE ? "\n" + translationView.getText() : ""));
        } else if (5 == itemId) {
            // Item 5 removes the translation; clearing the extra data keeps a later bindText from
            // showing it again.
            message.setExtraData(null);
            translationLayout.setVisibility(View.GONE);
        } else if (7 == itemId) {
            ShareEntry shareEntry = new ShareEntry(MessageType.kText, message.getDisplayContent());
            RendaVelShareActivity.launch(context, shareEntry, true);
        } else if (8 == itemId) {
            ReportActivity.startMessageReport(context, message.getServerMsgId());
        }
    }

    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        messageView.setOnLongClickListener(this);
        // LinkMovementMethod makes links in the message text clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        textContainer.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        textContainer.setVisibility(View.VISIBLE);
        bindText();
    }

    private void bindText() {
        if (message.isInNotes()) {
            inNoteView.setVisibility(View.VISIBLE);
        } else {
            inNoteView.setVisibility(View.GONE);
        }
        messageView.setText(message.getDisplayContent());

        if (ChatMessageListAdapter.ChatScene.kInCall != chatScene) {
            Resources resources = context.getResources();
            // Outside a call, plain text messages use the normal colour and any other message type
            // shown here uses the warning colour.
            if (MessageType.kText == message.getMessageType()) {
                messageView.setTextColor(resources.getColor(ColorResources.text_color_22));
            } else {
                messageView.setTextColor(resources.getColor(ColorResources.text_color_warning));
            }
        }

        // Runs before every draw. It keeps the divider as wide as the wider of the message and
        // translation, at 1 px high, setting it (which lays the window out again) only when that
        // width changes. Returning true lets the draw proceed.
        Object previousListener = translationView.getTag(ResourceIds.tvTranslation);
        // The listener is stored in a tag on the translation view so that the next bind can remove
        // the previous one first. Without this, each bind would add another listener to the tree
        // observer.
        if (previousListener instanceof ViewTreeObserver.OnPreDrawListener) {
            translationView.getViewTreeObserver().removeOnPreDrawListener(
                    (ViewTreeObserver.OnPreDrawListener) previousListener);
        }
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver
                .OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Example: a 300 px message and a 420 px measured translation give a divider 420
                // px wide and 1 px high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.max(messageView.getWidth(), translationView.getMeasuredWidth()), 1);
                if (divider.getLayoutParams().width != params.width) {
                    divider.setLayoutParams(params);
                }
                return true;
            }
        };
        translationView.setTag(ResourceIds.tvTranslation, preDrawListener);
        translationView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // The translation shows only when the extra data is non-empty; otherwise the row is hidden
        // and its text is cleared.
        if (!TextUtils.isEmpty(message.getExtraData())) {
            translationLayout.setVisibility(View.VISIBLE);
            translationView.setText(message.getExtraData());
        } else {
            translationLayout.setVisibility(View.GONE);
            translationView.setText(null);
        }
    }
}
