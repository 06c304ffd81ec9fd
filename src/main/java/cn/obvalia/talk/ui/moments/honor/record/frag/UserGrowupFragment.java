/*
 * Shows the signed-in user's post history as a paged list: the recycler view asks this fragment
 * for each page, and the fragment loads it from MomentsApi and turns it into a user header, an
 * empty placeholder and one row per post. Scrolling drives the title text and the add-post button,
 * and an exposure tracker is told to report or clear at scroll stops, resumes, visibility changes
 * and first-page loads. Post events only set needRefresh; the reload waits until the fragment is
 * resumed and visible.
 */
package cn.obvalia.talk.ui.moments.honor.record.frag;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.RecyclerVisibilityDetector;
import cn.obvalia.talk.ui.moments.honor.record.item.EmptyItem;
import cn.obvalia.talk.ui.moments.honor.record.item.LiveInfoItem;
import cn.obvalia.talk.ui.moments.honor.record.item.UserHeadItem;
import cn.obvalia.talk.ui.moments.honor.record.view.DateItemDecoration;
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.widget.AddPodcastButton;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;

import account.AccountManager;
import app.analytics.ReportUtils;
import lib.shared.res.ColorRes;
import app.drawable.LayoutRes2;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class UserGrowupFragment extends Fragment implements PageOffsetRefreshRecyclerView.PageOffsetListener {

    private AddPodcastButton addPodcastButton;
    private PageOffsetRefreshRecyclerView recyclerView;
    private boolean titleShown;
    /**
     * Sum of every vertical dy seen by onScrolled since the listener was added; nothing resets it
     * on reload.
     */
    private int scrollOffset;
    /**
     * Distance in pixels, 100dp converted in onActivityCreated, past which the title appears.
     */
    private int scrollThreshold;

    private PostExposureViewModel feedPresenter;

    private Context context;
    private long userId;
    /**
     * Set by post events and consumed in onResume, so any number of events leads to at most one
     * reload.
     */
    private boolean needRefresh = false;
    /**
     * Passed to every page request; a value set later only changes requests made after it.
     */
    private int videoType = 0;

    private TransTitleBar titleBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.growup_frag_moment_list, container, false);

        recyclerView = view.findViewById(ViewIds.growup_recycler_view);
        addPodcastButton = view.findViewById(ViewIds.add_podcast_button);
        addPodcastButton.setEventPage("Content_report", null);
        titleBar = view.findViewById(ViewIds.trans_title_bar);

        // Must run after recyclerView is assigned, because createFeedPresenter reads its inner
        // RecyclerView.
        feedPresenter = createFeedPresenter();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setRefreshViewBgColor(getResources().getColor(ColorRes.bg_32D1ff));

        userId = AccountManager.getInstance().getUid();
        scrollThreshold = DeviceUtils.dpToPx(100.0F, getContext());
        recyclerView.setRecyclerViewBgColor(Color.WHITE);
        // The listener goes in before reloadData so a page request from the reload can reach
        // onPageOffsetAcquired.
        recyclerView.setOnPageOffsetDataAcquireListener(this);
        recyclerView.reloadData();
        recyclerView.addItemDecoration(new DateItemDecoration(getContext()));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //RecyclerView.SCROLL_STATE_IDLE表示是停止,SCROLL_STATE_DRAGGING表示拖动状态,SCROLL_STATE_SETTLING表示惯性状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addPodcastButton.setButtonVisible(true);
                    if (feedPresenter != null) {
                        feedPresenter.onPostExposed(0);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    addPodcastButton.setButtonVisible(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with a threshold of 300 px, scrolling down 320 px sets the title, and
                // scrolling back up 40 px leaves 280, which clears it; titleShown keeps setTitle
                // from running on every scroll event.
                scrollOffset += dy;
                if(scrollOffset > scrollThreshold) {
                    if (!titleShown) {
                        titleBar.setTitle(StringIds.growup_moments_post_history);
                        titleShown = true;
                    }
                } else {
                    if (titleShown) {
                        titleBar.setTitle("");
                        titleShown = false;
                    }
                }
            }
        });
        // The HUD stays up until the first page arrives, in success or error.
        XCProgressHUD.show(getActivity());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing context lets the API callbacks tell that the fragment has detached before they
        // touch resources.
        context = null;
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (feedPresenter != null) {
            feedPresenter.clearTracking();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (feedPresenter != null) {
            feedPresenter.onPostExposed(300L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            ReportUtils.reportTaggedDefault("Content_report", "进入页面");
            if (feedPresenter != null) {
                feedPresenter.onPostExposed(300L);
            }
        }

        // A reload requested by post events is held back until the fragment is both visible and
        // resumed, then the flag is cleared.
        if (needRefresh && getUserVisibleHint() && isResumed()) {
            recyclerView.reloadData();
            needRefresh = false;
        }

        // Returning here after a tap on the add button reports the return once, then resets the
        // flag.
        if (addPodcastButton.isClickedAddPodcast()) {
            ReportUtils.reportTaggedDefault("Content_report", "点击发布帖子页面返回按钮");
            addPodcastButton.setClickedAddPodcast(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored and onResume checks it; once resumed, becoming
        // visible reports exposure and becoming hidden clears tracking.
        if (isResumed()) {
            if (isVisibleToUser) {
                if (feedPresenter != null) {
                    feedPresenter.onPostExposed(300L);
                }
            } else {
                if (feedPresenter != null) {
                    feedPresenter.clearTracking();
                }
            }
        }
    }

    /**
     * Adds exactly one header: the entry whose id matches userId, or a null header when the list
     * is null, empty or has no match. Example: ids 5 and 9 with userId 9 give a header for the
     * second entry.
     */
    private void addUserItem(List<RecyclerItemBinder> datas, PodcastListInfo podcastListInfo) {
        int size = podcastListInfo.getUsers() == null ? 0 : podcastListInfo.getUsers().size();
        for (int i = 0; i < size; i++) {
            if (podcastListInfo.getUsers().get(i).getId() == userId) {
                datas.add(new UserHeadItem(podcastListInfo.getUsers().get(i)));
                return;
            }
        }

        datas.add(new UserHeadItem(null));
    }

    @Override
    public void onPageOffsetAcquired(final PageOffsetRefreshRecyclerView recyclerView, final long offset) {
        MomentsApi.fetchLiveList(userId, offset, videoType, new MomentsApi.PodcastListCallback() {
            @Override
            public void onListLoaded(PodcastListInfo podcastListInfo) {
                // Paging state is updated from the server's next offset and more flag before the
                // rows are handed over.
                recyclerView.updatePageOffset(podcastListInfo.getOffset(), podcastListInfo.isMore());
                List<RecyclerItemBinder> datas = new ArrayList<>();
                if (offset == 0) {
                    addUserItem(datas, podcastListInfo);
                    // With no posts the floating button is hidden; the placeholder's own button
                    // clicks it instead.
                    if (podcastListInfo.getItems() == null || podcastListInfo.getItems().isEmpty()) {
                        addPodcastButton.setVisibility(View.INVISIBLE);
                        datas.add(new EmptyItem());
                    } else {
                        addPodcastButton.setVisibility(View.VISIBLE);
                    }

                    if (feedPresenter != null) {
                        feedPresenter.clearTracking();
                        feedPresenter.onPostExposed(300L);
                    }
                }

                if (podcastListInfo != null && podcastListInfo.getItems() != null) {
                    for (LiveInfo cell : podcastListInfo.getItems()) {
                        datas.add(new LiveInfoItem(cell));
                    }
                }
                recyclerView.onDataReceived(datas);
                if (offset == 0) {
                    XCProgressHUD.dismiss(getActivity());
                    // The context check skips the colour change when the response arrives after
                    // onDetach.
                    if (UserGrowupFragment.this.context != null) {
                        recyclerView.setRefreshViewBgColor(Color.parseColor("#3289FF"));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed first page still shows a null header and the empty placeholder; a
                // failed later page adds nothing, and every failure toasts errMsg.
                if (offset == 0) {
                    List<RecyclerItemBinder> datas = new ArrayList<>();
                    datas.add(new UserHeadItem(null));
                    datas.add(new EmptyItem());
                    recyclerView.onDataReceived(datas);
                    if (UserGrowupFragment.this.context != null) {
                        recyclerView.setRefreshViewBgColor(UserGrowupFragment.this.context.getResources().getColor(ColorRes.bg_32D1ff));
                    }
                    XCProgressHUD.dismiss(getActivity());
                }
                ToastManager.showShort(errMsg);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each EventMessage; the three post-change types
     * mark the list for reload, and others are ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == PodcastEvent.kUpdatePodcastList
                || event.getType() == PodcastEvent.kDeletePodcast
                || event.getType() == PodcastEvent.kCreatePodcast) {
            needRefresh = true;
        }
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Protected so a subclass can supply another tracker; it depends on recyclerView already being
     * found in onCreateView.
     */
    protected PostExposureViewModel createFeedPresenter() {
        return new RecyclerVisibilityDetector(recyclerView.getRecyclerView(), "Content_report");
    }
}
