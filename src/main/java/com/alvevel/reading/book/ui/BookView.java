/*
 * Shows a book card: a rounded cover image, a first hint icon slot (img_vip), a second read/record
 * icon (img_read) and a clickable overlay image. initView sets a shadow background, inflates
 * book_view into this layout and binds the children through ButterKnife. The whole card is sized
 * from a width. It is either forced by setWidth or taken from the measure spec. The height is
 * width × 213/181, and during onMeasure the cover's corner radius and the card padding are scaled
 * from the same width. Hint icons come from a BookHintConfig and are applied on a posted runnable.
 */
package com.alvevel.reading.book.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookInfo;
import cn.cydevex.image.ImageLoader;
import cn.obvalia.talk.model.AccountModel;

public class BookView extends ConstraintLayout {

    @BindView(R.id.img_cover)
    BookCornerImageView imgCover;
    @BindView(R.id.img_vip)
    CornerImageView img_vip;
    @BindView(R.id.img_read)
    CornerImageView img_read;
    @BindView(R.id.img_mask)
    ImageView imgMask;

    /**
     * Read only in applyCoverSize, so a change takes effect at the next measure; the setter does
     * not request layout itself.
     */
    private boolean showLevelText = false;
    /**
     * 0 means "use the width from the measure spec"; any positive value overrides it.
     */
    private int width;
    private BookHintConfig hintConfig;

    public BookView(Context context) {
        super(context);
        initView();
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundDrawable(new BitmapDrawable(AccountModel.getImageLoader().loadBitmap(getContext(), R.drawable.bg_book_shadow)));
        // Init view
        LayoutInflater linearInflater = LayoutInflater.from(getContext());
        linearInflater.inflate(R.layout.book_view, this, true);
        // Fills the @BindView fields through BookView_ViewBinding; until then they are null, which
        // is why every setter checks them.
        ButterKnife.bind(this, this);
    }

    /**
     * requestLayout makes onMeasure run again so the new width reaches applyCoverSize and the
     * height calculation.
     */
    public void setWidth (int width) {
        this.width = width;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (this.width > 0) {
            width = this.width;
        }
        // A width of 0 (an unspecified spec and no override) falls back to the base measuring with
        // no aspect ratio or corner sizing.
        if (width > 0) {
            applyCoverSize(width);
            int calcHeight = calcHeightForWidth(width);
            // Children are measured against the exact card size; setMeasuredDimension then records
            // exactly width × calcHeight as this view's size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(calcHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, calcHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setBookHintConfig(BookHintConfig config) {
        hintConfig = config;

        // Deferred to the message queue, so the icons are set after work already queued; the field
        // is read when the runnable runs, so quick repeated calls all apply the last config.
        post(new Runnable() {
            @Override
            public void run() {
                updateHintIcons();
            }
        });
    }

    /**
     * The first slot shows the VIP icon (when the config is VIP and the VIP icon is enabled), else
     * the new icon, else it is hidden. When enabled, a record beats a read. Its icon goes to
     * img_read if the first slot is taken, or into the first slot with img_read hidden otherwise.
     * For example, not VIP, not new, hasRecord → img_vip shows icon_has_record and img_read is
     * GONE. When enabled is false, img_read's visibility is left as it was.
     */
    private void updateHintIcons() {
        if (img_read == null) {
            return;
        }
        if (hintConfig == null) {
            return;
        }
        boolean hintIconVisible = false;
        if (hintConfig.isVip && AccountModel.getVipConfig().isVipIconEnabled()) {
            img_vip.setImageBitmap(AccountModel.getImageLoader().loadCachedBitmap(getContext(), R.drawable.picture_book_vip_icon));
            img_vip.setVisibility(VISIBLE);
            hintIconVisible = true;
        } else if (hintConfig.isNew) {
            img_vip.setImageBitmap(AccountModel.getImageLoader().loadCachedBitmap(getContext(), R.drawable.picture_book_new_icon));
            img_vip.setVisibility(VISIBLE);
            hintIconVisible = true;
        } else {
            img_vip.setVisibility(GONE);
        }
        if (hintConfig.enabled) {
            if (hintConfig.hasRecord) {
                if (hintIconVisible) {
                    img_read.setImageBitmap(AccountModel.getImageLoader().loadCachedBitmap(getContext(), R.drawable.book_record_icon));
                    img_read.setVisibility(VISIBLE);
                } else {
                    img_vip.setVisibility(VISIBLE);
                    img_read.setVisibility(GONE);
                    img_vip.setImageBitmap(AccountModel.getImageLoader().loadCachedBitmap(getContext(), R.drawable.icon_has_record));
                }
            } else if (hintConfig.hasRead) {
                if (hintIconVisible) {
                    img_read.setImageBitmap(AccountModel.getImageLoader().loadCachedBitmap(getContext(), R.drawable.book_read_icon));
                    img_read.setVisibility(VISIBLE);
                } else {
                    img_vip.setVisibility(VISIBLE);
                    img_read.setVisibility(GONE);
                    img_vip.setImageBitmap(AccountModel.getImageLoader().loadCachedBitmap(getContext(), R.drawable.icon_has_read));
                }
            } else {
                img_read.setVisibility(GONE);
            }
        }
    }

    private void applyCoverSize(int width) {
        if (imgCover == null) {
            return;
        }
        if (width <= 0) {
            return;
        }
        // 8/181
        int cornerRadius = (int) (width * 1.0f / 181 * 8);
        imgCover.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        // 1/25
        int padding = (int) (width * (1 / 25.));
        // 7/8
        int paddingBottom = (int) (padding * 7.0f / 8);
        // With level text shown, the top padding is 0 so the cover reaches the top edge.
        if (showLevelText) {
            setPadding(padding, 0, padding, paddingBottom);
        } else {
            setPadding(padding, paddingBottom, padding, paddingBottom);
        }

    }

    public void setShowLevelTextLevel(boolean show) {
        this.showLevelText = show;
    }

    /**
     * A width of 362 gives a height of about 426. The method is static so callers can size cards
     * before any view exists.
     */
    public static int calcHeightForWidth(int width) {
        // 213/181
        return (int) (width * 1.1767956f);
    }

    public void setMaskWithListener(int drawableResID, View.OnClickListener listener) {
        if (null != imgMask) {
            imgMask.setImageResource(drawableResID);
            imgMask.setOnClickListener(listener);
        }
    }

    public void setMask(int drawableResID) {
        if (null != imgMask) {
            imgMask.setImageResource(drawableResID);
        }
    }

    public void setBookCover(String url) {
        if (null != imgCover) {
            ImageLoader imageLoader = AccountModel.getImageLoader();
            try {
                // A failed decode for lack of memory falls back to the bundled default cover
                // instead of crashing.
                imageLoader.loadImage(url, imgCover, R.drawable.book_default_cover);
            } catch (OutOfMemoryError e) {
                AccountModel.getImageLoader().loadResource(R.drawable.book_default_cover, imgCover);
            }
        }
    }

    public void setBookCoverBitmap(Bitmap bitmap) {
        if (null != imgCover) {
            // A null bitmap shows the default cover loaded at the view's current size.
            if (bitmap == null) {
                imgCover.setImageBitmap(AccountModel.getImageLoader().loadResourceBitmap(R.drawable.book_default_cover, getWidth(), getHeight()));
            } else {
                imgCover.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Every flag defaults to false except enabled; a null BookInfo leaves those defaults.
     */
    public static class BookHintConfig {

        public BookHintConfig () {

        }

        public BookHintConfig (BookInfo bookInfo) {
            if (bookInfo != null) {
                isVip = bookInfo.isVip();
                isNew = bookInfo.isNew();
                hasRecord = bookInfo.hasRecord();
                hasRead = bookInfo.hasRead();
            }
        }


        public boolean isVip;
        public boolean isNew;
        public boolean hasRecord;
        public boolean hasRead;
        public boolean enabled = true;
    }
}
