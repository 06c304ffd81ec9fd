/*
 * Lets the user search their single and group chats by text. initData copies the matching
 * conversations from ChatManager once, and initViews hands that list to ChatSearchAdapter and
 * styles the search bar. Each text change filters the adapter and switches between the result list
 * and an empty-state view. Two static entry points open the screen: one through a router path, the
 * other with a direct intent.
 */
package com.obvalia.message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;

import app.util.ContextUtils;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.ChatType;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import app.shared.res.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.router2.Router;

import java.util.ArrayList;

public class SearchUserInfoActivity extends BaseActivity {
    private SearchBar searchBar;
    private ListView listView;
    private TextView emptyView;
    private ChatSearchAdapter searchAdapter;
    private ArrayList<ChatItem> chatInfoList;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_at_member_list;
    }

    @Override
    protected void getViews() {
        // The base navigation bar serves as the search bar when it is a SearchBar instance.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        listView = findViewById(ResourceIds.qvMemberInfo);
        emptyView = findViewById(ResourceIds.tvEmpty);
    }

    @Override
    protected boolean initData() {
        ChatManager chatManager = ChatManager.getInstance();
        chatInfoList = new ArrayList<>();
        // Only single and group chats are copied, in ChatManager order, so other chat types never
        // appear in results. The list is a snapshot: conversations that arrive later are not
        // searchable until the screen is built again.
        for (int i = 0; i < chatManager.itemCount(); i++) {
            ChatItem chatItem = chatManager.itemAt(i);
            if(chatItem.getChatType() == ChatType.kSingleChat || chatItem.getChatType() == ChatType.kGroupChat) {
                chatInfoList.add(chatItem);
            }
        }
        return true;
    }

    @Override
    protected void initViews() {
        searchAdapter = new ChatSearchAdapter(SearchUserInfoActivity.this, chatInfoList);
        listView.setAdapter(searchAdapter);

        searchBar.setBackgroundColor(getResources().getColor(ColorResources.blue_2022));
        searchBar.setBgColor(getResources().getColor(ColorResources.blue_2022));
        searchBar.setHint(getString(StringResources.search_message_list));
        searchBar.setSearchIconStyle(true);
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null sequence is filtered as the empty string. The right-hand clear icon is
                // set only while text is present, and resource 0 is set otherwise.
                searchAdapter.filter(s == null ? "" : s.toString());

                if (!TextUtils.isEmpty(s)) {
                    searchBar.setRightImageResource(DrawableIds.icon_close_white_thin);
                } else {
                    searchBar.setRightImageResource(0);
                }

                // Visibility follows the filtered count. A query that matches nothing gives 0,
                // which hides the list and shows emptyView; any match does the reverse.
                if (searchAdapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the search bar clears its text.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.clearText();
            }
        });
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Resolves the activity from the context and opens the search path through the router. With no
     * activity, it returns without opening anything. startSearch instead starts the class directly
     * with an intent.
     */
    public static void openSearch(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        Router.getInstance().open(activity, "/im/messages/search");
    }

    public static void startSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchUserInfoActivity.class);
        activity.startActivity(intent);
    }
}
