/*
 * Lets a user compose and publish a homework assignment made of chosen books, a deadline and an
 * optional description. Book choice goes to DalteNixSelectActivity. Its result replaces the id
 * list and the book map, then rebuilds the book list that the grid adapter shares. The deadline is
 * kept in whole seconds and converted to milliseconds for the picker, the display and the
 * future-time check. Publishing needs at least one book and a deadline later than now. On success
 * it returns RESULT_OK to the caller and closes.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalia.network.HttpTask;
import cn.cydevex.ui.widget.LoadingView;
import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.util.DisplayUtil;
import com.obvalia.utils.TimeUtil;
import cn.cydevex.util.ToastUtil;
import com.alvevel.business.app.BaseActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.DalteNix;
import com.alvevel.reading.classroom.model.HomeworkOperation;
import com.alvevel.ui.util.NavBarHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AssignHomeworkActivity extends BaseActivity implements SelectedBookAdapter.OnBookActionListener,
		com.github.jjobes.slidedatetimepicker.SlideDateTimeListener {

	private ViewGroup deadlineContainer;
	private GridViewInScrollView gridPhotos;
	private EditText descriptionEdit;
	private TextView deadlineView;
	private TextView publishView;
	private View rootView;

	private SelectedBookAdapter adapter;
	/**
	 * These three collections are kept in step: selectedIds fixes the order, selectedBookMap looks
	 * books up by id, and selectedBooks is the very list the adapter renders. selectedBooks must
	 * be mutated in place, not reassigned.
	 */
	private ArrayList<DalteNix> selectedBooks = new ArrayList<>();
	private ArrayList<Long> selectedIds = new ArrayList<>();
	private HashMap<Long, DalteNix> selectedBookMap = new HashMap<>();

	/**
	 * Read from the "bussid" extra. initData returns false when it is missing or zero.
	 */
	private long bussId;
	// deadline in seconds
	private long deadline;

	/**
	 * Launched for a result so the caller learns, through RESULT_OK, that a homework was
	 * published.
	 */
	public static void start(Activity activity, long bussId, int requestCode) {
		Intent intent = new Intent(activity, AssignHomeworkActivity.class);
		intent.putExtra("bussid", bussId);
		activity.startActivityForResult(intent, requestCode);
	}


	@Override
	public void onSelectBooks() {
		// Passes the current selection so the picker starts from it. The new choice comes back
		// through onActivityResult.
		DalteNixSelectActivity.start(this, selectedIds, selectedBookMap, bussId, 1001);
	}

	@Override
	public void onBookRemoved(DalteNix book) {
		// A removal must touch all three collections, or the next picker launch and the publish
		// request would disagree with the grid.
		selectedBooks.remove(book);
		// Long.valueOf makes the list remove the matching Long element by value.
		selectedIds.remove(Long.valueOf(book.getBookId()));
		selectedBookMap.remove(book.getBookId());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDateTimeSet(Date date, String dateString) {
		// Milliseconds are truncated to seconds. For example, 1700000123456 ms gives 1700000123 s,
		// and the display multiplies back to 1700000123000.
		deadline = date.getTime() / 1000;
		deadlineView.setText(TimeUtil.format(deadline * 1000, "yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onDateTimeCancel() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_assigin_homework;
	}

	@Override
	protected void getViews() {
		rootView = findViewById(R.id.rootView);
		gridPhotos = (GridViewInScrollView) findViewById(R.id.gvPhotos);
		descriptionEdit = (EditText) findViewById(R.id.etDescription);
		deadlineView = (TextView) findViewById(R.id.tvDeadline);
		publishView = (TextView) findViewById(R.id.tvPublish);
		deadlineContainer = (ViewGroup) findViewById(R.id.vgDeadline);
	}

	@Override
	protected boolean initData() {
		bussId = getIntent().getLongExtra("bussid", 0);
		return bussId != 0;
	}

	@Override
	protected void initViews() {
		rootView.getRootView().setBackgroundColor(
				getResources().getColor(R.color.bg_content));
		adapter = new SelectedBookAdapter(this, selectedBooks, this);

		int spacing = DisplayUtil.dpToPx(5f, this);
		gridPhotos.setHorizontalSpacing(spacing);
		gridPhotos.setVerticalSpacing(spacing);
		gridPhotos.setAdapter(adapter);
		NavBarHelper.setup(mNavBar);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any RESULT_OK result that carries data is read as a book selection, whatever its request
		// code.
		if (null != data && Activity.RESULT_OK == resultCode) {
			selectedBookMap = (HashMap<Long, DalteNix>) data.getSerializableExtra("selected_book");
			selectedIds = (ArrayList<Long>) data.getSerializableExtra("selected_id");
			// The list is cleared and refilled rather than replaced, because the adapter holds
			// this same list instance. The refill follows the order of the returned ids.
			selectedBooks.clear();

			for (Long id : selectedIds) {
				selectedBooks.add(selectedBookMap.get(id));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void registerListeners() {
		deadlineContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no deadline yet, the picker opens at the current time. The field keeps that
				// value even if the picker is cancelled, and checkAndPublish rejects it once it is
				// no longer in the future.
				if (deadline == 0) {
					deadline = System.currentTimeMillis() / 1000;
				}
				new com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder(getSupportFragmentManager())
						.setListener(AssignHomeworkActivity.this)
						.setInitialDate(new Date(deadline * 1000))
						.setIs24HourTime(false)
						.setIndicatorColor(getResources().getColor(R.color.main_green))
						.build()
						.show();
			}
		});

		publishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkAndPublish();
			}
		});
	}

	private void checkAndPublish() {
		if (selectedIds.size() == 0) {
			ToastUtil.showHint(getString(R.string.select_picture_book));
		} else {
			long now = System.currentTimeMillis();
			// The check is in milliseconds, and a deadline equal to now also fails. For example,
			// deadline 100 s against now 100000 ms gives 0, which is rejected.
			if (deadline * 1000 - now <= 0) {
				ToastUtil.showHint(getString(R.string.select_deadline));
			} else {
				publishHomework();
			}
		}
	}

	private void publishHomework() {
		// The loading view is dismissed in the callback on both the success and the failure path.
		LoadingView.show(this);
		HomeworkOperation.assignHomework(bussId, deadline, descriptionEdit.getText().toString().trim(), 1,
				selectedIds, new HttpTask.Listener() {

					@Override
					public void onTaskFinish(HttpTask task) {
						LoadingView.dismiss(AssignHomeworkActivity.this);
						if (task.result.success) {
							ToastUtil.show(R.string.class_assign_suc);
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							ToastUtil.show(R.string.class_assign_fail);
						}
					}
				});
	}

}
