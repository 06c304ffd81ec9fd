/*
 * Binds a topic recommendation card. It sets the display type on the CardTopicItem, passes a
 * non-empty topic list to it and tags the view with report data.
 */
package cn.obvalia.talk.square.binder;

import cn.obvalia.talk.square.card.CardTopicItem;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;
import cn.obvalia.talk.ui.moments.model.square.Topic;
import cn.obvalia.talk.ui.moments.model.square.TopicRecInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CardTopicBinder extends RecyclerItemBinder<CardTopicItem> {
    @Nullable
    private TopicRecInfo topicRecInfo;

    public CardTopicBinder(@Nullable TopicRecInfo bean) {
        super(CardTopicItem.class);
        this.topicRecInfo = bean;
    }

    @Override
    public void bindView(@Nullable CardTopicItem item, int position, int offset) {
        final TopicRecInfo cardMediaInfo = topicRecInfo;
        if (cardMediaInfo != null && item != null) {
            item.setFeedType(cardMediaInfo.getDisplayType());

            TopicRecInfo topicRecInfo = this.topicRecInfo;
            List<Topic> topicData;
            // bindTopics is called only when the topic list is non-null and non-empty; otherwise
            // it is skipped for this bind.
            if (topicRecInfo != null && (topicData = topicRecInfo.getTopicData()) != null && (!topicData.isEmpty())) {
                item.bindTopics(topicData);
            }

            PodcastReportData podcastReportData = new PodcastReportData();
            // The tag's lid is the bind time in milliseconds, so it differs on every bind, and the
            // stag is copied from the card data.
            podcastReportData.setLid(System.currentTimeMillis());
            podcastReportData.setStag(topicRecInfo != null ? topicRecInfo.getStag() : null);
            item.setTag(podcastReportData);
        }
    }
}
