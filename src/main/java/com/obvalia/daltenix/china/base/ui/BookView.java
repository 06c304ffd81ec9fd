/*
 * A book cover widget that inflates a layout holding a cover image, a medal bubble and a free
 * badge, then binds them through ButterKnife. Size comes from the measure spec or from a fixed
 * width set by setWidth. onMeasure derives both the height and the cover corner radius from that
 * width. Cover images arrive either as a URL through the app image service or as a bitmap. A
 * BookHintConfig drives badge visibility. That update is posted to the view's queue, and it reads
 * the corner radius left by the last measure.
 */
package com.obvalia.daltenix.china.base.ui;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.base.model.DalteNixNew;

import app.image.ImageService;

public class BookView extends ConstraintLayout {
    @BindView(R.id.img_cover)
    BookCornerImageView imgCover;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.img_free)
    ImageView imgFree;

    //正常时的圆角
    private int normalCorner = 12;

    private BookHintConfig hintConfig;
    /**
     * Written by applyCornerRadius during measure and read by the free badge shapes; stays 0 until
     * a measure with a positive width.
     */
    private int cornerRadius;

    /**
     * When positive, this overrides the measured width spec.
     */
    private int fixedWidth;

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
        // The layout is attached directly to this view, so binding to this finds the child views.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.pb_china_book_view, this, true);
        ButterKnife.bind(this, this);
        imgCover.setBackgroundDrawable(
                new BitmapDrawable(AppHolder.getInstance().getImageService().decodeResource(getContext(), DrawableIds.pb_china_bg_book_shadow)));
    }

    //根据宽度设置圆角
    private void applyCornerRadius(int width) {
        if (imgCover == null || width <= 0) return;
        // The radius scales linearly with width: width 362 with normalCorner 12 gives 362 / 181 *
        // 12 = 24; the cast truncates.
        int desiredRadius = (int) (width * 1f / 181 * normalCorner);
        cornerRadius = desiredRadius;
        imgCover.setCornerRadii(desiredRadius, desiredRadius, desiredRadius, desiredRadius);
    }

    /**
     * Reads hintConfig without a null check, so it must only run after setBookHintConfig has
     * stored a config.
     */
    private void updateHintViews() {
        //气泡;
        if (hintConfig.readBubble && hintConfig.visible) {
            ivMedal.setVisibility(View.VISIBLE);
        } else {
            ivMedal.setVisibility(INVISIBLE);
        }
        //角标
        if (hintConfig.free) {
            ShapeDrawable shapeDrawable = new ShapeDrawable();

            // Radius pairs go clockwise from top-left, so only the top-left and bottom-right
            // corners are rounded.
            float[] topRadius = new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius,
                    cornerRadius, 0, 0};
            RoundRectShape rectShape = new RoundRectShape(topRadius, null, null);
            shapeDrawable.setShape(rectShape);
            shapeDrawable.getPaint()
                    .setColor(ContextCompat.getColor(getContext(), ColorRes2.pb_china_book_view_free));
            imgFree.setBackground(shapeDrawable);
            imgFree.setImageResource(DrawableIds.pb_china_book_view_free_text);
            imgFree.setVisibility(VISIBLE);
        } else if (hintConfig.freeWithTime) {
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            float[] topRadius = new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius,
                    cornerRadius, 0, 0};
            RoundRectShape rectShape = new RoundRectShape(topRadius, null, null);
            shapeDrawable.setShape(rectShape);
            shapeDrawable.getPaint().setColor(
                    ContextCompat.getColor(getContext(), ColorRes2.pb_china_book_view_free_with_time));
            imgFree.setBackground(shapeDrawable);
            imgFree.setImageResource(DrawableIds.pb_china_book_view_free_with_time_text);
            imgFree.setVisibility(VISIBLE);
        } else {
            //都不符合隐藏
            imgFree.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A fixed width from setWidth wins over the parent's spec.
        if (this.fixedWidth > 0) {
            widthSize = this.fixedWidth;
        }
        if (widthSize > 0) {
            applyCornerRadius(widthSize);
            //一定要先测量显示气泡
            measureChild(ivMedal, widthMeasureSpec, heightMeasureSpec);
            // Height is the cover ratio plus 13% of the medal height, e.g. width 100 with a 40px
            // medal gives 117 + 5 = 122.
            int realHeight = heightForWidth(widthSize) + (int) (ivMedal.getMeasuredHeight() * 0.13);
            // Children are measured against exact specs, then the measured size is set to the same
            // values.
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(widthSize, realHeight);
        } else {
            // A zero width, as with an unspecified spec of size 0, falls back to default measuring
            // and leaves the corner radius unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 给定一个view的宽度，如果view按照指定的配比变化，根据宽度计算出高度值
     *
     * @param width 固定值
     * @return 高度
     */
    public static int heightForWidth(int width) {
        // Width 100 gives 117.68, truncated to 117.
        return (int) (width * 1.1767956f);
    }

    /**
     * 设置封面图, 会使用默认的封面背景
     */
    public void setBookCover(String url) {
        if (imgCover == null) {
            return;
        }

        ImageService imageService = AppHolder.getInstance().getImageService();
        try {
            imageService.displayWithPlaceholder(url, imgCover, DrawableIds.pb_china_book_default_cover);
        } catch (OutOfMemoryError e) {
            AppHolder.getInstance().getImageService().displayResource(DrawableIds.pb_china_book_default_cover, imgCover);
        }
    }

    public void setBookCoverBitmap(Bitmap bitmap) {
        if (imgCover == null) {
            return;
        }

        // A null bitmap is replaced by the default cover loaded at the view's current size, which
        // is 0x0 before the first layout.
        if (bitmap == null) {
            imgCover.setImageBitmap(
                    AppHolder.getInstance().getImageService().loadResourceBitmap(DrawableIds.pb_china_book_default_cover,
                            getWidth(), getHeight()));
        } else {
            imgCover.setImageBitmap(bitmap);
        }
    }

    /**
     * 封面的魔法
     */
    public void setBookHintConfig(final BookHintConfig hintConfig) {
        this.hintConfig = hintConfig;
        // Posting defers the update to the view's message queue instead of running it inside this
        // call.
        post(new Runnable() {
            @Override
            public void run() {
                updateHintViews();
            }
        });
    }

    //默认12,校准一下
    public void setNormalCorner(int normalCorner) {
        // No relayout is requested, so the new value only takes effect on the next measure.
        this.normalCorner = normalCorner;
    }

    //设置固定宽度,高度按宽度计算
    public void setWidth(int w) {
        this.fixedWidth = w;
        // Triggers onMeasure so the width, height and radius are recomputed.
        requestLayout();
    }

    public static class BookHintConfig {
        public boolean visible = true;
        public boolean readBubble;//气泡
        public boolean free;//免费
        public boolean freeWithTime;//限时

        public BookHintConfig() {
        }

        /**
         * A null argument leaves every flag false except visible. Otherwise pay type 0 sets free
         * and any other value sets freeWithTime, so exactly one of the two is set.
         */
        public BookHintConfig(DalteNixNew pbn) {
            if (pbn == null) {
                return;
            }
            readBubble = pbn.isReadbubble();
            if (pbn.getPaytype() == 0) {
                free = true;
            } else {
                //其他都默认为限时免费
                freeWithTime = true;
            }
        }

        /**
         * Only gates the medal bubble; the free badges ignore it.
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

    }
}
