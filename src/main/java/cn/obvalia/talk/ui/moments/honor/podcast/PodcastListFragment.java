/*
 * Shows a paged feed of posts from followed users, and switches to a list of recommended users
 * when the first page comes back empty. The list view asks for pages through onPageOffsetAcquired,
 * which fetches them via MomentsApi, caches user records by id and builds picture or video rows.
 * When hasNoItems is set, it calls loadRecommendUsers instead, and that result replaces the
 * adapter's items. onResume and setUserVisibleHint both start the first load, and hasRefreshed
 * keeps the second of them from starting it again. Video playback and exposure tracking start and
 * stop with the lifecycle and visibility callbacks, and EventBus update events patch matching rows
 * in place.
 */
package cn.obvalia.talk.ui.moments.honor.podcast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import h.c.a.video.helper.FullVideoHelper;
import h.c.a.video.helper.RecVideoHelper;
import app.analytics.ReportUtils;
import app.drawable.LayoutRes2;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.api.NetTaskCallback;
import cn.obvalia.talk.ui.moments.cells.ReportProcessor;
import cn.obvalia.talk.ui.moments.flags.MomentsFlags;
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.RecyclerVisibilityDetector;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.BottomRefreshItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.FollowUserItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.NotFollowEmptyItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.PodcastListItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.PodcastVideoItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.TitleItem;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData;
import cn.obvalia.talk.ui.moments.model.podcast.RecommendUserResponse;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractFragment;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import com.alvevel.business.recycler.BaseRefreshEmptyView;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the offset-paging listener for its list view and as the refresh listener for the
 * BottomRefreshItem row that ends the recommended-user list; both route back into this fragment's
 * loaders.
 */
public class PodcastListFragment extends PCAbstractFragment implements PageOffsetRefreshRecyclerView.PageOffsetListener, BottomRefreshItem.RefreshListener {

    private PageOffsetRefreshRecyclerView recyclerView;

    /**
     * listType is set to 2 in onActivityCreated and sent with every page request; pageOffset stays
     * 0 in this class and is sent next to the offset supplied by the list view.
     */
    private int listType;
    private int pageOffset;
    /**
     * User records keyed by id and filled from every page; rows look up their author here by uid.
     */
    private Map<Long, UserInfo> userInfoMap;
    /**
     * Decided from the first page only and never reset here, so when it is true every later page
     * also routes to loadRecommendUsers.
     */
    private boolean hasNoItems;
    private boolean hasRefreshed = false;
    private boolean firstPageLoaded;
    /**
     * Guards loadRecommendUsers against overlapping requests; both callbacks clear it, so a failed
     * request can be retried.
     */
    private boolean isLoadingRecommend = false;
    /**
     * One muted player helper, shared by every video row built in this fragment.
     */
    private PlayerViewHelper videoHelper;
    /**
     * Drives video playback in the list: it is scheduled after a page loads at offset 0 and on
     * configuration change, and paused or resumed with visibility.
     */
    private RecVideoHelper feedExposure;
    /**
     * Created in onCreateView; onPostExposed and clearTracking calls bracket the periods when the
     * list is on screen.
     */
    private PostExposureViewModel feedTracker;

    /**
     * Returns the parsed form of the first label whose activity equals the post's, or null when
     * the post is null, its activity is 0, the label list is null or empty, or nothing matches;
     * e.g. activity 7 against labels with activities 3, 7, 7 gives the parse of the second label.
     */
    @Nullable
    private LabelInfo findLabelInfo(LiveInfo liveInfo, List<LabelInfo> labelInfos) {
        LabelInfo temp = null;
        int size;
        if (liveInfo != null && liveInfo.getActivity() != 0) {
            size = labelInfos != null ? labelInfos.size() : 0;
            for (int i = 0; i < size; i++) {
                if (labelInfos.get(i).getActivity() == liveInfo.getActivity()) {
                    temp = labelInfos.get(i).parse();
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * A null list counts as empty; existing entries are kept rather than overwritten, so the first
     * record seen for an id wins. The map exists only after onActivityCreated.
     */
    public void cacheUsers(List<UserInfo> userInfos) {
        int size = userInfos != null ? userInfos.size() : 0;
        for (int i = 0; i < size; i++) {
            UserInfo userInfo = userInfos.get(i);
            if (!userInfoMap.containsKey(userInfo.getId())) {
                userInfoMap.put(userInfo.getId(), userInfo);
            }
        }
    }

    /**
     * Needs recyclerView already bound, which is why onCreateView calls it after findViewById.
     */
    protected PostExposureViewModel createFeedTracker() {
        return new RecyclerVisibilityDetector(recyclerView.getRecyclerView(), "Follow_report");
    }

    /**
     * Rebuilds the whole list from recommended users: a not-following header, then "liked you"
     * users under a title, then influencer users under a title followed by a bottom refresh row.
     * Only the influencer section adds the refresh row, so a response with only likeme users has
     * none.
     */
    public void loadRecommendUsers() {
        if (isLoadingRecommend) {
            return;
        }
        isLoadingRecommend = true;
        ApiClient.requestWithTag(this, "/ugc/picvideo/recommend/user/list", null, new NetTaskCallback<RecommendUserResponse>() {
            @Override
            public void onFailure(int err, String msg) {
                ToastManager.showShort(msg);
                // Lets the list leave its loading state even though no rows arrive.
                recyclerView.onLoadFailed();
                isLoadingRecommend = false;
            }

            @Override
            public void onSuccess(RecommendUserResponse recommendUserResponse) {
                List<RecyclerItemBinder> items = new ArrayList<>();
                isLoadingRecommend = false;
                // Clearing first makes the result replace any feed rows instead of being appended
                // to them.
                recyclerView.getAdapter().clearItems();
                recyclerView.setBackgroundColor(Color.WHITE);
                items.add(new NotFollowEmptyItem());
                RecommendUserResponse.RecommendUserData userData = recommendUserResponse.ent;
                // With no ent, the list shows only the not-following header.
                if (userData == null) {
                    recyclerView.onDataReceived(items);
                    return;
                }
                if (userData.likeme != null && !userData.likeme.isEmpty()) {
                    items.add(new TitleItem(recyclerView.getResources().getString(StringIds.growup_they_recent_liked_you)));
                    for (UserInfo user : recommendUserResponse.ent.likeme) {
                        items.add(new FollowUserItem(user));

                    }
                }
                if (userData.influencer != null && !userData.influencer.isEmpty()) {
                    items.add(new TitleItem(recyclerView.getResources().getString(StringIds.growup_they_have_more_than_1k_folloer)));
                    for (UserInfo user : recommendUserResponse.ent.influencer) {
                        items.add(new FollowUserItem(user));
                    }
                    items.add(new BottomRefreshItem(PodcastListFragment.this));
                }
                recyclerView.onDataReceived(items);
            }
        });
    }

    /**
     * Called from the BottomRefreshItem row; it reloads the whole recommended list and is ignored
     * while a request is still in flight.
     */
    @Override
    public void onRefresh() {
        loadRecommendUsers();
    }

    /**
     * Runs after onCreateView, so recyclerView is already bound. Auto-load and pull-to-refresh
     * start off and are switched on only once the first page proves to contain items.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listType = 2;
        pageOffset = 0;
        userInfoMap = new HashMap<>();
        recyclerView.setAutoLoadMore(false);
        recyclerView.setPullToRefresh(false);
        recyclerView.setOnPageOffsetDataAcquireListener(this);
        feedExposure = new FullVideoHelper(recyclerView.getRecyclerView());
        // Shows the loading state until the first page or the recommended list arrives.
        recyclerView.setRefreshing(true);
        if (recyclerView != null) {
            recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Re-reports exposure, passing 0, each time scrolling settles.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && feedTracker != null) {
                        feedTracker.onPostExposed(0);
                    }
                }
            });
        }

        // Audio is silenced twice, by mute and by volume 0, before any video row receives this
        // helper.
        videoHelper = new PlayerViewHelper(getActivity());
        videoHelper.setMuted(true);
        videoHelper.setScaleMode(100);
        videoHelper.setVolume(0);
    }

    /**
     * Pairs with the unregister in onDetach, so onEventMainThread receives events only while the
     * fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on feedExposure having been created in onActivityCreated.
        feedExposure.scheduleVideoNow();
        if (feedTracker != null) {
            feedTracker.onPostExposed(300);
        }
    }

    /**
     * Both processors are installed before super.onCreate. Each returns false and sets its
     * MomentsFlags flag on the first call, then returns true on every later call while that flag
     * stays set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setOverTimeView(new ReportProcessor() {
            @Override
            public boolean process(FragmentActivity activity, @NotNull PCStatusBean pcStatus) {
                if (MomentsFlags.isActive()) {
                    return true;
                }
                MomentsFlags.setActive(true);
                return false;
            }
        });
        setShowDiaView(new ReportProcessor() {
            @Override
            public boolean process(FragmentActivity activity, @NotNull PCStatusBean pcStatus) {
                if (MomentsFlags.isPaused()) {
                    return true;
                }
                MomentsFlags.setPaused(true);
                return false;
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes2.growup_frag_podcast_list, container, false);
        recyclerView = contentView.findViewById(ViewIds.growup_recycler_view);
        // The hint and button are adjusted only when the empty group's first child is a
        // BaseRefreshEmptyView; any other empty view is left as is.
        if (recyclerView.getEmptyGroup() != null && recyclerView.getEmptyGroup().getChildCount() > 0) {
            View emptyView = recyclerView.getEmptyGroup().getChildAt(0);
            if (emptyView instanceof BaseRefreshEmptyView) {
                BaseRefreshEmptyView baseRefreshEmptyView = (BaseRefreshEmptyView) emptyView;
                baseRefreshEmptyView.setHintText(StringIds.growup_have_not_follow_user);
                baseRefreshEmptyView.setBtnShow(false);
            }
        }
        feedTracker = createFeedTracker();
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Tracking is cleared after unregistering, so no update event arrives while tracking state
        // is being dropped.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (feedTracker != null) {
            feedTracker.clearTracking();
        }
    }

    /**
     * EventBus delivers posted EventMessage objects here on the main thread. Only kUpdatePodcast
     * is handled; the cast assumes that type always carries PodcastUpdateData.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == PodcastEvent.kUpdatePodcast) {
            PodcastUpdateData updateData = (PodcastUpdateData) event.getData();
            int size;
            List<RecyclerItemBinder> itemBinders = recyclerView.getDataList();
            size = itemBinders != null ? itemBinders.size() : 0;
            for (int i = 0; i < size; i++) {
                RecyclerItemBinder itemBinder = itemBinders.get(i);
                LiveInfo liveInfo = null;
                if (itemBinder instanceof PodcastListItem) {
                    liveInfo = ((PodcastListItem) itemBinder).getLiveInfo();
                } else if (itemBinder instanceof PodcastVideoItem) {
                    liveInfo = ((PodcastVideoItem) itemBinder).getLiveInfo();
                }
                // Stops at the first picture or video row whose lid matches. The LiveInfo is
                // updated in place and only that position is redrawn, so a later row with the same
                // lid stays unchanged.
                if (liveInfo != null && liveInfo.getLid() == updateData.getPodcastId()) {
                    PodcastUpdateData.update(liveInfo, event);
                    recyclerView.getAdapter().notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedTracker != null) {
            feedTracker.clearTracking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load waits until the fragment is both resumed and visible; setUserVisibleHint
        // covers the opposite order.
        if (getUserVisibleHint() && !hasRefreshed) {
            recyclerView.reloadData();
            hasRefreshed = true;
        }
        if (getUserVisibleHint()) {
            if (feedTracker != null) {
                feedTracker.onPostExposed(300);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Counts a view each time the fragment becomes visible, even before it is resumed.
            ReportUtils.reportTaggedDefault("Rec_report", "关注页面浏览次数");
        }
        if (isResumed() && !hasRefreshed) {
            recyclerView.reloadData();
            hasRefreshed = true;
        }
        if (isResumed()) {
            // The null checks cover visibility changes that arrive before onActivityCreated has
            // created feedExposure.
            if (feedExposure != null && recyclerView != null) {
                if (isVisibleToUser) {
                    feedExposure.playCurVideo();
                    if (feedTracker != null) {
                        feedTracker.onPostExposed(300);
                    }
                } else {
                    feedExposure.pauseCurVideo();
                    if (feedTracker != null) {
                        feedTracker.clearTracking();
                    }
                }
            }
        }
    }

    /**
     * An offset of 0 means the first page or a reload. Inside the callback, a bare recyclerView
     * refers to this parameter, while the field is reached through PodcastListFragment.this.
     */
    @Override
    public void onPageOffsetAcquired(final PageOffsetRefreshRecyclerView recyclerView, final long offset) {
        MomentsApi.fetchRecommendHonorList(null, listType, pageOffset, offset, new MomentsApi.PodcastListCallback() {
            @Override
            public void onListLoaded(PodcastListInfo podcastListInfo) {
                PodcastListFragment.this.recyclerView.updatePageOffset(podcastListInfo.getOffset(), podcastListInfo.isMore());
                cacheUsers(podcastListInfo.getUsers());
                // On the first page only: items present switch on auto-load, page breaks and
                // pull-to-refresh; an empty first page sets hasNoItems for good.
                if (!firstPageLoaded) {
                    if (podcastListInfo != null && podcastListInfo.getItems() != null && !podcastListInfo.getItems().isEmpty()) {
                        hasNoItems = false;
                        PodcastListFragment.this.recyclerView.setAutoLoadMore(true);
                        PodcastListFragment.this.recyclerView.setPageBreak(true);
                        PodcastListFragment.this.recyclerView.setPullToRefresh(true);
                    } else {
                        hasNoItems = true;
                    }
                    firstPageLoaded = true;
                }
                // After a reload, video scheduling restarts and tracking is cleared before
                // exposure is reported again, passing 300.
                if (offset == 0) {
                    feedExposure.scheduleVideoNow();
                    if (feedTracker != null) {
                        feedTracker.clearTracking();
                        feedTracker.onPostExposed(300);
                    }
                }
                List<RecyclerItemBinder> items = new ArrayList<>();
                // Nothing followed yet: show recommended users instead
                if (hasNoItems) {
                    // No rows are delivered on this path; loadRecommendUsers supplies them when
                    // its request finishes.
                    loadRecommendUsers();
                } else if (podcastListInfo != null && podcastListInfo.getItems() != null && podcastListInfo.getItems().size() > 0) {
                    PodcastListFragment.this.recyclerView.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    // Posts with pictures become picture rows, posts of video type without
                    // pictures become video rows, and others are dropped; e.g. a picture post, a
                    // video post and a text post yield two rows.
                    for (LiveInfo liveInfo : podcastListInfo.getItems()) {
                        if (liveInfo.getPictures() != null && !liveInfo.getPictures().isEmpty()) {
                            PodcastListItem podcastListItem = new PodcastListItem(liveInfo, userInfoMap.get(liveInfo.getUid()), findLabelInfo(liveInfo, podcastListInfo.getLabelinfos()));
                            items.add(podcastListItem);
                        } else {
                            if (liveInfo.getLtype() == Podcast.Type.kVideo.value()) {
                                PodcastVideoItem podcastVideoItem = new PodcastVideoItem(liveInfo, userInfoMap.get(liveInfo.getUid()), findLabelInfo(liveInfo, podcastListInfo.getLabelinfos()), videoHelper);

                                items.add(podcastVideoItem);
                            }
                        }
                    }
                    recyclerView.onDataReceived(items);
                } else {
                    // An empty list is still delivered, so the list can finish its loading state.
                    recyclerView.onDataReceived(items);
                }
            }

            @Override
            public void onError(String error) {
                // On error the message is shown, the list leaves its loading state, and the
                // failure text is logged as an event.
                ToastManager.showShort(error);
                recyclerView.onLoadFailed();
                EventTracker.logEvent("关注页", "页面请求失败", error);
            }
        });
    }
}
