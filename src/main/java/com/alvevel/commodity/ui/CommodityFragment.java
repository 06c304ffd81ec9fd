/*
 * Shows a paged grid of commodities for the user and topic passed in the arguments. A header view
 * sits above the grid, and the title bar's background fades in as the header scrolls away. Views
 * are bound in onCreateView and EventBus registration starts in onViewCreated; onActivityCreated
 * then builds the query and adapter from the host's data provider, adds the header, starts the
 * query and sets the column count. onDestroyView undoes the binding and registration. The
 * autoRefresh flag gates reloads from resume and visibility: it is set on creation and by
 * forceRefresh, and cleared by a successful query. For the signed-in user, the fragment also
 * observes the profile service to keep the header's remaining count current.
 */
package com.alvevel.commodity.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.drawables.DrawableIds;
import app.drawables.LayoutIds;
import app.drawables.ViewIds;
import app.feature.query.ListQueryable;
import app.growth.commodity.CommodityListQuery;
import app.growth.commodity.PieceBitmapLoader;
import app.service.EventService;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.AppConfig;
import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

public class CommodityFragment extends Fragment implements
        ListQueryable.OnQueryFinishedListener, Observer {

    /**
     * uid, topicId and topicName come from the arguments and default to 0, 0 and empty when
     * absent.
     */
    private long uid;
    private long topicId;
    private String topicName;
    private CommodityHeadView headView;
    private CommodityListQuery query;
    private CommodityAdapter adapter;
    private CommodityTitleView titleView;
    /**
     * When false, loadIfVisible does nothing, so resume and visibility changes stop reloading
     * after the first successful query.
     */
    private boolean autoRefresh = true;

    @BindView(ViewIds.id_stickynavlayout_innerscrollview)
    QueryGridView gvCommodity;
    @BindView(ViewIds.mBackGround)
    ImageView mBackground;

    private Unbinder unbinder;
    private AppConfig listHelper;

    /**
     * The host activity must implement this. onActivityCreated casts getActivity() to it with no
     * check.
     */
    public interface QueryProvider {
        PieceBitmapLoader getDataProvider();
    }

    /**
     * Both flags require a non-portrait orientation, and between them they cover every
     * non-portrait case. So landscape gets 5 columns and portrait gets 3.
     */
    private void updateColumns() {
        boolean isLargeScreenPad = DeviceUtils.isLargeScreenSafe(getActivity()) && !DeviceUtils.isPortrait(getActivity());
        boolean isLargeScreenPhone = !DeviceUtils.isLargeScreenSafe(getActivity()) && !DeviceUtils.isPortrait(getActivity());
        int columns = 3;
        if (isLargeScreenPad || isLargeScreenPhone) {
            columns = 5;
        }

        ((HeaderGridView)gvCommodity.getRefreshableView()).setNumColumns(columns);
        ((HeaderGridView)gvCommodity.getRefreshableView()).setPadding(0, 0, 0, DeviceUtils.dpToPx(30, getActivity()));
        // The previous helper is released before a new one is built over the same query and grid.
        if (listHelper != null) {
            listHelper.release();
        }
        // Sets 30 dp spacing and a 100 dp item height, converted to pixels for the current
        // activity.
        AppConfig.Builder builder = new AppConfig.Builder(query, gvCommodity);
        builder.setSpacing(DeviceUtils.dpToPx(30, getActivity()));
        builder.setItemHeight(DeviceUtils.dpToPx(100, getActivity()));
        listHelper = builder.build();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        autoRefresh = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid", 0);
            topicId = bundle.getLong("topic_id", 0);
            topicName = bundle.getString("topic_name", "");
        }

        // The query and the adapter each fetch the host's data provider and share the same uid.
        query = new CommodityListQuery(uid, topicId, topicName, ((QueryProvider)getActivity()).getDataProvider());
        query.registerOnQueryFinishListener(this);
        adapter = new CommodityAdapter(getActivity(), query, uid, ((QueryProvider)getActivity()).getDataProvider());

        gvCommodity.setLoadMoreOnLastItemVisible(true);
        ((HeaderGridView)gvCommodity.getRefreshableView()).addHeaderView(createHeaderView(), null, false);

        gvCommodity.startQuery(query, adapter);

        // Pull-to-refresh from the top is turned off, so reloads come only from query.refresh()
        // calls.
        gvCommodity.disablePullFromStart();
        updateColumns();

        AppHolder.getInstance().getImageLoader()
                .displayResource(DrawableIds.commodity_background, mBackground);

        gvCommodity.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events are ignored until the host supplies a title view through
                // setTitleView.
                if (titleView == null) {
                    return;
                }

                // Fade the title bar in while the header scrolls out of view
                int scrollHeight = computeScrollOffset(view);
                // Alpha tracks how much of the header has scrolled away. With a 400 px header and
                // a 100 px offset, scale is 0.25 and alpha is 63 after truncation. Past the header
                // height, or with no header, the bar becomes opaque and switches to down mode.
                if (scrollHeight <= 0) {
                    titleView.setBackgroundColor(Color.argb(0, 41, 193, 246));
                    titleView.setDownType(false);
                } else if (headView != null && scrollHeight > 0 && scrollHeight <= headView.getHeight()) {
                    float scale = (float) scrollHeight / headView.getHeight();
                    float alpha = 255 * scale;
                    titleView.setBackgroundColor(Color.argb((int) alpha, 41, 193, 246));
                    titleView.setDownType(false);
                } else {
                    titleView.setBackgroundColor(Color.argb(0xFF, 41, 193, 246));
                    titleView.setDownType(true);
                }

            }
        });

        initHeaderState();
    }

    /**
     * The remaining-count panel is shown only for the signed-in user's own list. Only then does
     * the fragment subscribe to the profile service, so onChanged fires only for that case.
     */
    private void initHeaderState() {
        if (headView != null) {
            headView.setRemainVisible(isCurrentUser());
        }

        if (uid == AppHolder.getInstance().getAccount().getUid()) {
            EventService service = (FlowerInfo) ServiceLocator.getService("/profile/user");
            if (service != null) {
                service.observe(this, this);
            }
        }
    }

    /**
     * Inflates against the grid's inner view to get matching layout params without attaching it.
     * It stores headView, which the scroll listener and onResume use.
     */
    private View createHeaderView() {
        headView = (CommodityHeadView) LayoutInflater.from(getContext()).inflate(
                LayoutIds.header_commodity_list_activity, (ViewGroup) gvCommodity.getRefreshableView(), false);
        headView.setIsCurUser(isCurrentUser());
        NavBarUtils.adjustForNavBar(getContext(), headView);

        return headView;
    }

    private boolean isCurrentUser() {
        return uid == AppHolder.getInstance().getAccount().getUid();
    }

    public void setTitleView(CommodityTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.activity_commodity_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        NavBarUtils.adjustForNavBar(getContext(), gvCommodity);
        return rootView;
    }

    /**
     * Relies on headView already existing from onActivityCreated. loadStudyItems itself skips a
     * uid of 0 or less.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
        headView.loadStudyItems(uid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unbinding nulls gvCommodity and mBackground. The EventBus unregister pairs with the register
     * in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Becoming visible tries a reload, still gated by autoRefresh. Becoming hidden cancels any
     * running query.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfVisible();
        } else {
            if (query != null) {
                query.cancelQuery();
            }
        }
    }

    public void onSelectedChanged(boolean selected) {
    }

    /**
     * Re-arms the flag so the next visible, resumed moment reloads; here that means immediately if
     * both already hold.
     */
    public void forceRefresh() {
        autoRefresh = true;
        loadIfVisible();
    }

    /**
     * Refreshes only when the flag is set, the fragment is visible and resumed, and the query
     * exists. The query is null until onActivityCreated.
     */
    private void loadIfVisible() {
        if (!autoRefresh) {
            return;
        }
        if (getUserVisibleHint() && isResumed() && query != null) {
            query.refresh();
        }
    }

    /**
     * gvCommodity is null before binding and after onDestroyView, so column updates are skipped
     * then.
     */
    public void refreshColumns() {
        if (gvCommodity == null) {
            return;
        }
        updateColumns();
    }

    /**
     * Only success clears the flag. After a failure, the next resume or visibility change tries
     * again.
     */
    @Override
    public void onFinished(boolean success, boolean ended, String errMsg) {
        if (success) {
            autoRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread by EventBus. Only piece-bitmap events are handled, and their
     * data is unboxed to the piece id.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == PieceBitmapLoader.PieceEvent.kPieceBitmapCreated) {
            long pieceId = (long)event.getData();
            if (adapter != null) {
                adapter.setIconBitmap(pieceId);
            }
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearIcons();
        }
    }

    /**
     * Estimates pixels scrolled, assuming every row is as tall as the first visible child. With
     * first position 2, child height 300 and top -50, it returns 50 + 600 = 650. It is exact only
     * while rows share that height, and it returns 0 with no children.
     */
    public int computeScrollOffset(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Ignores newValue and re-reads the duration from the profile service. The header is updated
     * only on the user's own list.
     */
    @Override
    public void onChanged(@Nullable Object newValue) {

        FlowerInfo service = (FlowerInfo) ServiceLocator.getService("/profile/user");

        if (isCurrentUser() && headView != null && service != null) {
            headView.setRemain(String.valueOf(service.getDuration()));
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
