/*
 * Shows the members of one group, minus the signed-in account, so the user can pick one to
 * mention, and returns the pick under "selected_member_info" with RESULT_OK before closing.
 * initData looks the group up by the "group_id" extra, copies its members, drops the own uid and
 * reverses the order; for the group owner it also puts an entry with id 0 for everyone at the
 * front. initViews hands that list to AtMemberAdapter and routes search text to its filter. When
 * the group has no members yet, the list stays null, and onGroupChanged builds it the same way
 * once GroupManager reports a change. The activity registers with GroupManager in
 * registerListeners and unregisters in onDestroy.
 */
package com.obvalia.message.chat.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;
import com.obvalia.utils.Account;

import app.chat.card.DrawableIds;
import app.chat.card.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import analytics.report.JsonMap;
import app.router2.Router;
import app.picture.UserInfo2;
import app.chat.group.GroupInfo;
import app.message.group.GroupManager;

import java.util.ArrayList;
import java.util.Collections;

public class AtMemberListActivity extends BaseActivity implements GroupManager.GroupChangeListener {

    private GroupInfo group;
    private ArrayList<UserInfo2> members;

    private ListView memberList;

    private AtMemberAdapter adapter;

    private SearchBar searchBar;

    /**
     * Opens the screen through the router, with the group id in the path and the request code in
     * the parameters.
     */
    public static void openForResult(Activity activity, long groupId, int requestCode) {
        JsonMap params = new JsonMap();
        params.put("request_code", requestCode);
        Router.getInstance().open(activity, String.format("/im/chat/group/at_list/%d", groupId), params);
    }

    /**
     * Waits for GroupManager to load the group's members before starting the screen; a requestCode
     * of 0 or less starts it without asking for a result.
     */
    public static void openAfterGroupLoad(final Activity activity, final long groupId, final int requestCode) {
        GroupManager.getInstance().requestMembers(groupId, new GroupManager.MembersLoadedCallback() {
            @Override
            public void onLoaded() {
                Intent intent = new Intent(activity, AtMemberListActivity.class);
                intent.putExtra("group_id", groupId);
                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onGroupChanged() {
        // The list is built only once: after a non-empty list exists, later group changes are
        // ignored.
        if (members != null && members.size() > 0) {
            return;
        }

        members = new ArrayList<>(GroupManager.getInstance().getGroup(group.getDialogId()).getMembers());
        Account account = AppHolder.getInstance().getAccount();
        for (UserInfo2 item : members) {
            if (item.id() == account.getUid()) {
                // Breaking right after the removal keeps the for-each loop from using its iterator
                // again, which would throw ConcurrentModificationException.
                members.remove(item);
                break;
            }
        }
        Collections.reverse(members);

        // As in initData, the owner gets the "all" entry with id 0, placed first.
        if (group.isOwner()) {
            UserInfo2 all = new UserInfo2(0, getString(StringResources.at_all), group.getAvatar(), group.getAvatar(), 0);
            members.add(0, all);
        }
        adapter.setMembers(members);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_at_member_list;
    }

    @Override
    protected void getViews() {
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        memberList = (ListView) findViewById(ResourceIds.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        long groupId = getIntent().getLongExtra("group_id", 0);
        group = GroupManager.getInstance().getGroup(groupId);
        if (group.getDialogId() == 0) {
            return false;
        }

        // With no members yet, members stays null; the adapter treats null as empty, and
        // onGroupChanged fills the list later.
        if (group.getMembers().size() > 0) {
            members = new ArrayList<>(group.getMembers());
            Account account = AppHolder.getInstance().getAccount();
            for (UserInfo2 item : members) {
                if (item.id() == account.getUid()) {
                    members.remove(item);
                    break;
                }
            }

            Collections.reverse(members);
            if (group.isOwner()) {
                UserInfo2 all = new UserInfo2(0, getString(StringResources.at_all), group.getAvatar(), group.getAvatar(), 0);
                members.add(0, all);
            }
            return true;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // Relies on memberList from getViews and on members from initData, which may still be null
        // here.
        adapter = new AtMemberAdapter(this, members);
        memberList.setAdapter(adapter);

        searchBar.setHint(getString(StringResources.search));
        searchBar.setSearchIconStyle(true);
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text is turned into "", which the adapter treats as clearing the filter.
                adapter.filter(s == null ? "" : s.toString());
                if (!TextUtils.isEmpty(s)) {
                    // The close icon shows only while there is text; a resource id of 0 removes
                    // it.
                    searchBar.setRightImageResource(DrawableIds.close);
                } else {
                    searchBar.setRightImageResource(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.clearText();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().removeListener(this);
    }

    @Override
    protected void registerListeners() {
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position refers to the filtered list, so the member returned is the one the
                // user saw in that row.
                intent.putExtra("selected_member_info", (UserInfo2) adapter.getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        GroupManager.getInstance().addListener(this);
    }
}
