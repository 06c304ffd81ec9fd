/*
 * Edits a group's sign text. The field is prefilled from the "sign" extra, and the nav bar's right
 * button sends it through GroupApi.updateGroupSign. On success the text is stored in the record
 * manager as the group notice and the screen closes. Otherwise the server's error message is shown
 * as a short toast.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.im.group.GroupApi;

import analytics.report.JsonMap;
import app.router2.Router;

public class GroupModifySignActivity extends BaseActivity {
    private long groupId;
    private EditText signEdit;

    /**
     * The name parameter carries the sign text, which goes under the "sign" key for the routed
     * screen.
     */
    public static void openModifySign(Activity activity, long groupId, String name) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("sign", name);
        Router.getInstance().open(activity, String.format("/im/group/modify/sign/%d", groupId), jsonMap);
    }

    public static void startModifySign(Activity activity, long groupId, String name) {
        Intent intent = new Intent(activity, GroupModifySignActivity.class);
        intent.putExtra("dialogId", groupId);
        intent.putExtra("sign", name);
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {
        signEdit = findViewById(R.id.etModifySign);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_group_sign;
    }

    @Override
    protected boolean initData() {
        // A missing "dialogId" reads as 0 and stops setup.
        groupId = getIntent().getLongExtra("dialogId", 0);
        if (groupId == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        signEdit.setText(getIntent().getStringExtra("sign"));
        Selection.setSelection(signEdit.getText(), signEdit.getText().length());
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // An empty field returns without a request, so the sign cannot be cleared from this
        // screen.
        if (TextUtils.isEmpty(signEdit.getText())) {
            return;
        }
        GroupApi.updateGroupSign(this, signEdit.getText().toString(), groupId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult httpResult = task.response;
                if (httpResult.success) {
                    // Stores the field's text as the group notice, read at the moment the response
                    // arrives.
                    AppGlobals.getRecordManager().setGroupNotice(groupId, signEdit.getText().toString());
                    finish();
                } else {
                    ToastHelper.ToastManager.showShort(httpResult.getErrorMessage());
                }
            }
        });
    }
}
