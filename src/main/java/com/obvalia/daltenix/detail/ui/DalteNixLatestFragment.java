/*
 * Lists one book's products in a query-driven list view, using a DalteNixListModel built from 2
 * and the book id and a ProductRankAdapter whose last flag is false. onCreate must build the model
 * and adapter and onCreateView must find the list before onActivityCreated starts the query and
 * listens for its end. Refreshing works through refreshList, which is gated by the query-finished
 * callback. onCommentPosted updates a loaded product's play count without reloading.
 */
package com.obvalia.daltenix.detail.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.daltenix.base.model.Product;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

public class DalteNixLatestFragment extends Fragment implements ListQueryable.OnQueryFinishedListener, ProductTabFragment.Refreshable {


    private QueryListView listView;
    private ProductRankAdapter adapter;

    /**
     * Cleared in onFinished; refreshList checks it together with a non-null model.
     */
    private boolean refreshAllowed = true;
    /**
     * Left at 0 if no arguments were set, since only a non-null bundle is read.
     */
    private long bookId;
    private DalteNixListModel dataSource;

    /**
     * Blank 50dp-tall, full-width view appended under the last row as bottom padding.
     */
    private View createFooterView() {
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(50, getActivity())));
        return footerView;
    }

    public static DalteNixLatestFragment newInstance(long bookid) {
        DalteNixLatestFragment fragment = new DalteNixLatestFragment();
        Bundle bundle = new Bundle();
        // Stored under "bookid", the same key onCreate reads.
        bundle.putLong("bookid", bookid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFinished(boolean success, boolean showLoading, String msg) {
        // Once a finished query reports true in its first flag, refreshList stops refreshing for
        // this fragment'msg lifetime, since nothing sets refreshAllowed back.
        if (success) {
            refreshAllowed = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer goes in first, then startQuery binds the model and adapter to the list;
        // pulling from the start is switched off afterwards.
        listView.getRefreshableView().addFooterView(createFooterView());
        listView.startQuery(dataSource, adapter);
        listView.disablePullFromStart();
        // Registers this fragment so onFinished can lock further refreshes after a successful
        // load.
        dataSource.registerOnQueryFinishListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookId = bundle.getLong("bookid");
        }
        dataSource = new DalteNixListModel(2, bookId);
        adapter = new ProductRankAdapter(getActivity(), dataSource, true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes2.fragment_picture_book_latest_list, container, false);
        listView = v.findViewById(ViewIds.id_stickynavlayout_innerscrollview);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView.clear();
    }

    public void onCommentPosted(ProductController.ProductEvent event) {
        // An event that arrives before onCreate has built the model is ignored.
        if (dataSource != null) {
            // Scans the loaded items and changes only the first whose id equals the event's; e.g.
            // 12 plays become 13 and the list redraws once.
            for (int i = 0; i < dataSource.itemCount(); i++) {
                Product product = dataSource.itemAt(i);
                if (product.getProductId() == event.productId) {
                    product.setPlayCount(product.getPlayCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void refreshList() {
        if (refreshAllowed && dataSource != null) {
            dataSource.refresh();
        }
    }
}
