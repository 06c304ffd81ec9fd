/*
 * Lets the user pick a group's admins from its members and submit them. start passes the current
 * admin list and the group's dialog id as extras; initData turns the id into a GroupInfo and reads
 * the list, and initViews builds the candidate list and the adapter. Each selection change from
 * the adapter replaces adminList and refreshes the confirm button count. Confirm sends adminList
 * through ClassAdminRequests with a progress HUD; success posts an ADMIN_UPDATE event, returns the
 * new list as the result and finishes, while failure shows the message and hides the HUD.
 */
package com.alvevel.reading.classroom.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.chat.group.GroupInfo;
import app.router2.Router;
import app.picture.UserInfo2;

import java.util.ArrayList;

public class SelectAdminActivity extends BaseActivity implements GroupAdminSelectListAdapter.OnSelectionChangedListener, ClassAdminRequests.AddAdminsCallback {
    private GroupAdminSelectListAdapter adapter;
    /**
     * Holds the list from the extras until the first selection change, then the adapter's
     * snapshot; confirm sends whichever is current.
     */
    private ArrayList<UserInfo2> adminList;
    private GroupInfo groupInfo;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.textSearch)
    TextView textSearch;
    @BindView(R.id.tvButton)
    TextView tvButton;

    public enum SelectAdminAction {
        ADMIN_UPDATE;
    }

    /**
     * Starts the selection screen for a result.
     *
     * @param activity       source activity
     * @param userInfo2s     current admin list
     * @param groupDialogsId group dialog id
     * @param requestCode    request code for result
     */

    public static void start(Activity activity, ArrayList<UserInfo2> userInfo2s, long groupDialogsId, int requestCode) {
        Router.getInstance().addPagePath(new Pair<>(SettingClassManagerActivity.class.getName(), "/im/group/admin/select"));
        Intent intent = new Intent(activity, SelectAdminActivity.class);
        intent.putExtra("admin_list", userInfo2s);
        intent.putExtra("group", groupDialogsId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Updates the confirm button text with the current count.
     * <p>Counts are rendered like “(x/5)”.</p>
     */

    private void updateConfirmButton() {
        // With three admins the text is the done string followed by "(3/5)"; adminList must be
        // non-null here.
        String strFormat = getString(com.alvevel.reading.R.string.done) + String.format("(%d/%d)", Integer.valueOf(this.adminList.size()), 5);
        this.tvButton.setText(strFormat);
    }

    // Overrides the selection change callback. 覆写选择内容的变化回调
    @Override
    public void onSelectionChanged(ArrayList<UserInfo2> items) {
        this.adminList = items;
        updateConfirmButton();
    }

    @Override 
    public void onAddFailed(String errMsg) {
        ToastHelper.showText(errMsg);
        XCProgressHUD.dismiss(this);
    }

    @Override 
    protected boolean initData() {
        long longExtra = getIntent().getLongExtra("group", 0L);
        // A missing or zero group id returns false before groupInfo or adminList is set.
        if (longExtra == 0) {
            return false;
        }
        this.groupInfo = AppGlobals.getRecordManager().getGroup(longExtra);
        this.adminList = (ArrayList) getIntent().getSerializableExtra("admin_list");
        return true;
    }

    @Override 
    protected int getLayoutResId() {
        return 2131492918;
    }

    @Override 
    protected void getViews() {
    }

    @Override 
    protected void initViews() {
        ArrayList<UserInfo2> candidates = new ArrayList<>();
        // The logged-in user is left out of the candidates, so they cannot select themselves;
        // adminList is passed as the preselection and must not be null.
        for (int i = 0; i < this.groupInfo.getMembers().size(); i++) {
            if (this.groupInfo.getMembers().get(i).id() != AppGlobals.getLoginManager().getUserId()) {
                candidates.add(this.groupInfo.getMembers().get(i));
            }
        }
        this.adapter = new GroupAdminSelectListAdapter(this, candidates, this.adminList, this);
        this.list.setAdapter(this.adapter);
        // Shows the starting count before any tap.
        updateConfirmButton();
        this.tvButton.setGravity(17);
    }

    @Override 
    protected void registerListeners() {
    }

    @Override 
    public void onAddSucceeded(ArrayList<UserInfo2> arrayList) {
        XCProgressHUD.dismiss(this);
        // The event is posted before the result is set, so EventBus subscribers learn of the
        // change as well as the caller of start.
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(SelectAdminAction.ADMIN_UPDATE));
        Intent intent = new Intent();
        intent.putExtra("admin_list", arrayList);
        // Result code -1 carries the admin list from the success callback back to the caller.
        setResult(-1, intent);
        finish();
    }

    @OnClick
    public void onConfirm() {
        // The request is sent before the HUD is shown; both callbacks dismiss it.
        ClassAdminRequests.addAdmins(this.groupInfo.getDialogId(), this.adminList, this);
        XCProgressHUD.show(this);
    }

    @OnTextChanged
    public void onFilterChange(CharSequence text) {
        GroupAdminSelectListAdapter groupAdminSelectListAdapter = this.adapter;
        if (groupAdminSelectListAdapter != null) {
            // Filtering runs only once initViews has created the adapter; a null text is passed on
            // as a single space.
            groupAdminSelectListAdapter.filter(text == null ? " " : text.toString());
        }
    }
}
