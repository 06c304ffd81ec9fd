/*
 * Narrows the feed to one topic, picked by the activity_id and filter arguments, and reports under
 * a topic tag instead of the home feed's. Pages come from the recommend-honor list, are converted
 * to FeedItems and then to binders through the parent's buildFeedItems, and no banner is inserted.
 * The topic title comes from the response's label infos, or from the honor topic list when the
 * first page has no posts. A progress HUD shown in onActivityCreated is dismissed in both
 * callbacks of each page request.
 */
package cn.obvalia.talk.ui.moments.honor.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.drawable.StringIds;
import app.drawable.ViewIds;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.cells.ReportProcessor;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.PodcastFeedConverter;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.RecyclerVisibilityDetector;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedRecyclerView;
import cn.obvalia.talk.ui.moments.model.TopicInfo;
import cn.obvalia.talk.ui.moments.model.feed.FeedItem;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastListInfo;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import com.alvevel.business.recycler.BaseRefreshEmptyView;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TopicFeedFragment extends MomentsFeedFragment {

    /**
     * Read from the arguments in onActivityCreated and used by every page request and label
     * lookup.
     */
    private long activityId;
    private long filterType;

    /**
     * Looked up in the host activity rather than in this fragment's view, so it is null when the
     * activity has no such bar.
     */
    @Nullable
    private TransTitleBar titleBar;

    /**
     * Requests the honor topic list with arguments 0 and 20. For the first topic whose id equals
     * activityId, it sets the button's activity info and the title; if no topic matches, nothing
     * changes.
     */
    private void loadTopicTitle() {

        MomentsApi.fetchHonorTopicList(getActivity(), 0, 20, new MomentsApi.HonorTopicCallback() {
            @Override
            public void onTopicsLoaded(TopicInfo data) {
                List<TopicInfo.ItemsBean> topicList = data.getItems();
                int count = topicList == null ? 0 : topicList.size();

                TopicInfo.ItemsBean itemsBean = null;
                for (int i = 0; i < count; i++) {
                    itemsBean = topicList.get(i);
                    if (itemsBean.getTopicid() == activityId) {
                        addPodcastButton.setActivityInfo(activityId, itemsBean.getTopictext());
                        titleBar.setTitle(itemsBean.getTopictext());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns the first label whose activity equals activityId, or null for a null, empty or
     * non-matching list.
     */
    @Nullable
    private LabelInfo findLabelInfo(List<LabelInfo> labelInfoList) {
        int count = labelInfoList == null ? 0 : labelInfoList.size();
        for (int i = 0; i < count; i++) {
            LabelInfo info = labelInfoList.get(i);
            if (activityId == info.getActivity()) {
                return info;
            }
        }

        return null;
    }

    /**
     * Only a FeedRecyclerView whose first empty-group child is a BaseRefreshEmptyView is changed;
     * its button then starts the same add-podcast flow as the floating button.
     */
    private void setupEmptyView() {
        if (recyclerView instanceof FeedRecyclerView) {
            View view = recyclerView.getEmptyGroup().getChildAt(0);
            if (view == null || !(view instanceof BaseRefreshEmptyView)) {
                return;
            }

            BaseRefreshEmptyView emptyView = (BaseRefreshEmptyView)view;
            emptyView.setBtnShow(true);
            emptyView.setBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPodcastButton.onAddPodcastClick(TopicFeedFragment.this.recyclerView);
                }
            });
            emptyView.setHintText(StringIds.growup_user_product_list_empty);
            emptyView.setBtnText(StringIds.growup_user_product_list_action);
        }
    }

    /**
     * The ids are stored in the arguments bundle, so they are still available when the system
     * recreates the fragment.
     */
    public static TopicFeedFragment newInstance(long activityId, long filterType) {
        TopicFeedFragment fragment = new TopicFeedFragment();
        Bundle args = new Bundle();
        args.putLong("activity_id", activityId);
        args.putLong("filter", filterType);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    protected PostExposureViewModel createReportTracker() {
        return new RecyclerVisibilityDetector(recyclerView.getRecyclerView(), "Topic_report");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Topic pages skip the parent's visit report. The ids are read before
        // super.onActivityCreated because it starts the first reload, whose request uses
        // activityId and filterType.
        visitReportEnabled = false;

        activityId = getArguments().getLong("activity_id", 0L);
        filterType = getArguments().getLong("filter", 0L);

        super.onActivityCreated(savedInstanceState);

        // Dismissed in either callback of onPageOffsetAcquired.
        XCProgressHUD.show(getActivity());

        titleBar = getActivity().findViewById(ViewIds.trans_title_bar);
        setupEmptyView();

        // The add button's events carry the topic id as a string.
        Map<String, String> pager = new HashMap<>();
        pager.put("topicId", "" + activityId);
        addPodcastButton.setEventPage("Topic_report", pager);
    }

    /**
     * Runs after the parent's onCreate, so the parent's flag-setting processors are in place
     * during that call. Afterwards both are replaced by one processor that always returns false
     * and sets no flag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ReportProcessor reportProcessor = new ReportProcessor() {
            @Override
            public boolean process(@Nullable FragmentActivity activity, @NotNull PCStatusBean statusBean) {
                return false;
            }
        };

        setOverTimeView(reportProcessor);
        setShowDiaView(reportProcessor);
    }

    /**
     * Requests the topic list at the given offset. Unlike the parent, which always reports more
     * pages, paging here uses the response's own offset and more flag.
     */
    @Override
    public void onPageOffsetAcquired(PageOffsetRefreshRecyclerView recyclerView, final long offset) {
        MomentsApi.fetchRecommendHonorList(getActivity(), filterType, activityId, offset, new MomentsApi.PodcastListCallback() {
            @Override
            public void onListLoaded(PodcastListInfo podcastListInfo) {
                TopicFeedFragment.this.recyclerView.updatePageOffset(podcastListInfo.getOffset(), podcastListInfo.isMore());

                // The title comes from the label that matches this topic, after parse is called on
                // it; topicText stays empty when there is no title bar or no match.
                String topicText = "";
                if (titleBar != null) {
                    LabelInfo labelInfo = findLabelInfo(podcastListInfo.getLabelinfos());
                    if (labelInfo != null) {
                        labelInfo.parse();
                        topicText = labelInfo.getLabelText();
                        titleBar.setTitle(topicText);
                    }
                }

                // Only the first page passes the topic to the add button, and only when a title
                // was found.
                if (0 == offset && !TextUtils.isEmpty(topicText)) {
                    addPodcastButton.setActivityInfo(activityId, topicText);
                }

                List<FeedItem> items = PodcastFeedConverter.toFeedItems(podcastListInfo);
                List<RecyclerItemBinder> recyclerBinders = buildFeedItems(items);

                // Without any posts the topic title is taken from the topic list
                if (0 == offset && recyclerBinders != null && recyclerBinders.size() <= 0) {
                    loadTopicTitle();
                }

                TopicFeedFragment.this.recyclerView.onDataReceived(recyclerBinders);

                XCProgressHUD.dismiss(getActivity());
            }

            @Override
            public void onError(String message) {
                // The message is passed to the toast without the empty check that the parent uses.
                ToastHelper.showShort(message);

                XCProgressHUD.dismiss(getActivity());

                TopicFeedFragment.this.recyclerView.onLoadFailed();
            }
        });
    }

}
