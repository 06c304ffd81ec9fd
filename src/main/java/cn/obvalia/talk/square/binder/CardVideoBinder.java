/*
 * Binds one square video card the way CardImageBinder binds image cards. It also gives the view a
 * PlayerViewHelper, and its click listener opens the detail screen at the current playback
 * position. bindView fills in the header, media, description, labels and bottom actions on the
 * CardVideoItem and keeps that view for refreshItemData, which redraws only the header and bottom
 * actions. The view's tag is a PodcastReportData with the card's lid and stag.
 */
package cn.obvalia.talk.square.binder;

import cn.obvalia.talk.square.card.CardVideoItem;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;
import cn.obvalia.talk.ui.moments.model.square.CardMediaInfo;
import cn.obvalia.talk.ui.moments.model.square.LiveInfo;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import com.alvevel.business.recycler.RecyclerItemBinder;

import org.jetbrains.annotations.Nullable;

public final class CardVideoBinder extends RecyclerItemBinder<CardVideoItem> {
    @Nullable
    private CardMediaInfo mediaInfo;
    private CardVideoItem videoItem;

    /**
     * Player helper handed to every bound view; it may be null, and then null is passed on.
     */
    @Nullable
    private PlayerViewHelper playerHelper;

    public CardVideoBinder(@Nullable CardMediaInfo bean, @Nullable PlayerViewHelper playerHelper) {
        super(CardVideoItem.class);
        this.mediaInfo = bean;
        this.playerHelper = playerHelper;
    }


    @Override
    public void bindView(@Nullable CardVideoItem item, int position, int offset) {
        // The view is kept even when null, and refreshItemData then does nothing.
        this.videoItem = item;
        final CardMediaInfo cardMediaInfo = mediaInfo;
        if (cardMediaInfo != null) {
            LiveInfo liveInfo = cardMediaInfo.getLiveData();
            if (liveInfo != null) {
                // The position is recorded on the live data on every bind, before item is checked
                // for null.
                liveInfo.setPos(position);
            }
            if (item != null) {
                item.setFeedType(cardMediaInfo.getDisplayType());
                item.setMPlayerHelper(playerHelper);
                item.bindHeadUser(cardMediaInfo.getLiveData(), cardMediaInfo.getUserData());
                item.setMediaInfo(cardMediaInfo.getLiveData());
                // The flag is true only for a priority level above 0; missing live data gives
                // false and a null text.
                item.setDescription((cardMediaInfo != null && cardMediaInfo.getLiveData() != null ? cardMediaInfo.getLiveData().getPrioritylevel():0)>0,
                        cardMediaInfo.getLiveData() != null ? cardMediaInfo.getLiveData().getText() : null);
                item.bindLabels(cardMediaInfo.getLabelData(), cardMediaInfo.getKeywordData());
                item.bindBottomAction(cardMediaInfo.getLiveData(), cardMediaInfo.getUserData());
                item.setOnClickListener(new CardVideoClickListener(item, cardMediaInfo, this, position, item));

                PodcastReportData podcastReportData = new PodcastReportData();
                // Both values are null when mediaInfo or its live data is missing.
                podcastReportData.setLid(mediaInfo != null && mediaInfo.getLiveData() != null ? mediaInfo.getLiveData().getLid() : null);
                podcastReportData.setStag(mediaInfo != null ? mediaInfo.getStag() : null);
                item.setTag(podcastReportData);

            }
        }
    }

    @Nullable
    public final CardMediaInfo getMediaInfo() {
        return this.mediaInfo;
    }

    /**
     * Only the header and bottom actions are rebound; this needs a prior bindView and non-null
     * data.
     */
    public final void refreshItemData() {
        final CardMediaInfo cardsInfo = mediaInfo;
        CardVideoItem cardVideoItem = videoItem;
        if (cardsInfo != null && cardVideoItem != null) {
            cardVideoItem.bindHeadUser(cardsInfo.getLiveData(), cardsInfo.getUserData());
            cardVideoItem.bindBottomAction(cardsInfo.getLiveData(), cardsInfo.getUserData());
        }
    }
}
