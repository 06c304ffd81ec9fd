/*
 * Conversation item for a group chat that reads its title, icon and priority from GroupManager's
 * cached GroupInfo for chatId. When the cache holds no real entry, shown by a dialog id of 0, each
 * getter asks GroupManager for the profile and carries on with the placeholder, so the values fill
 * in once the reply has been saved.
 */
package app.message.group;

import android.content.Context;

import app.picture.PictureSource;
import app.picture.UserInfo2;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MemberInfoManager;

import org.json.JSONObject;

public class GroupInfoMessage extends ChatItem {

    public GroupInfoMessage(Context context, ChatMessage2 chatMessage2) {
        super(context, chatMessage2);
    }

    public GroupInfoMessage(JSONObject json) {
        super(ChatType.kGroupChat, json);
    }

    public GroupInfoMessage(GroupInfo groupInfo) {
        super(groupInfo);
    }

    @Override
    public int getPriority() {
        // getGroup never returns null; an unknown id yields a fresh GroupInfo, whose dialog id is
        // tested below.
        GroupInfo group = GroupManager.getInstance().getGroup(this.chatId);
        if (group.getDialogId() == 0) {
            // showError false keeps this background lookup silent, and GroupManager drops repeat
            // requests for an id already loading.
            GroupManager.getInstance().requestProfile(this.chatId, false);
            return 0;
        }
        UserInfo2 member = MemberInfoManager.getInstance().getMember(group.getUid());
        if (member != null) {
            // Priority is the vip type of the member for the group's uid when that member is
            // cached, otherwise 0.
            return member.vipType();
        }
        return 0;
    }

    @Override
    public PictureSource getIcon(Context context) {
        GroupInfo group = GroupManager.getInstance().getGroup(chatId);
        if (group.getDialogId() == 0) {
            GroupManager.getInstance().requestProfile(this.chatId, false);
        }

        return group.loadAvatar(context);
    }

    @Override
    public String getTitle(Context context) {
        GroupInfo group = GroupManager.getInstance().getGroup(this.chatId);
        if (group.getDialogId() == 0) {
            GroupManager.getInstance().requestProfile(this.chatId, false);
        }

        return group.getName();
    }

}
