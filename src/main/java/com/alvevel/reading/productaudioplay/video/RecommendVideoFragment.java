/*
 * Shows recommended albums and their videos in a grid, and opens an ad-driven unlock pop-up.
 * onCreate creates the ad view model, the recommend query and a layout, and registers on the event
 * bus. onCreateView binds the grid and starts the query. An UNLOCK_VIDEO event clears a video's
 * lock in the query, and a VIDEO_CLOSED event asks the view model for an ad. The resulting AdInfo
 * reaches showUnlockDialog through LiveData. The per-album video map is kept in a static field
 * when the fragment is destroyed, and the next instance reuses it.
 */
package com.alvevel.reading.productaudioplay.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdViewModel;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;
import com.alvevel.reading.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.dialog.ActionCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RecommendVideoFragment extends Fragment {

    private QueryGridView gridView;
    private VideoGridLayout gridLayout;
    private VideoRecommendListAdapter adapter;
    private VideoRecommendQuery recommendQuery;
    private AdViewModel viewModel;

    public enum VideoEventType {
        UNLOCK_VIDEO,
        VIDEO_CLOSED
    }

    /**
     * Shared by every instance and kept after onDestroy; initGridView hands this same map object
     * to the new query, so lock changes made later also land here.
     */
    private static LongSparseArray<ArrayList<VideoItem>> cache;

    private void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        // The observer is tied to this fragment's lifecycle, so each ad loaded after VIDEO_CLOSED
        // ends up in showUnlockDialog.
        viewModel.getAdLiveData().observe(this, new Observer<AdInfo>() {
            @Override
            public void onChanged(@Nullable AdInfo adInfo) {
                showUnlockDialog(adInfo);
            }
        });
    }

    private void initGridView() {
        // Restoring the map before startQuery lets the grid show the videos from the last session
        // before the new response arrives.
        if (RecommendVideoFragment.cache != null) {
            recommendQuery.setAlbumVideos(RecommendVideoFragment.cache);
        }
        applyGridLayout();
        adapter = new VideoRecommendListAdapter(getActivity(), recommendQuery);
        ((HeaderGridView) gridView.getRefreshableView()).setClipToPadding(false);
        gridView.startQuery(recommendQuery, adapter);
    }

    private void applyGridLayout() {
        if (gridView == null) {
            return;
        }
        ((HeaderGridView) gridView.getRefreshableView()).setPadding(
                gridLayout.paddingHorizontal, gridLayout.paddingVertical,
                gridLayout.paddingHorizontal, gridLayout.paddingVertical
        );
        ((HeaderGridView) gridView.getRefreshableView()).setNumColumns(gridLayout.numColumns);
        ((HeaderGridView) gridView.getRefreshableView()).setHorizontalSpacing(gridLayout.horizontalSpacing);
        ((HeaderGridView) gridView.getRefreshableView()).setVerticalSpacing(gridLayout.verticalSpacing);
    }

    private void showUnlockDialog(AdInfo adInfo) {
        // Only ads whose window type is "6" (compared ignoring case) open the pop-up; anything
        // else, including a null ad, is ignored.
        if (adInfo == null ||
                TextUtils.isEmpty(adInfo.getWType()) ||
                !adInfo.getWType().equalsIgnoreCase("6")) {
            return;
        }
        if (TextUtils.isEmpty(adInfo.getWindowPic()) ||
                TextUtils.isEmpty(adInfo.getWindowRoute())) {
            return;
        }

        // The picture and route are URL-encoded because they travel as query values inside
        // routeTarget.
        String cover = URLEncoder.encode(adInfo.getWindowPic());
        String route = URLEncoder.encode(adInfo.getWindowRoute());

        String routeTarget =
                "/util/dialog?needblurbackground=1"
                        + "&gtype=" + adInfo.getGType()
                        + "&rationew=1"
                        + "&dialogbg=" + cover
                        + "&router=" + route;
        JsonMap extra = new JsonMap();
        // Each hook reports its tagged event and then runs the interface's default action.
        extra.put("callback", new ActionCallback() {
            @Override
            public void onShow() {
                ReportUtils.reportTagged(getActivity(), "Ai_page",
                        "动画TV自拼导流弹窗展现");
                ActionCallback.super.onShow();
            }

            @Override
            public void onCloseClick() {
                ReportUtils.reportTagged(getActivity(), "Ai_page",
                        "动画TV自拼导流弹窗关闭按钮点击");
                ActionCallback.super.onCloseClick();
            }

            @Override
            public void onBuy() {
                ReportUtils.reportTagged(getActivity(), "Ai_page",
                        "动画TV自拼导流弹窗购买按钮点击");
                ActionCallback.super.onBuy();
            }
        });
        Router.getInstance().open(getActivity(), routeTarget, extra);
    }

/******************************************************************************************************************
********************************************* Life cycle methods **************************************************
*******************************************************************************************************************/


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before observeViewModel, which returns early when it is null.
        viewModel = ViewModelProviders.of(this).get(AdViewModel.class);
        observeViewModel();
        recommendQuery = new VideoRecommendQuery();
        gridLayout = new VideoGridLayout();

        // Matched by the unregister in onDestroy; while registered, onEventMainThread receives
        // EventMessage posts on the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.fragment_video_recommend, container, false);
        gridView = v.findViewById(R.id.gvVideoList);
        initGridView();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the query's map into the static cache before unregistering.
        RecommendVideoFragment.cache = recommendQuery.getAlbumVideos();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage event) {
        if (event.getEventType() == VideoEventType.UNLOCK_VIDEO) {
            // The event payload is assumed to be a VideoItem; a null payload is skipped.
            VideoItem video = (VideoItem)event.getData();
            if (video != null) {
                recommendQuery.markUnlocked(video.getTvId());
                if (adapter != null) {
                    // The adapter is null until onCreateView has run.
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (event.getEventType() == VideoEventType.VIDEO_CLOSED) {
            if (viewModel != null) {
                // The ad arrives later through getAdLiveData and goes to showUnlockDialog.
                viewModel.loadAd("picbook_cw_tv", 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no album videos held, the grid just scrolls to the top; otherwise the query is run
        // again.
        if (recommendQuery.getAlbumVideos().size() == 0) {
            gridView.scrollToTop();
        } else {
            recommendQuery.refresh();
        }
    }

/******************************************************************************************************************
********************************************* External methods **************************************************
*******************************************************************************************************************/

    public void resetGridLayout() {
        // Returns early before onCreateView; after that, both gridView and adapter are set.
        if (gridView == null) {
            return;
        }
        // A new VideoGridLayout reads the current orientation, so calling this after a rotation
        // switches between one and two columns.
        gridLayout = new VideoGridLayout();
        applyGridLayout();
        adapter.refreshData();
    }
}
