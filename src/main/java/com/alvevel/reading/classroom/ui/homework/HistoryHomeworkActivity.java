/*
 * Lists a group's past homework through a HomeworkListQuery in a pull-to-refresh list. Tapping an
 * item asks for confirmation and then deletes it through HomeworkApi. After each query pass, the
 * empty label is toggled, and item actions are enabled only when the query's group info reports
 * the current user as owner.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.homework.HomeworkApi;
import com.alvevel.reading.classroom.model.homework.HomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkListQuery;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

import app.chat.group.GroupInfo;
import app.analytics.ReportUtils;
import app.feature.query.DataSource;
import app.feature.query.ListQueryable;

import app.router2.Router;

public class HistoryHomeworkActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, HomeworkListAdapter.OnItemClickListener, DataSource.DataListListener {

    private QueryListView listView;
    private HomeworkListAdapter adapter;
    private HomeworkListQuery query;

    private long bussId;

    private TextView emptyView;

    /**
     * Routes by group id only; start, which builds the intent directly, also reports an analytics
     * event first.
     */
    public static void startByRouter(Activity context, long bussId) {
        Router.getInstance().route(context, String.format("/im/group/homework/history/%d", bussId));
    }

    public static void start(Activity context, long bussId) {
        ReportUtils.reportTagged(context, "Class_Event", "进入页面-历史作业");
        Intent intent = new Intent(context, HistoryHomeworkActivity.class);
        intent.putExtra("bussid", bussId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_history_homework;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.lv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected boolean initData() {
        bussId = getIntent().getLongExtra("bussid", 0);
        // Fails initialisation when the group id extra is missing or zero.
        return bussId != 0;
    }

    @Override
    protected void initViews() {
        // The adapter is bound and the finish listener registered before refresh starts the first
        // load, so its result reaches onFinished.
        query = new HomeworkListQuery(bussId, 1);
        adapter = new HomeworkListAdapter(this, query, true);
        adapter.setOnItemClickListener(this);
        listView.startQuery(query, adapter);
        query.registerOnQueryFinishListener(this);
        query.refresh();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onItemClick(final HomeworkInfo info) {
        SDAlertDlg.showAlert(getString(R.string.sure_to_del_task), this, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    // Deletion uses the item's work id. On success the item is removed locally
                    // without reloading; on failure the returned text is shown as is.
                    HomeworkApi.deleteHomework(info.getWorkId(), new HomeworkApi.HomeworkActionListener() {
                        @Override
                        public void onSuccess() {
                            ToastManager.showShort(getString(R.string.tip_del_ok));
                            query.removeItem(info);
                        }

                        @Override
                        public void onFailure(String ret) {
                            ToastManager.showShort(ret);
                        }
                    });
                }
            }
        }).setConfirmText(getString(R.string.delete));
    }

    @Override
    public void onListUpdate() {

    }

    @Override
    public void onFinished(boolean success, boolean isHeader, String msg) {
        // Runs after every load, successful or not, so the empty label follows the item count even
        // after a failed refresh.
        boolean hasData = query.itemCount() != 0;
        boolean isMaster = false;
        if (hasData) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Without group info, or for a non-owner, actions stay hidden.
        GroupInfo info = query.getGroupInfo();
        if (info != null && info.isOwner()) {
            isMaster = true;
        }
        adapter.setShowActions(isMaster);
    }
}
