/*
 * Lists a group's members in a ListView backed by GroupMemberManageAdapter, using the nav bar as a
 * SearchBar whose text filters the list. The group is looked up in the record manager by the
 * "groupId" extra. initViews and the owner checks use group directly, so they rely on initData
 * having loaded it. Only the owner gets a right icon, and tapping the search bar toggles the
 * adapter's manage mode, which swaps that icon between search and close.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;
import com.rendavel.tvcast.R;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;

import analytics.report.JsonMap;
import app.router2.Router;

public class GroupMemberActivity extends BaseActivity {

    private GroupInfo group;
    private ListView memberList;
    private GroupMemberManageAdapter memberAdapter;
    private SearchBar searchBar;

    /**
     * Only the owner can flip manage mode. The icon shows close while managing, so a second tap
     * goes back to search.
     */
    private void toggleFilter() {
        if (!group.isOwner()) {
            return;
        }
        memberAdapter.setManageMode(!memberAdapter.isManageMode());
        if (memberAdapter.isManageMode()) {
            searchBar.setRightImageResource(R.drawable.header_close_white);
        } else {
            searchBar.setRightImageResource(R.drawable.header_search);
        }
    }

    public static void startWithGroupId(Activity activity, long groupId) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("groupId", groupId);
        // This screen uses the extra key "groupId", not "group_id", and the router path embeds the
        // same id.
        Router.getInstance().open(activity, String.format("/im/group/members/%d", groupId), jsonMap);
    }

    public static void startWithParams(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        // When the params have no "groupId", the "dialog_id" value is used instead.
        intent.putExtra("groupId", params.getLongOr("groupId", params.getLong("dialog_id")));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void getViews() {
        memberList = findViewById(R.id.members);
    }

    @Override
    protected boolean initData() {
        // A missing extra reads as 0, which stops setup by returning false.
        long groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId == 0) {
            return false;
        }
        group = AppGlobals.getRecordManager().getGroup(groupId);
        if (group == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // The rest of setup uses the nav bar through this SearchBar reference.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        searchBar.setBackgroundColor(getResources().getColor(R.color.main_red));
        searchBar.setBgColor(getResources().getColor(R.color.main_red));
        searchBar.setSearchIconStyle(true);
        searchBar.setHint(getString(R.string.do_search_member));
        // Non-owners get empty right text instead of the search icon, which matches toggleFilter
        // ignoring them.
        if (group.isOwner()) {
            searchBar.setRightImageResource(R.drawable.header_search);
        } else {
            searchBar.setRightText("");
        }
        memberAdapter = new GroupMemberManageAdapter(this, group);
        memberList.setAdapter(memberAdapter);
        // Clicks on the search bar toggle manage mode through toggleFilter.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        });
    }

    @Override
    protected void registerListeners() {
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters again with the whole current text. A null value is passed to
                // the adapter as the empty string.
                memberAdapter.filter(s != null ? s.toString() : "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
