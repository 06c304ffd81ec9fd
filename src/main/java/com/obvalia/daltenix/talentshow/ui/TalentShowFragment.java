/*
 * Hosts the period-grouped grid and an enroll button. The fragment owns one ProductShowRepository,
 * shares it with the adapter and asks it to load; the repository answers through onLoadComplete or
 * onLoadError. The join check in ProductShowActions answers through onJoined or onJoinExpired,
 * which set the button text. The first load starts in initViews. Later loads start from the scroll
 * listener when the last cell is visible, no refresh is running, the last load did not fail and
 * more periods remain.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.DeviceUtils;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import app.analytics.ReportUtils;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.span.SpanUtils;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.productshow.ProductShowActions;
import com.obvalia.daltenix.productshow.ProductShowRepository;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.toast.ToastHelper;

public class TalentShowFragment extends Fragment implements ProductShowRepository.LoadCallback, ProductShowActions.IsJoinCallback {

    private TalentShowSizes sizes;
    private TalentShowAdapter adapter;
    private PullToRefreshStickyHeaderGridView gridView;
    private TextView enrollButton;
    // Set by a failed load: the end of the grid loads again only after the user scrolls it.
    private boolean loadFailed;

    /**
     * The adapter is given this same instance and reads its items directly.
     */
    private final ProductShowRepository presenter = new ProductShowRepository();

    /**
     * Callers set the grid refreshing first, so the scroll listener's isRefreshing check blocks a
     * second request while this one runs.
     */
    private void attachPresenter() {
        presenter.loadProductList(this);
    }

    public static TalentShowFragment newInstance() {
        return new TalentShowFragment();
    }

    private void setEnrollDateText(long timestamp) {
        // Callbacks can arrive after the activity is gone; the views are then left untouched.
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        String dateStr = DateUtils2.formatTime(timestamp, "MM-dd");
        String text = String.format(getString(StringResources.talent_show_enroll), dateStr);
        // The span covers both parentheses: with '(' at 10 and ')' at 16, it starts at 10 with
        // length 7.
        int startIndex = text.indexOf('(');
        int endIndex = text.indexOf(')');
        // the part in parentheses gets a smaller text size
        SpannableString spannableString = SpanUtils.setSizeSpan(startIndex,
                endIndex - startIndex + 1,
                text, DeviceUtils.spToPx(12.0f, AppContext.getContext()));
        enrollButton.setText(spannableString);
    }

    @Override
    public void onJoinExpired(long timestamp) {
        setEnrollDateText(timestamp);
    }

    @Override
    public void onJoined() {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        enrollButton.setText(getString(StringResources.talent_show_view_enroll));
        enrollButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        enrollButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here because onCreateView passes it to the adapter and uses its spacing, so it
        // must exist first.
        sizes = new TalentShowSizes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes2.fg_talent_show, container, false);
        initViews(root);

        return root;
    }

    @Override
    public void onLoadComplete() {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }

        // Pull-from-end stays available only while more periods remain; otherwise the grid
        // refreshes only when the code asks it to.
        if (presenter.hasMorePeriods()) {
            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            gridView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        }
        gridView.onRefreshComplete();
        adapter.setPresenter(presenter);

        gridView.scrollBy(0, -1);
        gridView.scrollBy(0, 1);
    }

    /**
     * Refreshing ends and pull-from-end is restored; the grid's end loads again once the user
     * scrolls it. Items already loaded are bound again.
     */
    @Override
    public void onLoadError(String message) {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        ToastHelper.showShort(message);

        loadFailed = true;
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.onRefreshComplete();
        adapter.setPresenter(presenter);
    }

    protected void initViews(View root) {
        gridView = root.findViewById(ViewIds.id_stickynavlayout_innerscrollview);
        enrollButton = root.findViewById(ViewIds.tvButton);
        root.findViewById(ViewIds.vgButton);

        adapter = new TalentShowAdapter(getActivity(), presenter, sizes);
        gridView.setAdapter(adapter);
        // Side padding equal to the spacing makes the outer gutters match the gaps between cells.
        gridView.getRefreshableView().setPadding(sizes.gridSpacing, 0,
                sizes.gridSpacing, 0);
        gridView.getRefreshableView().setHorizontalSpacing(sizes.gridSpacing);
        gridView.getRefreshableView().setVerticalSpacing(sizes.gridSpacing);
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    loadFailed = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // load the next page once the last item is visible
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // setRefreshing runs before the request so that further onScroll events during
                    // the load fail the isRefreshing check.
                    if (!gridView.isRefreshing() && !loadFailed && presenter.hasMorePeriods()) {
                        gridView.setRefreshing();
                        attachPresenter();
                    }
                }
            }
        });

        // The first page loads as soon as the views exist, with the refresh indicator shown.
        gridView.setRefreshing();
        attachPresenter();

        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                ReportUtils.reportTagged(getActivity(), "Spotlight_Rendavel", "我也要上高手秀点击");
                TalentShowEnrollActivity.openEnrolledListForResult(getActivity(), 1402);
            }
        });
        // This text stays until the join check calls onJoined or onJoinExpired.
        enrollButton.setText(StringResources.talent_show_enroll_desc);
        enrollButton.setGravity(Gravity.CENTER);
        ProductShowActions.checkJoinStatus(this);
    }

    public void reloadData() {
        // Only the join status is checked again; the grid data is not reloaded.
        ProductShowActions.checkJoinStatus(this);
    }
}
