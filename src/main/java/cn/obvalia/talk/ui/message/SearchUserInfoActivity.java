/*
 * Searches the user's conversations by text. initData builds a one-time list of the single and
 * group chats from the shared conversation list, so conversations added later do not appear until
 * the screen is reopened. initViews gives that list to a SearchResultAdapter, filters again on
 * every text change, and switches between the results list and the empty view by the filtered
 * count. Tapping the search bar clears its text.
 */
package cn.obvalia.talk.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ConversationList;
import app.chat.message.ChatType;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.message.SearchResultAdapter;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ActivityUtil;
import app.router2.Router;

import java.util.ArrayList;

public class SearchUserInfoActivity extends ActivityChecker {
    private ListView listView;

    private SearchBar searchBar;
    private SearchResultAdapter adapter;
    private TextView emptyView;

    private ArrayList<ChatInfo> chatInfos;

    /**
     * Routes to the search path when the context resolves to an activity; launch starts the screen
     * directly.
     */
    public static void open(Context context) {
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            Router.getInstance().open(activity, "/im/messages/search");
        }
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchUserInfoActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_at_member_list;
    }

    @Override
    protected boolean initData() {
        ConversationList conversationList = AccountModel.conversations();
        chatInfos = new ArrayList<>();
        for (int i = 0; i < conversationList.size(); ++i) {
            ChatInfo chatInfo = conversationList.get(i);
            // Only single and group chats are kept; conversations of any other type never appear
            // in results.
            if (chatInfo.getChatType() == ChatType.kSingleChat || chatInfo.getChatType() == ChatType.kGroupChat) {
                chatInfos.add(chatInfo);
            }
        }
        return true;
    }

    @Override
    protected void getViews() {
        // searchBar is set only when the nav bar is a SearchBar, and initViews uses it without a
        // check, so this layout must provide a SearchBar as its nav bar.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }

        listView = (ListView) findViewById(R.id.qvMemberInfo);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
    }

    @Override
    protected void initViews() {
        adapter = new SearchResultAdapter(SearchUserInfoActivity.this, chatInfos);
        listView.setAdapter(adapter);

        searchBar.setHint(getString(R.string.search_message_list));
        searchBar.setEditable(true);

        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text is filtered as an empty string. The close icon shows while there is
                // text, and resource 0 removes it once the text is empty.
                adapter.filter((s == null ? "" : s.toString()));

                if (!TextUtils.isEmpty(s)) {
                    searchBar.setRightImageResource(R.drawable.icon_close_white_thin);
                } else {
                    searchBar.setRightImageResource(0);
                }

                // The count is read right after filter, so this relies on filter having updated
                // the adapter by the time it returns. Zero matches hide the list and show the
                // empty view.
                if (adapter.getCount() > 0) {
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

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                searchBar.clear();
            }
        });
    }

    @Override
    protected void registerListeners() {

    }
}
