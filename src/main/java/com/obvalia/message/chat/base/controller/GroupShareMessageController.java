/*
 * Renders a shared-group card from the message's JSON content. hideAvatarInCall looks up the
 * card's views, and bindContent shows the share container and fills it from a GroupInfo parsed
 * from that content. A click on the card opens GroupApplyActivity with the group's dialog id. The
 * views are looked up only in hideAvatarInCall, so that hook must run before bindContent.
 */
package com.obvalia.message.chat.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareManager;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.chat.group.GroupInfo;
import cn.obvalia.talk.ui.group.GroupApplyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupShareMessageController extends BaseMessageItemController {
    private PictureView groupAvatar;
    private TextView descView;
    private TextView promptView;
    private TextView nameView;

    public GroupShareMessageController(Context context, ChatMessageListAdapter.ChatScene scene,
                                       View rootView,
                                       ChatMessageListModel.ChatListItem message) {
        super(context, scene, rootView, message);
    }

    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        groupAvatar = rootView.findViewById(ResourceIds.pvGroupAvatar);
        descView = rootView.findViewById(ResourceIds.tvGroupDesc);
        promptView = rootView.findViewById(ResourceIds.tvSharePrompt);
        nameView = rootView.findViewById(ResourceIds.tvName);
    }

    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        shareContainer.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        shareContainer.setVisibility(View.VISIBLE);
        bindGroupShare();
    }

    private void bindGroupShare() {
        try {
            final GroupInfo group = new GroupInfo();
            group.parseInfo(new JSONObject(message.getContent()));
            String prompt;
            String desc;
            // A normal group gets a prompt with the group name substituted into a format string,
            // plus a fixed description. Any other group gets a generic prompt and invite text that
            // names who shared it.
            if (group.isNormalGroup()) {
                prompt = String.format(context.getString(StringResources.class_share_title), group.getName());
                desc = context.getString(StringResources.class_share_content);
            } else {
                prompt = context.getString(StringResources.im_share_a_group_to_you);
                // The inviter is the local user's nickname when this side sent the message, and
                // otherwise the remark stored for the peer contact.
                String inviter = message.isSent() ? AppHolder.getInstance().getUserManager()
                        .getNickName() : message.getPeerContact().remark();
                desc = ShareManager.buildGroupInviteText(inviter, group.getName());
            }
            promptView.setText(prompt);
            groupAvatar.setData(group.loadAvatar(context));
            // The name row is hidden because the group name already appears in the prompt or in
            // the invite text.
            nameView.setVisibility(View.GONE);
            descView.setMaxLines(3);
            descView.setText(desc);
            shareContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupApplyActivity.start(context, group.getDialogId());
                }
            });
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and nothing after the failing step
            // runs, so this call sets no text, avatar or click listener.
            e.printStackTrace();
        }
    }
}
