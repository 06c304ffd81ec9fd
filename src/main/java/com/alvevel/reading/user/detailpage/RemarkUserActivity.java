/*
 * Edits the remark the signed-in user keeps for another member. Callers either open it through the
 * router with the member and a request code, or start it for a result with the member in the
 * member_info extra; initData reads that extra and initViews fills in the name and current remark.
 * Tapping the right nav-bar button sends the remark to the server, and only on success updates the
 * member object and its cache entry, then returns the new text under remark with RESULT_OK.
 */
package com.alvevel.reading.user.detailpage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.profile.user.UserProfileApi;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import analytics.report.JsonMap;
import app.router2.Router;
import app.picture.UserInfo2;

/**
 * 添加备注页面
 */
public class RemarkUserActivity extends BaseActivity {

    /**
     * 修改备注
     *
     * @param activity    activity
     * @param user        user
     * @param dataRequest 请求码
     */
    public static void requestRemarkChange(Activity activity, UserInfo2 user, int dataRequest) {
        JsonMap map = new JsonMap();
        map.put("member_info", user);
        map.put("request_code", dataRequest);

        // The route path carries the member id, so id 42 gives /user/modify/remark/42, while the
        // member and request code travel in the map.
        Router.getInstance().openRoute(activity, String.format("/user/modify/remark/%d", user.id()), map);
    }

    /**
     * 打开备注页面并等待返回结果
     *
     * @param activity activity
     * @param item     item 用户
     * @param request  请求码
     */
    public static void startRemarkForResult(Activity activity, Object item, int request) {
        // An item that is not a UserInfo2 is ignored and nothing is started.
        if (item instanceof UserInfo2) {
            UserInfo2 user = (UserInfo2) item;
            Intent intent = new Intent(activity, RemarkUserActivity.class);
            intent.putExtra("member_info", user);
            activity.startActivityForResult(intent, request);
        }
    }

    private TextView nameView;

    private EditText remarkInput;

    private UserInfo2 member;

    @Override
    protected int getLayoutResId() {
        return 2131493019;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getViews() {
        nameView = (TextView) findViewById(R.id.tvName);
        remarkInput = (EditText) findViewById(R.id.etRemark);
    }

    @Override
    protected boolean initData() {
        // Null when the extra is missing; initViews then leaves both fields empty.
        member = (UserInfo2) getIntent().getSerializableExtra("member_info");
        return true;
    }

    @Override
    protected void initViews() {
        if (member != null) {
            // Prefixes the member's name with a label string.
            nameView.setText(getString(com.alvevel.reading.R.string.rendavel_name) + member.name());
            remarkInput.setText(member.remark());
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Sends the text as typed, an empty string included, for the member's id.
        UserProfileApi.setRemark(RemarkUserActivity.this, member.id(), remarkInput.getText().toString(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                // On failure the page stays open showing the server error, so the user can try
                // again.
                if (result.success) {
                    ToastManager.showLong(DeviceUtils.isChineseLocale() ? "设置备注成功" : "Done");

                    // The local model and cache are updated only after the server accepts the
                    // remark, then the same text is returned to the caller.
                    member.setRemark(remarkInput.getText().toString());
                    AppGlobals.getBookManager().updateMemberCache(member);
                    Intent intent = new Intent();
                    intent.putExtra("remark", remarkInput.getText().toString());

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastManager.showLong(result.getErrorMessage());
                }
            }
        });
    }
}
