/*
 * Binds one podcast entry (live, user and label info) to a picture-list row and remembers which
 * picture the row was showing. The item registers as the view's PositionListener, so picture
 * changes update curPicPosition, and each later bind hands that index back to the view. The
 * picture position therefore survives view recycling. It also tags the view with a
 * PodcastReportData built from the live info's lid and stag.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.PodcastListItemView;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class PodcastListItem extends RecyclerItemBinder<PodcastListItemView> implements PodcastListItemView.PositionListener {

    /**
     * Last picture index the view reported. It starts at 0 and is pushed back to the view on every
     * bind.
     */
    private int curPicPosition;
    private LiveInfo liveInfo;
    private UserInfo userInfo;
    private LabelInfo labelInfo;

    public PodcastListItem(LiveInfo liveInfo, UserInfo userInfo, LabelInfo labelInfo) {
        super(PodcastListItemView.class);
        this.liveInfo = liveInfo;
        this.userInfo = userInfo;
        this.labelInfo = labelInfo;
        // Missing user or label info is replaced by an empty instance, so the view setters never
        // receive null. liveInfo gets no such default, and bindView dereferences it, so it must be
        // non-null.
        if (userInfo == null) {
            this.userInfo = new UserInfo();
        }

        if (this.labelInfo == null) {
            this.labelInfo = new LabelInfo();
        }
    }

    @Override
    public void onPositionChanged(int newPos, int oldPos) {
        this.curPicPosition = newPos;
    }

    @Override
    public void bindView(PodcastListItemView view, int position, int type) {
        view.setUmReportId("Rec_report");
        view.setUmReportId2("Follow_report");
        // The position listener is cleared before the data and the saved index are pushed, and it
        // is attached again afterwards. Any position change these setters cause therefore reaches
        // no item, neither this one nor an earlier owner of a recycled view.
        view.setOnPositionUpdateListener(null);
        view.setLiveInfo(liveInfo);
        view.setUserInfo(userInfo);
        view.setLabelInfo(labelInfo);
        view.setCurPicPosition(curPicPosition);
        view.setOnPositionUpdateListener(this);
        view.setPosition(position);
        PodcastReportData data = new PodcastReportData();
        data.setLid(liveInfo.getLid());
        data.setStag(liveInfo.getStag());
        view.setTag(data);
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }
}
