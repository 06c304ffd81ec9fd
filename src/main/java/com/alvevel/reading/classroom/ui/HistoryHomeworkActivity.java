/*
 * Shows the past homework of one class in a paged list, and lets the user delete entries when the
 * server allows editing. The field adapter holds the HomeworkList data source, and presenter holds
 * the HomeworkAdapter that draws the rows and reports delete taps. A delete asks for confirmation,
 * calls HomeworkOperation.deleteHomework, and on success removes the entry locally. After each
 * load the empty view and the editable state are recomputed from the list.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.app.data.model.ListExtra;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.QueryList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.util.ToastUtil;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.Homework;
import com.alvevel.reading.classroom.model.HomeworkList;
import com.alvevel.reading.classroom.model.HomeworkOperation;

public class HistoryHomeworkActivity extends BaseActivity implements
		BaseList.OnDataClearedListener, QueryList.OnRefreshListener, HomeworkAdapter.OnDeleteListener {

	private QueryListView listView;
	private TextView emptyView;
	private HomeworkList adapter;
	private long bussId;
	private HomeworkAdapter presenter;

	public static void start(Context context, long bussId) {
		AnalyticsUtil.onEvent(context, "Class_Event", "进入页面-历史作业");
		Intent intent = new Intent(context, HistoryHomeworkActivity.class);
		intent.putExtra("bussid", bussId);
		context.startActivity(intent);
	}

	@Override
	public void onDeleteHomework(final Homework homework) {
		// Nothing is sent unless the user confirms. On failure the server-provided tip is shown as
		// is.
		SDAlertDlg dlg = SDAlertDlg.showDlg(getString(R.string.homework_delete_tip),
				this, new SDAlertDlg.OnAlertClickListener() {

					@Override
					public void onAlertClick(boolean confirm) {
						if (confirm) {
							HomeworkOperation.deleteHomework(homework.getHomeworkId(),
									new HomeworkOperation.Callback() {

										@Override
										public void onSuccess() {
											ToastUtil.show(getString(R.string.delete_suc));
											// Removes the item from the loaded list without
											// reloading from the server.
											adapter.remove(homework);
										}

										@Override
										public void onFailure(String tip) {
											ToastUtil.show(tip);
										}
									});
						}
					}
				});
		dlg.setConfirmText(getString(R.string.delete));
	}

	@Override
	public void onDataCleared() {
		// do nothing
	}

	@Override
	public void onLoadFinished(boolean success, boolean firstPage, String err) {
		// This runs after failed loads too, so an empty list after an error still shows the empty
		// view.
		if (adapter.itemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		ListExtra extra = adapter.getExtra();
		// Editing stays off when the list has no extra data, for example before any page has
		// loaded.
		boolean editable = false;
		if (extra != null) {
			editable = extra.isEditable();
		}
		presenter.setEditable(editable);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_history_homework;
	}

	@Override
	protected void getViews() {
		listView = (QueryListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		emptyView = (TextView) findViewById(R.id.tvEmpty);
	}

	@Override
	protected boolean initData() {
		// The activity refuses to start without a nonzero "bussid" extra.
		bussId = getIntent().getLongExtra("bussid", 0);

		return bussId != 0;
	}

	@Override
	protected void initViews() {
		adapter = new HomeworkList(bussId, 1);
		presenter = new HomeworkAdapter(this, adapter, true);
		presenter.setOnDeleteListener(this);
		listView.init(adapter, presenter);
		// The refresh listener is registered before the first refresh so that its onLoadFinished
		// is not missed.
		adapter.registerOnRefreshListener(this);
		adapter.refresh();
	}

	@Override
	protected void registerListeners() {
		// do nothing
	}

}
