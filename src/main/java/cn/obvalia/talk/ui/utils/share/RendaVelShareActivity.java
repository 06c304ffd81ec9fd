/*
 * Lets the user pick one or more existing chats and share a ShareContent into them. Static entry
 * points either route to the share screen with the content in a Param, or start this activity
 * directly with the content and a transmit flag as intent extras. initData builds the list of
 * eligible chats, and the search bar filters it and toggles between single and multi selection. A
 * pick either opens the chat with the content attached or sends the content right away, then
 * reports to the static callback and finishes.
 */
package cn.obvalia.talk.ui.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import cn.weldalor.im.chat.ChatSession;
import app.chat.message.ChatType;
import cn.weldalor.im.chat.Conversation;
import app.chat.message.MessageType;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.message.chat.ChatInfo;
import cn.obvalia.talk.ui.utils.ShareHelper;
import cn.obvalia.talk.ui.widget.SearchBar;

import com.alvevel.reading.R;
import com.alvevel.reading.util.ContextUtil;
import com.obvalia.route.EventRecorder;
import com.obvalia.data.Param;
import com.obvalia.share.model.SharePlatform;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;

public class RendaVelShareActivity extends ActivityUtils {

    /**
     * Posted on the greenrobot EventBus, wrapped in an Event, by the single-pick open path and by
     * sendToChats.
     */
    public enum ShareEvent {
        ShareSuccess
    }

    private ShareContent shareContent;
    /**
     * When false, a pick opens the chat with the content attached; when true, the content is sent
     * directly. Defaults to true if the intent has no transmit extra.
     */
    private boolean transmit;
    private SearchBar searchBar;
    private ListView listView;
    private ShareAdapter adapter;

    /**
     * Static, so it outlives any single activity instance; notifyShareResult and onDestroy both
     * clear it, so a registered listener gets onShareReturn at most once.
     */
    private static ShareHelper.RefreshListener sShareCallback;

    /**
     * Routes the content as a plain share, with the relay flag off.
     */
    public static void shareContent(final Context context, final ShareContent shareContent) {
        shareToRendavel(context, shareContent, false);
    }

    /**
     * onShareClick fires right after routing starts, before any chat is picked. The listener is
     * stored after shareToRendavel, so the result is reported through notifyShareResult.
     */
    public static void shareWithCallback(final Context context, final ShareContent shareContent, ShareHelper.RefreshListener listener) {
        shareToRendavel(context, shareContent, false);
        sShareCallback = listener;
        if (sShareCallback != null) {
            sShareCallback.onShareClick(SharePlatform.kRendavel);
        }
    }

    /**
     * 转发
     * @param context
     * @param shareContent
     */
    public static void shareToRendavel(final Context context, final ShareContent shareContent, boolean relay) {
        // If the context does not lead to an Activity, nothing is routed and no error is reported.
        final Activity act = ContextUtil.getActivity(context);
        if (act == null) {
            return;
        }

        // The relay flag travels as the type query value, 1 for relay and 0 otherwise, while the
        // content goes in the Param under the key content.
        int relayType = relay ? 1 : 0;
        Param extraInfo = new Param();
        extraInfo.put("content", shareContent);
        EventRecorder.getInstance().route(act, "/share/rendavel?type=" + relayType, extraInfo);
    }

    /**
     *
     * @param act
     * @param object object is ShareContent
     * @param transmit whether transmit
     */
    public static void startShare(final Activity act, Object object, boolean transmit) {
        // Any object that is not a ShareContent is ignored and no screen starts; the two extras
        // written here are the ones initData reads back.
        if (object instanceof ShareContent) {
            Intent intent = new Intent(act, RendaVelShareActivity.class);
            intent.putExtra("object", (ShareContent) object);
            intent.putExtra("transmit", transmit);
            act.startActivity(intent);
        }
    }

    @Override
    protected boolean initData() {
        shareContent = (ShareContent) getIntent().getSerializableExtra("object");
        transmit = getIntent().getBooleanExtra("transmit", true);

        ArrayList<Conversation> filteredConvs = new ArrayList<>();
        // Walks the chat manager's chats by index, re-reading the count on each pass. Example:
        // when sharing a kShareGroup card, a group chat fails the last clause, while a single chat
        // whose id is not one of the fixed three is kept.
        for (int i = 0; i < ServiceLocator.chatManager().getChatCount(); i++) {
            Conversation conversation = ServiceLocator.chatManager().getChat(i);
            if ((conversation.getChatType() == ChatType.kGroupChat || conversation.getChatType() == ChatType.kSingleChat)
                    && conversation.getId() != 2001L && conversation.getId() != 602244L && conversation.getId() != 10169983L //跳过这几个固定账号
                    && !(shareContent.getType() == MessageType.kShareGroup && conversation.getChatType() == ChatType.kGroupChat)) {   //当分享类型是分享群名片时，屏掉群聊
                filteredConvs.add(conversation);
            }
        }

        adapter = new ShareAdapter(this, filteredConvs);
        // The screen starts in single-pick mode, and onNavBarRightViewClick switches it to
        // multi-pick.
        adapter.setMultiSelect(false);
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_infos;
    }

    @Override
    protected void getViews() {
        listView = findViewById(R.id.lvMessage);
    }

    @Override
    protected void initViews() {
        // registerListeners uses searchBar without checking it, so the nav bar is expected to be a
        // SearchBar here.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        searchBar.setHint(getString(R.string.search));
        searchBar.setSearchEnabled(true);
        searchBar.setRightText(getString(R.string.multi_selection));
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A null sequence becomes an empty string, so the adapter always gets a non-null
                // filter text.
                String text = charSequence == null ? "" : charSequence.toString();
                adapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        adapter.setItemSelectListener(new ShareAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(Conversation conv, boolean select, boolean shouldRefresh) {
                // When select is true, only the right-hand label changes. With nothing selected it
                // offers single selection; otherwise it shows the send count, so three picks give
                // the send_num string filled with 3.
                if (select) {
                    if (adapter.getSelected().isEmpty()) {
                        searchBar.setRightText(getString(R.string.single_selection));
                    } else {
                        searchBar.setRightText(getString(R.string.send_num, adapter.getSelected().size()));
                    }
                } else {
                    // When select is false, the pick ends the screen. Without transmit, the chat
                    // opens carrying the content, the event is posted and the callback is told
                    // before finishing. With transmit, the content goes to this one chat through
                    // sendToChats.
                    if (!transmit) {
                        ChatInfo info = new ChatInfo(conv);
                        info.setShareContent(shareContent);
                        ChatActivity.open(RendaVelShareActivity.this, info);
                        Event hEvent = new Event(ShareEvent.ShareSuccess);
                        de.greenrobot.event.EventBus.getDefault().post(hEvent);
                        notifyShareResult();
                        finish();
                    } else {
                        ArrayList<Conversation> select_conversations = new ArrayList<>();
                        select_conversations.add(conv);
                        sendToChats(select_conversations);
                    }
                }

            }
        });
    }

    /**
     * Reports success and then clears the static listener, so a second call does nothing.
     */
    public void notifyShareResult() {
        if (sShareCallback != null) {
            sShareCallback.onShareReturn(true, SharePlatform.kRendavel);
            sShareCallback = null;
        }
    }

    /**
     * 发送到某些会话
     * @param convs
     */
    private void sendToChats(ArrayList<Conversation> convs) {
        // Each chosen conversation gets its own session from the chat manager and one message.
        for (Conversation selectedConversation : convs) {
            ChatSession newMessage = ServiceLocator.chatManager().getSession(selectedConversation);
            // kText and kPicture use their own senders; other types go through sendMessage. All
            // are sent with the fixed last argument 1.
            if (shareContent.getType() == MessageType.kText) {
                newMessage.sendText(shareContent.getContent(), 1);
            } else if (shareContent.getType() == MessageType.kPicture){
                newMessage.sendPicture(shareContent.getContent(), shareContent.getExtra(), 1);
            } else {
                newMessage.sendMessage(shareContent.getType(), shareContent.getExtra(), shareContent.getContent(), 1);
            }
        }

        // After all sends, the toast, event, callback report and finish each run once, however
        // many chats were chosen.
        ToastUtil.show(R.string.send_success);

        Event hEvent = new Event(ShareEvent.ShareSuccess);
        de.greenrobot.event.EventBus.getDefault().post(hEvent);
        notifyShareResult();
        finish();
    }

    private void sendToSelected() {
        // Unlike sendToChats, every content type goes through sendMessage here, and no toast or
        // ShareSuccess event follows; only the callback is told before finishing.
        for (Conversation selectedConversation : adapter.getSelected()) {
            ChatSession newMessage = ServiceLocator.chatManager().getSession(selectedConversation);
            newMessage.sendMessage(shareContent.getType(), shareContent.getExtra(), shareContent.getContent(), 1);
        }

        notifyShareResult();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here drops a listener that was never reported, so it gets no onShareReturn once
        // the screen is gone.
        sShareCallback = null;
    }

    @Override
    protected void onNavBarRightViewClick() {
        if (adapter == null) {
            return;
        }
        // The right button steps through three states. In single mode it turns on multi-pick. In
        // multi mode with nothing selected it returns to single mode. With a selection it sends to
        // every chosen chat, through sendToSelected without transmit and through sendToChats with
        // it.
        if (!adapter.isMultiSelect()) {
            adapter.setMultiSelect(true);
            searchBar.setRightText(getString(R.string.single_selection));
        } else {
            if (adapter.getSelected().isEmpty()) {
                adapter.setMultiSelect(false);
                searchBar.setRightText(getString(R.string.multi_selection));
            } else {
                if (!transmit) {
                    sendToSelected();
                } else {
                    sendToChats(adapter.getSelected());
                }
            }

        }

    }
}
