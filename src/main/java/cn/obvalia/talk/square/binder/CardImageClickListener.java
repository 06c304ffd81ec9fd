/*
 * Opens the podcast detail screen for a tapped image card and then reports the click.
 * CardImageBinder builds one listener per bind with that bind's item, data and position. When
 * values are missing, the lid falls back to 0 and the stag to an empty string.
 */
package cn.obvalia.talk.square.binder;

import android.view.View;

import cn.obvalia.talk.square.card.CardImageItem;
import cn.obvalia.talk.square.report.SquareReporter;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.model.square.CardMediaInfo;

final class CardImageClickListener implements View.OnClickListener {
    final CardImageItem imageItem;
        final CardMediaInfo mediaInfo;
        final CardImageBinder binder;
        final int position;

        @Override
        public final void onClick(View v) {
            // The lid comes from the data captured at bind time, while the stag is read from the
            // binder at tap time. The remaining arguments are fixed at false, 0 and 0 for image
            // cards.
            PodcastDetailActivity.startWithAll(
                    imageItem.getContext(),
                    mediaInfo.getLiveData() != null ? mediaInfo.getLiveData().getLid() : 0,
                    false,
                    0,
                    0,
                    binder.getMediaInfo() != null && binder.getMediaInfo().getStag() != null ? binder.getMediaInfo().getStag() : "");

            // Reports the same lid and stag together with the position and display type captured
            // at bind time.
            SquareReporter.INSTANCE.reportCardClick(binder.getMediaInfo() != null && binder.getMediaInfo().getLiveData() != null ? binder.getMediaInfo().getLiveData().getLid():0,
                    position, mediaInfo.getDisplayType(),
                    binder.getMediaInfo() != null && binder.getMediaInfo().getStag() != null ? binder.getMediaInfo().getStag() : "");
        }

        CardImageClickListener(CardImageItem item, CardMediaInfo info, CardImageBinder cardBinder, int index, CardImageItem clickedItem) {
            this.imageItem = item;
            this.mediaInfo = info;
            this.binder = cardBinder;
            this.position = index;
        }

}
