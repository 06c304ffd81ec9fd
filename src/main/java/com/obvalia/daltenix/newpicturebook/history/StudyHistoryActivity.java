/*
 * Shows the reading history as a grid with a banner row at position 0 followed by book cells,
 * loaded page by page from HistoryBookListModel through PagedListController. initViews wires the
 * recycler view, starts the first refresh, seeds a placeholder header and shows a progress dialog.
 * The controller's listener then rebuilds the data source as header plus loaded books, or falls
 * back to the no-data or no-network views. The title bar fades in as the banner scrolls away, and
 * product events mark bubbles on loaded books.
 */
package com.obvalia.daltenix.newpicturebook.history;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;
import cn.cydevex.ui.widget.dialog.ProgressForWhite;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.errorui.EngNoDataView;
import com.alvevel.business.errorui.EngNoNetworkView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.difficulty2.PagedListController;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixRecyclerView;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixViewHolder;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.utils.EventMessage;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;
import app.widget.ProgressDialogs;

import java.util.ArrayList;

/**
 * 阅读记录页面
 */
public class StudyHistoryActivity extends BaseActivity {

    @BindView(R.id.img_title_back)
    ImageView imgBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.vg_title)
    ViewGroup vgTitle;
    @BindView(R.id.refreshview)
    AllDalteNixRecyclerView refreshRecycleView;
    @BindView(R.id.view_no_data)
    EngNoDataView viewNoData;
    @BindView(R.id.view_no_network)
    EngNoNetworkView viewNoNetwork;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    private MultiTypeAdapter<Object> adapter;

    /**
     * Generated once per instance so showProgress and hideProgress address the same progress view.
     */
    private int progressViewId = View.generateViewId();

    private PagedListController<BookInfo> refreshHelper;

    private HistoryBookListModel historyList;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StudyHistoryActivity.class));
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.daltenix_history_act;
    }

    @Override
    protected void initViews() {
        // Must run first: it creates historyList, which the refresh on the next line needs.
        setupRecyclerView();

        historyList.refresh();
        // The placeholder leaves the data source with exactly one entry, which onLoadFailed's size
        // check treats as nothing loaded yet.
        initHeaderItem();

        showProgress();
        NavBarUtils.adjustForStatusBar(this, vgTitle);
        // Title starts hidden because the banner is at the top behind it.
        vgTitle.setAlpha(0);
    }

    @Override
    protected void registerListeners() {
        viewNoNetwork.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the same refresh path but does not show the progress dialog again.
                historyList.refresh();
            }
        });
    }

    @OnClick(R.id.img_title_back)
    public void onBack() {
        DeviceUtils.hideKeyboard(this);
        if (!isDestroy()) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.reportTaggedDefault("englishbook_myread_page", "页面进入");

        // Tablets are forced to landscape on every resume.
        if (DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void showProgress() {
        ProgressDialogs.showProgress(this, progressViewId, new ProgressDialogs.ProgressViewFactory() {
            @Override
            public BaseProgressDialogView createView(Activity activity) {
                return new ProgressForWhite(StudyHistoryActivity.this);
            }
        }, getString(StringResources.loading));
    }

    private void hideProgress() {
        ProgressDialogs.dismissProgress(this, progressViewId);
    }

    private void showErrorState(boolean isEmpty) {
        if (isEmpty && viewNoData.getVisibility() != View.VISIBLE) {
            viewNoData.setVisibility(View.VISIBLE);
        }

        if (!isEmpty && viewNoNetwork.getVisibility() != View.VISIBLE) {
            viewNoNetwork.setVisibility(View.VISIBLE);
        }

        hideEmptyText();
        // Clearing the data source also removes the banner, so the title is made fully opaque on
        // the next step.
        refreshRecycleView.setDataSource(new ArrayList<>());

        vgTitle.setAlpha(1);
    }

    private void showEmptyText() {
        hideNoDataViews();
        if (textEmpty.getVisibility() != View.VISIBLE) {
            textEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyText() {
        if (textEmpty.getVisibility() != View.GONE) {
            textEmpty.setVisibility(View.GONE);
        }
    }

    private void hideNoDataViews() {
        if (viewNoData.getVisibility() != View.GONE) {
            viewNoData.setVisibility(View.GONE);
        }

        if (viewNoNetwork.getVisibility() != View.GONE) {
            viewNoNetwork.setVisibility(View.GONE);
        }

        // Title goes back to transparent because the banner is shown again at the top.
        vgTitle.setAlpha(0);
    }

    private void setupRecyclerView() {
        refreshHelper = new PagedListController<>();
        if (historyList == null) {
            historyList = new HistoryBookListModel();
        }

        adapter = refreshRecycleView.setupAdapter(BookInfo.class,
                new AllDalteNixViewHolder.Factory(0, true, "englishbook_myread_page", "阅读记录_绘本_点击"));

        adapter.registerType(HistoryHeadData.class, new HistoryHeadViewHolder.HistoryHeadViewHolderFactory());

        // Three columns on phones, five on tablets.
        int spanCount = 3;
        if (DeviceUtils.isTablet(this)) {
            spanCount = 5;
        }
        final int lookupSpanCount = spanCount;

        LinearLayoutManager lm = refreshRecycleView.setupLayoutManager(this, spanCount);

        if (lm instanceof GridLayoutManager) {
            // 头部占满整行，绘本各占一格
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Books take one column; anything else, which here is the header, spans the
                    // whole row, for example 3 columns on a phone.
                    if (refreshRecycleView.getDataSource().get(position) instanceof BookInfo) {
                        return 1;
                    } else {
                        return lookupSpanCount;
                    }
                }
            });
        }

        refreshHelper.bindData(historyList, refreshRecycleView, adapter, false);
        refreshHelper.setListener(new PagedListController.Listener() {
            @Override
            public void onLoaded() {
                // The list is rebuilt from scratch on each load: header first, then every item the
                // model holds, so the header stays at position 0 as the decoration and scroll
                // listener expect.
                ArrayList<Object> array = new ArrayList<>();
                array.add(historyList.getHeadData());
                for (int i = 0; i < historyList.itemCount(); i++) {
                    array.add(historyList.itemAt(i));
                }

                refreshRecycleView.setDataSource(array);
                hideProgress();
                hideNoDataViews();

                // A size of 1 means only the header arrived; the banner stays and the empty text
                // is shown below it.
                if (array.size() == 1) {
                    showEmptyText();
                }
            }

            @Override
            public void onLoadFailed(boolean isShowNoData, String msg) {
                // The error state replaces the list only when no books are shown; a failure on a
                // later page keeps the books already loaded.
                if (refreshRecycleView.getDataSource().size() <= 1) {
                    showErrorState(isShowNoData);
                    hideProgress();
                }
            }
        });

        refreshRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Header row gets no spacing.
                if (position == 0) {
                    return;
                }

                int space = DeviceUtils.dpToPx(12.0f, StudyHistoryActivity.this);
                outRect.bottom = DeviceUtils.dpToPx(8.0f, StudyHistoryActivity.this) * 2;

                // For a three-column row at positions 1, 2, 3 with space = 12dp in px: position 1
                // gets left 24dp and right 8dp, position 3 gets right 24dp and left 8dp, position
                // 2 gets 16dp on both sides, so each cell loses 32dp in total. Bottom spacing is
                // 16dp.
                if (position % 3 == 1 && parent.getChildViewHolder(view) instanceof AllDalteNixViewHolder) {
                    outRect.left = space * 2;
                    outRect.right = outRect.left / 3;
                } else if (position % 3 == 0 && parent.getChildViewHolder(view) instanceof AllDalteNixViewHolder) {
                    outRect.right = space * 2;
                    outRect.left = outRect.right / 3;
                } else {
                    outRect.left = outRect.right = space * 4 / 3;
                }
            }
        });

        refreshRecycleView.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm == null) {
                    return;
                }

                // Returns null once the header has scrolled out and been recycled, which falls to
                // the opaque branch.
                View topView = lm.findViewByPosition(0);
                if (topView instanceof HistoryHeadView) {
                    // getY turns negative as the header scrolls up, so its absolute value is the
                    // hidden height.
                    int top = Math.abs((int) topView.getY());
                    int currentHeight = topView.getHeight() - top;
                    if (currentHeight < 0) {
                        currentHeight = 0;
                    }
                    // Example: header height 300 scrolled by 150 gives visible 150 and rate 0.5,
                    // so alpha is (0.6 − 0.5) / 0.3 ≈ 0.33; above 0.6 the title is transparent, at
                    // or below 0.3 it is opaque.
                    double scrollRate = currentHeight * 1.0f / topView.getHeight();
                    if (scrollRate > 0.6) {
                        vgTitle.setAlpha(0);
                    } else if (scrollRate > 0.3) {
                        vgTitle.setAlpha((float) ((0.6 - scrollRate) / 0.3));
                    } else {
                        vgTitle.setAlpha(1);
                    }
                } else {
                    vgTitle.setAlpha(1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initHeaderItem() {
        ArrayList<Object> list = new ArrayList<>();
        HistoryHeadData headData = new HistoryHeadData();
        list.add(headData);
        refreshRecycleView.setDataSource(list);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // The event's productName is passed as the book id to match against loaded items.
        if (message.getType() == ProductController.ProductEventType.ProductListenFinish) {
            ProductController.ProductEvent event = (ProductController.ProductEvent) message.getData();
            if (event == null) {
                return;
            }

            // Redraws only when a flag actually changed.
            if (historyList.markReadBubble(event.productName)) {
                adapter.notifyDataSetChanged();
            }

        } else if (message.getType() == ProductController.ProductEventType.ProductPublishFinish) {
            ProductController.ProductEvent event = (ProductController.ProductEvent) message.getData();
            if (event == null) {
                return;
            }

            // Same as above, for the recording bubble after a publish finishes.
            if (historyList.markRecordBubble(event.productName)) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
