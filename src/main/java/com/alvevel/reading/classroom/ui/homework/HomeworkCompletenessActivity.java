/*
 * Shows which members have finished one topic, as a five-column grid with full-width section rows.
 * TopicFinishStatus holds the finished and unfinished id lists and reports back through onSuccess
 * or onFailure. On success a new section adapter is set and the title shows finished over total.
 * The progress dialog shown in initViews is hidden on either outcome.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.reading.classroom.model.homework.TopicFinishStatus;
import com.alvevel.reading.dialog.ActivityResolver;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;

import app.router2.Router;

public class HomeworkCompletenessActivity extends BaseActivity implements TopicFinishStatus.TopicFinishListener {
    private RecyclerView recyclerView;

    private long topicId;

    private TopicFinishStatus status;

    /**
     * Needs an Activity to route from; when none can be resolved from the context, it returns
     * without navigating.
     */
    public static void startByRouter(Context context, long topicId) {
        Activity activity = ActivityResolver.findActivity(context);
        if (activity == null) {
            return;
        }
        Router.getInstance().route(activity, String.format("/im/group/homework/topic/done/%d", topicId));
    }

    public static void start(Context context, long topicId) {
        ReportUtils.reportTagged(context, "Class_Event", "进入页面-作业完成情况");
        Intent intent = new Intent(context, HomeworkCompletenessActivity.class);
        intent.putExtra("topicid", topicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homework_completeness;
    }

    @Override
    protected void getViews() {
        recyclerView = findViewById(R.id.lv_list);
    }

    @Override
    protected boolean initData() {
        topicId = getIntent().getLongExtra("topicid", 0);
        // Fails initialisation when the topic id extra is missing or zero.
        return topicId != 0;
    }

    @Override
    protected void initViews() {
        status = new TopicFinishStatus(topicId, this);
        GridLayoutManager layout = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers span the full row
                if (position == 0 || position == (status.getFinishedUids().size() + 1) || position == (status.getFinishedUids().size() + 2)) {
                    return 5;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layout);
        // Stays up until one of the status callbacks hides it.
        WavingProcessDialog.show(this);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onSuccess() {
        updateViews();
    }

    @Override
    public void onFailure(String message) {
        WavingProcessDialog.hide(this);
        ToastManager.showShort(message);
    }

    private void updateViews() {
        long finishedCount = status.getFinishedUids().size();
        // The total counts both lists; 3 finished and 7 unfinished give a title built from 3 and
        // 10.
        long totalCount = finishedCount + status.getUnfinishedUids().size();
        String tile = getString(R.string.workflow_finish_title, finishedCount, totalCount);
        mNavBar.setLeftText(tile);
        // A fresh adapter is built on each success, so the grid always reflects the status's
        // current lists.
        HomeworkSectionAdapter adapter = new HomeworkSectionAdapter(this, status);
        recyclerView.setAdapter(adapter);
        WavingProcessDialog.hide(this);
    }
}
