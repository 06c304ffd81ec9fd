/*
 * Shows a paged, staggered-grid feed of post cards, video cards and topic rows, with an optional
 * advert banner at its top. The recycler view asks for each page through onPageOffsetAcquired.
 * buildFeedItems turns the response into binders, and on the first page the banner built from
 * adverts loaded in onActivityCreated is put in front. Lifecycle, visibility, scroll and rotation
 * callbacks drive a shared exposure tracker and a centre-video helper, so reports and autoplay
 * follow what is on screen. Views are bound in onCreateView, and onActivityCreated then wires the
 * decoration, listeners and player on top of them.
 */
package cn.obvalia.talk.ui.moments.honor.feed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ad.cache.AdListCallback;
import ad.cache.AdManager;
import h.c.a.video.helper.CenterVideoHelper;
import h.c.a.video.helper.RecVideoHelper;
import app.shared.res.LayoutIds;
import app.drawable.ViewIds;
import app.analytics.ReportUtils;

import app.util.DeviceUtils;
import app.EventTracker;
import app.guide.HomePageSwitch;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.cells.ReportProcessor;
import cn.obvalia.talk.ui.moments.flags.MomentsFlags;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.feed.binder.FeedBannerAdapter;
import cn.obvalia.talk.ui.moments.honor.feed.binder.FeedItemBinder;
import cn.obvalia.talk.ui.moments.honor.feed.binder.FeedTopicBinder;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.RecyclerVisibilityDetector;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedBannerView;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedItemView;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedVideoItemView;
import cn.obvalia.talk.ui.moments.model.feed.BannerItemData;
import cn.obvalia.talk.ui.moments.model.feed.FeedBannerList;
import cn.obvalia.talk.ui.moments.model.feed.FeedData;
import cn.obvalia.talk.ui.moments.model.feed.FeedItem;
import cn.obvalia.talk.ui.moments.model.feed.FeedLiveData;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData;
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractFragment;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel;
import cn.obvalia.talk.ui.widget.AddPodcastButton;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastHelper;

import event.bus.core.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MomentsFeedFragment extends PCAbstractFragment
        implements PageOffsetRefreshRecyclerView.PageOffsetListener {

    @Nullable
    protected PageOffsetRefreshRecyclerView recyclerView;
    @Nullable
    protected AddPodcastButton addPodcastButton;

    /**
     * Host context, kept from onAttach until onDetach sets it back to null; onActivityCreated
     * reads its class name.
     */
    private Context context;

    /**
     * Top gap for the first grid row, 6dp converted to pixels in onActivityCreated and read by the
     * item decoration.
     */
    protected int itemSpacing;
    private SquareLevelEnterLayout squareLevelEnter;

    /**
     * Exposure reporter made in onCreateView through createReportTracker, so subclasses can pick
     * their own report tag. It is cleared on pause, detach and hide, and it reports again on
     * resume, show, scroll stop, rotation and a first page.
     */
    @Nullable
    protected PostExposureViewModel reportTracker;
    @Nullable
    protected RecVideoHelper exposureTracker;

    private PlayerViewHelper videoController;

    /**
     * When true, each change to visible sends a page-visit report; TopicFeedFragment sets it to
     * false.
     */
    protected boolean visitReportEnabled = true;
    /**
     * Read only in onCreateView, so it must be set before the view is created to raise the add
     * button by 61dp.
     */
    private boolean bottomMarginEnabled = false;

    private Map<String, BannerItemData> bannerClickMap = new HashMap<>();
    private Map<String, BannerItemData> bannerReportMap = new HashMap<>();

    /**
     * Adverts for the first-page banner; a new empty list is assigned on each load and filled
     * later by the ad callback.
     */
    private FeedBannerList<BannerItemData> bannerList = new FeedBannerList<>();
    /**
     * Banner binder, created only when a first page arrives while adverts are present; until then
     * it stays null and gets no visibility changes.
     */
    private FeedBannerAdapter bannerItem = null;

    /**
     * Starts an asynchronous load of the live feed advert slot. Each advert becomes one
     * BannerItemData, with a null image url when it has no resources. If no advert has arrived by
     * the time the first page is built, that page gets no banner.
     */
    private void loadLiveFeedAd() {
        bannerList = new FeedBannerList<>();
        AdManager.getInstance().loadSingleAd("live_feed_ad", new AdListCallback() {
            @Override
            public void onAdsLoaded(List<AdvertiseBaseModel> list) {
                String url;
                String route;
                Logger.log("yyyy:list.size:" + list.size());
                for (AdvertiseBaseModel advert : list) {
                    url = null;
                    // Only the first resource of each advert is shown
                    if ((advert.mAdResourceModelList != null) && (advert.mAdResourceModelList.size() > 0)) {
                        url = advert.mAdResourceModelList.get(0).url;
                    }

                    route = advert.jumpto;

                    Logger.log("yyyy:advert:route=" + route);
                    Logger.log("yyyy:advert:url=" + url);

                    BannerItemData data = new BannerItemData(url, route);
                    data.setBannerId(advert.planId);

                    bannerList.add(data);
                }
            }

            @Override
            public void onLoadFailed() {
                Logger.log("yyyy:advertiseOnePositionFail");
            }
        });
    }

    /**
     * Called from onCreateView after recyclerView is bound, which this method dereferences;
     * TopicFeedFragment overrides it to report under another tag.
     */
    @Nullable
    protected PostExposureViewModel createReportTracker() {
        return new RecyclerVisibilityDetector(recyclerView.getRecyclerView(), "Post_report");
    }

    /**
     * Maps server items to binders in order. ltype 2 becomes a video card and 3 a plain card, both
     * only when live data exists with non-zero cover width and height. ltype 1001 becomes a topic
     * row when labels exist, and any other type is dropped. Example: types 2, 3 with cover width
     * 0, 1001 and 7 give two binders, video then topic. A null list gives an empty result.
     */
    @NonNull
    public List<RecyclerItemBinder> buildFeedItems(List<FeedItem> items) {

        List<RecyclerItemBinder> result = new ArrayList<>();

        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            FeedItem item = items.get(i);
            if ((item.getLtype() == 3) || (item.getLtype() == 2)) {
                FeedLiveData podcastData = item.getLive_data();
                if (podcastData == null || podcastData.getCover_w() == 0 || podcastData.getCover_h() == 0) {
                    continue;
                }

                if (item.getLtype() == 2) {
                    result.add(new FeedItemBinder(FeedVideoItemView.class, item, getActivity(), videoController));
                } else {
                    result.add(new FeedItemBinder(FeedItemView.class, item, getActivity(), videoController));
                }
            } else if (item.getLtype() == 1001) {
                if (item.getLabel_data() != null && item.getLabel_data().getLabels() != null) {
                    result.add(new FeedTopicBinder(item.getLabel_data().getLabels()));
                }
            }
        }

        return result;
    }

    public void setBottomMarginEnabled(boolean bottomMarginEnabled) {
        this.bottomMarginEnabled = bottomMarginEnabled;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadLiveFeedAd();

        itemSpacing = DeviceUtils.dpToPx(6.0F, getContext());

        // Grid spacing: outer columns get a side margin, and only the first row gets a top gap.
        recyclerView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {

            private int sideMargin = DeviceUtils.dpToPx(10.0F, MomentsFeedFragment.this.getContext());
            // Becomes 1 once a banner occupies the first adapter position
            private int headerCount = 0;

            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);

                int layoutPosition = parent.getChildAdapterPosition(view);

                // headerCount is set once a banner view is measured and is never reset, so after
                // that the first row is counted from adapter position 1.
                if (view instanceof FeedBannerView) {
                    headerCount = 1;
                }

                int spanCount = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getSpanCount();
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();

                // Full-span items get no side margin. Otherwise the first column gets it on the
                // left and the last column on the right, so with three columns the middle one gets
                // neither.
                if (!((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                    if (spanIndex % spanCount == 0) {
                        outRect.left = sideMargin;
                    } else if (spanIndex % spanCount == spanCount - 1) {
                        outRect.right = sideMargin;
                    }
                }

                // Only the first row of items gets a top spacing
                if (layoutPosition == headerCount || layoutPosition == headerCount+1) {
                    outRect.top = itemSpacing;
                } else if (layoutPosition == headerCount+2 &&
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    outRect.top = itemSpacing;
                } else {
                    // Example with a banner, where headerCount is 1: positions 1 and 2 get the
                    // gap, and in landscape so does 3, because three columns share the first row
                    // there. Position 0 and all later rows get 0.
                    outRect.top = 0;
                }
            }
        });

        // Registered before reloadData so this fragment is already the page listener when the
        // first load starts.
        recyclerView.setOnPageOffsetDataAcquireListener(this);
        recyclerView.setRefreshing(true);
        recyclerView.reloadData();

        // onFeedLoaded and onConfigurationChanged call this helper without a null check.
        exposureTracker = new CenterVideoHelper(recyclerView.getRecyclerView());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the add button is shown again and exposure is reported
                // with no delay; a drag hides the button.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addPodcastButton.setButtonVisible(true);
                    if (null != reportTracker) {
                        reportTracker.onPostExposed(0L);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    addPodcastButton.setButtonVisible(false);
                } else if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    Logger.log("yyyy");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // All feed cards share this one player helper, which starts muted at volume 0.
        videoController = new PlayerViewHelper(getActivity());
        videoController.setMuted(true);
        videoController.setScaleMode(100);
        videoController.setVolume(0.0F);

        // The level entry is shown only when the host activity's class name equals the growup home
        // activity's name.
        if ("cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity".equals(context.getClass().getName())) {
            squareLevelEnter.show();
        }

    }

    @Override
    public void onAttach(Context context) {

        // Registers for EventCenter events, handled in onEventMainThread; the matching unregister
        // is in onDetach.
        super.onAttach(context);
        this.context = context;
        EventCenter.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait uses two columns and any other orientation three, matching the decoration's
        // rule that the first row has three items in landscape.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getRecyclerView().getLayoutManager();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(3);
        }

        // Card heights depend on orientation, so each FeedItemBinder is updated before the adapter
        // is refreshed; other binders are left unchanged.
        List<RecyclerItemBinder> recyclerBinders = recyclerView.getDataList();
        int count = recyclerBinders == null ? 0 : recyclerBinders.size();

        for (int i = 0; i < count; i++) {
            RecyclerItemBinder binder = recyclerBinders.get(i);
            if (binder instanceof FeedItemBinder) {
                ((FeedItemBinder)binder).updateCardHeight(newConfig.orientation);
            }
        }

        recyclerView.refreshAdapter();
        // Video scheduling and exposure are redone for the new layout, with exposure called with a
        // delay argument of 300.
        exposureTracker.scheduleVideo(getUserVisibleHint());

        if (null != reportTracker)
            reportTracker.onPostExposed(300L);
    }

    /**
     * Both processors are installed before super.onCreate, so the parent fragment already has them
     * when its own onCreate runs. Each one sets its MomentsFlags flag on its first call and
     * returns false; while that flag stays set, later calls return true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setOverTimeView(new ReportProcessor() {
            @Override
            public boolean process(@Nullable FragmentActivity activity, @NotNull PCStatusBean statusBean) {
                if (MomentsFlags.isActive()) {
                    return true;
                }

                MomentsFlags.setActive(true);

                return false;
            }
        });
        setShowDiaView(new ReportProcessor() {
            @Override
            public boolean process(@Nullable FragmentActivity activity, @NotNull PCStatusBean statusBean) {
                if (MomentsFlags.isPaused()) {
                    return true;
                }

                MomentsFlags.setPaused(true);

                return false;
            }
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views that the rest of the fragment reads without null checks, then creates the
     * report tracker, which needs recyclerView to be bound already.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.growup_frag_feed_list, container, false);
        recyclerView = view.findViewById(ViewIds.growup_recycler_view);
        addPodcastButton = view.findViewById(ViewIds.add_podcast_button);
        squareLevelEnter = view.findViewById(ViewIds.squareLevelEnter);

        addPodcastButton.setEventPage("Rec_report", null);

        reportTracker = createReportTracker();
        // The add button is raised by 61dp only when setBottomMarginEnabled(true) was called
        // earlier and its layout params support margins.
        if (bottomMarginEnabled && HomePageSwitch.alwaysTrue()) {
            ViewGroup.LayoutParams layoutParams = addPodcastButton.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin = DeviceUtils.dpToPx(61.0f, getContext());
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes onAttach: stops events, drops the context and clears exposure tracking.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventCenter.getDefault().unregister(this);
        this.context = null;
        if (null != reportTracker)
            reportTracker.clearTracking();
    }

    /**
     * For a podcast update, the first FeedItemBinder whose live data id equals the event's podcast
     * id is patched in place, and only its row is redrawn. The loop stops there, so a second card
     * for the same podcast keeps its old data. Other event types are ignored.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getType() == PodcastEvent.kUpdatePodcast) {
            PodcastUpdateData updateData = (PodcastUpdateData) eventMessage.getData();
            List<RecyclerItemBinder> recyclerBinders = recyclerView.getDataList();
            int count = recyclerBinders == null ? 0 : recyclerBinders.size();

            for (int i = 0; i < count; i++) {
                RecyclerItemBinder binder = recyclerBinders.get(i);
                if (binder instanceof FeedItemBinder) {
                    FeedLiveData data = ((FeedItemBinder) binder).getFeedItem().getLive_data();
                    if (data != null && data.getLid() == updateData.getPodcastId()) {
                        PodcastUpdateData.update(data, eventMessage);
                        recyclerView.getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }

        }

    }

    /**
     * Exposure tracking is cleared while the fragment is paused; onResume reports again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (null != reportTracker)
            reportTracker.clearTracking();
    }

    /**
     * Exposure is reported again only if the fragment is also marked as visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            if (null != reportTracker)
                reportTracker.onPostExposed(300L);
        }
    }

    /**
     * The visit report is sent on each change to visible, whether or not the fragment is resumed.
     * Before resume the method stops there and leaves the player, tracker and banner alone. Once
     * resumed, showing plays the current video and reports exposure, and hiding pauses the video
     * and clears tracking.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (visitReportEnabled)
                ReportUtils.reportTagged(AppContext.getContext(), "Rec_report",
                        "页面访问次数");
        }

        if (!isResumed()) {
            return;
        }

        if (exposureTracker != null && recyclerView != null) {
            if (isVisibleToUser) {

                exposureTracker.playCurVideo();

                Logger.log("yyyy:55555555");
                if (null != reportTracker) {
                    reportTracker.onPostExposed(300L);
                }
            } else {

                exposureTracker.pauseCurVideo();

                PostExposureViewModel reportTracker = MomentsFeedFragment.this.reportTracker;
                if (null != reportTracker)
                    reportTracker.clearTracking();
            }

            // The banner follows visibility only after a first page with adverts has created it.
            if (null != bannerItem) {
                bannerItem.setBannerShowing(isVisibleToUser);
            }
        }
    }

    /**
     * Loads the feed page at the given offset, where 0 means a first load or a refresh. The
     * response's page value becomes the next offset, and more pages are always reported as
     * available.
     */
    @Override
    public void onPageOffsetAcquired(PageOffsetRefreshRecyclerView recyclerView, final long offset) {
        MomentsApi.fetchFeedList(null, offset, new MomentsApi.FeedListCallback() {
            @Override
            public void onFeedLoaded(FeedData info) {
                MomentsFeedFragment.this.recyclerView.updatePageOffset(info.getPage(), true);

                // A first page restarts video scheduling and resets exposure tracking before
                // reporting again.
                if (0 == offset) {
                    exposureTracker.scheduleVideoNow();
                    if (null != reportTracker) {
                        reportTracker.clearTracking();
                        reportTracker.onPostExposed(300L);
                    }
                }

                List<RecyclerItemBinder> recyclerBinders = buildFeedItems(info.getItems());

                // The banner is only put in front of the first page
                if (0 == offset && bannerList.itemCount() > 0) {
                    // Example: with two adverts loaded, a first page of 10 binders becomes 11,
                    // with the banner at index 0, which the decoration then treats as the header.
                    bannerItem = new FeedBannerAdapter(bannerList, 10.0f);
                    recyclerBinders.add(0, bannerItem);
                }

                MomentsFeedFragment.this.recyclerView.onDataReceived(recyclerBinders);
            }

            // A non-empty message is shown as a toast. In every case the list is told the load
            // failed, and the failure is logged with the message.
            @Override
            public void onError(String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showShort(message);
                }
                MomentsFeedFragment.this.recyclerView.onLoadFailed();

                EventTracker.logEvent("推荐页", "页面请求失败", message);
            }
        });
    }

}
