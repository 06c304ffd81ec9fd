/*
 * Binds one square image card. bindView pushes the user header, media, description, labels and
 * bottom actions from the held card data into the CardImageItem view. The last bound view is kept
 * so that refreshItemData can redraw just the header and bottom actions later. A
 * CardImageClickListener holding this binder handles taps, and a PodcastReportData tag on the view
 * carries the lid and stag.
 */
package cn.obvalia.talk.square.binder;

import cn.obvalia.talk.square.card.CardImageItem;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;
import cn.obvalia.talk.ui.moments.model.square.CardMediaInfo;
import cn.obvalia.talk.ui.moments.model.square.LiveInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;

import org.jetbrains.annotations.Nullable;

public final class CardImageBinder extends RecyclerItemBinder<CardImageItem> {
    @Nullable
    private CardMediaInfo mediaInfo;
    /**
     * Last view passed to bindView; it stays null until the first bind, and while it is null
     * refreshItemData does nothing.
     */
    private CardImageItem imageItem;


    public CardImageBinder(@Nullable CardMediaInfo bean) {
        super(CardImageItem.class);
        this.mediaInfo = bean;
    }

    @Override
    public void bindView(@Nullable CardImageItem item, int position, int offset) {
        this.imageItem = item;
        final CardMediaInfo cardMediaInfo = mediaInfo;
        if (cardMediaInfo != null) {
            LiveInfo liveInfo = cardMediaInfo.getLiveData();
            if (liveInfo != null) {
                // The live data records this bind's position even when item is null.
                liveInfo.setPos(position);
            }

            if (item != null) {
                item.setFeedType(cardMediaInfo.getDisplayType());
                item.bindHeadUser(cardMediaInfo.getLiveData(), cardMediaInfo.getUserData());
                item.setMediaInfo(cardMediaInfo.getLiveData());
                // The first flag is true only when the live data's priority level is above 0;
                // missing live data counts as 0 and gives a null text.
                item.setContentDesc((cardMediaInfo != null && cardMediaInfo.getLiveData() != null ? cardMediaInfo.getLiveData().getPrioritylevel():0)>0,
                        cardMediaInfo.getLiveData() != null ? cardMediaInfo.getLiveData().getText() : null);
                item.bindLabels(cardMediaInfo.getLabelData(), cardMediaInfo.getKeywordData());
                item.bindBottomAction(cardMediaInfo.getLiveData(), cardMediaInfo.getUserData());
                item.setOnClickListener(new CardImageClickListener(item, cardMediaInfo, this, position, item));

                // The view tag holds the lid and stag, and both are null when mediaInfo or its
                // live data is missing.
                PodcastReportData podcastReportData = new PodcastReportData();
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
     * Rebinds only the header and bottom actions, and needs a prior bindView and non-null data.
     */
    public final void refreshItemData() {
        final CardMediaInfo cardsInfo = mediaInfo;
        CardImageItem cardImageItem = imageItem;
        if (cardsInfo != null && cardImageItem != null) {
            cardImageItem.bindHeadUser(cardsInfo.getLiveData(), cardsInfo.getUserData());
            cardImageItem.bindBottomAction(cardsInfo.getLiveData(), cardsInfo.getUserData());
        }
    }

}
