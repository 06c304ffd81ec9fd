/*
 * Lists the signed-in user's works in a query list view and switches between that list and an
 * empty view. initData reads the user id from the login manager and returns false when it is -1;
 * initViews then builds the list model for that id, hands it to the list view with the adapter,
 * registers this activity for query-finished and list-update callbacks and asks for the first
 * page. Both callbacks lead to updateEmptyState, and a product-publish event refreshes the model.
 */
package com.alvevel.reading.user.detailpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import app.feature.query.DataSource;
import app.feature.query.ListQueryable;
import app.core.AppGlobals;
import app.analytics.ReportUtils;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

public class ReadUserProductActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, DataSource.DataListListener {

    private QueryListView listView;

    private WorkListAdapter adapter;

    private DalteNixListModel productQuery;

    private View emptyView;

    private long userId;

    /**
     * Opens the page with no extras; the user id comes from the login state in initData.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReadUserProductActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return 2131493017;
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Shows the list when the adapter holds at least one item and the empty view otherwise; runs
     * after each list update and each successful query.
     */
    private void updateEmptyState() {
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListUpdate() {
        updateEmptyState();
    }

    @Override
    public void onFinished(boolean success, boolean hasData, String errorMsg) {
        // A failed query only shows its error message and leaves visibility as it was.
        if (success) {
            updateEmptyState();
        } else {
            ToastManager.showShort(errorMsg);
        }
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.rlEmptyView);
        TextView emptyTitleView = (TextView) findViewById(R.id.tvEmptyTitle);
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        userId = AppGlobals.getLoginManager().getUserId();
        return userId != -1;
    }

    @Override
    protected void initViews() {
        productQuery = new DalteNixListModel(1, userId);
        adapter = new WorkListAdapter(this, productQuery);
        listView.startQuery(productQuery, adapter);
        // Turns off pulling from the top of the list.
        listView.disablePullFromStart();
        productQuery.registerOnQueryFinishListener(this);
        productQuery.registerOnListUpdateListener(this);
        // The listeners are registered before the first load so its result reaches onFinished and
        // onListUpdate.
        productQuery.queryMore();

        ReportUtils.reportTaggedDefault("我的作品", "页面进入");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);

        // A finished publish reloads the list so the new work appears.
        if (message.getType() == ProductController.ProductEventType.ProductPublishFinish) {
            productQuery.refresh();
        }
    }
}
