/*
 * Binds a command message item through the base controller's hooks: it looks up the command
 * button, sends long presses on the command container to this controller, and shows that container
 * before wiring the button's click. The button is looked up only in hideAvatarInCall, so that hook
 * must run before bindContent or bindCommand fails on null.
 */
package com.obvalia.message.chat.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.chat.card.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandMessageController extends BaseMessageItemController {
    private Button commandButton;

    public CommandMessageController(Context context, ChatMessageListAdapter.ChatScene scene,
                                    View rootView,
                                    ChatMessageListModel.ChatListItem message) {
        super(context, scene, rootView, message);
    }

    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        commandButton = rootView.findViewById(ResourceIds.btnPrepareCommand);
    }

    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        // Long presses on the command container are handled by this controller itself.
        prepareCommandContainer.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        // The container is made visible here, and nothing in this class hides it again.
        prepareCommandContainer.setVisibility(View.VISIBLE);
        bindCommand();
    }

    private void bindCommand() {
        commandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new JSONObject(message.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
