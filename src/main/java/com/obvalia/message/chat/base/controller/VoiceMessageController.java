/*
 * Renders a voice message and chains playback between voice messages through the default EventBus.
 * The constructor registers the controller, and onEventMainThread reacts to next-message events
 * for its own message and unregisters on the dump-adapter event. bindVoice binds the voice view
 * and marks the message read when playback starts. When playback of a message that was unread
 * stops, it posts a voice-end event carrying that message. The views are looked up only in
 * hideAvatarInCall, so that hook must run before bindContent.
 */
package com.obvalia.message.chat.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.web.VoiceInfo;

import com.alvevel.business.widget.voice.VoicePlayAction;
import com.alvevel.business.widget.voice.VoicePlayActionListener;
import com.alvevel.business.widget.voice.VoicePlayTarget;
import com.obvalia.message.base.report.ui.ReportActivity;
import com.obvalia.message.base.ui.VoiceMessageView;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.EventMessage;

import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.chat.message.ChatMessage2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VoiceMessageController extends BaseMessageItemController {
    private VoiceMessageView voiceView;
    private ImageView readView;

    public VoiceMessageController(Context context, ChatMessageListAdapter.ChatScene scene,
                                  View rootView,
                                  ChatMessageListModel.ChatListItem message) {
        super(context, scene, rootView, message);
        // Registration lasts until a dump-adapter event reaches onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    void addExtraMenuItems(ArrayList<XCEditSheet.EditSheetItem> menuItems) {
        if (!isSelf) {
            menuItems.add(new XCEditSheet.EditSheetItem(8, context.getString(StringResources.chat_report)));
        }
    }

    @Override
    protected void hideAvatarInCall() {
        super.hideAvatarInCall();
        readView = rootView.findViewById(ResourceIds.imvVoiceRead);
        voiceView = rootView.findViewById(ResourceIds.voiceMessageView);
    }

    @Override
    void onMenuItemSelected(int itemId) {
        if (8 == itemId) {
            ReportActivity.startMessageReport(context, message.getServerMsgId());
        }
    }

    /**
     * 根据event的属性，执行相应的操作
     *
     * @param event 事件
     */
    public void onEventMainThread(EventMessage event) {
        if (ChatMessageListAdapter.AdapterEvent.kEventVoiceMessageNext == event.getType()) {
            //播放下一条消息
            if (event.getData() != null && event.getData() instanceof ChatMessage2) {
                ChatMessage2 message = (ChatMessage2) event.getData();
                // Only the controller holding this exact message instance reacts, since the
                // comparison is by reference, not equals.
                if (message != this.message) {
                    return;
                }

                // An already read message is not played; a voice-end event for it is posted at
                // once instead.
                if (this.message.isReadVoice()) {//已读语音自动向下播放
                    EventMessage eventMessage = new EventMessage(ChatMessageListAdapter.AdapterEvent.kEventVoiceMessageEnd);
                    eventMessage.setData(this.message);
                    EventBus.getDefault().post(eventMessage);
                    return;
                }

                // Playback is toggled only when this message is not already playing.
                if (voiceView.isCurrentPlaying()) {
                    return;
                }

                voiceView.togglePlayback();
            }
        } else if (ChatMessageListAdapter.AdapterEvent.kEventDumpAdapter == event.getType()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    protected void setAvatarLongClickListener() {
        super.setAvatarLongClickListener();
        voiceView.setOnLongClickListener(this);
    }

    @Override
    protected void bindContent() {
        voiceContainer.setVisibility(View.VISIBLE);
        bindVoice();
    }

    private void bindVoice() {
        // The read marker shows only for unheard messages, and the start action hides it.
        if (message.isReadVoice()) {
            readView.setVisibility(View.GONE);
        } else {
            readView.setVisibility(View.VISIBLE);
        }
        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.setUrl(message.getDisplayContent());
        voiceView.bind(voiceInfo.getUrl(), voiceInfo.getDuration());
        voiceView.setOnVoicePlayerActionListener(new VoicePlayActionListener() {
            // Starts as true, so a stop that arrives without a preceding start posts nothing.
            private boolean wasVoiceRead = true;

            @Override
            public void onVoicePlayAction(VoicePlayTarget target, VoicePlayAction action) {
                ChatMessage2 msg = message;
                if (action == VoicePlayAction.kStart) {
                    // The read state is recorded before markVoiceRead so the stop action can tell
                    // whether this play was the first; saveToDb persists the change.
                    wasVoiceRead = msg.isReadVoice();
                    msg.markVoiceRead();
                    msg.saveToDb(context);
                    readView.setVisibility(View.GONE);
                } else if (action == VoicePlayAction.kStop) {
                    // Only the stop after a first listen posts the voice-end event; replays of
                    // read messages post none.
                    if (wasVoiceRead) {
                        return;
                    }

                    EventMessage eventMessage = new EventMessage(ChatMessageListAdapter.AdapterEvent.kEventVoiceMessageEnd);
                    eventMessage.setData(msg);
                    EventBus.getDefault().post(eventMessage);
                }
            }
        });
    }
}
