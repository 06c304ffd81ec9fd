/*
 * Shows a paged grid of books for one difficulty level. The level comes in the arguments, and
 * onCreate builds a BookDataSource for it. onViewCreated wires the grid, the adapter and the
 * paging helper, and registers for EventBus events. The filter index is read from the host
 * BookDifficultyListActivity on start and on filter events. Load results set or clear
 * pendingRefresh, so a failed load is retried when the page becomes visible again. Visible pages
 * report their filter state back to the activity. Events rebuild the grid layout or refresh rows
 * after a product is listened to or published.
 */
package com.alvevel.reading.level;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.data.list.QueryList;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.util.paging.ListPagingHelper;
import com.alvevel.reading.R;
import com.alvevel.reading.level.model.BookDataSource;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.alvevel.reading.product.model.ProductEvent;
import com.obvalia.utils.Event;

/**
 * @class describe 某一具体难度下的绘本列表
 */

public class DifficultyBooksDetailFragment extends Fragment
        implements QueryList.OnQueryFinishedListener, BookListAdapter.BookListListener {

    private Unbinder unbinder;
    private BookDataSource bookData;

    /**
     * Set to the host activity in onActivityCreated; until then it is null and notifyFilterChanged
     * does nothing.
     */
    private FilterListener callback;

    @BindView(R.id.qvBooks)
    QueryGridView qvBooks;

    /**
     * True after a failed load. A successful load or a finished refresh clears it, and
     * setUserVisibleHint checks it to retry when the page is shown.
     */
    private boolean pendingRefresh;

    /**
     * Holds the column count, padding and spacing for the grid. It is rebuilt when a CONFIG_CHANGE
     * event arrives.
     */
    private LevelConfig config;
    /**
     * position and bookId only reach the adapter in onViewCreated, so the setters must be called
     * before the view is created.
     */
    private int position = 0;
    private long bookId = 0;
    private BookListAdapter bookAdapter;

    private DifficultyLevel difficulty;
    private int itemWidth;

    public interface FilterListener {
        void onFilterChanged(long levelId, long categoryId, String keyword, boolean filterApplied);
    }

    /**
     * The level is stored as a Serializable under "extra_difficulty", and onCreate reads it back
     * by the same key.
     */
    public static DifficultyBooksDetailFragment newInstance(DifficultyLevel difficulty) {
        Bundle argument = new Bundle();
        DifficultyBooksDetailFragment bookFragment = new DifficultyBooksDetailFragment();
        argument.putSerializable("extra_difficulty", difficulty);
        bookFragment.setArguments(argument);
        return bookFragment;
    }

    public DifficultyBooksDetailFragment setPosition(int position) {
        this.position = position;
        return this;
    }

    public DifficultyBooksDetailFragment setBookId(long bookId) {
        this.bookId = bookId;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemWidth = DensityUtil.dp2px(50, getActivity());

        if (getArguments() != null) {
            difficulty = (DifficultyLevel)getArguments().getSerializable("extra_difficulty");
        }

        // With no level in the arguments, the data source is built for difficulty 0. The tablet
        // flag is false when there is no activity.
        bookData = new BookDataSource(difficulty == null ? 0 : difficulty.getDifficulty(),
                getActivity() != null && DensityUtil.isTablet(getActivity()));
        bookData.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_difficulty_book_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration is tied to the view's lifetime; onDestroyView unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // 初始化adapter
        config = new LevelConfig(getActivity());
        bookAdapter = new BookListAdapter(getActivity(), bookData, config, this).setPosition(position).setBookId(bookId);
        qvBooks.init(bookData, bookAdapter);

        // Paging starts at page 0, with config.padding before the first row and after the last,
        // and 12dp between rows.
        new ListPagingHelper(bookData, qvBooks)
                .setStartPage(0)
                .setFirstPadding(config.padding)
                .setSpacing(DensityUtil.dp2px(12, getActivity()))
                .setLastPadding(config.padding)
                .start();
        applyGridLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a BookDifficultyListActivity or this cast throws. onStart and the
        // filter event make the same cast.
        callback = (BookDifficultyListActivity)getActivity();
    }

    private void applyGridLayout() {
        // Events can call this when no view is bound, so it does nothing when the grid is null.
        if (null != qvBooks) {
            qvBooks.getRefreshableView().setNumColumns(config.columnCount);
            qvBooks.getRefreshableView().setPadding(config.padding,
                    DensityUtil.dp2px(12, getActivity()),
                    config.padding, 0);
            // Turning off clipping lets items draw into the padding area around the grid.
            qvBooks.getRefreshableView().setClipChildren(false);
            qvBooks.getRefreshableView().setClipToPadding(false);
            qvBooks.getRefreshableView().setHorizontalSpacing(config.spacing);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When updateFilter returns false, the fragment updates the list itself: an empty list
        // gets a full refresh through the grid, and otherwise the adapter just redraws. A true
        // result leaves the work to the data source.
        if (!bookData.updateFilter(((BookDifficultyListActivity)getActivity()).getFilterIndex())) {
            if (bookData.getCount() == 0) {
                qvBooks.refresh();
            }
            else {
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists or after the fragment is detached, so each
        // missing piece ends the call early.
        if (qvBooks == null) {
            return;
        }
        if (bookData == null) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        if (isVisibleToUser) {
            notifyFilterChanged();

            // Retries a failed load. An empty list goes through the grid's refresh, and a list
            // with items is reloaded in place.
            if (pendingRefresh) {
                if (bookData.getCount() == 0) {
                    qvBooks.refresh();
                }
                else {
                    bookData.reload();
                }
            }
        }
    }

    @Override
    public void onDataLoaded(boolean success, boolean isInitData, String msg) {
        if (success) {
            notifyFilterChanged();
            pendingRefresh = false;
        }
        else
        {
            pendingRefresh = true;
        }
    }

    @Override
    public void onRefreshDone() {
        pendingRefresh = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        // The adapter is paused whenever the fragment stops.
        bookAdapter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }

        // Releases the data source and ends the event subscription that onViewCreated started.
        bookData.release();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void notifyFilterChanged() {
        // The getUserVisibleHint check means only the page the user sees pushes its level,
        // category, keyword and filter flag to the activity.
        if (null != callback && getUserVisibleHint()) {
            callback.onFilterChanged(bookData.getLevelId(), bookData.getCategoryId(), bookData.getKeyword(), bookData.isFiltered());
        }
    }

    /**
     * The greenrobot EventBus calls this on the main thread because of the method's name. Event
     * types other than these four are ignored.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == BookDifficultyListActivity.FilterChangeEvent.CONFIG_CHANGE) {
            config = new LevelConfig(getActivity());
            applyGridLayout();
            if (null != bookAdapter) {
                bookAdapter.setConfig(config);
            }
        }
        else if (event.getType() == BookDifficultyListActivity.FilterChangeEvent.BOOK_SELECT_FILTER_CHANGE){
            // The result is ignored here, unlike in onStart, so refreshing after a filter change
            // is left to the data source.
            bookData.updateFilter(((BookDifficultyListActivity) getActivity() ).getFilterIndex());
        }
        else if (event.getType() == ProductEvent.EventType.ProductListenFinish) {
            ProductEvent.Payload payload = (ProductEvent.Payload)event.getData();
            // The adapter redraws only when the data source says the product was in its list and
            // changed.
            if (bookData.onProductListened(payload.productId)) {
                bookAdapter.notifyDataSetChanged();
            }
        }
        else if (event.getType() == ProductEvent.EventType.ProductPublishFinish) {
            ProductEvent.Payload payload = (ProductEvent.Payload)event.getData();
            if (bookData.onProductPublished(payload.productId)) {
                bookAdapter.notifyDataSetChanged();
            }
        }
    }
}
