/*
 * Shows one difficulty level's books in a grid fed by a LevelListLoader, and reports that level's
 * totals to the host activity through FilterListener. newInstance stores the level in the
 * arguments, and onCreate builds the loader from it. onViewCreated joins the loader, a
 * LevelBookAdapter and the grid, and registers for EventBus messages; onDestroyView undoes both.
 * The needsRefresh flag ties query results to visibility: a failed query marks the page stale, and
 * the next time the user sees it, it reloads or scrolls to the top. EventBus messages re-lay out
 * the grid after a configuration change, re-apply the host's filter and update read or published
 * marks in place.
 */
package com.obvalia.daltenix.list.ui;

import com.alvevel.reading.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

import com.alvevel.business.util.AppConfig;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.difficulty.LevelListLoader;
import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

public class DifficultyBooksDetailFragment extends Fragment implements ListQueryable.OnQueryFinishedListener,
        LevelBookAdapter.OnBookClickedListener {
    @BindView(R.id.qvBooks)
    QueryGridView qvBooks;
    /**
     * Set true only when a query fails, and cleared on success or on a book click.
     * setUserVisibleHint reads it to decide whether a page that has just become visible should
     * reload.
     */
    private boolean needsRefresh;
    private LevelBookAdapter adapter;
    private LevelListLoader query;
    private Unbinder unbinder;
    private DifficultyLevel difficulty;
    private PageLayout config;
    /**
     * categoryId and filterType are read only in onViewCreated, where they are handed to the
     * adapter, so the chained setters must run before the view is created.
     */
    private long categoryId = 0;
    private int filterType = 0;
    private FilterListener listener;

    public static DifficultyBooksDetailFragment newInstance(DifficultyLevel difficulty) {
        Bundle args = new Bundle();
        DifficultyBooksDetailFragment fragment = new DifficultyBooksDetailFragment();
        args.putSerializable("extra_difficulty", difficulty);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the loader's total count, difficulty id, route and explain flag. It does so only
     * from the page the user can see, so hidden pages stay silent; before onActivityCreated the
     * null listener also keeps it silent.
     */
    private void notifyFilterChanged() {
        if (listener != null && getUserVisibleHint()) {
            listener.onDataChanged(query.getTotalBookCount(), query.getDifficultyId(), query.getPkRoute(),query.isShowExplain());
        }
    }

    /**
     * The null check lets a configuration event that arrives with no view do nothing. Columns and
     * horizontal spacing come from the current PageLayout. Padding is config.margin on both sides,
     * 12dp on top and none at the bottom, and clipping is turned off so items can draw into that
     * padding.
     */
    private void applyGridStyle() {
        if (qvBooks != null) {
            ((HeaderGridView) qvBooks.getRefreshableView()).setNumColumns(config.columnCount);
            ((HeaderGridView) qvBooks.getRefreshableView()).setPadding(config.margin, DeviceUtils.dpToPx(12, getActivity()),
                    config.margin, 0);
            ((HeaderGridView) qvBooks.getRefreshableView()).setClipChildren(false);
            ((HeaderGridView) qvBooks.getRefreshableView()).setClipToPadding(false);
            ((HeaderGridView) qvBooks.getRefreshableView()).setHorizontalSpacing(config.gap);
        }
    }

    @Override
    public void onBookClicked() {
        needsRefresh = false;
    }

    @Override
    public void onFinished(boolean succeeded, boolean showLoading, String message) {
        // Only a successful result is reported to the host; a failure marks the page for a reload
        // the next time it is shown.
        if (succeeded) {
            notifyFilterChanged();
            needsRefresh = false;
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BookDifficultyListActivity; any other activity makes this cast throw
        // ClassCastException.
        listener = (BookDifficultyListActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            difficulty = (DifficultyLevel) getArguments().getSerializable("extra_difficulty");
        }

        // With no difficulty in the arguments, the loader is built for difficulty 0. The second
        // argument is true only when an activity exists and DeviceUtils reports a tablet.
        query = new LevelListLoader(difficulty == null ? 0 : difficulty.getDifficulty(),
                getActivity() != null && DeviceUtils.isTablet(getActivity()));
        query.registerOnQueryFinishListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                LayoutRes2.fragment_difficulty_book_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancelling here stops a pending query from delivering into a grid whose binding was just
        // cleared. The unregister pairs with the register in onViewCreated.
        query.cancelQuery();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each EventMessage, and only while a view exists.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == BookDifficultyListActivity.ChangeEvent.CONFIG_CHANGE) {
            config = new PageLayout(getActivity());
            applyGridStyle();
            if (adapter != null) {
                adapter.setLayoutConfig(config);
            }
        } else if (event.getType() == BookDifficultyListActivity.ChangeEvent.BOOK_SELECT_FILTER_CHANGE) {
            query.setFilter(((BookDifficultyListActivity) getActivity()).getFilterIndex());
        } else if (event.getType() == ProductController.ProductEventType.ProductListenFinish) {
            ProductController.ProductEvent productEvent = (ProductController.ProductEvent) event.getData();
            // markRead and markPublished report whether a loaded item changed; the adapter is
            // redrawn only when one did.
            if (query.markRead(productEvent.productName)) {
                adapter.notifyDataSetChanged();
            }
        } else if (event.getType() == ProductController.ProductEventType.ProductPublishFinish) {
            ProductController.ProductEvent productEvent = (ProductController.ProductEvent) event.getData();
            if (query.markPublished(productEvent.productName)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the host's filter when the page starts. If setFilter returns false, an empty
        // list is scrolled to the top and a non-empty one is redrawn to show changes made while
        // the page was stopped.
        if (!query.setFilter(((BookDifficultyListActivity) getActivity()).getFilterIndex())) {
            if (query.itemCount() == 0) {
                qvBooks.scrollToTop();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.clearCovers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        config = new PageLayout(getActivity());
        // The adapter shares the loader with the grid. Its language type and level id are set
        // before startQuery hands both to the grid, and the grid style is applied last, after the
        // list builder.
        adapter = new LevelBookAdapter(getActivity(), query, config, this);
        adapter.setLanguageType(filterType);
        adapter.setLevelId(categoryId);
        qvBooks.startQuery(query, adapter);
        AppConfig.ListBuilder listBuilder = new AppConfig.ListBuilder(query, qvBooks);
        listBuilder.setTopMargin(0);
        listBuilder.setSideMargin(config.margin);
        listBuilder.setVerticalSpacing(DeviceUtils.dpToPx(12, getActivity()));
        listBuilder.setItemSpacing(config.margin);
        listBuilder.apply();
        applyGridStyle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view, the loader or the activity exist, so nothing happens
        // until all three are present.
        if (null != qvBooks && query != null && getActivity() != null) {
            if (isVisibleToUser) {
                notifyFilterChanged();
                // Example: a query failed while the page was hidden, leaving needsRefresh true.
                // When the page becomes visible, an empty list is scrolled to the top; otherwise
                // query.refresh reloads it.
                if (needsRefresh) {
                    if (query.itemCount() == 0) {
                        qvBooks.scrollToTop();
                    } else {
                        query.refresh();
                    }
                }
            }
        }
    }
    public DifficultyBooksDetailFragment setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        return this;
    }
    public DifficultyBooksDetailFragment setFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }
    /**
     * Public no-argument constructor that the framework needs to re-create the fragment; the level
     * itself must be supplied through newInstance.
     */
    public DifficultyBooksDetailFragment() {
        DeviceUtils.dpToPx(50, getActivity());
    }

    /**
     * Implemented by the host activity, which receives the visible page's totals after each
     * successful query.
     */
    public interface FilterListener {
        void onDataChanged(long totalCourseCount, long difficultyLevel, String pkRoute, boolean showExplain);
    }
}
