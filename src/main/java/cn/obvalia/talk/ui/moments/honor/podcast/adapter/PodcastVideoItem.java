/*
 * Binds one video podcast entry to a video row and hands the view the PlayerViewHelper given at
 * construction. Like the picture item, it replaces missing user and label info with empty objects.
 * It tags the view with a PodcastReportData holding the live info's lid and stag, but keeps no
 * per-row position state.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import cn.obvalia.talk.ui.moments.honor.podcast.view.PodcastListVideoItemView;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class PodcastVideoItem extends RecyclerItemBinder<PodcastListVideoItemView> {

    private LiveInfo liveInfo;
    private UserInfo userInfo;
    private LabelInfo labelInfo;
    private PlayerViewHelper playerHelper;


    public PodcastVideoItem(LiveInfo liveInfo, UserInfo userInfo, LabelInfo labelInfo, PlayerViewHelper playerHelper) {
        super(PodcastListVideoItemView.class);
        this.liveInfo = liveInfo;
        this.userInfo = userInfo;
        this.labelInfo = labelInfo;
        this.playerHelper = playerHelper;
        // Only user and label info get defaults. liveInfo is dereferenced in bindView, so a null
        // liveInfo fails on the first bind.
        if (userInfo == null) {
            this.userInfo = new UserInfo();
        }

        if (this.labelInfo == null) {
            this.labelInfo = new LabelInfo();
        }
    }

    @Override
    public void bindView(PodcastListVideoItemView view, int position, int type) {
        view.setLiveInfo(liveInfo);
        view.setUserInfo(userInfo);
        view.setLabelInfo(labelInfo);
        view.setPlayerHelper(playerHelper);
        view.setUmReportId("Rec_report");
        view.setUmReportId2("Follow_report");
        // A new report object is built on every bind from the current liveInfo, so the view's tag
        // always matches the data just bound.
        PodcastReportData data = new PodcastReportData();
        data.setLid(liveInfo.getLid());
        data.setStag(liveInfo.getStag());
        view.setTag(data);
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }
}
