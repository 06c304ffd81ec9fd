/*
 * Shows the podcast feed for one activity, loaded page by page using a server offset. newInstance
 * stores the activity id and filter in the arguments, and onActivityCreated reads them back, sets
 * up the list and its empty view, and tags the add-podcast button for reporting. Each page request
 * goes through onPageOffsetAcquired. It passes the server's next offset and more flag back to the
 * list and converts the response into item binders. On the first page it also tries to give the
 * add-podcast button a label text, taken from the response's labels or, when that page is empty,
 * from a separate topic list request.
 */
package cn.obvalia.talk.square;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.drawable.StringIds;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.feed.MomentsFeedFragment;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.PodcastFeedConverter;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.RecyclerVisibilityDetector;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedRecyclerView;
import cn.obvalia.talk.ui.moments.model.TopicInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastListInfo;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel;
import cn.obvalia.talk.ui.moments.cells.ReportProcessor;

import com.alvevel.business.recycler.BaseRefreshEmptyView;
import com.alvevel.business.recycler.BaseRefreshRecyclerView;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.toast.ToastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ActivityFeedFragment extends MomentsFeedFragment {

    /**
     * Id of the activity whose feed is shown. It is sent with each page request and matched
     * against label and topic ids, and it is 0 when the argument is missing.
     */
    private long activityId;
    /**
     * Filter value passed unchanged to every page request.
     */
    private long filterId;


    @Override
    protected PostExposureViewModel createReportTracker() {
        // Exposure is tracked on the inner RecyclerView under the same "Topic_report" page name
        // that the add-podcast button's events use.
        return new RecyclerVisibilityDetector(this.recyclerView.getRecyclerView(), "Topic_report");
    }

    /**
     * Lets a host trigger the add-podcast button as if it were tapped; does nothing while the
     * button is null.
     */
    public void clickEmptyButton() {
        if (addPodcastButton != null) {
            addPodcastButton.performClick();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Set before super.onActivityCreated so the base setup already sees visit reporting turned
        // off.
        visitReportEnabled = false;
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments such as those from newInstance; absent keys give 0. Both ids are read before
        // the base setup runs.
        activityId = getArguments().getLong("activity_id", 0);
        filterId = getArguments().getLong("filter", 0);
        super.onActivityCreated(savedInstanceState);
        // Only offset paging is used, so pull-to-refresh is switched off after the base setup.
        recyclerView.setPullToRefresh(false);

        setupEmptyView();

        // Every event from the add-podcast button carries the activity id as topicId.
        Map<String, String> map = new HashMap<>();
        map.put("topicId", activityId + "");
        addPodcastButton.setEventPage("Topic_report", map);
        addPodcastButton.setVisibility(View.GONE);
    }

    /**
     * Only applies when the list is a FeedRecyclerView whose empty group has a
     * BaseRefreshEmptyView as its first child; otherwise the empty view is left as it is.
     */
    private void setupEmptyView() {
        BaseRefreshRecyclerView baseRefreshRecyclerView = this.recyclerView;
        if (baseRefreshRecyclerView instanceof FeedRecyclerView) {
            View first = baseRefreshRecyclerView.getEmptyGroup().getChildAt(0);
            if (null != first && first instanceof BaseRefreshEmptyView) {
                BaseRefreshEmptyView emptyView = (BaseRefreshEmptyView) first;
                emptyView.setBtnShow(true);
                emptyView.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The empty view's button runs the same add-podcast flow as the real
                        // button, anchored on the list.
                        addPodcastButton.onAddPodcastClick(recyclerView);
                    }
                });

                emptyView.setHintText(StringIds.growup_user_product_list_empty);
                emptyView.setBtnShow(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageOffsetAcquired(final PageOffsetRefreshRecyclerView pageView, final long offset) {
        // An offset of 0 means the first page; later offsets come from the value stored by
        // updatePageOffset below.
        MomentsApi.fetchRecommendHonorList(getActivity(), filterId,
                activityId, offset, new MomentsApi.PodcastListCallback() {
                    @Override
                    public void onListLoaded(PodcastListInfo info) {
                        // The next offset and more flag are stored before the items are added.
                        recyclerView.updatePageOffset(info.getOffset(), info.isMore());

                        String tagName = "";
                        // Example: with activityId 42 and labels for activities 7 and 42, the
                        // label for 42 is parsed and its text becomes tagName; with no match,
                        // tagName stays empty.
                        LabelInfo labelInfo = findLabelInfo(info.getLabelinfos());
                        if (null != labelInfo) {
                            labelInfo.parse();
                            tagName = labelInfo.getLabelText();
                        }

                        // Only the first page sets the button's activity info, and only when a
                        // label text was found.
                        if (offset == 0 && !TextUtils.isEmpty(tagName)) {
                            addPodcastButton.setActivityInfo(activityId, tagName);
                        }

                        List<RecyclerItemBinder> items = buildFeedItems(PodcastFeedConverter.toFeedItems(info));

                        //空列表
                        if (offset == 0 && null != items && items.size() <= 0) {
                            // An empty first page falls back to the topic list request to find the
                            // label text.
                            fillTopicLabel();
                        }

                        // Items are passed on even when the list is empty.
                        recyclerView.onDataReceived(items);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failure only shows the message; the list itself is not told about the
                        // error.
                        ToastManager.showShort(msg);
                    }
                });
    }

    /***
     * 从话题列表中查找当前话题，填充其文字
     */
    private void fillTopicLabel() {

        // Requests the topic list with the arguments 0 and 20 and scans only that one response. If
        // activityId is not among the topics, the button's activity info is left unchanged.
        MomentsApi.fetchHonorTopicList(getActivity(), 0, 20, new MomentsApi.HonorTopicCallback() {
            @Override
            public void onTopicsLoaded(TopicInfo topicInfo) {
                List<TopicInfo.ItemsBean> topicList = topicInfo.getItems();
                int count = topicList != null ? topicList.size() : 0;
                for (int i = 0; i < count; i++) {
                    TopicInfo.ItemsBean topic = topicList.get(i);
                    if (topic.getTopicid() != activityId) {
                        continue;
                    }

                    addPodcastButton.setActivityInfo(activityId, topic.getTopictext());
                    break;

                }
            }
        });
    }

    /**
     * Returns the first label whose activity equals activityId, or null for a null, empty or
     * non-matching list.
     */
    private LabelInfo findLabelInfo(List<LabelInfo> labelInfos) {
        int count = labelInfos != null ? labelInfos.size() : 0;
        LabelInfo target = null;
        for (int i = 0; i < count; i++) {
            LabelInfo item = labelInfos.get(i);
            if (activityId == item.getActivity()) {
                target = item;
                break;
            }
        }

        return target;
    }

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The processor returns false for every activity and status, and the same instance is
        // given to both setters.
        ReportProcessor processor = new ReportProcessor() {
            @Override
            public boolean process(@org.jetbrains.annotations.Nullable FragmentActivity activity, @NotNull PCStatusBean action) {
                return false;
            }

        };

        setOverTimeView(processor);
        setShowDiaView(processor);
    }

    /**
     * Stores both ids under the keys that onActivityCreated reads, and the arguments are kept when
     * the fragment is recreated.
     */
    public static ActivityFeedFragment newInstance(long activityId, long filterId) {
        ActivityFeedFragment fragment = new ActivityFeedFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("activity_id", activityId);
        arguments.putLong("filter", filterId);
        fragment.setArguments(arguments);
        return fragment;
    }


}
