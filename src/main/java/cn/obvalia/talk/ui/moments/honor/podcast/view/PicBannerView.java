/*
 * A picture banner for a podcast post built on NormalBannerView, with a LikeView overlay and a
 * page-number indicator. setPictureData stores the pictures, builds a parallel list of
 * PictureSource objects from their origin URLs and installs the tap handler. Single taps open the
 * full-screen viewer and double taps play the like animation and post a liked event, unless a
 * PicBannerListener is set, which takes over both gestures. umReportId labels the analytics
 * reports sent on taps, double taps and page swipes.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfoPicture;
import cn.obvalia.talk.ui.widget.LikeView;

import com.alvevel.business.picture.ShowBigPictureActivity;
import com.alvevel.business.widget.banner.NormalBannerView;
import com.alvevel.business.widget.banner.NumIndicatorView;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;

import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;
import app.analytics.ReportUtils;
import event.bus.core.EventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicBannerView extends NormalBannerView<LiveInfoPicture> {

    private ArrayList<PictureSource> imageItems;
    private List<LiveInfoPicture> pictures;
    private PicBannerListener picBannerListener;
    private BannerPosUpdateListener bannerPosUpdateListener;
    private String umReportId;
    private LikeView likeView;

    public PicBannerView(@NonNull Context context) {
        this(context, null);
    }

    public PicBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets a black background and full-width wrap-content params, calls setRadio with 5/6, swaps
     * in PicBannerIndicatorView, and adds the LikeView last at full size over the banner.
     */
    public PicBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundColor(Color.BLACK);
        setLayoutParams(layoutParams);
        setRadio(5.0f / 6.0f);
        setIndicatorView(new PicBannerIndicatorView(getContext()));
        FrameLayout.LayoutParams likeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        likeView = new LikeView(getContext());
        addView(likeView, likeParams);
    }

    public BannerPosUpdateListener getBannerPosUpdateListener() {
        return bannerPosUpdateListener;
    }

    /**
     * imageItems is rebuilt on every call, one PictureSource per picture in the same order, and is
     * empty when pictures is null; showBigPicture reads it, so this must run before any tap. The
     * click listener is also replaced on each call.
     */
    public void setPictureData(List<LiveInfoPicture> pictures, long id) {
        this.pictures = pictures;
        imageItems = new ArrayList<>();
        if (this.pictures != null) {
            for (LiveInfoPicture picture : this.pictures) {
                PictureSource pictureSource = CacheManager.getInstance()
                        .getPicture(getContext(), RemotePicture.ImageType.kOrdinaryUri, picture.getOrigin());
                imageItems.add(pictureSource);
            }
        }
        setData(this.pictures);
        setOnBannerClickListener(new ItemClickListener() {
            @Override
            public boolean onSingleTap(LiveInfoPicture picture) {
                if (picBannerListener != null) {
                    picBannerListener.onSingleClick();
                } else {
                    showBigPicture(picture);
                    ReportUtils.reportTaggedDefault(umReportId, "点击查看大图");
                }
                return true;
            }

            @Override
            public boolean onDoubleTap2(LiveInfoPicture picture) {
                if (picBannerListener != null) {
                    picBannerListener.onDoubleClick();
                    return true;
                }
                likeView.playLikeAnimation();
                EventMessage message = new EventMessage(PodcastEvent.kLikedPodcast);
                message.setData(true);
                EventDispatcher.getInstance().post(message);
                if (!TextUtils.isEmpty(umReportId)) {
                    Map<String, String> tags = new HashMap<>(3);
                    tags.put("postId", String.valueOf(StatisticDataHelper.Companion.getInstance().getPostId()));
                    tags.put("postOwnerId", String.valueOf(StatisticDataHelper.Companion.getInstance().getPostOwnerId()));
                    tags.put("likeUserId", String.valueOf(StatisticDataHelper.Companion.getInstance().getLoginId()));
                    ReportUtils.reportWithParams(AppContext.getContext(), umReportId, "双击点赞", tags);
                }
                return true;
            }
        });

    }

    /**
     * Finds the picture's position by matching each PictureSource URL to the picture's origin URL.
     * Example: with three items and a match on the second, index is 1; with no match it stays at
     * imageItems.size(), 3 here. The report scene falls back to Post_report when umReportId is
     * empty.
     */
    public void showBigPicture(LiveInfoPicture picture) {
        int index = imageItems.size();
        for (int i = 0; i < imageItems.size(); i++) {
            PictureSource pictureSource = imageItems.get(i);
            if (TextUtils.equals(pictureSource.getUrl(), picture.getOrigin())) {
                index = i;
                break;
            }
        }
        ShowBigPictureActivity.startWithScene(getContext(), imageItems, index,
                TextUtils.isEmpty(umReportId) ? "Post_report" : umReportId);
    }

    public void setBannerPosUpdateListener(BannerPosUpdateListener listener) {
        this.bannerPosUpdateListener = listener;
    }

    public void setPicBannerListener(PicBannerListener listener) {
        this.picBannerListener = listener;
    }

    /**
     * Package-private, while setPicBannerListener is public; either callback fully replaces the
     * default tap behavior.
     */
    interface PicBannerListener {
        void onSingleClick();

        void onDoubleClick();
    }

    public interface BannerPosUpdateListener {
        void onBannerPosChanged(int currentPos, int count);
    }

    public void setUmReportId(String umReportId) {
        this.umReportId = umReportId;
    }

    private class PicBannerIndicatorView extends NumIndicatorView {

        PicBannerIndicatorView(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onPageChanged(int currentPos, int count) {
            if (getPosition() != currentPos && getPosition() != -1 && !TextUtils.isEmpty(umReportId)) {
                ReportUtils.reportTaggedDefault(umReportId, "滑动图片");
            }
            super.onPageChanged(currentPos, count);
            if (bannerPosUpdateListener != null) {
                bannerPosUpdateListener.onBannerPosChanged(currentPos, count);
            }
        }
    }
}
