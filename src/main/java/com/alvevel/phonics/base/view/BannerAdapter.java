/*
 * Supplies ViewPager pages from a DataSource of image-and-route items. Each page is a FrameLayout
 * wrapping a CornerImageView whose picture is loaded from the item's image URL. The constructor
 * registers the adapter as the source's list listener, so each list update reaches onListUpdate
 * and notifies the pager. Corner radius, scale type, border and item size are read only while a
 * page is instantiated, so they should be set before pages are built. A click notifies the
 * optional banner listener first and then opens the item's route.
 */
package com.alvevel.phonics.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.feature.query.DataSource;
import app.util.DeviceUtils;
import app.core2.AppContextHolder;
import app.core2.AppServices;
import app.core2.ColorRes2;
import app.advert.RouteImageSource;
import app.router2.Router;

public class BannerAdapter<T extends RouteImageSource> extends PagerAdapter implements DataSource.DataListListener {
    private final DataSource<T> dataList;
    private final Context context;
    private BannerView.OnBannerClickListener onItemClickListener;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Size given to each page's layout params when it is added to the container; both stay 0 until
     * setItemSize is called.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * When true, each new page gets padding and a white rounded ShadowDrawable background.
     */
    private boolean showBorder = true;
    private int cornerRadius = DeviceUtils.dpToPx(12.0F, AppContextHolder.getApplication());
    public ItemCallback itemCallback;
    /**
     * Serves both as the page padding and as the shadow blur radius.
     */
    public int padding = BannerView.DEFAULT_LOOP_GAP;
    /**
     * Returned by getPageWidth for every position; values below 1 let neighbouring pages show.
     */
    public float pageWidth = 1f;

    public interface ItemCallback {
        void onItemInstantiated(CornerImageView imageView, RouteImageSource banner, FrameLayout root);
    }

    public BannerAdapter(Context context, DataSource<T> dataList, BannerView.OnBannerClickListener onItemClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.onItemClickListener = onItemClickListener;
        this.dataList.registerOnListUpdateListener(this);
    }

    /**
     * Rounds all four corners with the current radius. With the border on, the vertical padding is
     * cut by the same 1dp used as the shadow's downward offset, e.g. padding 24px and 1dp = 3px
     * give padding 24, 21, 24, 21.
     */
    private void applyItemStyle(ViewGroup root, CornerImageView imageView) {
        final int cornerRadius = this.cornerRadius;
        imageView.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

        if (this.showBorder) {
            final int padding = this.padding;
            final int offsetY = DeviceUtils.dpToPx(1.0F, context);

            // Leave room around the item for the shadow drawn by the background
            root.setPadding(padding, padding - offsetY, padding, padding - offsetY);
            ShadowDrawable.Builder builder = new ShadowDrawable.Builder(root);
            builder.setFillColor(ContextCompat.getColor(context, ColorRes2.white));
            builder.setCornerRadius(cornerRadius);
            builder.setShadowColor(ContextCompat.getColor(context, ColorRes2.black_8));
            builder.setShadowRadius(padding);
            builder.setOffsetX(0);
            builder.setOffsetY(offsetY);
            builder.show();
        }
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }

        return dataList.itemCount();
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RouteImageSource banner = dataList.itemAt(position);
        CornerImageView imageView = new CornerImageView(context);
        imageView.setScaleType(scaleType);
        FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout layout = new FrameLayout(context);
        applyItemStyle(layout, imageView);

        AppServices.getImageLoader().loadImage(banner.getImageUrl(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onBannerClick(banner);
                }
                // Runs even without a listener; the context must be an Activity or this cast
                // throws ClassCastException.
                Router.getInstance().open((Activity) context, banner.getRoute());
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        layout.addView(imageView, ivLp);
        layout.setClipChildren(true);
        // The page gets itemWidth and itemHeight, while the image fills the page through
        // MATCH_PARENT.
        container.addView(layout, layoutParams);

        // The callback sees the page after it is attached, so it can add overlays to root or
        // adjust the image.
        if (itemCallback != null) {
            itemCallback.onItemInstantiated(imageView, banner, layout);
        }
        // The returned FrameLayout is the page key: isViewFromObject compares it by identity and
        // destroyItem removes it.
        return layout;
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        // This only signals the pager; the new size is used by pages instantiated afterwards.
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnItemClickListener(BannerView.OnBannerClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onListUpdate() {
        this.notifyDataSetChanged();
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
