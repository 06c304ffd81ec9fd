/*
 * A book cover card made of a shadow background, a rounded cover image, a badge slot, a second
 * hint slot and a mask overlay, inflated from a layout and bound with ButterKnife. onMeasure
 * forces a fixed aspect ratio and, from the chosen width, scales the cover's corner radius and the
 * padding. Badges come from a BookHintConfig and are applied by a posted runnable after
 * setBookHintConfig.
 */
package com.obvalia.daltenix.base.ui;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image.ImageService;
import app.service.capability.ChannelConfigLocator;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;

public class BookView extends ConstraintLayout {

    @BindView(R.id.img_cover)
    BookCornerImageView imgCover;
    @BindView(R.id.img_vip)
    CornerImageView img_vip;
    @BindView(R.id.img_read)
    CornerImageView img_read;
    @BindView(R.id.img_mask)
    ImageView imgMask;

    private BookHintConfig hintConfig;
    private boolean showLevelText = false;
    /**
     * The corner radius at a width of 181. updateSizes scales it linearly to the real width.
     */
    private int normalCorner = 8;
    /**
     * When positive, this replaces the parent's width in onMeasure. It is set through setWidth.
     */
    private int fixedWidth;

    public BookView(Context context) {
        super(context);
        setupView();
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // The shadow background is set before inflation, and ButterKnife.bind then fills the four
        // @BindView fields from the inflated layout.
        setBackgroundDrawable(new BitmapDrawable(AppHolder.getInstance().getImageService().loadBitmapWithDensity(getContext(), DrawableIds.bg_book_shadow)));
        LayoutInflater.from(getContext()).inflate(LayoutRes2.book_view, this, true);
        ButterKnife.bind(this, this);
    }

    private void updateSizes(int width) {
        if (imgCover == null || width <= 0) {
            return;
        }
        // Example: width 362 with normalCorner 8 gives a corner of 16. Padding is 4 percent of the
        // width, 14, and the bottom padding is 7/8 of that, 12.
        int corner = (int) (width * 1.0F / 181.0F * normalCorner);
        imgCover.setRoundCorners(corner, corner, corner, corner);

        int padding = (int) (width * 0.04);
        int paddingBottom = (int) (padding * 7.0F / 8.0F);
        // With level text shown, the top padding is 0. Otherwise the top and the bottom both get
        // the smaller bottom padding.
        if (showLevelText) {
            this.setPadding(padding, 0, padding, paddingBottom);
        } else {
            this.setPadding(padding, paddingBottom, padding, paddingBottom);
        }
    }

    /**
     * @return    height = width * 1.1767956
     */
    public static int heightForWidth(int width) {
        // Example: width 200 gives 235.36, truncated to 235.
        return (int) (width * 1.1767956F);
    }

    public void setBookCover(String uri) {
        if (imgCover == null) {
            return;
        }
        ImageService service = AppHolder.getInstance().getImageService();
        try {
            // An OutOfMemoryError during display falls back to showing the default cover resource.
            service.displayWithPlaceholder(uri, imgCover, DrawableIds.book_default_cover);
        } catch (OutOfMemoryError e) {
            AppHolder.getInstance().getImageService().displayResource(DrawableIds.book_default_cover, imgCover);
        }
    }

    public void setMaskWithClick(int resId, OnClickListener onClickListener) {
        if (imgMask != null) {
            imgMask.setImageResource(resId);
            imgMask.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed width takes priority over the parent's size. The children and this view are then
        // measured at exactly that width and at heightForWidth of it, whatever the parent's height
        // mode. A width of 0 with no fixed width falls back to normal measuring.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int targetWidth = fixedWidth > 0 ? fixedWidth : width;
        if (targetWidth > 0) {
            updateSizes(targetWidth);
            int targetHeight = heightForWidth(targetWidth);
            super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(targetWidth, targetHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setBookCoverBitmap(Bitmap bitmap) {
        if (imgCover == null) {
            return;
        }

        if (bitmap == null) {
            // A null bitmap loads the default cover at the view's current size, which is 0 by 0
            // before the first layout.
            imgCover.setImageBitmap(AppHolder.getInstance().getImageService().loadResourceBitmap(DrawableIds.book_default_cover, getWidth(), getHeight()));
        } else {
            imgCover.setImageBitmap(bitmap);
        }
    }

    public void setBookHintConfig(BookHintConfig config) {
        hintConfig = config;
        // Posting runs refreshBadges later through the view's message queue rather than inside
        // this call.
        post(new Runnable() {
            @Override
            public void run() {
                refreshBadges();
            }
        });
    }

    private void refreshBadges() {
        // Nothing happens until the views are bound and a config is set. The first slot holds
        // either the VIP badge or the new badge, and hasVip records whether that slot is taken,
        // whichever badge it holds.
        if (img_read == null || hintConfig == null) {
            return;
        }
        boolean hasVip = false;

        // VIP takes priority over new. The VIP badge shows only when isLogEnabled(); otherwise a
        // new book gets the new badge.
        if (hintConfig.isVip && ChannelConfigLocator.getService().isLogEnabled()) {
            hasVip = true;
            img_vip.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmap(getContext(), DrawableIds.picture_book_vip_icon));
            img_vip.setVisibility(View.VISIBLE);
        } else if (hintConfig.isNew) {
            hasVip = true;
            img_vip.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmap(getContext(), DrawableIds.picture_book_new_icon));
            img_vip.setVisibility(View.VISIBLE);
        } else {
            img_vip.setVisibility(View.GONE);
            hasVip = false;
        }

        // When the first slot is taken, a record or read hint goes in the second slot. When it is
        // free, the hint moves into the first slot and the second slot is hidden. Record outranks
        // read. Example: with isVip and isNew false and hasRead true, the read icon shows in
        // img_vip. With showHint false, the second slot keeps whatever visibility it had.
        if (hintConfig.showHint) {
            if (hintConfig.hasRecord) {
                if (hasVip) {
                    img_read.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmap(getContext(), DrawableIds.book_record_icon));
                    img_read.setVisibility(View.VISIBLE);
                } else {
                    img_vip.setVisibility(View.VISIBLE);
                    img_read.setVisibility(View.GONE);
                    img_vip.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmap(getContext(), DrawableIds.icon_has_record));
                }
            } else if (hintConfig.hasRead) {
                if (hasVip) {
                    img_read.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmap(getContext(), DrawableIds.book_read_icon));
                    img_read.setVisibility(View.VISIBLE);
                } else {
                    img_vip.setVisibility(View.VISIBLE);
                    img_read.setVisibility(View.GONE);
                    img_vip.setImageBitmap(AppHolder.getInstance().getImageService().loadBitmap(getContext(), DrawableIds.icon_has_read));
                }
            } else {
                img_read.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the radius directly, but the next onMeasure with a positive width overwrites it with
     * the radius scaled from normalCorner.
     */
    public void setCorner(int corner) {
        imgCover.setRoundCorners(corner, corner, corner, corner);
    }

    public void setMask(int resId) {
        if (imgMask != null) {
            imgMask.setImageResource(resId);
        }
    }

    /**
     * Badge flags read by refreshBadges. showHint defaults to true, and a null book leaves every
     * other flag false.
     */
    public static class BookHintConfig {
        public boolean showHint = true;
        public boolean isVip;
        public boolean isNew;
        public boolean hasRecord;
        public boolean hasRead;
        public BookHintConfig() {

        }
        public BookHintConfig(Book2 book) {
            if (book == null) {
                return;
            }

            isVip = book.isVipBubble();
            isNew = book.isNewBubble();
            hasRecord = book.isRecordBubble();
            hasRead = book.isReadBubble();
        }
    }

    /**
     * Only updateSizes reads this value, so it takes effect at the next measure; this setter does
     * not request a layout, and neither does the next one.
     */
    public void setNormalCorner(int normalCorner) {
        this.normalCorner = normalCorner;
    }

    public void setShowLevelTextLevel(boolean showLevelText) {
        this.showLevelText = showLevelText;
    }

    /**
     * A positive width overrides the parent's width in onMeasure, and 0 or less restores the
     * parent's width.
     */
    public void setWidth(int width) {
        fixedWidth = width;
        requestLayout();
    }
}
