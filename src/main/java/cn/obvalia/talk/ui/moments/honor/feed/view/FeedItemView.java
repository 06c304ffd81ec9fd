/*
 * Displays one feed card: cover image, title, author name and avatar, like count and state, and
 * picture and video badges. Each constructor inflates the same layout into this view and caches
 * its child views, so the setters work right after construction. The binder fills the card through
 * the setters, sizes it through measureTextHeight and getRootView, and calls onBindFinished last
 * as a hook for subclasses.
 */
package cn.obvalia.talk.ui.moments.honor.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.Logger2;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes2;
import app.drawable.ViewIds;
import app.guide.TextLayoutHelper;
import app.util.DeviceUtils;

public class FeedItemView extends RelativeLayout {

    private ViewGroup rootLayout;
    protected CornerImageView coverView;
    private TextView titleView;
    private TextView likeNumView;
    private ImageView likeView;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView picLabelView;
    private ImageView videoLabelView;

    public FeedItemView(Context context) {
        super(context);
        initViews();
    }

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FeedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutRes2.growup_feed_item, this);
        rootLayout = findViewById(ViewIds.vg_root);
        titleView = findViewById(ViewIds.tv_title);
        nameView = findViewById(ViewIds.tv_name);
        likeNumView = findViewById(ViewIds.tv_like_num);
        likeView = findViewById(ViewIds.iv_like);
        avatarView = findViewById(ViewIds.iv_avatar);
        coverView = findViewById(ViewIds.iv_cover);
        picLabelView = findViewById(ViewIds.iv_pic_label);
        videoLabelView = findViewById(ViewIds.iv_video_label);
        int padding = DeviceUtils.dpToPx(6.0f, getContext());
        setPadding(padding, padding, padding, padding);

        FontManager.getInstance().applyFont(rootLayout);
    }

    /**
     * Empty here; a subclass can override it to act once every setter of a bind has run.
     */
    public void onBindFinished() {

    }

    /**
     * Returns the height the current title text would take at the given width; the binder adds
     * this to the card height.
     */
    public int measureTextHeight(int width) {
        int height = TextLayoutHelper.measureHeight(titleView, width);
        Logger2.d("cccc:height:" + height + " text:" + titleView.getText());
        return height;
    }

    /**
     * Builds a ConstraintLayout dimensionRatio string from the cover size. Covers more than 1.5
     * times as tall as they are wide are clamped to a 3:2 label and center-cropped; the rest keep
     * their own proportion and are stretched to fit. Example: 600 wide by 1200 tall gives a ratio
     * of 2.0 and the label "W, 3:2"; 400 by 300 gives 0.75 and "W, 300:400".
     */
    public void setCoverRatio(int coverW, int coverH) {
        String dimension = buildSizeLabel(coverW, coverH);
        float ratio = 1.0f * coverH / coverW;
        if (ratio > 1.5f) {
            dimension = buildSizeLabel(2, 3);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ConstraintLayout.LayoutParams coverLayoutParams =
                (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        coverLayoutParams.dimensionRatio = dimension;
    }

    public void setAvatar(String avatar) {
        AppHolder.getInstance().getImageLoader().loadAvatar(avatar, avatarView, DrawableIds.growup_podcast_default_avatar);
    }

    public void setCover(String cover) {
        coverView.setVisibility(VISIBLE);
        AppHolder.getInstance().getImageLoader().loadImage(cover, coverView, DrawableIds.growup_pic_default);
    }

    public void setLike(boolean isLike) {
        likeView.setSelected(isLike);
    }

    /**
     * Zero or negative counts show no text at all rather than 0; positive counts are formatted by
     * CountFormatter.
     */
    public void setLikeNum(int likeNum) {
        if (likeNum <= 0) {
            likeNumView.setText("");
        } else {
            likeNumView.setText(CountFormatter.Companion.formatCount(likeNum));
        }
    }

    public void setShowPicLabel(boolean showPicLabel) {
        picLabelView.setVisibility(showPicLabel ? VISIBLE : GONE);
    }

    public void setShowVideoLabel(boolean showVideoLabel) {
        videoLabelView.setVisibility(showVideoLabel ? VISIBLE : GONE);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * The height comes before the width after the W prefix.
     */
    private String buildSizeLabel(int coverW, int coverH) {
        return "W, " + coverH + ":" + coverW;
    }

    /**
     * Returns the inflated inner layout rather than the window's root view, so callers that set
     * click listeners or heights act on the card content.
     */
    @Override
    public ViewGroup getRootView() {
        return rootLayout;
    }
}
