/*
 * A padded card view with a cover, title, tag text and icon, and an optional top image. init
 * inflates the layout and caches the children, and per-item setters then write into them. The
 * cover's corner radii are set once in init and again each time a cover url is set, so the cover
 * is rounded even before any image arrives.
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

public class PgcItemView extends FrameLayout {
    private CornerImageView coverImage;
    private TextView tagText;
    private ImageView tagCover;
    private ImageView topImage;
    private TextView titleText;

    public PgcItemView(@NonNull Context context) {
        this(context, null);
    }

    public PgcItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PgcItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this is what lets the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(2131493558, this, true);
        int dp = DisplayUtils.dpToPx(5.0f, context);
        setPadding(dp, dp, dp, dp);
        this.coverImage = (CornerImageView) findViewById(R.id.cover);
        this.topImage = (ImageView) findViewById(com.alvevel.reading.R.id.top_img);
        this.titleText = (TextView) findViewById(R.id.title);
        this.tagText = (TextView) findViewById(R.id.tag);
        this.tagCover = (ImageView) findViewById(com.alvevel.reading.R.id.tag_icon);
        ImageView videoIcon = (ImageView) findViewById(com.alvevel.reading.R.id.play);
        // The 8 dp radius goes to the first two corner arguments and 0 to the other two.
        int upCorner = DisplayUtils.dpToPx(8.0f, context);
        this.coverImage.setCorners(upCorner, upCorner, 0, 0);
    }

    public void setCorverUrl(String url) {
        // Loads with a placeholder drawable, then reapplies the same radii as init.
        AppGlobals.getLogger().loadImageWithPlaceholder(url, this.coverImage, 2131232167);
        int upCorner = DisplayUtils.dpToPx(8.0f, getContext());
        this.coverImage.setCorners(upCorner, upCorner, 0, 0);
    }

    public void setTag(String tag) {
        // This sets text only, with no empty check, so the tag text is never hidden here.
        this.tagText.setText(tag);
    }

    public void setTagCover(String tagCover) {
        // The url is passed straight to the loader with no empty check, so the tag icon is never
        // hidden here.
        AppGlobals.getLogger().loadImage(tagCover, this.tagCover);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setTopImageUrl(String url) {
        // A null or empty url sets the top image to GONE (8); a url shows it again.
        if (TextUtils.isEmpty(url)) {
            this.topImage.setVisibility(View.GONE);
        } else {
            this.topImage.setVisibility(View.VISIBLE);
            AppGlobals.getLogger().loadImage(url, this.topImage);
        }
    }

    public void setTopImgHeight(int height) {
        // This sets the cover's height, not the top image's. It requires a ConstraintLayout parent
        // for the cover.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) this.coverImage.getLayoutParams();
        constraintLayoutParams.height = height;
        this.coverImage.setLayoutParams(constraintLayoutParams);
    }
}
