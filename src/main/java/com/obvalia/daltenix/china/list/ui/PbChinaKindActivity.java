/*
 * Shows a grid of books for one kind id passed in the launch intent. A KindBookListQuery feeds the
 * grid through a LevelBooksAdapter and reports each load's outcome to onFinished. initData reads
 * the intent, builds the size metrics and the query, and opens a progress dialog, so it has to run
 * before initViews wires the adapter, the decoration and the grid metrics. The shouldRefresh flag
 * ties onFinished, onBookClick and onResume together: a failed load leaves it set so the page
 * reloads on return, while a success or a book tap clears it.
 */
package com.obvalia.daltenix.china.list.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.ui.widget.dialog.ProgressForWhite;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.ListDecoration;
import com.alvevel.business.widget.NoDataPlaceView2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.base.model.DalteNixNew;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.china.home.model.LevelBookSize;
import com.obvalia.daltenix.core.levelbooks.LevelBooksAdapter;
import com.obvalia.daltenix.core.query.KindBookListQuery;
import com.obvalia.daltenix.core.routes.ProductStatsReporter;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.marker.Marker;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import app.widget.ProgressDialogs;

import java.util.HashMap;
import java.util.Map;

public class PbChinaKindActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, LevelBooksAdapter.OnBookClickListener, Marker {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list)
    QueryGridView qvBooks;
    @BindView(R.id.error_view)
    NoDataPlaceView2 errorView;
    private LevelBooksAdapter adapter;
    private KindBookListQuery bookQuery;
    private LevelBookSize bookSize;
    private int kindId = 0;
    private String kindName;
    // Reload the list on resume unless the last query succeeded or a book was opened.
    private boolean shouldRefresh = true;

    /**
     * Copies kind_id as an int and kind_name as a string out of the JsonMap into intent extras,
     * which initData reads back under the same keys.
     */
    public static void launch(Activity activity, JsonMap data) {
        Intent intent = new Intent(activity, PbChinaKindActivity.class);
        intent.putExtra("kind_id", data.getInt("kind_id"));
        intent.putExtra("kind_name", data.getString("kind_name"));
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {
    }

    /**
     * Applies the column count, side padding and horizontal gap from bookSize to the inner
     * HeaderGridView. The 12dp top inset matches the decoration's top padding in initViews.
     * Clipping is turned off so children can draw into the padding. It reads bookSize, so it only
     * works after initData.
     */
    private void setupGridView() {
        if (this.qvBooks != null) {
            ((HeaderGridView)this.qvBooks.getRefreshableView()).setNumColumns(this.bookSize.numColumns);
            ((HeaderGridView)this.qvBooks.getRefreshableView()).setPadding(this.bookSize.paddingWidth, DeviceUtils.dpToPx(12.0F, this), this.bookSize.paddingWidth, 0);
            ((HeaderGridView)this.qvBooks.getRefreshableView()).setClipChildren(false);
            ((HeaderGridView)this.qvBooks.getRefreshableView()).setClipToPadding(false);
            ((HeaderGridView)this.qvBooks.getRefreshableView()).setHorizontalSpacing(this.bookSize.gapWidth);
        }

    }

    /**
     * Dismisses the dialog that initData opened, whatever the outcome. On success it hides the
     * error view and stops refreshes on resume; on failure it shows the error view and arms a
     * reload for the next resume. showLoading and reason are not read.
     */
    @Override
    public void onFinished(boolean success, boolean showLoading, String reason) {
        ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white);
        if (success) {
            this.shouldRefresh = false;
            this.errorView.setVisibility(View.GONE);
        } else {
            this.shouldRefresh = true;
            this.errorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.pb_china_act_list;
    }

    /**
     * Clears shouldRefresh before opening the detail screen so that coming back does not reload
     * the list. It passes the book id and tiny cover to that screen, then reports the click with
     * the book id as m_id.
     */
    @Override
    public void onBookClick(DalteNixNew book) {
        this.shouldRefresh = false;
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("book_id", book.getBookid());
        jsonMap.put("book_tiny_cover", book.getCover().getTiny());
        PbChineseDetailActivity.Companion.start(this, jsonMap);
        Map<String, Object> params = new HashMap();
        params.put("m_id", book.getBookid());
        ReportUtils.reportWithParams(this, "chinesebook_classificationlist", "book_click", params);
    }

    /**
     * A missing kind_id extra becomes 0 and still goes to the query, together with whether the
     * device is a tablet. The dialog opened here stays up until onFinished dismisses it. It always
     * returns true.
     */
    @Override
    protected boolean initData() {
        this.kindId = getIntent().getIntExtra("kind_id", 0);
        this.kindName = getIntent().getStringExtra("kind_name");
        this.bookSize = new LevelBookSize(this);
        this.bookQuery = new KindBookListQuery(this.kindId, DeviceUtils.isTablet(this));
        ProgressDialogs.showProgress(this, ViewIds.id_progress_for_white, activity -> new ProgressForWhite(activity), getString(StringResources.loading));
        return true;
    }

    /**
     * Uses bookQuery and bookSize from initData. The decoration uses the same side padding and
     * 12dp top as setupGridView, with no bottom padding.
     */
    @Override
    protected void initViews() {
        this.tvTitle.setText(this.kindName);
        this.adapter = new LevelBooksAdapter(this, this.bookQuery, this.bookSize, this);
        this.qvBooks.startQuery(this.bookQuery, this.adapter);
        ListDecoration.Builder itemDecoration = new ListDecoration.Builder(this.bookQuery, this.qvBooks);
        itemDecoration.setBottomPadding(0);
        itemDecoration.setLeftPadding(this.bookSize.paddingWidth);
        itemDecoration.setTopPadding(DeviceUtils.dpToPx(12.0F, this));
        itemDecoration.setRightPadding(this.bookSize.paddingWidth);
        itemDecoration.apply();
        this.setupGridView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the query that initData created, after the base teardown.
        this.bookQuery.cancelQuery();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getId() == ProductStatsReporter.ProductEvent.ProductListenFinish) {
            ProductStatsReporter.ProductInfo2 productInfo = (ProductStatsReporter.ProductInfo2)eventMessage.getData();
            if (this.bookQuery.markReadBubble(productInfo.productId)) {
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page's leave tag under the same page key that the click report uses.
        ReportUtils.reportTagged(this, "chinesebook_classificationlist", "退出页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while shouldRefresh is set, meaning no load has succeeded yet, the last
        // load failed, or the retry refresh has not yet finished.
        if (this.shouldRefresh) {
            this.bookQuery.refresh();
        }

        ReportUtils.reportTagged(this, "chinesebook_classificationlist", "页面进入");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void registerListeners() {
        this.bookQuery.registerOnQueryFinishListener(this);
        this.errorView.setReconnectClickListener(() -> {
            this.errorView.setVisibility(View.GONE);
            this.bookQuery.refresh();
        });
    }
}
