/*
 * Shows banner pages in an auto-scrolling pager with a row of dots at the bottom, sized so that
 * neighbour pages can show at the sides. setList hands over a BannerDataSource, builds the adapter
 * and registers this view as an observer. After that, each onQueryFinished rebuilds the dots,
 * resizes the pages and shows or hides the whole view. layoutPages turns the fields set by
 * setSizeConfig, setMode and setAspectRatio into the pager's width, height and margins and this
 * view's height. onPageSelected keeps the selected dot and currentIndex in step with the pager.
 */
package cn.obvalia.talk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydevex.data.list.ObserverList;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.AutoScrollViewPager;
import app.core.AppController;
import cn.obvalia.talk.model.banner.BannerItem;

import com.alvevel.business.data.BannerDataSource;
import com.alvevel.reading.R;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener,
        ObserverList.ObserverListener{

    /**
     * Options for setSizeConfig. A negative int keeps the view's current value, while fitAspect,
     * hideIndicator and autoPlay are always applied.
     */
    public static class SizeConfig {

        int pageMargin = -1;
        int verticalPadding = -1;
        int sideMargin = -1;    //若left offset = -1 ,则left offset跟sidemargin一样
        int leftOffset = -1;    //与sidemargin进行区分, sidemargin是右边界的大小
        int extraOffset = -1;
        boolean fitAspect = true;
        boolean hideIndicator = false;
        boolean autoPlay = true;

        public void setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
        }

        public void setVerticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
        }

        public void setSideMargin(int sideMargin) {
            this.sideMargin = sideMargin;
        }

        public void setFitAspect(boolean fitAspect) {
            this.fitAspect = fitAspect;
        }

        public void setHideIndicator(boolean hideIndicator) {
            this.hideIndicator = hideIndicator;
        }
    }

    /**
     * Gap in pixels, 4 dp measured with the application context. With fitAspect it is kept at both
     * ends of the page height.
     */
    public static int pageGap = DensityUtil.dpToPx(4.0f, AppController.instance().getApplication());

    private AutoScrollViewPager viewPager;
    private LinearLayout indicatorBar;
    private BannerDataSource dataSource;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Page width divided by height. Only layoutPages reads it, so set it before any call that lays
     * out the pages.
     */
    private float aspectRatio;
    private boolean fullWidthMode;
    private int currentIndex;
    private BannerView.OnBannerClickListener clickListener;

    /**
     * Defaults in pixels: 4 dp between pages, 6 dp above and below, and 18 dp at the right side.
     */
    private int pageMarginPx = DensityUtil.dpToPx(4.0f, getContext());
    private int verticalPadding = DensityUtil.dpToPx(6.0f, getContext());
    private int sideMargin = DensityUtil.dpToPx(18.0f, getContext());
    /**
     * -1 means the left side uses sideMargin, the same as the right.
     */
    private int leftOffset = -1;
    private boolean fitAspect = true;
    private boolean hideIndicator = false;


    public BannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        viewPager = new AutoScrollViewPager(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LayoutParams params = new LayoutParams(-1, -2);
        addView(viewPager, params);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(pageMarginPx);
        indicatorBar = new LinearLayout(getContext());
        indicatorBar.setPadding(0, 0, 0, DensityUtil.dpToPx(12.0f, getContext()));
        LayoutParams params1 = new LayoutParams(-2, -2);
        params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicatorBar, params1);
        // Clipping is off so neighbour pages drawn outside the pager's bounds stay visible in the
        // margins, and two pages are kept alive on each side for that.
        setClipChildren(false);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        setPadding(0, verticalPadding, 0, verticalPadding);
        // Touches on the frame, such as on a neighbour page showing in a margin, are passed to the
        // pager so a swipe there still scrolls it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    public void setMode(boolean fullWidthMode) {
        // Switches between the centred 60 percent page and the side-margin layout, then lays out
        // again.
        this.fullWidthMode = fullWidthMode;
        layoutPages();
    }

    public void setSizeConfig(SizeConfig config){

        if (config.sideMargin >= 0) {
            sideMargin = config.sideMargin;
            // With no side margin no neighbour page shows, so children are clipped again.
            if (sideMargin == 0){
                setClipChildren(true);
                viewPager.setClipChildren(true);
            }else{
                setClipChildren(false);
                viewPager.setClipChildren(false);
            }
        }
        if (config.leftOffset >= 0) {
            leftOffset = config.leftOffset;
        }
        if (config.verticalPadding >= 0) {
            verticalPadding = config.verticalPadding;
            setPadding(0, verticalPadding, 0, verticalPadding);
        }

        if (config.pageMargin >= 0) {
            pageMarginPx = config.pageMargin;
            if (viewPager != null) {
                viewPager.setPageMargin(pageMarginPx);
            }
        }

        if (config.hideIndicator) {
            indicatorBar.setVisibility(View.GONE);
        }else{
            indicatorBar.setVisibility(View.VISIBLE);
        }

        // Stored so that updateIndicators does not turn a hidden bar back on.
        hideIndicator = config.hideIndicator;
        viewPager.setAutoPlay(config.autoPlay);
        fitAspect = config.fitAspect;

        layoutPages();
    }

    public void setImageScaleType(ImageView.ScaleType scaleType){
        // Does nothing until setList has built the adapter.
        if (bannerAdapter != null && scaleType != null) {
            bannerAdapter.setScaleType(scaleType);
        }
    }

    public void setList(final BannerDataSource dataSource) {
        this.dataSource = dataSource;
        // Runs before the adapter exists, so visibility, dots and size follow the data already
        // held and layoutPages skips the adapter.
        onQueryFinished(true, true, "");
        bannerAdapter = new BannerPagerAdapter<>(getContext(), dataSource, clickListener);
        viewPager.setAdapter(bannerAdapter);
        // From here on the data source calls onQueryFinished on this view.
        dataSource.registerObserver(this);
        updateIndicators();
        layoutPages();
    }

    public void setIntervalMillSeconds(int intervalMillSeconds) {
        viewPager.setIntervalMillSeconds(intervalMillSeconds);
    }

    /**
     * Writes into this view's own layout params, so the view must already be in a parent. Height
     * is width divided by aspectRatio. With fitAspect the gap is first taken off both ends and
     * then added back: width 648, gap 12 and ratio 2 give (648 - 24) / 2 + 24 = 336, or 324
     * without fitAspect.
     */
    private void layoutPages() {
        if (getContext() == null) return;
        if (fullWidthMode) {


            // On a 1080 px wide screen the page is 648 px wide with 216 px margins on each side,
            // so it sits centred.
            int width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.6);

            int height;
            if (!fitAspect) {
                height = (int) (width / aspectRatio);
            } else {
                height = (int) ((width - pageGap * 2) / aspectRatio) + pageGap * 2;
            }

            viewPager.getLayoutParams().height = height;
            viewPager.getLayoutParams().width = width;
            // The banner's height adds the top and bottom padding to the page height.
            this.getLayoutParams().height = height + verticalPadding * 2;

            ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin =
                    (int) (DensityUtil.getScreenWidth(getContext()) * 0.2);
            ((MarginLayoutParams) viewPager.getLayoutParams()).rightMargin =
                    (int) (DensityUtil.getScreenWidth(getContext()) * 0.2);
            if (bannerAdapter != null) {
                bannerAdapter.setFitAspect(fitAspect);
                bannerAdapter.setItemSize(width, height);
            }
        } else {
            // The width plus both margins fills the screen. With a 1080 px screen, pageMargin 12
            // and sideMargin 54, the width is 1080 - 24 - 54 - 54 = 948 with 66 px on each side.
            // With leftOffset 30 the width is 972, the left margin 42 and the right margin 66.
            int width = DensityUtil.getScreenWidth(getContext()) - pageMarginPx * 2 - sideMargin
                    - (leftOffset >= 0 ? leftOffset : sideMargin);


            int height;
            if (!fitAspect) {
                height = (int) (width / aspectRatio );
            } else {
                height = (int) ((width - pageGap * 2) / aspectRatio) + pageGap * 2;
            }

            viewPager.getLayoutParams().height = height;
            viewPager.getLayoutParams().width = width;
            this.getLayoutParams().height = height + verticalPadding * 2;

            if (leftOffset >= 0) {
                ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = leftOffset + pageMarginPx;
            } else {
                ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = sideMargin + pageMarginPx;
            }
            ((MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = sideMargin + pageMarginPx;

            if (bannerAdapter != null) {
                bannerAdapter.setFitAspect(fitAspect);
                bannerAdapter.setItemSize(width, height);
            }
        }
    }

    /**
     * Adds one dot per item, 5 dp apart with no gap after the last, and marks the dot at
     * currentIndex as selected. With no data source or fewer than two items the bar is hidden.
     */
    private void updateIndicators() {
        indicatorBar.removeAllViews();
        if (dataSource != null && dataSource.itemCount() > 1) {
            if (!hideIndicator){
                indicatorBar.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < dataSource.itemCount(); i++) {
                ImageView indicator = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                if (i != dataSource.itemCount() - 1) {
                    params.rightMargin = DensityUtil.dpToPx(5.0f, getContext());
                }
                indicator.setBackgroundResource(R.drawable.indicator_bg);
                indicatorBar.addView(indicator, params);
                indicator.setSelected(currentIndex == i);
            }
        } else {
            indicatorBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dot i is taken to belong to page i. currentIndex is kept so that rebuilding the dots
        // keeps the same one selected.
        for (int i = 0; i < indicatorBar.getChildCount(); i++) {
            indicatorBar.getChildAt(i).setSelected(i == position);
        }
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onQueryFinished(boolean succeeded, boolean firstPage, String msg) {
        // Only the item count is read; the success flag, the page flag and the message are not
        // used. Any items show the view and refresh the dots and size, and no items hide it.
        if (dataSource != null && dataSource.itemCount() > 0) {
            updateIndicators();
            layoutPages();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem data);
    }

    /**
     * Must be called after setList, because it passes the listener straight to the adapter. The
     * stored copy is given to any adapter built by a later setList.
     */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        bannerAdapter.setOnBannerClickListener(listener);
    }
}
