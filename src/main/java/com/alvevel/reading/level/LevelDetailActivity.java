/*
 * Shows the books of one level as a paged grid over a parallax background, with the level name,
 * read and listen counts, and a filter. LevelBookList supplies the pages and counts, and
 * LevelBookAdapter draws them. onLoadFinished refreshes the title and counts after each successful
 * page. The filter comes from BookSelectAlertView as a label, which is mapped to a numeric filter
 * on the data source before the grid reloads. Listen-finished and publish-finished events update
 * the loaded books and counts in place, without a reload.
 */
package com.alvevel.reading.level;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obvalia.utils.EventMessage;
import cn.cydevex.data.list.QueryList;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;
import cn.cydevex.util.DisplayUtil;
import cn.cydevex.util.ToastUtil;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.level.model.LevelBookList;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.list.ui.LevelBookAdapter;
import com.alvevel.ui.widgets.ParallaxImageView;

public class LevelDetailActivity extends BaseActivity implements
		QueryList.OnRefreshListener, BookSelectAlertView.BookSelectListener {

	private ParallaxImageView backgroundImage;
	private QueryGridView bookGrid;
	private TextView levelTitle;
	private TextView levelInfoView;
	private TextView bookSelectView;
	private LevelBookAdapter adapter;
	private LevelBookList dataSource;
	private int levelId;
	private String filter;

	/**
	 * Builds an empty full-width view of the given height, converting dp to pixels for this
	 * screen.
	 */
	private View createSpacerView(int heightDp) {
		int heightPx = DisplayUtil.dpToPx(heightDp, this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, heightPx);

		View spacerView = new View(this);
		spacerView.setLayoutParams(layoutParams);

		return spacerView;
	}

	public static void start(Context context, int levelId) {
		AnalyticsUtil.onEvent(context, "Piclist_Page", "页面进入");
		Intent intent = new Intent(context, LevelDetailActivity.class);
		intent.putExtra("levelId", levelId);
		context.startActivity(intent);
	}

	private void updateLevelInfo() {
		// Both counts come from the data source, so the text is current only after a load or a
		// mark call.
		String message = String.format(
				getString(R.string.level_read_and_listen_format),
				dataSource.getReadCount(), dataSource.getListenCount());

		levelInfoView.setText(message);
		levelInfoView.requestLayout();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_level_detail;
	}

	@Override
	protected void getViews() {
		bookGrid = (QueryGridView) findViewById(R.id.qvBooks);
		backgroundImage = (ParallaxImageView) findViewById(R.id.imvBg);
		levelTitle = (TextView) findViewById(R.id.tv_level);
		levelInfoView = (TextView) findViewById(R.id.tv_user_level_info);
		bookSelectView = (TextView) findViewById(R.id.tv_book_select);
	}

	@Override
	protected boolean initData() {
		// Falls back to level 1 when no level id is passed, so initData always succeeds.
		levelId = getIntent().getIntExtra("levelId", 1);
		dataSource = new LevelBookList(levelId);
		return true;
	}

	@Override
	protected void initViews() {
		adapter = new LevelBookAdapter(this,
				dataSource);
		// empty header keeps the first row clear of the background image
		((HeaderGridView) bookGrid.getRefreshableView()).addHeaderView(createSpacerView(30), null, false);
		bookGrid.init(dataSource, adapter);
		// The next page is requested once the last item scrolls into view.
		bookGrid.setLoadMoreOnLastItemVisible(true);
		bookGrid.refresh();

		backgroundImage.setScrollImageResource(R.drawable.bg_detail);
		backgroundImage.attachToPullToRefreshView(bookGrid);
		// The filter starts as the "all" label, which is the text that onFilterSelected compares
		// against.
		filter = getString(R.string.all);
	}

	@Override
	protected void registerListeners() {
		dataSource.registerOnRefreshListener(this);

		bookSelectView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected state stays on while the dialog is open and is cleared in
				// onDismiss.
				bookSelectView.setSelected(true);
				BookSelectAlertView.show(LevelDetailActivity.this, filter,
						LevelDetailActivity.this, bookSelectView);
			}
		});
	}

	@Override
	public void onLoadFinished(boolean succ, boolean firstPage,
			String toastMsg) {
		// Only pages after the first are logged as "load next page" events.
		if (!firstPage) {
			AnalyticsUtil.onEvent(this, "Piclist_Page", "加载下一页");
		}

		if (succ) {
			updateLevelInfo();
			levelTitle.setText(dataSource.getLevel().getName());
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.show(toastMsg);
		}
	}

	@Override
	public void onFilterSelected(String filter) {
		// A null filter is ignored. A label that matches none of the three strings still updates
		// the text and reloads, but keeps the previous numeric filter.
		if (null != filter) {
			this.filter = filter;
			bookSelectView.setText(this.filter);
			if (filter.equals(getString(R.string.all))) {
				dataSource.setFilter(0);
				AnalyticsUtil.onEvent(LevelDetailActivity.this, "Piclist_Page", "全部");
			} else if (filter.equals(getString(R.string.read_unread))) {
				dataSource.setFilter(1);
				AnalyticsUtil.onEvent(LevelDetailActivity.this, "Piclist_Page", "未听");
			} else if (filter.equals(getString(R.string.read_unrecorded))) {
				dataSource.setFilter(2);
				AnalyticsUtil.onEvent(LevelDetailActivity.this, "Piclist_Page", "未录");
			}
			bookGrid.refresh();
		}
	}

	@Override
	public void onEventMainThread(EventMessage message) {
		super.onEventMainThread(message);
		// The event type is compared by identity against the two ProductController enum constants.
		// Other events are only handled by the superclass.
		Enum eventType = (Enum) message.getType();
		ProductController.ProductEvent data1 = null;

		if (eventType == ProductController.ProductEventType.ProductListenFinish) {
			if (dataSource != null) {
				data1 = (ProductController.ProductEvent) message.getData();
				// The counts and grid are redrawn only when markListened returns true for the
				// product name in the event.
				if (dataSource.markListened(data1.productName)) {
					updateLevelInfo();
					adapter.notifyDataSetChanged();
				}
			}
		} else if (eventType == ProductController.ProductEventType.ProductPublishFinish) {
			if (dataSource != null) {
				data1 = (ProductController.ProductEvent) message.getData();
				// Same pattern as the listen event, using markPublished.
				if (dataSource.markPublished(data1.productName)) {
					updateLevelInfo();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDismiss() {
		// Called when the filter dialog closes, whether or not a filter was picked.
		bookSelectView.setSelected(false);
	}
}
