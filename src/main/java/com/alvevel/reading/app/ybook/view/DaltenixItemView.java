/*
 * A padded card view with a cover, title, description, tag text and icon, optional top image and a
 * books count. Its optional fields hide themselves when given null or empty text. init starts with
 * the tag pair and the books count hidden, so they appear only once a caller supplies values. The
 * tag text and tag icon share one visibility switch: only setTagCover turns it on, and setTag,
 * setTagCover or init can turn it off.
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

public class DaltenixItemView extends FrameLayout {
    private TextView booksText;
    private CornerImageView coverImage;
    private TextView descText;
    private TextView tagText;
    private ImageView tagCover;
    private ImageView topImage;
    private TextView titleText;

    public DaltenixItemView(@NonNull Context context) {
        this(context, null);
    }

    public DaltenixItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaltenixItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this is what lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(2131493555, this, true);
        int dp = DisplayUtils.dpToPx(5.0f, context);
        setPadding(dp, dp, dp, dp);
        this.coverImage = (CornerImageView) findViewById(R.id.cover);
        this.topImage = (ImageView) findViewById(com.alvevel.reading.R.id.top_img);
        this.titleText = (TextView) findViewById(R.id.title);
        this.descText = (TextView) findViewById(R.id.desc);
        this.tagText = (TextView) findViewById(R.id.tag);
        this.tagCover = (ImageView) findViewById(com.alvevel.reading.R.id.tag_icon);
        this.booksText = (TextView) findViewById(2131296544);
        // Both tag views and the books count start GONE (8), so a card bound without those values
        // shows no empty slots.
        setTagVisibility(8);
        this.booksText.setVisibility(View.GONE);
    }

    /**
     * Keeps the tag text and tag icon in step. Callers pass View constants such as 0 (VISIBLE) or
     * 8 (GONE).
     */
    private void setTagVisibility(int visibility) {
        this.tagCover.setVisibility(visibility);
        this.tagText.setVisibility(visibility);
    }

    /**
     * Null or empty text hides the count. Any other text is set and shown, so a rebound view given
     * an empty value no longer shows the earlier count.
     */
    public void setBooks(String books) {
        if (TextUtils.isEmpty(books)) {
            this.booksText.setVisibility(View.GONE);
        } else {
            this.booksText.setText(books);
            this.booksText.setVisibility(View.VISIBLE);
        }
    }

    public void setCorverUrl(String url) {
        AppGlobals.getLogger().loadImageWithPlaceholder(url, this.coverImage, 2131232167);
        int upCorner = DisplayUtils.dpToPx(8.0f, getContext());
        this.coverImage.setCorners(upCorner, upCorner, 0, 0);
    }

    /**
     * Same rule as setBooks: empty hides the description, while text sets it and makes it visible.
     */
    public void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            this.descText.setVisibility(View.GONE);
        } else {
            this.descText.setText(desc);
            this.descText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty tag only sets the text and leaves visibility alone, so the text shows only after
     * setTagCover has received a url. An empty tag hides both views. For example, setTag("x")
     * followed by setTagCover("") leaves both hidden.
     */
    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            setTagVisibility(8);
        } else {
            this.tagText.setText(tag);
        }
    }

    /**
     * An empty url hides both tag views. A url shows both and loads the icon, which also reveals
     * any text set earlier by setTag.
     */
    public void setTagCover(String tagCover) {
        if (TextUtils.isEmpty(tagCover)) {
            setTagVisibility(8);
        } else {
            setTagVisibility(0);
            AppGlobals.getLogger().loadImage(tagCover, this.tagCover);
        }
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setTopImageUrl(String url) {
        // Null or empty hides the top image with GONE, so it takes no space. A url shows it and
        // starts the load.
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
