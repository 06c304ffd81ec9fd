/*
 * Banner carousel built on an InfiniteLoopViewPager, with a row of dot indicators and an optional
 * external PageChangeListener view pinned to the bottom. setList wraps a DataSource in a
 * BannerPagerAdapter. If the source is an ApiQuery, the view also registers for query results, so
 * onFinished later shows or hides the banner and re-sizes it. updateLayoutSize works out the pager
 * and frame sizes from the device's landscape side and aspectRatio, in either a fixed-width mode
 * or a side-margin mode, and passes the item size to the adapter. Page events from the pager
 * update the dots and the external indicator, and are then forwarded to an optional outer
 * listener.
 */
package com.alvevel.business.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.InfiniteLoopViewPager;

import app.feature.query.DataSource;
import app.feature.query.ListQueryable;
import app.net.ApiQuery;
import app.network.DrawableIds;
import app.util.DeviceUtils;
import com.obvalia.utils.AppContext;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, ListQueryable.OnQueryFinishedListener {
    /**
     * Static and computed once from the application context when the class loads; it is the edge
     * kept around each page when keepPageEdges is on.
     */
    public static int defaultMargin = DeviceUtils.dpToPx(4.0f, AppContext.get());
    private InfiniteLoopViewPager viewPager;
    /**
     * Last selected pager position; updateIndicators uses it to mark the selected dot when it
     * rebuilds the row.
     */
    private int currentPosition;
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout indicatorContainer;
    private DataSource dataSource;
    private BannerClickListener clickListener;
    private int pageMargin = DeviceUtils.dpToPx(4.0f, getContext());
    private PageChangeListener indicatorView;
    private int verticalPadding = DeviceUtils.dpToPx(6.0f, getContext());
    private int sideMargin = DeviceUtils.dpToPx(18.0f, getContext());
    /**
     * -1 means the left side uses sideMargin; a value of 0 or more replaces sideMargin on the left
     * only.
     */
    private int leftMarginOverride = -1;
    private boolean keepPageEdges = true;
    private VisibleChangeListener visibleChangeListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean fixedWidthMode;
    /**
     * Defaults to 0 and is only read by updateLayoutSize, so it needs a real width/height ratio
     * before any call that sizes the banner.
     */
    private float aspectRatio;
    private boolean indicatorHidden = false;
    private float widthRatio = 0.6f;


    public BannerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Rebuilds the dot row from scratch and hides it when there are zero or one items. With
     * indicatorHidden set, the row is not made visible, but the dots are still built.
     */
    private void updateIndicators() {
        indicatorContainer.removeAllViews();
        if (null == dataSource || dataSource.itemCount() <= 1) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            if (!indicatorHidden) {
                indicatorContainer.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < dataSource.itemCount(); i++) {
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i != dataSource.itemCount() - 1) {
                    // Only dots before the last one get a 5dp right gap, so the row has no
                    // trailing space.
                    layoutParams.rightMargin = DeviceUtils.dpToPx(5.0f, getContext());
                }
                iv.setBackgroundResource(DrawableIds.indicator_bg);
                indicatorContainer.addView(iv, layoutParams);
                iv.setSelected(currentPosition == i);
            }
        }
        if (null != indicatorView) {
            // The external indicator is reset to page 0 with the current count, or 0 when there is
            // no data.
            indicatorView.onPageChanged(0, null == dataSource ? 0 : dataSource.itemCount());
        }
    }

    /**
     * Builds the child views in a fixed order. The pager is centred and added first, then the dot
     * row is laid over its bottom. Turning off clipping on both the frame and the pager, together
     * with an offscreen limit of 2 (pages kept on each side), lets neighbouring pages draw into
     * the side margins.
     */
    private void initViews() {
        viewPager = new InfiniteLoopViewPager(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(viewPager, params);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(pageMargin);

        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setPadding(0, 0, 0, DeviceUtils.dpToPx(12.0f, getContext()));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicatorContainer, params);
        setClipChildren(false);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        setPadding(0, verticalPadding, 0, verticalPadding);
        // Touches that reach the frame itself, for example in the margins beside the pager, are
        // passed on to the pager, so swiping there still turns pages.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Assumes this view already has layout params, since it writes their height. The pager's
     * params can be cast to MarginLayoutParams because initViews gave it FrameLayout params.
     */
    private void updateLayoutSize() {
        if (null == getContext()) {
            return;
        }
        if (this.fixedWidthMode) {
            // Fixed mode example: a landscape side of 2000 and widthRatio 0.6 give a page width of
            // 1200, and each side margin becomes 400 (0.2 of 2000).
            int maxWidth = (int) (DeviceUtils.getLandscapeSide(getContext()) * widthRatio);
            int calculateHeight;
            if (!this.keepPageEdges) {
                calculateHeight = (int) (maxWidth / aspectRatio);
            } else {
                // With edges kept, the image height comes from the width minus one defaultMargin
                // on each side, and the edges are then added back. With a width of 1200,
                // aspectRatio 2 and a margin of 12: (1200-24)/2+24 = 612.
                calculateHeight = (int) ((maxWidth - defaultMargin * 2) / aspectRatio) + defaultMargin * 2;
            }
            viewPager.getLayoutParams().height = calculateHeight;
            viewPager.getLayoutParams().width = maxWidth;
            // The frame is the pager height plus the top and bottom padding set in initViews or
            // setSizeConfig.
            getLayoutParams().height = calculateHeight + verticalPadding * 2;

            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = (int) (DeviceUtils.getLandscapeSide(getContext()) * 0.2);
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = (int) (DeviceUtils.getLandscapeSide(getContext()) * 0.2);
            if (null != bannerAdapter) {
                bannerAdapter.setShadowEnabled(keepPageEdges);
                bannerAdapter.setItemSize(maxWidth, calculateHeight);
            }
        } else {

            // Margin mode example: a landscape side of 1080, pageMargin 12 and sideMargin 54 with
            // no override give 1080-24-54-54 = 948. The margins below are then 66 on each side,
            // which adds back up to 1080.
            int maxWidth = DeviceUtils.getLandscapeSide(getContext()) - pageMargin * 2 - sideMargin - (leftMarginOverride >= 0 ? leftMarginOverride : sideMargin);

            int calculateHeight;

            if (!this.keepPageEdges) {
                calculateHeight = (int) (maxWidth / aspectRatio);
            } else {
                calculateHeight = (int) ((maxWidth - defaultMargin * 2) / aspectRatio) + defaultMargin * 2;
            }
            viewPager.getLayoutParams().height = calculateHeight;
            viewPager.getLayoutParams().width = maxWidth;
            getLayoutParams().height = calculateHeight + verticalPadding * 2;

            if (leftMarginOverride >= 0) {
                ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = leftMarginOverride + pageMargin;
            } else {
                ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = sideMargin + pageMargin;
            }
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = sideMargin + pageMargin;
            if (null != bannerAdapter) {
                bannerAdapter.setShadowEnabled(keepPageEdges);
                bannerAdapter.setItemSize(maxWidth, calculateHeight);
            }
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Runs directly from setList and later when a registered ApiQuery finishes. The succeed and
     * message arguments are ignored; only the current item count decides whether the banner shows.
     */
    @Override
    public void onFinished(boolean succeed, boolean isHost, String msg) {
        if (null != dataSource && dataSource.itemCount() > 0) {
            updateIndicators();
            updateLayoutSize();
            setVisibility(View.VISIBLE);
            if (null != visibleChangeListener) {
                visibleChangeListener.onVisibilityChanged(true);
            }
        } else {
            setVisibility(View.GONE);
            if (null != visibleChangeListener) {
                visibleChangeListener.onVisibilityChanged(false);
            }
        }
    }

    public BannerPagerAdapter getAdapter() {
        return bannerAdapter;
    }

    /**
     * Shows the page at position, an index into the list, without animation.
     */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != pageChangeListener) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != pageChangeListener) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the dot whose index equals the pager position, then stores that position for the
        // next rebuild of the dots.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i).setSelected(i == position);
        }
        currentPosition = position;
        if (null != indicatorView) {
            indicatorView.onPageChanged(position, dataSource.itemCount());
        }
        if (null != pageChangeListener) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        if (null != bannerAdapter && null != scaleType) {
            bannerAdapter.setScaleType(scaleType);
        }
    }

    /**
     * The argument is cast to View and added at the bottom at full width, so it must be a View.
     * Any earlier indicator view is removed first.
     */
    public void setIndicatorView(PageChangeListener indicatorView) {
        if (null != this.indicatorView && this.indicatorView instanceof View) {
            removeView((View) this.indicatorView);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView((View) indicatorView, params);
        this.indicatorView = indicatorView;
    }

    public void setIntervalMillSeconds(int mills) {
        viewPager.setIntervalMillSeconds(mills);
    }

    /**
     * onFinished runs before the new adapter exists, so its re-size reaches only the old adapter.
     * The updateLayoutSize call at the end passes the size to the new adapter. The click listener
     * is captured when the adapter is built.
     */
    public void setList(DataSource dataSource) {
        this.dataSource = dataSource;
        onFinished(true, true, "");
        bannerAdapter = new BannerPagerAdapter<>(getContext(), dataSource, clickListener);
        viewPager.setAdapter(bannerAdapter);
        if (dataSource instanceof ApiQuery) {
            ((ApiQuery) dataSource).registerOnQueryFinishListener(this);
        }
        updateIndicators();
        updateLayoutSize();
    }

    /**
     * true picks the fixed-width layout driven by widthRatio; false picks the margin-based layout.
     */
    public void setMode(boolean fixed) {
        this.fixedWidthMode = fixed;
        updateLayoutSize();
    }

    /**
     * Stored for adapters built later by setList, and pushed straight to the current adapter if
     * there is one.
     */
    public void setOnBannerClickListener(BannerClickListener onBannerClickListener) {
        clickListener = onBannerClickListener;
        if (null != bannerAdapter) {
            bannerAdapter.setOnItemClickListener(onBannerClickListener);
        }
    }

    public void setOnBannerVisibleChangeListener(VisibleChangeListener visibleChangeListener) {
        this.visibleChangeListener = visibleChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setScrollDuration(int mills) {
        viewPager.setScrollDuration(mills);
    }

    /**
     * A negative margin or padding in the config keeps the current value. Because only values of 0
     * or more are applied, leftMarginOverride cannot be reset to -1 through a config.
     * indicatorHidden, autoPlay and keepPageEdges are always applied, while widthRatio is applied
     * only when it is positive.
     */
    public void setSizeConfig(SizeConfig config) {
        if (config.sideMargin >= 0) {
            sideMargin = config.sideMargin;
            // With no side margin there is nothing beside the page to show, so clipping goes back
            // on; any positive margin turns it off so neighbouring pages stay visible.
            if (config.sideMargin == 0) {
                setClipChildren(true);
                viewPager.setClipChildren(true);
            } else {
                setClipChildren(false);
                viewPager.setClipChildren(false);
            }
        }
        if (config.leftMarginOverride >= 0) {
            leftMarginOverride = config.leftMarginOverride;
        }
        if (config.verticalPadding >= 0) {
            verticalPadding = config.verticalPadding;
            setPadding(0, verticalPadding, 0, verticalPadding);
        }
        if (config.pageMargin >= 0) {
            pageMargin = config.pageMargin;
            if (null != viewPager) {
                viewPager.setPageMargin(pageMargin);
            }
        }
        if (config.indicatorHidden) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
        }
        indicatorHidden = config.indicatorHidden;

        viewPager.setAutoPlay(config.autoPlay);
        this.keepPageEdges = config.keepPageEdges;

        if (config.widthRatio > 0) {
            widthRatio = config.widthRatio;
        }
        updateLayoutSize();
    }

    public interface BannerClickListener {
        void onBannerClick(BannerItem item, int position);
    }

    public interface IndicatorListener {
        void onPageChanged(BannerItem item, int position);
    }


    public interface VisibleChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface ItemBindListener {
        void onItemBind(View view, int position);
    }

    /**
     * Sizes are in pixels; -1 means "leave the banner's current value". Fields are
     * package-private, so code in this package can also set leftMarginOverride and autoPlay
     * directly.
     */
    public static class SizeConfig {
        int pageMargin = -1;
        int verticalPadding = -1;
        int sideMargin = -1;
        int leftMarginOverride = -1;
        boolean keepPageEdges = true;
        boolean indicatorHidden = false;
        boolean autoPlay = true;
        float widthRatio = 0.6f;

        public void setIndicatorHidden(boolean indicatorHidden) {
            this.indicatorHidden = indicatorHidden;
        }

        public void setSideMargin(int sideMargin) {
            this.sideMargin = sideMargin;
        }

        public void setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
        }

        public void setVerticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
        }

        public void setKeepPageEdges(boolean keepPageEdges) {
            this.keepPageEdges = keepPageEdges;
        }

        public void setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
        }
    }
}
