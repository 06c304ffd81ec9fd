/*
 * Shows the students of one homework in a queried list, in one of two modes chosen by the "type"
 * extra. Mode 1 lists progress and keeps the header collapsed. Mode 2 lists submitted homework and
 * fills the header with the deadline and award counts once a load succeeds. The header is attached
 * to the inner ListView before the query starts, and returning from any child screen reloads the
 * list.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.homework.HomeworkCheckUserList;
import com.alvevel.reading.classroom.model.homework.HomeworkStudentInfo;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;
import app.feature.query.ListQueryable;
import app.widget.BaseListAdapter;

import app.router2.Router;

public class HomeworkCheckActivity extends BaseActivity {
    private QueryListView listView;
    private TextView emptyView;
    private HomeworkCheckUserList userList;
    private int checkType;
    private BaseListAdapter<HomeworkStudentInfo> adapter;

    private CheckHeadView headView;

    public static void routeCheckAllType1(Activity activity, long bussId, long workId) {
        Router.getInstance().route(activity, String.format("/im/group/%d/homework/check/all/%d?type=1", bussId, workId));
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses this screen if it is already on top instead of stacking a
     * second copy.
     */
    public static void startCheckAllType1(Activity activity, long bussId, long workId) {
        Intent intent = new Intent(activity, HomeworkCheckActivity.class);
        intent.putExtra("type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bussid", bussId);
        intent.putExtra("workid", workId);
        activity.startActivity(intent);
    }

    /**
     * Puts type=0 in the route's query.
     */
    public static void routeCheckAllType0(Activity activity, long bussId, long workId) {
        Router.getInstance().route(activity, String.format("/im/group/%d/homework/check/all/%d?type=0", bussId, workId));
    }

    public static void startCheckAllType2(Activity activity, long bussId, long workId) {
        Intent intent = new Intent(activity, HomeworkCheckActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("bussid", bussId);
        intent.putExtra("workid", workId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homework_check;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.lv_students);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected boolean initData() {
        // A missing type falls back to mode 1, the progress list.
        checkType = getIntent().getIntExtra("type", 1);
        long wordId = getIntent().getLongExtra("workid", 0);
        long bussId = getIntent().getLongExtra("bussid", 0);
        userList = new HomeworkCheckUserList(bussId, wordId);
        // Always succeeds; missing ids reach the query as zero.
        return true;
    }

    @Override
    protected void initViews() {
        ReportUtils.reportTagged(this, "Check_Page", "页面进入");
        if (checkType == 1) {
            mNavBar.setLeftText(getString(R.string.homework_check_progress));
            adapter = new StudentProgressAdapter(this, userList);
        } else if (checkType == 2) {
            mNavBar.setLeftText(getString(R.string.homework_check_homework));
            adapter = new StudentHomeworkAdapter(this, userList);
        }
        headView = new CheckHeadView(this);
        // In mode 1 the header stays attached but collapsed, so the list positions match those of
        // mode 2.
        if (checkType == 1) {
            headView.hide();
        }
        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
        listView.startQuery(userList, adapter);
        listView.scrollToTop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning result, whatever its codes.
        if (userList != null)
            userList.refresh();
    }

    @Override
    protected void registerListeners() {
        userList.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean success, boolean isHeader, String msg) {
                // A failed load leaves the current views unchanged. A successful one shows the
                // list or the empty label by item count, and only in mode 2 refreshes the header
                // with the awarded count over the total.
                if (success) {
                    if (userList.itemCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        if (headView != null && checkType == 2) {
                            headView.bind(userList.getWorkInfo(), userList.getAlreadyAward(),
                                    userList.getTotalAward());
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


}
