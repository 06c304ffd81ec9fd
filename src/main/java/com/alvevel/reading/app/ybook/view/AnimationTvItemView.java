/*
 * A padded card view that inflates its own layout, looks up its child views once in init, and then
 * exposes setters that fill one item: a cover with two rounded corners, a lock icon, tag text and
 * icon, a title, an optional top image and a views count. All state lives in the child views. The
 * setters write straight into them, so they can be called in any order after construction and
 * again when the view is rebound.
 */
package com.alvevel.reading.app.ybook.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;

import com.alvevel.business.widget.CornerImageView;
import com.obvalia.utils.DisplayUtils;

import app.core.AppGlobals;

public class AnimationTvItemView extends FrameLayout {
    private CornerImageView coverImage;
    private ImageView lockIcon;
    private TextView tagText;
    private ImageView tagCover;
    private TextView titleText;
    private ImageView topImage;
    private TextView viewsText;

    public AnimationTvItemView(@NonNull Context context) {
        this(context, null);
    }

    public AnimationTvItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once whichever constructor is
     * used.
     */
    public AnimationTvItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // FrameLayout, which the findViewById lookups below rely on.
        LayoutInflater.from(context).inflate(2131493557, this, true);
        // 5 dp is converted to pixels for the current screen density and applied as equal padding
        // on all four sides.
        int dp = DisplayUtils.dpToPx(5.0f, context);
        setPadding(dp, dp, dp, dp);
        this.coverImage = (CornerImageView) findViewById(R.id.cover);
        this.topImage = (ImageView) findViewById(com.alvevel.reading.R.id.top_img);
        this.titleText = (TextView) findViewById(R.id.title);
        this.tagText = (TextView) findViewById(R.id.tag);
        this.tagCover = (ImageView) findViewById(com.alvevel.reading.R.id.tag_icon);
        this.viewsText = (TextView) findViewById(2131300567);
        this.lockIcon = (ImageView) findViewById(2131298231);
    }

    public void setCorverUrl(String url) {
        // The cover loads through the loader returned by AppGlobals.getLogger(), with a
        // placeholder drawable. An 8 dp radius then goes to the first two corner arguments and 0
        // to the last two.
        AppGlobals.getLogger().loadImageWithPlaceholder(url, this.coverImage, 2131232167);
        int upCorner = DisplayUtils.dpToPx(8.0f, getContext());
        this.coverImage.setCorners(upCorner, upCorner, 0, 0);
    }

    /**
     * True and false each set a different drawable. Visibility is never changed here, so the icon
     * always shows one of the two.
     */
    public void setLock(boolean lock) {
        if (lock) {
            this.lockIcon.setImageResource(2131232176);
        } else {
            this.lockIcon.setImageResource(2131232177);
        }
    }

    public void setTag(String tag) {
        this.tagText.setText(tag);
    }

    public void setTagCover(String tagCover) {
        AppGlobals.getLogger().loadImage(tagCover, this.tagCover);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setTopImageUrl(String url) {
        // A null or empty url sets the top image to GONE (8), so it takes no space; a url shows it
        // again.
        if (TextUtils.isEmpty(url)) {
            this.topImage.setVisibility(View.GONE);
        } else {
            this.topImage.setVisibility(View.VISIBLE);
            AppGlobals.getLogger().loadImage(url, this.topImage);
        }
    }

    public void setTopImgHeight(int height) {
        // This resizes the cover image, not the top image. The cast requires the cover's parent in
        // the inflated layout to be a ConstraintLayout. Only the height changes, and
        // setLayoutParams is needed so the new height takes effect.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) this.coverImage.getLayoutParams();
        constraintLayoutParams.height = height;
        this.coverImage.setLayoutParams(constraintLayoutParams);
    }

    public void setviews(String views) {
        this.viewsText.setText(views);
    }
}
