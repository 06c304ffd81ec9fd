/*
 * Turns the items of a DataSource into ViewPager pages: each page is a frame holding a
 * width-filling image, loaded from the item's address, with rounded corners and an optional drop
 * shadow. The adapter registers itself with the source when constructed, so every list update
 * calls notifyDataSetChanged. A confirmed single tap reports analytics, notifies the click
 * listener and then opens the item's route. The style setters only change fields that are read
 * when a page is created, so they should be called before pages are instantiated.
 */
package com.alvevel.business.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import cn.cydevex.ad.track.ExFrameLayout;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.advert.AdvertItem;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.WidthFillImageView;
import com.obvalia.utils.AppContext;

import app.feature.query.DataSource;
import app.util.DeviceUtils;
import app.router2.Router;
import app.analytics.ReportUtils;
import app.network.ColorIds;

/**
 * 广告视图适配器
 * 用于绑定Banner数据和广告视图
 */
public class BannerPagerAdapter<T extends BannerItem> extends PagerAdapter implements DataSource.DataListListener {
    private final Context context;
    private final DataSource<T> source;
    private BannerView.IndicatorListener onItemClickListener;
    private BannerView.ItemBindListener itemBinder;
    private BannerView.BannerClickListener clickListener;
    private int itemWidth, itemHeight;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Always 0 in this class; it is passed to every image view created in instantiateItem.
     */
    private int fillType = 0;
    private boolean shadowEnabled = true;
    private int cornerRadius = DeviceUtils.dpToPx(12f, AppContext.getContext());

    public BannerPagerAdapter(Context context, DataSource<T> source, BannerView.BannerClickListener clickListener) {
        this.context = context;
        this.source = source;
        this.clickListener = clickListener;
        this.source.registerOnListUpdateListener(this);
    }

    /**
     * Rounds all four image corners. When shadows are on, it pads the frame and sets a
     * ShadowDrawable background whose shadow radius equals that margin, so the blur is drawn in
     * the padded space around the image. Top and bottom padding are one dp less than the side
     * padding, and the shadow is shifted down by that same dp. For example, a 12px margin at 3px
     * per dp gives padding of 12, 9, 12, 9.
     */
    private void applyStyle(ViewGroup displayer, CornerImageView foreground){
        foreground.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        if (shadowEnabled) {
            int margin = BannerView.defaultMargin;
            int shadowOffset = DeviceUtils.dpToPx(1f, context);
            int bottomMargin = margin - shadowOffset;
            displayer.setPadding(margin, bottomMargin, margin, bottomMargin);
            ShadowDrawable.ShadowDrawableBuilder shadowBuilder = new ShadowDrawable.ShadowDrawableBuilder(displayer);
            shadowBuilder.setColor(ContextCompat.getColor(context, ColorIds.white));
            shadowBuilder.setCornerRadius(cornerRadius);
            shadowBuilder.setShadowColor(ContextCompat.getColor(context, ColorIds.black_20));
            shadowBuilder.setDx(0);
            shadowBuilder.setDy(shadowOffset);
            shadowBuilder.setShadowRadius(margin);
            shadowBuilder.apply();
        }
    }

    /**
     * Called by the source after its list changes, through the registration made in the
     * constructor.
     */
    @Override
    public void onListUpdate() {
        notifyDataSetChanged();
    }

    /**
     * Both values are in pixels and become the layout params of the frames created after this
     * call.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        notifyDataSetChanged();
    }

    /**
     * The object is the frame returned by instantiateItem, so it can be removed from the pager
     * directly.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 设置广告图片圆角大小
     *
     * @param radius 圆角大小，单位px。默认12dp
     */
    public void setCornerRadius(int radius) {
        // Read only in applyStyle, so the new radius affects only pages created after this call;
        // the same holds for the scale type and the shadow flag.
        cornerRadius = radius;
    }

    /**
     * 设置广告图片的拉拽模式
     *
     * @param scaleType 图片拉拽模式
     */
    public void setScaleType(@NonNull ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        // A null source counts as zero pages.
        return source == null ? 0 : source.itemCount();
    }

    public void setOnItemClickListener(BannerView.BannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemBindListener(BannerView.ItemBindListener listener) {
        this.itemBinder = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The tap handlers below capture this item and position, so a page keeps reporting the
        // item it was built with.
        T item = source.itemAt(position);
        WidthFillImageView foreground = new WidthFillImageView(context);
        foreground.setFillType(fillType);
        foreground.setScaleType(scaleType);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ExFrameLayout displayer = new ExFrameLayout(context);
        // Style is applied before the image is added, so the frame already has its padding and
        // background.
        applyStyle(displayer, foreground);
        AppHolder.getInstance().getImageLoader().loadImage(item.getImageUrl(), foreground);
        // The detector tells a confirmed single tap, which is delivered only after the double-tap
        // timeout, apart from a double tap.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The analytics event depends on the class name of the hosting context; advert
                // items also report their description.
                if (context.getClass().getName().contains("ClassDiscoverActivity")) {
                    ReportUtils.reportTagged(context, "Class_Hot", "广告位点击");
                }
                if (item instanceof AdvertItem) {
                        ReportUtils.reportTagged(context, "VIP_Album", ((AdvertItem) item).getDesc());
                    }
                if (clickListener != null) {
                    clickListener.onBannerClick(item, position);
                }
                // The context must be an Activity, because it is cast for the router; the route
                // opens only after the click listener has run.
                Router.getInstance().open((Activity) context, item.getRoute());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onItemClickListener != null) {
                    onItemClickListener.onPageChanged(item, position);
                }
                return true;
            }
        });
        // Returning true consumes every touch on the image, so the detector sees the whole gesture
        // from down to up.
        foreground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        // Frames take the most recent setItemSize values; until that is called, both are 0.
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        displayer.addView(foreground, params);
        displayer.setClipChildren(true);
        container.addView(displayer, containerParams);
        // Called once the frame is in the container, so callers can decorate it for this position.
        if (itemBinder != null) {
            itemBinder.onItemBind(displayer, position);
        }
        return displayer;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }
}
