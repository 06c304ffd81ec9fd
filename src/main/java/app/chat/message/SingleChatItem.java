/*
 * One-to-one conversation entry whose priority, icon and title all come from the peer's profile,
 * fetched by chatId from MemberInfoManager.
 */
package app.chat.message;

import android.content.Context;

import org.json.JSONObject;

import app.picture.PictureSource;
import app.picture.UserInfo2;

public class SingleChatItem extends ChatItem {

    public SingleChatItem(JSONObject conv) {
        super(ChatType.kSingleChat, conv);
    }

    @Override
    public int getPriority() {
        // getMember returns a placeholder and starts a fetch for an uncached peer, so these values
        // may be defaults until the profile arrives.
        return MemberInfoManager.getInstance().getMember(chatId).vipType();
    }

    @Override
    public PictureSource getIcon(Context context) {
        return MemberInfoManager.getInstance().getMember(chatId).avatar(context);
    }

    @Override
    public String getTitle(Context context) {
        return MemberInfoManager.getInstance().getMember(chatId).remark();
    }

    public SingleChatItem(Context context, ChatMessage2 parent) {
        super(context, parent);
    }

    public SingleChatItem(UserInfo2 memb) {
        super(memb);
    }
}
