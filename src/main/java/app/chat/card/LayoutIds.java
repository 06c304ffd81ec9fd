/*
 * Collects the layout ids the chat card code inflates; each field reads its R.layout entry
 * directly, so removing a layout breaks compilation here.
 */
package app.chat.card;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class LayoutIds {
    public static final int activity_at_member_list = R.layout.activity_at_member_list;
    public static final int activity_report = R.layout.activity_report;
    public static final int report_item = R.layout.report_item;
    public static final int report_other_edit = R.layout.report_other_edit;
    public static final int view_item_at_members = R.layout.view_item_at_members;
    /**
     * Message layouts come in left and right pairs, as do the voice ones below; a caller picks one
     * of each pair by side, and for the share message only a left layout is collected.
     */
    public static final int view_item_chat_message_left = R.layout.view_item_chat_message_left;
    public static final int view_item_chat_message_right = R.layout.view_item_chat_message_right;
    public static final int view_item_chat_message_share_left = R.layout.view_item_chat_message_share_left;
    public static final int view_item_chat_old2new = R.layout.view_item_chat_old2new;
    public static final int view_item_chat_time = R.layout.view_item_chat_time;
    public static final int view_voice_message_left = R.layout.view_voice_message_left;
    public static final int view_voice_message_right = R.layout.view_voice_message_right;
}
