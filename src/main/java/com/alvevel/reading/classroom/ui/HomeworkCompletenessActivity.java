/*
 * Shows how many members of a homework topic have finished it, and who. A HomeworkCompletenessInfo
 * is created with the topic id and this activity as its listener. Each onDataChanged rebuilds the
 * title, both counters and both member grids from its finished and unfinished id lists. Errors are
 * only shown as a toast.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.user.model.MemberInfo;
import cn.cydevex.util.ToastUtil;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.HomeworkCompletenessInfo;

import java.util.ArrayList;

public class HomeworkCompletenessActivity extends BaseActivity implements
		HomeworkCompletenessInfo.Listener {

	private TextView unfinishedView;
	private TextView finishView;

	private GridViewInScrollView finishGrid;
	private GridViewInScrollView unfinishedGrid;

	private long topicId;
	private HomeworkCompletenessInfo presenter;

	public static void start(Context context, long topicId) {
		AnalyticsUtil.onEvent(context, "Class_Event", "进入页面-作业完成情况");
		Intent intent = new Intent(context, HomeworkCompletenessActivity.class);
		intent.putExtra("topicid", topicId);
		context.startActivity(intent);
	}

	private void refreshViews() {
		// The title shows finished out of total. For example, 3 finished and 5 unfinished ids give
		// 3 and 8.
		long finishCount = presenter.getFinishedIds().size();
		long unfinishCount = presenter.getUnfinishedIds().size();
		String navTitle = getString(R.string.homework_completeness, finishCount,
				finishCount + unfinishCount);
		mNavBar.setLeftText(navTitle);
		finishView.setText(getString(R.string.homework_finish, finishCount));
		unfinishedView.setText(getString(R.string.homework_unfinished,
				unfinishCount));

		// Ids are turned into MemberInfo through the presenter, keeping the order of the id lists.
		ArrayList<MemberInfo> finishUsers = new ArrayList<>();
		for (Long userId : presenter.getFinishedIds()) {
			finishUsers.add(presenter.getMember(userId));
		}
		ArrayList<MemberInfo> unfinishUsers = new ArrayList<>();
		for (Long userId : presenter.getUnfinishedIds()) {
			unfinishUsers.add(presenter.getMember(userId));
		}
		// New adapters are built on every data change. The boolean tells the shared adapter class
		// which group it draws, and the presenter is passed to both.
		HomeworkMemberAdapter finishAdapter = new HomeworkMemberAdapter(this, true,
				finishUsers, presenter);
		finishGrid.setAdapter(finishAdapter);
		HomeworkMemberAdapter unfinishAdapter = new HomeworkMemberAdapter(this, false, unfinishUsers, presenter);
		unfinishedGrid.setAdapter(unfinishAdapter);
	}

	@Override
	public void onDataChanged() {
		refreshViews();
	}

	@Override
	public void onError(String err) {
		ToastUtil.show(err);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_homework_completeness;
	}

	@Override
	protected void getViews() {
		finishView = (TextView) findViewById(R.id.tvFinish);
		unfinishedView = (TextView) findViewById(R.id.tvUnfinished);
		finishGrid = (GridViewInScrollView) findViewById(R.id.gvFinish);
		unfinishedGrid = (GridViewInScrollView) findViewById(R.id.gvUnfinished);
	}

	@Override
	protected boolean initData() {
		// The activity refuses to start without a nonzero "topicid" extra.
		topicId = getIntent().getLongExtra("topicid", 0);
		return topicId != 0;
	}

	@Override
	protected void initViews() {
		// Creating the presenter with this as listener is the only data hookup. The views it
		// updates were already found in getViews.
		presenter = new HomeworkCompletenessInfo(topicId, this);
	}

	@Override
	protected void registerListeners() {
		// do nothing
	}

}
