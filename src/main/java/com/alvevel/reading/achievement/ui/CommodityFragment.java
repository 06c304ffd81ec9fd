/*
 * Shows a paged grid of commodities for one topic and user, with data supplied through a
 * PieceManager from the host activity. newInstance() stores the arguments, and onActivityCreated()
 * reads them back, builds the data source and adapter, starts the grid and sets the columns for
 * the screen. Refreshes are lazy: needRefresh is cleared only by a successful query.
 * refreshIfNeeded() reloads only while the fragment is visible and resumed, so a refresh that
 * cannot run yet stays pending. EventBus is registered for the life of the view and delivers
 * piece-bitmap and exchange-success events.
 */
package com.alvevel.reading.achievement.ui;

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
import cn.cydevex.ui.widget.list.RefreshableGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.model.CommodityDataSource;
import com.alvevel.reading.achievement.model.PieceManager;
import com.obvalia.utils.Event;

public class CommodityFragment extends Fragment implements QueryList.OnQueryFinishListener{

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    QueryGridView gvCommodity;
    private CommodityDataSource dataSource;
    private CommodityAdapter adapter;
    private Unbinder unbinder;

    private long topicId;
    private String topicName;
    private long uid;

    private boolean needRefresh = true;

    /**
     * These bundle keys must match the ones read in onActivityCreated().
     */
    public static CommodityFragment newInstance(long topicId, String topicName, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        bundle.putLong("uid", uid);
        bundle.putString("topic_name", topicName);
        CommodityFragment fragment = new CommodityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_commodity_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle arguments) {
        super.onActivityCreated(arguments);

        // Marks the list stale for each new activity. The grid's own refresh below starts a load,
        // and onResume() may call the data source's refresh again until one query succeeds.
        needRefresh = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments fall back to 0 for ids and an empty topic name.
            uid = bundle.getLong("uid", 0);
            topicId = bundle.getLong("topic_id", 0);
            topicName= bundle.getString("topic_name", "");
        }

        // getActivity() must return an object implementing DataSourceProvider; otherwise these casts throw
        // ClassCastException.
        dataSource = new CommodityDataSource(uid, topicId, topicName,
                ((DataSourceProvider)getActivity()).getDataSource());
        dataSource.setListener(this);
        adapter = new CommodityAdapter(getActivity(), dataSource, uid,
                ((DataSourceProvider)getActivity()).getDataSource());
        // Loads the next page when the last item becomes visible.
        gvCommodity.setLoadMoreOnLastItemVisible(true);
        gvCommodity.init(dataSource, adapter);
        gvCommodity.refresh();

        updateColumns();
    }

    public void refreshList() {
        // Null before views are bound and after onDestroyView() unbinds them, because unbind clears this
        // field.
        if (gvCommodity == null) {
            return;
        }
        updateColumns();
    }

    private void updateColumns() {
        // Columns: tablet portrait 2, tablet landscape 4, phone portrait 2, phone landscape 3. The
        // starting 2 is overwritten in both branches.
        int columnCount = 2;
        if (DeviceUtil.isTablet(getActivity())) {
            columnCount = DeviceUtil.isPortrait(getActivity()) ? 2 : 4;
        } else {
            columnCount = DeviceUtil.isPortrait(getActivity()) ? 2 : 3;
        }
        ((RefreshableGridView)gvCommodity.getRefreshableView()).setNumColumns(columnCount);
        // Padding and spacing are equal; each item is 5.76 times as wide as a gap.
        float screenWidth = DeviceUtil.getScreenWidth(getActivity());
        // Columns plus gaps fill the screen, so the result is the width of one gap. For example, a
        // 1080 px screen with 2 columns gives 5.76 × 2 + 2 + 1 = 14.52 and 1080 / 14.52 ≈ 74.4 px
        // per gap, with items about 428 px wide.
        float itemWidth = screenWidth / (5.76F * columnCount + columnCount + 1);
        // Truncated to whole pixels and used for the side padding and the column spacing. The
        // bottom padding is a fixed 30 dp.
        int paddingPx = (int) (itemWidth);
        ((RefreshableGridView) gvCommodity.getRefreshableView()).setPadding(paddingPx, 0, paddingPx,
                DeviceUtil.dpToPx(30,
                getActivity()));
        ((RefreshableGridView) gvCommodity.getRefreshableView()).setHorizontalSpacing(paddingPx);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfNeeded();
        } else {
            if (dataSource != null) {
                dataSource.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    private void refreshIfNeeded() {
        if (!needRefresh) {
            return;
        }

        // Also requires both getUserVisibleHint() and isResumed(). Otherwise the flag stays set and a later call retries.
        if (getUserVisibleHint() && isResumed()) {
            if (dataSource != null) {
                dataSource.refresh();
            }
        }
    }

    @Override
    public void onQueryFinished(boolean succ, boolean isInitialize, String requestDescription) {
        if (succ) {
            needRefresh = false;
        }
    }

    /**
     * EventBus calls this by name on the main thread while the view is registered.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == PieceManager.EventType.kPieceBitmapCreated) {
            // The event data must be a non-null Long piece id; the cast and unboxing fail
            // otherwise.
            long pieceId = (Long)event.getData();
            if (null != adapter) {
                adapter.onPieceCreated(pieceId);
            }
        } else if (event.getType() == AchievementManager.EventType.ExchangeSucc) {
            // Only when getUserVisibleHint() holds. Otherwise the exchange does not mark the list stale.
            if (getUserVisibleHint()) {
                needRefresh = true;
                refreshIfNeeded();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onViewCreated(), so each view lifetime registers exactly
        // once.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing before onActivityCreated() has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.reset();
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Refreshes at once when visible and resumed. Otherwise it waits for the next onResume() or
     * visibility change.
     */
    public void resetAndRefresh() {
        needRefresh = true;
        refreshIfNeeded();
    }

    /**
     * The host activity must implement this, because onActivityCreated() casts to it.
     */
    public interface DataSourceProvider {
        PieceManager getDataSource();
    }

}
