/*
 * Lets the user pick in-app chats to forward a ShareEntry to. It opens either through the router
 * path /share/rendavel with the entry as content, or directly from startIfShareable with intent
 * extras. initData reads the entry and transmit flag, filters the chat manager's list and builds a
 * single-select adapter. Sending is driven by the nav bar's right button and the selection
 * listener. A static callback set by startWithCallback hears when sharing starts and, once, when
 * it succeeds; sendToChats and the single non-transmit path also post a ShareSuccess event on
 * EventBus.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.SearchBar;

import java.util.ArrayList;

import analytics.report.JsonMap;
import app.chat.message.ChatItem;
import app.chat.message.ChatMessage;
import app.chat.message.ChatType;
import app.chat.message.MessageType;
import de.greenrobot.event.EventBus;
import app.router2.Router;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.business.share.ShareConfig;
import app.util.ContextUtils;
import cn.cydevex.web.WebBridge;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

public class RendaVelShareActivity extends BaseActivity {

    /**
     * Posted, wrapped in an EventMessage, on the default EventBus after a send.
     */
    public static enum ShareEvent {
        ShareSuccess;
    }

    private ListView listView;
    private SearchBar searchBar;

    private ShareEntry shareContent;
    private ShareSelectAdapter adapter;
    private boolean isTransmit;

    /**
     * Static, so it outlives any one activity instance; it is reported at most once and cleared by
     * onShareDone or onDestroy.
     */
    private static WebBridge.ShareCallback pendingCallback;

    public static void start(Context context, ShareEntry object) {
        launch(context, object, false);
    }

    public static void startWithCallback(Context context, ShareEntry object, WebBridge.ShareCallback callback) {
        launch(context, object, false);
        // onShareStart fires right away, before any chat is chosen, and the callback is kept for
        // onShareDone.
        pendingCallback = callback;
        if (callback != null) {
            callback.onShareStart(ShareConfig.ShareChannel.kRendavel);
        }
    }

    public static void launch(Context context, ShareEntry object, boolean isTransmit) {
        // Does nothing, and reports nothing, when no activity can be found from the context.
        Activity topActivity = ContextUtils.findActivity(context);
        if (topActivity == null) {
            return;
        }

        JsonMap params = new JsonMap();
        params.put("content", object);
        int shareType = 0;
        // The route type is 0 for a plain share and 1 for a transmit; start always passes 0.
        if (isTransmit) {
            shareType = 1;
        }
        Router.getInstance().open(topActivity, String.format("/share/rendavel?type=%d", shareType), params);
    }

    public static void startIfShareable(Activity activity, Object parceable, boolean isTransmit) {

        // Objects that are not a ShareEntry are ignored; unlike launch, this starts the activity
        // directly with the object and transmit extras that initData reads.
        if (parceable instanceof ShareEntry) {
            Intent intent = new Intent(activity, RendaVelShareActivity.class);
            intent.putExtra("object", (ShareEntry) parceable);
            intent.putExtra("transmit", isTransmit);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_chat_infos;
    }

    @Override
    protected void getViews() {
        listView = (ListView)findViewById(ViewIds.lvMessage);
    }

    @Override
    protected boolean initData() {
        try {
            shareContent = (ShareEntry) getIntent().getSerializableExtra("object");
            // Defaults to true when the extra is absent, so an intent without it takes the
            // forward-to-chats path.
            isTransmit = getIntent().getBooleanExtra("transmit", true);

            ArrayList<ChatItem> chats = new ArrayList<>();
            for (int i = 0; i < AppHolder.getInstance().getChatManager().itemCount(); i++) {
                ChatItem item = AppHolder.getInstance().getChatManager().itemAt(i);
                // Keeps single and group chats except three fixed chat ids; when the entry is a
                // group-share item, group chats are left out too, so only single chats are listed.
                if ((item.getChatType() == ChatType.kSingleChat || item.getChatType() == ChatType.kGroupChat)
                    && item.getChatId() != 2001
                        && item.getChatId() != 602244
                        && item.getChatId() != 10169983 && (shareContent.getItem() != MessageType.kShareGroup || item.getChatType() != ChatType.kGroupChat)) {
                    chats.add(item);
                }
            }

            adapter = new ShareSelectAdapter(RendaVelShareActivity.this, chats);
            // Starts in single-select mode; the right nav button toggles multi-select.
            adapter.setMultiSelectMode(false);

            return true;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return false;
    }

    @Override
    protected void initViews() {
        // searchBar stays null unless the nav bar is a SearchBar, and registerListeners relies on
        // it.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }

        listView.setAdapter(adapter);
    }

    public void onShareDone() {
        if (pendingCallback != null) {
            pendingCallback.onShareResult(true, ShareConfig.ShareChannel.kRendavel);
            pendingCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingCallback = null;
    }

    @Override
    protected void onNavBarRightViewClick() {
        if (adapter == null) {
            return;
        }

        // Three states: enter multi-select, leave it when nothing is picked, or send when
        // something is; the label switches between single and multi selection text to match.
        if (!adapter.isMultiSelectMode()) {
            adapter.setMultiSelectMode(true);
            searchBar.setRightText(getString(StringIds.single_selection));
        } else if (adapter.getSelectedItems().isEmpty()) {
            adapter.setMultiSelectMode(false);
            searchBar.setRightText(getString(StringIds.multi_selection));
        } else {
            // Without transmit, each selected chat gets a media message of the entry's own type;
            // with transmit, the entry type chooses the send call.
            if (!isTransmit) {
                sendToContacts();
            } else {
                sendToChats(adapter.getSelectedItems());
            }
        }
    }

    private void sendToChats(ArrayList<ChatItem> chats) {
        for (ChatItem item : chats) {
            ChatMessage message = AppHolder.getInstance().getChatManager().getAdapter(item, false);
            if (shareContent.getItem() == MessageType.kText) {
                message.sendSimpleText(shareContent.getText(), 1);
            } else if (shareContent.getItem() == MessageType.kPicture) {

                message.sendMedia(MessageType.kPicture,
                        shareContent.isChecked(), shareContent.getText(), 1);
            } else if (shareContent.getItem() == MessageType.kReadingShareCardMsg) {
                message.sendVoice(shareContent.getText());
            }
        }

        // These run after every chat has been sent to, and finish closes the picker last.
        ToastHelper.showToast(StringIds.send_success);

        EventMessage message = new EventMessage(ShareEvent.ShareSuccess);
        EventBus.getDefault().post(message);

        onShareDone();
        finish();
    }

    private void sendToContacts() {
        for (ChatItem item : adapter.getSelectedItems()) {
            ChatMessage message = AppHolder.getInstance().getChatManager().getAdapter(item, false);
            // No toast or ShareSuccess event here, only the callback report and finish.
            message.sendMedia(shareContent.getItem(), shareContent.isChecked(), shareContent.getText(), 1);
        }

        onShareDone();
        finish();
    }

    @Override
    protected void registerListeners() {
        searchBar.setHint(getString(StringIds.search));
        searchBar.setSearchIconStyle(true);
        searchBar.setRightText(getString(StringIds.multi_selection));
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null CharSequence is passed to the adapter as an empty filter string.
                adapter.filter(null == s ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setOnSelectionChangeListener(new ShareSelectAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(ChatItem item, boolean isSelected, boolean isMultiSelectMode) {
                // A selection only updates the button label: the number of picked chats, or
                // single-selection text when none remain.
                if (isSelected) {
                    if (adapter.getSelectedItems().isEmpty()) {
                        searchBar.setRightText(getString(StringIds.single_selection));
                    } else {
                        searchBar.setRightText(getString(StringIds.send_num, adapter.getSelectedItems().size()));
                    }
                } else {
                    // An unselected callback acts on that one chat at once: without transmit it
                    // opens the chat screen carrying the entry and the chat, and with transmit it
                    // sends through sendToChats.
                    if (!isTransmit) {
                        Postcard build = ARouter.getInstance().build("/im/chat");
                        build.withSerializable("content", shareContent);
                        build.withSerializable("chat_info", item);
                        build.navigation();

                        EventMessage message = new EventMessage(ShareEvent.ShareSuccess);
                        EventBus.getDefault().post(message);

                        onShareDone();
                        finish();
                    } else {
                        ArrayList<ChatItem> chats = new ArrayList<>();
                        chats.add(item);
                        sendToChats(chats);

                    }
                }
            }
        });

    }
}
