/*
 * One post row: binds a post's pictures, video cover, text and report data into a LiveDataView,
 * gives its time to the date decoration, and on tap reports the click and opens the post detail.
 */
package cn.obvalia.talk.ui.moments.honor.record.item;

import android.text.TextUtils;
import android.view.View;

import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.honor.record.view.DateItemDecoration;
import cn.obvalia.talk.ui.moments.honor.record.view.LiveDataView;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfoPicture;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.AppContext;

import account.AccountManager;
import app.analytics.ReportUtils;
import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveInfoItem extends RecyclerItemBinder<LiveDataView> implements DateItemDecoration.TimeItem,
        View.OnClickListener {

    private LiveInfo liveInfo;
    /**
     * Adapter position from the latest bind, sent with the click report.
     */
    private int position;

    public LiveInfoItem(LiveInfo info) {
        super(LiveDataView.class);
        this.liveInfo = info;
    }

    @Override
    public long getTime() {
        // Multiplying by 1000L does the math in long, so a getCt() of 1500 yields 1500000 without
        // int overflow on large values.
        return liveInfo.getCt() * 1000L;
    }

    @Override
    public void bindView(LiveDataView itemView, int position, int pos) {
        // The whole row is the click target, and this item handles the click.
        itemView.getItemView().setOnClickListener(this);
        this.position = position;
        if (liveInfo.getPictures() == null || liveInfo.getPictures().isEmpty()) {
            itemView.setNinePicVisible(false);
        } else {
            // Each picture's origin is wrapped as an ordinary-URI picture source; with no pictures
            // the grid is hidden.
            ArrayList<PictureSource> pictureSources = new ArrayList<>();
            for (LiveInfoPicture picture : liveInfo.getPictures()) {
                pictureSources.add(CacheManager.getInstance().getPicture(AppContext.get(), RemotePicture.ImageType.kOrdinaryUri, picture.getOrigin()));
            }
            itemView.setNinePicVisible(true);
            itemView.setNinePicData(pictureSources);
        }

        //视频和封面同时存在时就用封面，没有封面用视频里面截的图，没有图就不显示图片
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getVideo())) {
            itemView.setPicSignVisible(true);
            // For a post with a video: the cover if set, else the first of getVideopics(), else
            // the empty cover value is passed as is.
            String coverPic = liveInfo.getCover();
            if (TextUtils.isEmpty(coverPic) && liveInfo.getVideopics() != null && !liveInfo.getVideopics().isEmpty()) {
                coverPic = liveInfo.getVideopics().get(0);
            }
            itemView.setPicSignView(coverPic);
        } else {
            itemView.setPicSignVisible(false);
        }

        itemView.setTextTv(this.liveInfo.getText());

        // lid and stag travel with the view as its tag.
        PodcastReportData podcastReportData = new PodcastReportData();
        podcastReportData.setLid(liveInfo.getLid());
        podcastReportData.setStag(liveInfo.getStag());
        itemView.setTag(podcastReportData);
    }

    @Override
    public void onClick(View v) {
        ReportUtils.reportTaggedDefault("Content_report", "点击进入贴子");
        // The map holds strings, so the ids and position are concatenated into text.
        Map<String, String> map = new HashMap<>();
        map.put("postId", "" + liveInfo.getLid());
        map.put("userId", "" + AccountManager.getInstance().getUid());
        map.put("position", position + "");
        ReportUtils.reportWithParams(AppContext.get(), "Content_report", "点击帖子卡片", map);
        PodcastDetailActivity.start(v.getContext(), liveInfo.getLid());
    }
}
