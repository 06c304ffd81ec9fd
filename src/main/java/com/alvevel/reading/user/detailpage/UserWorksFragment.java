/*
 * Shows one user's works in a query-driven list, swapping to an empty message when a successful
 * query returns no items. The host must be ReadUserDetailActivity: the view registers with it as a
 * scroll listener and unregisters when destroyed, and scroll offsets move the empty message. The
 * query is built in onActivityCreated from the arguments that newInstance writes. The needReload
 * flag decides whether resuming or becoming visible refreshes the query. A successful query clears
 * it, and product delete or publish events set it again.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.AppGlobals;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.rendavel.tvcast.R;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.utils.EventMessage;

public class UserWorksFragment extends Fragment implements ListQueryable.OnQueryFinishedListener, ReadUserDetailActivity.ScrollChangeListener {
    private long userId;
    private QueryListView listView;
    private TextView emptyView;
    private boolean foreverVip;
    private DalteNixListModel query;
    /**
     * Starts true so the first resume while visible refreshes the list; a failed query leaves it
     * true, so the next resume or visibility change tries again.
     */
    private boolean needReload = true;

    public static UserWorksFragment newInstance(long userId, boolean foreverVip) {
        Bundle bundle = new Bundle();
        bundle.putLong("userid", userId);
        bundle.putBoolean("forever_vip", foreverVip);
        UserWorksFragment workListFragment = new UserWorksFragment();
        workListFragment.setArguments(bundle);
        return workListFragment;
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The wording depends on whether the list owner is the logged-in user.
        if (userId == AppGlobals.getLoginManager().getUserId()) {
            emptyView.setText(R.string.you_not_any_book);
        } else {
            emptyView.setText(R.string.he_not_any_book);
        }
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void refreshIfVisible() {
        if (!needReload) {
            return;
        }
        // Refreshes only when the page is both shown to the user and resumed; before
        // onActivityCreated the query is still null, so early calls do nothing.
        if (getUserVisibleHint() && isResumed()) {
            if (query != null) {
                query.refresh();
            }
        }
    }

    @Override
    public void onFinished(boolean result, boolean isReload, String tips) {
        if (result) {
            needReload = false;
            if (query.itemCount() > 0) {
                showList();
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        float emptyViewHeight = DeviceUtils.dpToPx(140.0F, getContext());
        // Moves the message by half the scroll offset, raised by 140 dp; the halving is integer
        // division, so t = 301 at 2 pixels per dp gives 150 - 280 = -130 pixels.
        emptyView.setTranslationY(t / 2 - emptyViewHeight);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong("userid");
            foreverVip = getArguments().getBoolean("forever_vip");
        }
        // Without arguments, userId stays 0 and foreverVip stays false.
        query = new DalteNixListModel(1, userId);
        query.registerOnQueryFinishListener(this);
        query.setAllowed(foreverVip);

        WorkListAdapter adapter = new WorkListAdapter(getActivity(), query);
        listView.startQuery(query, adapter);
        listView.disablePullFromStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_work_list, container, false);
        listView = root.findViewById(R.id.lv_work_list);
        emptyView = root.findViewById(R.id.tv_empty_view);
        ((ReadUserDetailActivity) getActivity()).addScrollListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ReadUserDetailActivity) getActivity()).removeScrollListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage msg) {
        // A deletion refreshes at once when visible, while a publish only marks the list stale so
        // it reloads on the next resume or when shown.
        if (ProductController.ProductEventType.ProductDeleteFinish == msg.getType()) {
            needReload = true;
            refreshIfVisible();
        } else if (ProductController.ProductEventType.ProductPublishFinish == msg.getType()) {
            needReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfVisible();
        } else {
            if (query != null) {
                // Leaving the visible page cancels any running query and leaves needReload
                // unchanged.
                query.cancelQuery();
            }
        }
    }
}
