/*
 * Shows a group's members so the user can pick one to mention, and returns the pick to the caller
 * as an activity result. A caller either routes here by path with launch, or uses
 * launchWhenGroupReady, which waits for the group to load and passes the group id as an extra.
 * initData copies the member list, drops the current account, reverses the order and may put an "@
 * all" entry with id 0 first. initViews hands that list to the adapter and wires the search text
 * to the adapter's filter. registerListeners returns the tapped member and subscribes to member
 * changes, which onMembersChanged uses to fill a list that was empty at start; onDestroy
 * unsubscribes.
 */
package cn.obvalia.talk.ui.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cydevex.autoclick.AutoClick;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.reading.R;
import com.obvalia.utils.Account;
import com.obvalia.user.User;
import com.obvalia.params.RouteParams;
import app.router2.Router;
import cn.weldalor.im.model.GroupInfo;
import cn.weldalor.im.manager.group.listener.GroupMemberListener;
import cn.weldalor.im.manager.group.listener.GroupReadyCallback;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @ 群成员
 */
public class AtMemberListActivity extends ActivityChecker implements GroupMemberListener {

    private SearchBar searchBar;
    private ListView listView;
    private AtMemberAdapter adapter;

    /**
     * Looked up once in initData and reused by onMembersChanged for the group id, the "@ all"
     * permission and the avatar.
     */
    private GroupInfo groupInfo;
    /**
     * Stays null when the group had no members at start; onMembersChanged then builds it and hands
     * it to the adapter.
     */
    private ArrayList<User> members;

    /**
     * The group id is embedded in the route path, and the request code travels as the route
     * parameter request_code rather than as an intent extra.
     */
    public static void launch(Activity activity, long groupId, int requestCode) {
        RouteParams params = new RouteParams();
        params.put("request_code", requestCode);
        Router.instance().route(activity, String.format("/im/chat/group/at_list/%d", groupId), params);
    }

    /**
     * Starts the screen only after the group manager reports the group ready, so the getGroup call
     * in initData can find it.
     */
    public static void launchWhenGroupReady(final Activity activity, final long groupId, final int requestCode) {
        AccountModel.groupManager().loadGroup(groupId, new GroupReadyCallback() {

            @Override
            public void onReady() {
                Intent intent = new Intent(activity, AtMemberListActivity.class);
                intent.putExtra("group_id", groupId);
                // A request code of 3 starts the screen for a result with code 3; a code of 0 or
                // less starts it plainly, so no result comes back.
                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_at_member_list;
    }

    @Override
    protected boolean initData() {
        long groupId = getIntent().getLongExtra("group_id", 0);

        groupInfo = AccountModel.groupManager().getGroup(groupId);
        // An id of 0 on the looked-up group counts as failure and returns false; the group_id
        // extra itself defaults to 0 when absent.
        if (0 == groupInfo.groupId()) return false;

        if (groupInfo.members().size() > 0) {
            members = new ArrayList<>(groupInfo.members());
            final Account me = AccountModel.account();
            // Removing from the list inside the for-each is safe only because the loop breaks at
            // once; continuing the iteration would throw ConcurrentModificationException.
            for (User user : members) {
                if (user.id() == me.id()) {
                    members.remove(user);
                    break;
                }
            }
            // Reversing before the insert keeps "@ all" at the top: [A, B, me, C] becomes [A, B,
            // C], then [C, B, A], then ["@ all", C, B, A].
            Collections.reverse(members);
            if (groupInfo.canAtAll()) {
                // The "@ all" entry has id 0 and uses the group avatar for both image arguments;
                // it is returned to the caller like any other member.
                members.add(0, new User(0L,
                        getString(R.string.at_all),
                        groupInfo.avatar(),
                        groupInfo.avatar(),
                        0));
            }
        }

        return true;
    }

    @Override
    protected void getViews() {
        // Only a SearchBar nav bar is kept, and initViews calls methods on this field.
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        listView = (ListView) findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected void initViews() {

        // members can still be null here for a group with no members; onMembersChanged later
        // supplies the list through setMembers.
        adapter = new AtMemberAdapter(this, members);
        listView.setAdapter(adapter);

        searchBar.setHint(getString(R.string.search));
        searchBar.setEditable(true);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A null sequence filters by an empty string. The close icon shows only while text
                // is present, and resource 0 removes it.
                adapter.filter(s == null ? "" : s.toString());
                if (!TextUtils.isEmpty(s)) {
                    searchBar.setRightImageResource(R.drawable.close);
                } else {
                    searchBar.setRightImageResource(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A click on the bar clears the search text.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                searchBar.clearText();
            }
        });

    }

    @Override
    protected void registerListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @AutoClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemClick(parent, view, position);
                Intent intent = new Intent();
                // The picked User, which may be the id-0 "@ all" entry, goes back under
                // selected_member_info with RESULT_OK, and then the screen finishes.
                User user = (User) adapter.getItem(position);
                intent.putExtra("selected_member_info", user);
                AtMemberListActivity.this.setResult(Activity.RESULT_OK, intent);
                AtMemberListActivity.this.finish();
            }
        });

        // Paired with the removal in onDestroy, so the group manager does not keep calling back
        // into a destroyed activity.
        AccountModel.groupManager().addMemberListener(this);
    }

    @Override
    public void onMembersChanged() {
        // Rebuilds only when nothing was loaded yet; a list that is already filled is left alone.
        // The self-removal, reversal and "@ all" entry match initData.
        if (members == null || members.size() <= 0) {
            members = new ArrayList<>(AccountModel.groupManager().getGroup(groupInfo.groupId()).members());
            final Account me = AccountModel.account();
            for (User user : members) {
                if (user.id() == me.id()) {
                    members.remove(user);
                    break;
                }
            }
            Collections.reverse(members);
            // Unlike initData, "@ all" is added only when a member remains after removing the
            // current account, so a group whose only member is the user stays empty.
            if (members.size() > 0 && groupInfo.canAtAll()) {
                members.add(0, new User(0L,
                        getString(R.string.at_all),
                        groupInfo.avatar(),
                        groupInfo.avatar(),
                        0));
            }
            adapter.setMembers(members);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountModel.groupManager().removeMemberListener(this);
    }
}
