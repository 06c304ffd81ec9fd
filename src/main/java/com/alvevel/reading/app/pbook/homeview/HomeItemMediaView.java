/*
 * Renders one home-feed tile for either a video entry or an audio entry and wires its cover click
 * to open the matching screen. Construction inflates the layout and scales margins from the
 * device's short side. The public bind method stores the activity, fills the tile through the
 * branch matching the model's runtime type, then restyles the background for the locked state.
 * Click listeners read the stored activity when they fire, so bind must run before the user can
 * tap a cover.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.productaudioplay.video.v2.CartoonVideoActivityV2;
import com.alvevel.reading.productaudioplay.video.RecommendVideoLoader;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.rendavel.tvcast.R;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.image.ImageService.ImageLoadCallback;
import app.analytics.ReportUtils;
import app.router2.Router;

import platform.content.app.home.feed.model.AudioItem;
import app.course.model.BaseModel;
import app.course.model.MediaInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HomeItemMediaView extends ConstraintLayout {
    private ImageView badgeImage;
    private TextView titleText;
    /**
     * Fill colour of the rounded tile background that both data branches install.
     */
    private String bgColor = "#ffffff";
    private ConstraintLayout contentLayout;
    private ConstraintLayout backgroundLayout;
    private CornerImageView coverImage;
    private ImageView playIcon;
    private ImageView playCountIcon;
    private TextView playCountText;
    /**
     * Set by bind and read later by the cover click listeners to open routes or launch the player.
     */
    private Activity activity;
    /**
     * Device short side in pixels, used as the base for every proportional margin so tiles scale
     * the same way in either orientation.
     */
    private int screenWidth;

    public HomeItemMediaView(Context context) {
        super(context);
        init();
    }

    public HomeItemMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeItemMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Values under 10000 are shown as plain digits; larger ones are divided by 10000 and shown
     * with one decimal and the 万 suffix, e.g. 12345 gives 1.2345, formatted as "1.2万", and 10000
     * gives "1.0万".
     */
    private String formatCount(long count) {
        if (count < 10000) {
            return "" + count;
        }
        double wan = count / 10000d;
        String formatted = String.format("%.1f", wan);
        return formatted + "万";
    }

    private void init() {
        bindViews();
    }

    private void bindViews() {
        inflate(getContext(), R.layout.item_home_media_view, this);
        screenWidth = DeviceUtils.getShortSide(getContext());

        backgroundLayout = findViewById(R.id.viewGroup);
        contentLayout = findViewById(R.id.clContent);
        coverImage = findViewById(R.id.ivCover);
        playIcon = findViewById(R.id.ivPlay);
        badgeImage = findViewById(R.id.ivBadge);
        titleText = findViewById(R.id.tvTitle);
        playCountIcon = findViewById(R.id.ivNums);
        playCountText = findViewById(R.id.tvNums);
        // Proportional inset of the content block inside the tile, e.g. a 1080 px short side gives
        // 23 px on all four sides.
        int topPadding = (int) (screenWidth * 0.021333333F);
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        params.leftMargin = topPadding;
        params.rightMargin = topPadding;
        params.topMargin = topPadding;
        params.bottomMargin = topPadding;
        contentLayout.setLayoutParams(params);
        // The same variable is reused for the badge inset, e.g. 1080 px gives 20 px from the right
        // and bottom edges.
        topPadding = (int) (screenWidth * 0.018666666F);
        ViewGroup.MarginLayoutParams params1 = (ConstraintLayout.LayoutParams) badgeImage.getLayoutParams();
       params1.rightMargin = topPadding;
       params1.bottomMargin = topPadding;
        badgeImage.setLayoutParams(params1);
    }

    /**
     * The badge image follows the model's own locked flag, while the free-tag icon below follows
     * the locked argument passed in from bind.
     */
    private void bindVideoData(MediaInfo info, boolean locked) {
        //setting badge
        AppHolder.getInstance().getImageLoader().displayResource(
                info.isLocked() ? R.drawable.home_index_tv_badge_locked : R.drawable.home_index_tv_badge_unlock, badgeImage);
        // 12 dp corner radius, matching the top corners given to the cover image further down.
        setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(12, getContext()), bgColor));

        //setting play times
        if (info.getPlayTimes() > 0) {
            playCountIcon.setVisibility(View.VISIBLE);
            playCountText.setVisibility(View.VISIBLE);
            playCountText.setText(formatCount(info.getPlayTimes()));
        } else {
            playCountIcon.setVisibility(View.GONE);
            playCountText.setVisibility(View.GONE);
        }

        //setting title
        titleText.setText(info.getTitle());

        //setting tag
        if (TextUtils.isEmpty(info.getFreeTag())) {
            playIcon.setVisibility(View.GONE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
            if (locked) {
                playIcon.setImageResource(R.drawable.icon_home_media_lock);
            } else {
                AppGlobals.getImageLoader().displayDefault(info.getFreeTag(), playIcon);
            }
        }
        int corner = DeviceUtils.dpToPx(12, getContext());
        // Only the top two corners are rounded, so the cover sits flush against the title area
        // below it.
        coverImage.setCorners(corner, corner, 0, 0);
        // The bitmap is applied only on a successful load with a non-null bitmap; otherwise the
        // cover keeps whatever image it already had.
        AppGlobals.getImageLoader().preload(info.getCover(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                if (success && bitmap != null) {
                    coverImage.setImageBitmap(bitmap);
                }
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unlock flow is taken only when the item is locked and has a route; a locked
                // item without a route falls through to the player branch.
                if (info.isLocked() && !TextUtils.isEmpty(info.getRoute())) {
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_未解锁视频封面_点击");
                    // The URL-encoded unlock router is appended to the item's route as the
                    // unlockroute query parameter, so the opened page receives where to go after
                    // unlocking.
                    StringBuffer unlockRoute = new StringBuffer(info.getRoute());
                    String route = null;
                    try {
                        route = URLEncoder.encode(info.getUnlockRouter(), "utf-8");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    unlockRoute.append("&unlockroute=").append(route);
                    Router.getInstance().open(activity, unlockRoute.toString());
                } else {
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_已解锁视频封面_点击");
                    VideoItem videoItem = new VideoItem();
                    // Copies the playback fields into JSON so VideoItem.parse can build the player
                    // item from the same keys.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("tvid", info.getTvid());
                        object.put("title", info.getTitle());
                        object.put("cover", info.getCover());
                        object.put("mpcover", info.getMpCover());
                        object.put("url", info.getUrl());
                        object.put("duration", info.getDuration());
                        object.put("playtimes", info.getPlayTimes());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    videoItem.parse(object);
                    // Starts the recommendation query for the item's album with 0 as the second
                    // argument before the player launches.
                    RecommendVideoLoader.getInstance().startQuery(info.getAlbumId(), 0);
                    CartoonVideoActivityV2.launch(activity, videoItem, info.getUnlockRouter());
                }
            }
        });
    }

    /**
     * Audio tiles always show the unlocked badge and have no play count or free-tag handling; the
     * click opens the item's route directly.
     */
    private void setAudioData(AudioItem item) {
        AppHolder.getInstance().getImageLoader().displayResource(R.drawable.home_index_tv_badge_unlock, badgeImage);
        setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(12, getContext()), bgColor));
        titleText.setText(item.getTitle());

        int corner = DeviceUtils.dpToPx(12, getContext());
        coverImage.setCorners(corner, corner, 0, 0);
        AppGlobals.getImageLoader().preload(item.getCoverUrl(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                if (success && bitmap != null) {
                    coverImage.setImageBitmap(bitmap);
                }
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while routing is caught and printed, so the report call is skipped
                // when opening the route fails.
                try {
                    Router.getInstance().open(activity, item.getRoute());
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "趣配音_趣配音_点击");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * The background drawable is swapped for both states, but only the locked state tightens the
     * content margins and switches to a 17 dp grey title.
     */
    private void setBg(boolean isLocked) {
        if (backgroundLayout != null) {
            backgroundLayout.setBackground(getResources().getDrawable(isLocked ? R.drawable.bg_home_tv_unlock : R.drawable.bg_home_tv_unlocked));
        }
        if (isLocked) {
            if (contentLayout != null) {
                // Locked tiles get a thinner inset than the one set in bindViews, e.g. 1080 px
                // gives 11 px instead of 23 px.
                int margin = (int) (screenWidth * 0.010416667F);
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                params.topMargin = margin;
                params.bottomMargin = margin;
                contentLayout.setLayoutParams(params);
            }

            if (titleText != null) {
                //设置字体型号
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                titleText.setTextColor(Color.parseColor("#8895A5"));
            }

        }
    }

    /**
     * Returns without binding if any view from the inflated layout is missing; models that are
     * neither AudioItem nor MediaInfo fill nothing but still get the background styling.
     */
    public void bind(Activity activity, BaseModel data, boolean isLocked) {
        if (playCountText == null || playCountIcon == null || titleText == null || badgeImage == null || coverImage == null || contentLayout == null) {
            return;
        }
        this.activity = activity;
        if (data instanceof AudioItem) {
            AudioItem item = (AudioItem) data;
            setAudioData(item);
        } else if (data instanceof MediaInfo) {
            bindVideoData((MediaInfo) data, isLocked);
        }
        setBg(isLocked);
    }
}
