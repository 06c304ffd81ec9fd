/*
 * Shows a post's picture carousel and remembers which page is showing. The banner reports page
 * changes through onBannerPosChanged, and the next bindView restores that page with
 * setPositionCompat, so a recycled or rebound row does not reset to the starting page. The
 * starting page comes from the constructor.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.PicBannerView;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfoPicture;

import com.alvevel.business.recycler.RecyclerItemBinder;

import java.util.List;

public class PicBannerItem extends RecyclerItemBinder<PicBannerView> implements PicBannerView.BannerPosUpdateListener {
    List<LiveInfoPicture> pictures = null;
    private int position;
    long liveId;

    public PicBannerItem(List<LiveInfoPicture> pictures, long liveId, int position) {
        super(PicBannerView.class);
        this.pictures = pictures;
        this.liveId = liveId;
        this.position = position;
    }

    @Override
    public void onBannerPosChanged(int pos, int other) {
        // Only the first argument is stored; the second is ignored.
        position = pos;
    }

    @Override
    public void bindView(PicBannerView view, int itemPosition, int itemType) {

        view.setUmReportId("Post_report");
        view.setPictureData(pictures, liveId);
        // Passing false to setPositionCompat restores the saved page directly.
        view.setPositionCompat(position, false);
        view.setBannerPosUpdateListener(this);
    }
}
