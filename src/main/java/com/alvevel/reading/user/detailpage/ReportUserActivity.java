/*
 * Screen for reporting another user with a typed reason. start() passes the target id as an extra,
 * which initData reads back. The submit button sends a trimmed, non-empty reason through
 * UserReportApi behind a loading dialog. On success the screen closes.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvalia.network.HttpTask;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.ToastUtil;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;
import cn.obvalia.talk.ui.utils.api.UserReportApi;

import com.alvevel.reading.R;

/**
 * 用户举报界面
 */
public class ReportUserActivity extends BaseActivity {
    private long userId;

    private EditText reasonEdit;
    private Button submitButton;

    /**
     * The key "user_id" must match the one initData reads.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_user;
    }

    @Override
    protected boolean initData() {
        // A missing extra yields 0, and the screen still opens because true is returned
        // regardless.
        userId = getIntent().getLongExtra("user_id", 0);
        return true;
    }

    @Override
    protected void getViews() {
        reasonEdit = (EditText) findViewById(R.id.etReason);
        submitButton = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    protected void initViews() {
        mNavBar.setBackViewVisible(true);
    }

    @Override
    protected void registerListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only reason such as "   " count as empty, which
                // shows the not-empty toast instead of sending.
                String reason = reasonEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(reason)) {
                    submitReport(reason);
                } else {
                    ToastUtil.show(R.string.report_user_not_empty);
                }
            }
        });
    }

    private void submitReport(String reason) {
        // The dialog is dismissed first in the callback, whatever the outcome.
        LoadingDialog.show(this);
        UserReportApi.report(this, userId, reason, new HttpTask.Listener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                LoadingDialog.dismiss(ReportUserActivity.this);
                // On failure the screen stays open with the typed reason, so the user can submit
                // again.
                if (task.result.success) {
                    ToastUtil.show(R.string.report_user_msg);
                    AnalyticsUtil.onEvent(ReportUserActivity.this, "Profile_Page", "举报成功");
                    finish();
                } else {
                    ToastUtil.show(task.result.errorMessage());
                }
            }
        });
    }
}
