/*
 * Opens the podcast detail screen for a tapped video card and reports the click. It uses the item,
 * data and position captured when CardVideoBinder built it.
 */
package cn.obvalia.talk.square.binder;

import android.view.View;

import cn.obvalia.talk.square.card.CardVideoItem;
import cn.obvalia.talk.square.report.SquareReporter;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.model.square.CardMediaInfo;

final class CardVideoClickListener implements View.OnClickListener {
    final CardVideoItem videoItem;
        final CardMediaInfo mediaInfo;
        final CardVideoBinder binder;
        final int position;

        @Override
        public final void onClick(View v) {

            // Passes videoItem.getCurrentPosition() as the fourth argument, where image cards pass
            // 0. The lid falls back to 0 and the stag to an empty string.
            PodcastDetailActivity.startWithAll(
                    videoItem.getContext(),
                    mediaInfo.getLiveData() != null ? mediaInfo.getLiveData().getLid() : 0,
                    false,
                    videoItem.getCurrentPosition(),
                    0,
                    binder.getMediaInfo() != null && binder.getMediaInfo().getStag() != null ? binder.getMediaInfo().getStag() : "");

            // Reports the lid and stag read from the binder at tap time, with the position and
            // display type from bind time.
            SquareReporter.INSTANCE.reportCardClick(
                    binder.getMediaInfo() != null && binder.getMediaInfo().getLiveData() != null ? binder.getMediaInfo().getLiveData().getLid():0,
                    position, mediaInfo.getDisplayType(),
                    binder.getMediaInfo() != null && binder.getMediaInfo().getStag() != null ? binder.getMediaInfo().getStag() : "");

        }

        CardVideoClickListener(CardVideoItem item, CardMediaInfo info, CardVideoBinder cardBinder, int index, CardVideoItem clickedItem) {
            this.videoItem = item;
            this.mediaInfo = info;
            this.binder = cardBinder;
            this.position = index;
        }
}
