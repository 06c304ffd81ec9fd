/*
 * Edits a group's name. The field is prefilled from the "name" extra with the cursor at the end,
 * and the confirm button sends the text through GroupApi.renameGroup. On success the record
 * manager's copy of the name is updated and the screen closes. On failure the server's error
 * message is shown as a short toast. The input box background is white while the field has text
 * and grey while it is empty.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.im.group.GroupApi;

import analytics.report.JsonMap;
import app.router2.Router;

public class GroupModifyNameActivity extends BaseActivity implements View.OnClickListener {
    private long groupId;
    private Button confirmButton;
    private EditText nameEdit;
    private LinearLayout inputContainer;

    /**
     * The router launch puts only the name in the params, and the id goes in the path, as in
     * "/im/group/modify/name/42".
     */
    public static void openModifyName(Activity activity, long groupId, String name) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("name", name);
        Router.getInstance().open(activity, String.format("/im/group/modify/name/%d", groupId), jsonMap);
    }

    /**
     * Direct launch, with the id in the "dialogId" extra that initData reads.
     */
    public static void startModifyName(Activity activity, long groupId, String name) {
        Intent intent = new Intent(activity, GroupModifyNameActivity.class);
        intent.putExtra("dialogId", groupId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {
        confirmButton = findViewById(R.id.btnConfirm);
        nameEdit = findViewById(R.id.etModifyName);
        inputContainer = findViewById(R.id.llInputContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_group_name;
    }

    @Override
    protected boolean initData() {
        // 0 is both the default and a rejected id, so a launch without "dialogId" stops setup.
        groupId = getIntent().getLongExtra("dialogId", 0);
        if (groupId == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        confirmButton.setOnClickListener(this);
        // The watcher is added before the setText call below, so the prefilled text already sets
        // the background: white for a non-empty name, grey for an empty one.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    inputContainer.setBackgroundResource(R.drawable.input_white_box);
                } else {
                    inputContainer.setBackgroundResource(R.drawable.input_grey_box);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        nameEdit.setText(getIntent().getStringExtra("name"));
        // Puts the cursor after the last character so typing extends the current name.
        Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    public void onClick(View view) {
        if (R.id.btnConfirm == view.getId()) {
            // An empty field sends no request and gives no feedback.
            if (TextUtils.isEmpty(nameEdit.getText())) {
                return;
            }
            GroupApi.renameGroup(this, nameEdit.getText().toString(), groupId, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult httpResult = task.response;
                    if (httpResult.success) {
                        // The field is read again when the response arrives, so the stored name is
                        // whatever the field holds at that moment.
                        AppGlobals.getRecordManager().setGroupName(groupId, nameEdit.getText().toString());
                        finish();
                    } else {
                        ToastHelper.ToastManager.showShort(httpResult.getErrorMessage());
                    }
                }
            });
        }
    }
}
