/*
 * Shows a grid of books for one book type and difficulty, loaded page by page. newInstance puts
 * both values in the arguments and onCreate reads them back. onCreateView binds the views, and
 * onViewCreated builds the query, adapter and loader and registers with EventBus. Loader callbacks
 * copy the query's items into the list, or show a no-data or no-network view when the list is
 * empty. Read and publish events mark books and redraw the list, and onStart and
 * setUserVisibleHint refresh the query while it holds no items.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import com.alvevel.reading.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvevel.business.errorui.EngNoDataView;
import com.alvevel.business.errorui.EngNoNetworkView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.difficulty2.LevelListQuery;
import com.obvalia.daltenix.difficulty2.PagedListController;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.utils.EventMessage;

import app.util.DeviceUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllDalteNixFragment extends Fragment {

    /**
     * These three fields are filled when ButterKnife.bind runs in onCreateView and set back to
     * null by the unbinder in onDestroyView.
     */
    @BindView(R.id.refreshview)
    AllDalteNixRecyclerView refreshRecycleView;
    @BindView(R.id.view_no_data)
    EngNoDataView viewNoData;
    @BindView(R.id.view_no_network)
    EngNoNetworkView viewNoNetwork;

    private Unbinder unbinder;

    /**
     * Built by setupAdapter in initRecyclerView and used by the event handler to redraw after a
     * book is marked.
     */
    private MultiTypeAdapter<Object> adapter;

    /**
     * May be a query that another fragment with the same difficulty registered, so items and
     * loading state can be shared between fragments.
     */
    private LevelListQuery bookQueryManager;
    private PagedListController pageLoader;

    // book type of the query this class last registered for each difficulty
    private static final Map<Long, Integer> registeredBookTypes = new HashMap<>();

    /**
     * Read from the arguments in onCreate. It picks the query's book type and is passed to each
     * view holder as libType.
     */
    private int bookType;
    private long difficulty;

    /**
     * Only called from onLoadFailed once the list is empty. True shows the no-data view and false
     * shows the no-network view. The other view is left as it is.
     */
    private void showErrorView(boolean isNoData) {
        if (isNoData) {
            if (viewNoData.getVisibility() != View.VISIBLE) {
                viewNoData.setVisibility(View.VISIBLE);
            }
        }

        if (!isNoData) {
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewNoNetwork.setVisibility(View.VISIBLE);
            }
        }

        // An empty list also removes any loading-more row that is still showing.
        List<Object> books = new ArrayList<>();
        refreshRecycleView.setDataSource(books);
    }

    private void hideErrorViews() {
        // ButterKnife's unbind nulls both views together, so this one check makes loader callbacks
        // that arrive after onDestroyView return early.
        if (null == viewNoData) {
            return;
        }

        if (viewNoData.getVisibility() != View.GONE) {
            viewNoData.setVisibility(View.GONE);
        }

        if (viewNoNetwork.getVisibility() != View.GONE) {
            viewNoNetwork.setVisibility(View.GONE);
        }
    }

    /**
     * The argument keys must match the ones read in onCreate.
     */
    public static AllDalteNixFragment newInstance(int bookType, long difficulty) {
        AllDalteNixFragment fragment = new AllDalteNixFragment();
        Bundle args = new Bundle();
        args.putInt("extra_book_type", bookType);
        args.putLong("extra_difficulty", difficulty);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the bound views. It picks the query first, then builds the adapter and layout manager
     * before bindData, which receives that adapter.
     */
    private void initRecyclerView() {
        if (getContext() == null) {
            return;
        }

        // A new loader is made each time the view is created, and its listener is set at the end
        // of this method.
        pageLoader = new PagedListController<>();

        // one shared query per difficulty level
        this.bookQueryManager = LevelListQuery.getByDifficulty(difficulty);
        // The lookup is keyed by difficulty alone, so a query registered here for another book
        // type is not reused. bookType and the tablet flag are used only when a new query is made.
        Integer registeredType = registeredBookTypes.get(difficulty);
        // Example: difficulty 2 was registered with type 1 and this fragment has type 0, so the
        // shared query is dropped and a fresh one is built. registeredType is unboxed for the
        // comparison.
        if (registeredType != null && registeredType != bookType) {
            bookQueryManager = null;
        }
        if (bookQueryManager == null) {
            bookQueryManager = new LevelListQuery(bookType, difficulty, DeviceUtils.isTablet(getContext()));
            // register keeps a query already there, so the type is recorded only when it takes.
            if (LevelListQuery.getByDifficulty(difficulty) == null) {
                LevelListQuery.register(difficulty, bookQueryManager);
                registeredBookTypes.put(difficulty, bookType);
            }
        }

        // showDifficulty is false, so the cells never show the difficulty key or icon. The two
        // strings are the report page source and name sent on each book click.
        adapter = refreshRecycleView.setupAdapter(
                BookInfo.class,
                new AllDalteNixViewHolder.Factory(bookType, false, "englishbook_allbook_page", "全部绘本_绘本_点击")
        );
        // A tablet uses 5 columns and a phone 3. The loading-more row spans all of them.
        int spanCount = DeviceUtils.isTablet(getContext()) ? 5 : 3;
        refreshRecycleView.setupLayoutManager(getContext(), spanCount);
        pageLoader.bindData(bookQueryManager, refreshRecycleView, adapter, true);

        refreshRecycleView.setPaddingBottomAndNotClip(DeviceUtils.dpToPx(32, getContext()));
        refreshRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each cell gets 10dp on the left and right and 8dp on the top and bottom.
                // Adjacent cells are therefore 20dp apart across and 16dp apart down.
                int hor = DeviceUtils.dpToPx(10, getContext());
                outRect.bottom = outRect.top = DeviceUtils.dpToPx(8, getContext());
                outRect.left = hor;
                outRect.right = hor;
            }
        });

        pageLoader.setListener(new PagedListController.Listener() {
            @Override
            public void onLoaded() {
                // The query's full item list replaces the data source, which also drops the
                // loading-more row.
                List<Object> books = new ArrayList<>();
                for (int i = 0; i < bookQueryManager.itemCount(); ++i) {
                    books.add(bookQueryManager.itemAt(i));
                }
                // After onDestroyView the unbinder has nulled this view, so late callbacks do
                // nothing.
                if (refreshRecycleView != null) {
                    refreshRecycleView.setDataSource(books);
                    hideErrorViews();
                }
            }

            @Override
            public void onLoadFailed(boolean isNoData, String message) {

                if (refreshRecycleView != null) {
                    // A failure keeps books that are already shown. The error view appears only
                    // when nothing is listed.
                    if (refreshRecycleView.getDataSource().size() == 0) {
                        showErrorView(isNoData);
                    }
                }
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Fragments are recreated through the public no-argument constructor, so their settings travel
     * in the arguments set by newInstance.
     */
    public AllDalteNixFragment() {
        View.generateViewId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments exist, which holds when the fragment was made by newInstance.
        this.bookType = getArguments().getInt("extra_book_type");
        this.difficulty = getArguments().getLong("extra_difficulty");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = LayoutInflater.from(getActivity()).inflate(LayoutRes2.daltenix_all_book_fragment, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind nulls the three view fields, and the null checks elsewhere rely on this.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (bookQueryManager != null) {
            // Cancelling the query and dropping the listener stop load callbacks for this
            // fragment.
            bookQueryManager.cancelQuery();
            pageLoader.unregisterListener();
        }

        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. markRead and markPublished return true when a book
     * changed, and only then is the whole list redrawn. Other event types are ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == ProductController.ProductEventType.ProductListenFinish) {
            ProductController.ProductEvent myEvent =
                    (ProductController.ProductEvent) event.getData();
            if (bookQueryManager.markRead(myEvent.productName)) {
                adapter.notifyDataSetChanged();
            }
        } else if (event.getType() == ProductController.ProductEventType.ProductPublishFinish) {
            ProductController.ProductEvent myEvent =
                    (ProductController.ProductEvent) event.getData();
            if (bookQueryManager.markPublished(myEvent.productName)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only while the query is empty, so a shared query that already holds items is
        // not reloaded.
        if (null != bookQueryManager && bookQueryManager.itemCount() == 0) {
            refreshRecycleView.notifyRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the retry listener is set, because that listener uses bookQueryManager.
        initRecyclerView();

        EventBus.getDefault().register(this);
        viewNoNetwork.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload result arrives through the loader's onLoaded or onLoadFailed.
                bookQueryManager.refresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before the view or query exists, hence the null checks. The refresh
        // starts only when the fragment becomes visible with an empty query.
        if (refreshRecycleView != null && bookQueryManager != null && getActivity() != null && isVisibleToUser && bookQueryManager.itemCount() == 0) {
            refreshRecycleView.notifyRefresh();
        }
    }

    /**
     * Both accessors pass through to the query's filter, so they need initRecyclerView to have
     * run.
     */
    public int getPageIndex() {
        return bookQueryManager.getFilter();
    }

    public void setPageIndex(int pageIndex) {
        bookQueryManager.setFilter(pageIndex);
    }

    public AllDalteNixFragment setPageOffset(int pageOffset) {
        return this;
    }
}
