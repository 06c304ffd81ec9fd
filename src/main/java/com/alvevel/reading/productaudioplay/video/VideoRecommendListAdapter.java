/*
 * Builds the rows of the album list on the cartoon TV home page. Each row shows an album title, an
 * optional ad label, a "more" link and up to two video covers. The data source must be a
 * VideoRecommendQuery, which supplies each album's videos and the unlock route. Tapping a cover
 * plays the video or, if it is locked, shows the unlock dialog. Ad albums (adType not 0) route
 * their taps to web URLs instead. A successful unlock updates the item and redraws the list.
 */
package com.alvevel.reading.productaudioplay.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.productaudioplay.video.v2.CartoonVideoActivityV2;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.guide.WeixinShareHelper;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;

import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.utils.toast.ToastHelper;

import app.router2.Router;

import java.util.ArrayList;

public class VideoRecommendListAdapter extends BaseListAdapter<Album> {

    public VideoRecommendListAdapter(Context context, DataSource<? extends Album> dataSource) {
        super(context, dataSource);
    }

    /**
     * Reuses convertView when one is passed in and keeps the ViewHolder in its tag. Because views
     * are recycled, every bind must set or clear each text, image, visibility and listener.
     */
    @Override
    protected View newView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_video_home_album, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final Album album = (Album) getItem(position);
        // The cast requires the adapter's data source to be a VideoRecommendQuery; any other
        // DataSource throws ClassCastException here.
        final ArrayList<VideoItem> list = ((VideoRecommendQuery) dataSource).getVideosByAlbum(album.getAlbumId());
        // adType 0 means a normal album that opens the in-app list and player. Any other value
        // makes "more", the label and the covers open web URLs.
        final int adType = album.getAdType();
        final String adText = album.getAdText();
        final String adUrl = album.getAdUrl();
        viewHolder.textTitle.setText(album.getTitle());
        viewHolder.textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "animation_page", "动画TV主页点击更多");
                // A normal album opens AlbumVideoListActivity. An ad album opens adUrl only when
                // it is non-empty and the context is an Activity.
                if (adType == 0) {
                    AlbumVideoListActivity.routeToAlbumVideoList((Activity) context, album);
                } else {
                    //点击批示该卡片跳网页
                    if (!TextUtils.isEmpty(adUrl)) {
                        ReportUtils.reportTagged(context, "animation_page", "点击自然拼读更多");
                        if (context instanceof Activity) {
                            Router.getInstance().openUrl((Activity) context, adUrl);
                        }
                    }
                }
            }
        });
        // The ad label shows only for ad albums with non-empty text. Otherwise it is hidden so a
        // recycled row does not keep an old label.
        if (TextUtils.isEmpty(adText) || adType == 0) {
            viewHolder.textAd.setVisibility(View.GONE);
        } else {
            viewHolder.textAd.setVisibility(View.VISIBLE);
            viewHolder.textAd.setText(adText);
        }
        viewHolder.textAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击小标题
                ReportUtils.reportTagged(context, "animation_page", "点击自然拼读标识");
                if (context instanceof Activity) {
                    Router.getInstance().openUrl((Activity) context, adUrl);
                }
            }
        });

        // A radius of 12dp, converted to pixels for the current screen density, rounds all four
        // corners of both covers.
        int radius = DeviceUtils.dpToPx(12.0f, context);
        viewHolder.imgCoverOne.setCorners(radius, radius, radius, radius);
        viewHolder.imgCoverTwo.setCorners(radius, radius, radius, radius);
        // Both play counts are hidden first, and each is shown again only if its slot has a video.
        viewHolder.tvWathchNumOne.setVisibility(View.GONE);
        viewHolder.tvWathchNumTwo.setVisibility(View.GONE);
        if (list.size() > 0) {
            viewHolder.tvWathchNumOne.setVisibility(View.VISIBLE);
            viewHolder.tvWathchNumOne.setText(formatCount(list.get(0).getPlayTimes()));
            AppGlobals.getLogger().loadImage(list.get(0).getCover(), viewHolder.imgCoverOne,
                    R.drawable.ic_daltenix_default_cover_small);
            // The lock badge bitmap depends on the video's current locked flag, so redrawing after
            // an unlock switches the icon.
            if (list.get(0).isLocked()) {
                viewHolder.imgLockOne.setImageBitmap(AppGlobals.getLogger().getBitmap(context, R.drawable.icon_me_style_weiyoujian));
            } else {
                viewHolder.imgLockOne.setImageBitmap(AppGlobals.getLogger().getBitmap(context, R.drawable.icon_me_style_huode));
            }
            viewHolder.imgCoverOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // list and album are captured per bind, so a tap uses the data of the row's
                    // latest bind.
                    if (adType == 0) {
                        openVideo(album.getAlbumId(), list, list.get(0));
                    } else {
                        ReportUtils.reportTagged(context, "animation_page", "点击自然拼读视频封面");
                        if (context instanceof Activity) {
                            Router.getInstance().openUrl((Activity) context, list.get(0).getUrl());
                        }
                    }
                }
            });
        } else {
            // An empty slot clears its cover, badge and listener, so a recycled row cannot show or
            // open the previous album's video.
            viewHolder.imgCoverOne.setImageBitmap(null);
            viewHolder.imgLockOne.setImageBitmap(null);
            viewHolder.imgCoverOne.setOnClickListener(null);
        }
        // The second slot follows the same rules as the first, using list index 1.
        if (list.size() > 1) {
            viewHolder.tvWathchNumTwo.setVisibility(View.VISIBLE);
            viewHolder.tvWathchNumTwo.setText(formatCount(list.get(1).getPlayTimes()));
            AppGlobals.getLogger().loadImage(list.get(1).getCover(), viewHolder.imgCoverTwo,
                    R.drawable.ic_daltenix_default_cover_small);
            if (list.get(1).isLocked()) {
                viewHolder.imgLockTwo.setImageBitmap(AppGlobals.getLogger().getBitmap(context, R.drawable.icon_me_style_weiyoujian));
            } else {
                viewHolder.imgLockTwo.setImageBitmap(AppGlobals.getLogger().getBitmap(context, R.drawable.icon_me_style_huode));
            }
            viewHolder.imgCoverTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adType == 0) {
                        openVideo(album.getAlbumId(), list, list.get(1));
                    } else {
                        ReportUtils.reportTagged(context, "animation_page", "点击自然拼读视频封面");
                        if (context instanceof Activity) {
                            Router.getInstance().openUrl((Activity) context, list.get(1).getUrl());
                        }
                    }
                }
            });
        } else {
            viewHolder.imgCoverTwo.setImageBitmap(null);
            viewHolder.imgLockTwo.setImageBitmap(null);
            viewHolder.imgCoverTwo.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Counts below 10000 are shown as-is. Larger counts are divided by 10000, formatted to one
     * decimal place and given the 万 suffix; for example, 9999 gives "9999" and 12345 gives "1.2万".
     */
    private String formatCount(long count) {
        if (count < 10 * 1000) {
            return "" + count;
        }
        return String.format("%.1f", count / (10.0 * 1000)) + "万";
    }

    /**
     * A locked video opens the unlock dialog. An unlocked one points RecommendVideoLoader at this
     * album and launches CartoonVideoActivityV2 with the video and the data source's unlock route.
     */
    private void openVideo(long albumId, final ArrayList<VideoItem> list, final VideoItem videoItem) {
        ReportUtils.reportTagged(context, "animation_page", "动画TV主页点击视频封面");
        if (videoItem.isLocked()) {
            ReportUtils.reportTagged(context, "animation_page", "动画TV主页解锁弹框");
            UnlockVideoDlg.show((Activity) context, videoItem, new UnlockVideoDlg.UnlockListener() {
                @Override
                public void onOpenLink(VideoItem item) {
                    // The unlock route comes from the data source and is opened only when it is
                    // non-empty.
                    String url = ((VideoRecommendQuery) dataSource).getUnlockRouter();
                    if (!TextUtils.isEmpty(url)) {
                        Router.getInstance().openUrl((Activity) context, url);
                    }
                }

                @Override
                public void onShareToMoments(VideoItem item) {
                    ReportUtils.reportTagged(context, "animation_page", "首页解锁弹框点击分享朋友圈");
                    // Share to Weixin needs a real Activity; if none can be resolved from the
                    // context, the tap is ignored.
                    Activity activity = ActivityResolver.resolveActivity(context);
                    if (activity == null) {
                        return;
                    }
                    WeixinShareHelper.getInstance().shareVideoToWeixin(activity, item,
                            new WebBridge.ShareCallback() {
                                @Override
                                public void onShareStart(ShareConfig.ShareChannel channel) {
                                }

                                @Override
                                public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                                    unlockAndRefresh(item);
                                }
                            });
                }

                @Override
                public void onCancel() {
                    ReportUtils.reportTagged(context, "animation_page", "动画TV主页关闭解锁弹框");
                }

                @Override
                public void onShareToFriend(VideoItem item) {
                    ReportUtils.reportTagged(context, "animation_page", "首页解锁弹框点击分享给好友");
                    VideoActions.shareVideo((Activity) context, item, new WebBridge.ShareCallback() {
                        @Override
                        public void onShareStart(ShareConfig.ShareChannel channel) {
                        }

                        @Override
                        public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                            unlockAndRefresh(item);
                        }
                    });
                }
            });
        } else {
            ReportUtils.reportTagged(context, "animation_page", "动画TV主页播放视频");
            if (context instanceof Activity) {
                String url = ((VideoRecommendQuery) dataSource).getUnlockRouter();
                // Resets the shared loader to this album with a page size of one before the
                // launch. Nothing is fetched until refresh or loadMore is called on it.
                RecommendVideoLoader.getInstance().startQuery(albumId, 1);
                CartoonVideoActivityV2.launch((Activity) context, videoItem, url);
            }
        }
    }

    /**
     * On a successful unlock, clears the item's lock flag and calls notifyDataSetChanged, so
     * newView runs again and the badge switches to the unlocked icon.
     */
    private void unlockAndRefresh(final VideoItem item) {
        VideoActions.unlockVideo(item.getTvId(), new VideoActions.UnlockCallback() {
            @Override
            public void onUnlocked() {
                ReportUtils.reportTagged(context, "animation_page", "动画TV主页解锁弹框解锁成功");
                item.setLocked(false);
                notifyDataSetChanged();
                ReportUtils.reportTagged(context, "animation_page", "解锁成功次数");
                ToastHelper.showShort(R.string.tips_unlocked_success);
            }
        });
    }

    /**
     * Redraws all rows from the current data source, for example after the videos' lock state has
     * changed elsewhere.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields through the generated
     * VideoRecommendListAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder {

        @BindView(R.id.textTitle)
        TextView textTitle;

        @BindView(R.id.textAd)
        TextView textAd;
        @BindView(R.id.textMore)
        TextView textMore;

        @BindView(R.id.imgCoverOne)
        CornerImageView imgCoverOne;
        @BindView(R.id.imgCoverTwo)
        CornerImageView imgCoverTwo;

        @BindView(R.id.imgLockOne)
        ImageView imgLockOne;
        @BindView(R.id.imgLockTwo)
        ImageView imgLockTwo;

        @BindView(R.id.tvWathchNumOne)
        TextView tvWathchNumOne;
        @BindView(R.id.tvWathchNumTwo)
        TextView tvWathchNumTwo;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
