/*
 * Conversation item for group application notices, marked top. It shows the avatar of its
 * application's group and a fixed title, and its unread count equals the number of stored
 * applications.
 */
package app.message.group;

import android.content.Context;

import app.picture.PictureSource;
import app.res3.StringRes;
import app.chat.message.ChatItem;

public class GroupNoticeMessage extends ChatItem {
    private GroupApplyItem apply;

    public GroupNoticeMessage(GroupApplyItem apply) {
        super(apply);
        this.apply = apply;
        this.top = true;
    }

    @Override
    public PictureSource getIcon(Context context) {
        return this.apply.getGroup().loadAvatar(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.group_notification);
    }

    @Override
    public void resetUnread() {
        // Recomputed on each call: getApplies builds and sorts a new list just so it can be
        // counted here.
        this.unreadCount = GroupApplyMessageManager.getInstance().getApplies().size();
    }
}
