/*
 * Shows one user's answers to one homework and, in type-1 mode, lets the viewer award flowers to
 * that user. The two static entry points put ids and a mode into the intent and record a route
 * string. Type 1 starts for a result with request code 1000 and passes the user's status, while
 * type 2 starts normally. initData reads the extras and builds a HomeworkTopicListQuery for that
 * work and user. initViews uses those fields and the views found in getViews to set up the award
 * button and start the list query. registerListeners connects the button to the flower award
 * request.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.homework.HomeworkTopicListQuery;
import com.alvevel.reading.profile.achievement.FlowerAwardApi;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

import app.feature.query.DataSource;
import app.analytics.ReportUtils;
import app.router2.Router;

public class UserHomeworkActivity extends BaseActivity {

    private QueryListView listView;
    private Button confirmButton;

    private int homeworkType;
    private long userId;
    private String userName;
    private long workId;
    private long bussId;
    /**
     * Status 2 means the flowers were already given; any other value leaves the award button
     * enabled.
     */
    private int userStatus;

    private HomeworkTopicListQuery homeworkModel;

    public static void startForResult(
            final Activity activity, long bussId, long workId, long userId, String userName,
            int userStatus) {
        Intent intent = new Intent(activity, UserHomeworkActivity.class);
        // Mode 1 is the one that shows the award button in initViews.
        intent.putExtra("type", 1);
        intent.putExtra("bussid", bussId);
        intent.putExtra("workid", workId);
        intent.putExtra("userid", userId);
        intent.putExtra("username", userName);
        intent.putExtra("userstatus", userStatus);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Records a route built from the three ids. For example, bussId 5, workId 7 and userId 9
        // give "/im/group/5/homework/7/check/owner/9?type=1".
        Router.getInstance().recordRoute(
                new Pair<>(UserHomeworkActivity.class.getName(),
                        String.format("/im/group/%d/homework/%d/check/owner/%d?type=1", bussId, workId,
                                userId)));
        // The caller receives its result under request code 1000.
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Puts no "userstatus" extra, so initData falls back to 1. The button stays hidden anyway
     * because the mode is 2.
     */
    public static void start(Activity activity, long bussId, long workId, long userId, String userName) {
        Intent intent = new Intent(activity, UserHomeworkActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("bussid", bussId);
        intent.putExtra("workid", workId);
        intent.putExtra("userid", userId);
        intent.putExtra("username", userName);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same route as above, but ending in "?type=0" for this mode.
        Router.getInstance().recordRoute(
                new Pair<>(UserHomeworkActivity.class.getName(),
                        String.format("/im/group/%d/homework/%d/check/owner/%d?type=0", bussId, workId,
                                userId)));
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {
        confirmButton = (Button) findViewById(R.id.confirm);
        listView = (QueryListView) findViewById(R.id.listView);
    }

    @Override
    protected boolean initData() {
        // A missing "type" defaults to 2, which hides the award button. Missing ids default to 0,
        // and a missing status defaults to 1, which counts as not yet awarded.
        homeworkType = getIntent().getIntExtra("type", 2);
        userId = getIntent().getLongExtra("userid", 0);
        workId = getIntent().getLongExtra("workid", 0);
        bussId = getIntent().getLongExtra("bussid", 0);
        userName = getIntent().getStringExtra("username");
        userStatus = getIntent().getIntExtra("userstatus", 1);
        // 创建一个作业Model
        homeworkModel = new HomeworkTopicListQuery(workId, userId);
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(userName);

        if (homeworkType == 1) {
            // Any status other than 2 enables the button. Its flower count text is filled in later
            // by the list update listener.
            if (userStatus == 2) {
                // 已经赠送小红花, 无需赠送
                confirmButton.setEnabled(false);
                confirmButton.setText(getString(R.string.personal_center_gift_flower_already));
            } else {
                confirmButton.setEnabled(true);
            }
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        DalteNixCardAdapter adapter =
                new DalteNixCardAdapter(this, homeworkModel, homeworkType);
        // Starts loading the user's topics into the list through the adapter, which is built with
        // the same query and mode.
        listView.startQuery(homeworkModel, adapter);
        listView.scrollToTop();
        // Each list update rewrites the button label with the award count from the query. This is
        // skipped when the status from the intent is 2, so the "already given" text stays.
        homeworkModel.registerOnListUpdateListener(new DataSource.DataListListener() {
            @Override
            public void onListUpdate() {
                if (userStatus != 2) {
                    // 动态更新赠送人下按钮上的数字
                    confirmButton.setText(String.format(getString(R.string.personal_center_gift_flower),
                            homeworkModel.getAwardCn()));
                }
            }
        });
    }

    @Override
    protected void registerListeners() {
        // 给予小红花的点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(UserHomeworkActivity.this, "Check_Page", "奖励五朵小红花");
                // The progress indicator is shown before the request, and both callbacks dismiss
                // it.
                XCProgressHUD.show(UserHomeworkActivity.this);
                // Uses the ids taken from the intent, so the award targets exactly the user and
                // homework shown on this screen.
                FlowerAwardApi.awardFlower(bussId, workId, userId, new FlowerAwardApi.AwardCallback() {
                    @Override
                    public void onSuccess() {
                        XCProgressHUD.dismiss(UserHomeworkActivity.this);
                        ToastManager.showShort(R.string.personal_center_gift_flower_finish);
                        // Disabling the button keeps this screen from sending the award a second
                        // time.
                        confirmButton.setEnabled(false);
                        confirmButton.setText(R.string.personal_center_gift_flower_already);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        XCProgressHUD.dismiss(UserHomeworkActivity.this);
                        // showAlert may return null. The cancel option is hidden and the title
                        // centered only when a dialog is returned.
                        SDAlertDlg confirmDlg = SDAlertDlg.showAlert(errorMessage, UserHomeworkActivity.this, null);
                        if (confirmDlg != null) {
                            confirmDlg.setCancelVisible(false);
                            confirmDlg.setTitleGravity(Gravity.CENTER_HORIZONTAL);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_homework;
    }
}
