/*
 * Shows one book's product list: onCreate builds a DalteNixListModel and a ProductRankAdapter with
 * rank and score hidden, onCreateView finds the QueryListView, and onActivityCreated adds a
 * footer, starts the query and listens for its end. ProductTabFragment later calls refreshList on
 * tab selection and updatePlayCount on play events, and both work on the same model and adapter.
 */
package com.obvalia.daltenix.detail.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.daltenix.base.model.Product;

public class LatestListFragment extends Fragment
        implements ListQueryable.OnQueryFinishedListener, ProductTabFragment.Refreshable {
    private QueryListView listView;
    private ProductRankAdapter adapter;
    private long bookId;
    private DalteNixListModel bookModel;
    /**
     * Cleared after the first successful query; from then on refreshList does nothing.
     */
    private boolean firstLoad = true;

    /**
     * Returns a blank full-width row 50 dp tall. dpToPx needs the activity, which is attached by
     * the time onActivityCreated calls this.
     */
    private View createFooterView() {
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(50.0F, getActivity())));
        return footerView;
    }

    /**
     * The argument key "bookid" must match the one onCreate reads.
     */
    public static LatestListFragment newInstance(long bookId) {
        LatestListFragment fragment = new LatestListFragment();
        Bundle args = new Bundle();
        args.putLong("bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only success clears firstLoad, so after a failed query a later refreshList still reloads.
     * showLoading and errorMsg are not used here.
     */
    @Override
    public void onFinished(boolean success, boolean showLoading, String errorMsg) {
        if (success) {
            firstLoad = false;
        }
    }

    /**
     * Runs after onCreate and onCreateView, so bookModel, adapter and listView are all set. The
     * footer is added before startQuery hands the model and adapter to the list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.getRefreshableView().addFooterView(createFooterView());
        listView.startQuery(bookModel, adapter);
        this.listView.disablePullFromStart();
        bookModel.registerOnQueryFinishListener(this);
    }

    /**
     * Without arguments bookId stays 0, and the model is still built with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            bookId = getArguments().getLong("bookid");
        }

        bookModel = new DalteNixListModel(3, bookId);
        adapter = new ProductRankAdapter(getActivity(), bookModel, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes2.fragment_picture_book_latest_list, container, false);
        listView = (QueryListView) v.findViewById(ViewIds.id_stickynavlayout_innerscrollview);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.listView.clear();
    }

    /**
     * Scans the loaded items in order and adds one to the play count of the first product whose id
     * equals event.productId, then redraws. With no match nothing changes and no query is sent.
     */
    public void updatePlayCount(ProductController.ProductEvent event) {
        for (int i = 0; i < bookModel.itemCount(); ++i) {
            Product p = bookModel.itemAt(i);
            if (p.getProductId() == event.productId) {
                p.setPlayCount(p.getPlayCount() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refreshList() {
        if (firstLoad && bookModel != null) {
            bookModel.refresh();
        }
    }
}
