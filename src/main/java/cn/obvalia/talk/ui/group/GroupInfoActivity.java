/*
 * Shows a group's detail screen: a GroupInfoPanel header above a member grid fed by
 * GroupMemberAdapter, with the group looked up in the record manager by the "group_id" extra. The
 * activity registers itself as a group-change listener. Each change reloads the group, rebinds the
 * panel and refreshes the adapter, and for the owner of a non-empty group it also fetches the
 * admin list, which onAdminsLoaded then hands to the panel. An ADMIN_UPDATE event starts the same
 * fetch. onDestroy unregisters the listener and releases the panel.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.manager.ClassAdminRequests;
import com.alvevel.reading.classroom.manager.GroupAdminItemsView;
import com.alvevel.reading.classroom.manager.SelectAdminActivity;
import com.alvevel.reading.classroom.manager.SettingClassManagerActivity;
import com.alvevel.reading.classroom.ui.homework.HomeworkAdmin;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;

import app.message.group.GroupManager;
import app.chat.group.GroupInfo;
import app.util.DeviceUtils;
import app.core.AppGlobals;

import app.picture.UserInfo2;
import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.router2.Router;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

public class GroupInfoActivity extends BaseActivity implements GroupManager.GroupChangeListener, ClassAdminRequests.GetAdminsCallback {
    private GridViewWithHeaderAndFooter gridView;

    private GroupInfo group;
    private GroupMemberAdapter adapter;
    private GroupInfoPanel manager;

    /**
     * Opens the screen through the router with the id in the path, so id 42 gives
     * "/im/group/info/42". The id is also passed as "group_id" in the params.
     */
    public static void startWithGroupId(Activity activity, long groupId) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("group_id", groupId);
        Router.getInstance().open(activity, String.format("/im/group/info/%d", groupId), jsonMap);
    }

    /**
     * Router entry point. It copies "group_id" (or, when absent, the path's "dialog_id") into the
     * intent extra "group_id", which initData reads back.
     */
    public static void startWithParams(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("group_id", params.getLongOr("group_id", params.getLong("dialog_id")));
        activity.startActivity(intent);
    }

    /**
     * Every panel refresh goes through here, both on first display and on each group change.
     */
    private void bindGroup(GroupInfo groupInfo) {
        manager.updateGroup(groupInfo);
    }

    @Override
    public void onLoadFailed(String msg) {

    }

    /**
     * Callback from ClassAdminRequests.getAdmins. The null check covers a result that arrives
     * while the panel does not exist. The click listener captures this admins list, so the
     * settings screen opens with the list from this load.
     */
    @Override
    public void onAdminsLoaded(final ArrayList<UserInfo2> admins) {
        //更新页面
        if(manager!=null) {
            manager.setAdminItems(admins,new GroupAdminItemsView.OnItemClickListener() {
                @Override
                public void onClick2() {
                    ReportUtils.reportTagged(GroupInfoActivity.this,"Class_Event","设置页面设置管理员点击");
                    SettingClassManagerActivity.start(GroupInfoActivity.this,group.getDialogId(),admins);
                }
            });
        }
    }

    @Override
    public void onGroupChanged() {
        // Replaces the cached group with a fresh lookup by the same dialog id instead of keeping
        // the old object.
        group = AppGlobals.getRecordManager().getGroup(group.getDialogId());
        bindGroup(group);

        adapter.refresh();
        // Admins are fetched only by the owner and only once the member count is above zero. The
        // result comes back through onAdminsLoaded.
        if(group.getMemberCount()>0&&group.isOwner()) ClassAdminRequests.getAdmins(group.getDialogId(), this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void getViews() {
        gridView = findViewById(R.id.vToolbar);
    }

    @Override
    protected boolean initData() {
        // A missing extra reads as 0, which makes initData return false.
        long groupId = getIntent().getLongExtra("group_id", 0);
        if (groupId == 0) {
            return false;
        }

        group = AppGlobals.getRecordManager().getGroup(groupId);

        if (group == null) {
            return false;
        }

        //执行管理员加载流程
        if (group.isPrivateGroup()) {
            // Only private groups load admin status, and it decides whether the adapter shows its
            // tip. The callback returns early if the activity is destroyed or the adapter has not
            // been built yet.
            HomeworkAdmin.loadAdmins(group.getDialogId(), new HomeworkAdmin.AdminCallback() {
                @Override
                public void onResult(boolean isAdmin, boolean isLocal) {
                    if (BaseActivity.isDestroy(GroupInfoActivity.this) || adapter == null)
                        return;
                    adapter.setShowTip(isAdmin);
                }
                @Override
                public void onError() {
                }
            });
        }

        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(R.string.chat));
        mNavBar.setRightImageResource(R.drawable.chat_top_more);
        // Requests this dialog's member list before the panel and the adapter are created.
        AppGlobals.getRecordManager().requestMembers(group.getDialogId());
        manager = new GroupInfoPanel(this, group);

        adapter = new GroupMemberAdapter(this, group);
        // A normal group gives the adapter a max count of 5 and hides the picture layout from
        // non-owners. Any other group gets a max count of 15.
        if (group.isNormalGroup()) {
            if (!group.isOwner()) {
                manager.hidePictureLayout();
            }
            adapter.setMaxCount(5);
        } else {
            adapter.setMaxCount(15);
        }
        // Adding the panel's root as the grid header makes it scroll together with the members.
        gridView.addHeaderView(manager.getRootView());
        bindGroup(group);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the panel, which handles the requests it started.
        manager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the page-entered event only for normal groups, and only when group is already
        // loaded.
        if (group != null && group.isNormalGroup()) {
            ReportUtils.reportTagged(GroupInfoActivity.this,"Class_Event", "班级详情页-页面进入");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call from registerListeners, so the record manager stops calling
        // back into this activity.
        AppGlobals.getRecordManager().removeListener(this);
        if (manager != null) {
            manager.release();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // An ADMIN_UPDATE event fetches the admin list again, and the new list is rendered through
        // onAdminsLoaded.
        if (SelectAdminActivity.SelectAdminAction.ADMIN_UPDATE == event.getType()) {
            ClassAdminRequests.getAdmins(group.getDialogId(), this);
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        if (manager != null) {
            // The nav bar's right button hands the group type to the panel's share-or-invite
            // action.
            manager.shareOrInvite(group.getGroupType());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen comes back to the foreground.
        DeviceUtils.hideKeyboard(this);
    }

    @Override
    protected void registerListeners() {
        AppGlobals.getRecordManager().addListener(this);
    }
}
