/*
 * Shows an advert list as a horizontally paged banner with a row of dot indicators along its
 * bottom edge. bindData or setList builds a BannerAdapter over the data source and registers this
 * view for query-finished callbacks. refreshIndicators and updateLayout then size the dots and the
 * pager before the adapter is attached, and each later onFinished repeats those two steps or hides
 * the whole banner when the source is empty. setLoop picks the pager class and swaps the child
 * view when the mode changes. setSizeConfig and setMode change spacing and sizing fields and
 * re-run updateLayout.
 */
package com.alvevel.phonics.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.core2.AppContextHolder;
import app.core2.DrawableIds;
import app.core2.ViewIds;
import app.adverts.BaseAdvertRequest;
import app.resources.util.ViewExtKt;
import app.advert.RouteImageSource;
import app.core.base.ui.ext.ViewMetrics;
import cn.cydevex.ui.widget.InfiniteLoopViewPager;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, ListQueryable.OnQueryFinishedListener {

    /**
     * Set by bindData or setList. While it is null, onFinished hides the banner and
     * refreshIndicators hides the dot row.
     */
    private BaseAdvertRequest dataSource;
    public BannerAdapter adapter;

    public RelativeLayout.LayoutParams indicatorParams;
    public ViewGroup.MarginLayoutParams bannerLayoutParams;
    /**
     * Gap between pages, in px. It is also added to the pager's side margins in updateLayout, so
     * changing it changes the page width as well.
     */
    public int pageMargin = DeviceUtils.dpToPx(4, getContext());
    private int verticalPadding = DeviceUtils.dpToPx(6, getContext()); // 上下padding
    public int sidePadding = DeviceUtils.dpToPx(18, getContext());// 左右间隔
    /**
     * A negative value means unset, and updateLayout then uses sidePadding on the left as well. A
     * value of 0 or more replaces sidePadding on the left side only.
     */
    private int leftOffset = -1;// 首部左端距离

    public LinearLayout vgIndicators;
    public ViewPager viewPager;
    /**
     * Width divided by height of one item, since updateLayout divides the width by it. Call
     * setRatio with a positive value before the layout runs to get a usable height.
     */
    private float ratio;
    /**
     * Index of the selected page, kept so that a later refreshIndicators marks the same dot as
     * selected.
     */
    private int currentPosition;
    /**
     * When true, a loopGap border is kept around each item: the ratio is applied to the width
     * minus 2 * loopGap, and 2 * loopGap is then added back to the height. The adapter is also
     * told to show a border.
     */
    public boolean ratioHeight = true;
    public boolean hideIndicator = false;
    public int loopGap = DEFAULT_LOOP_GAP;

    /**
     * Static, so it is converted with the application context rather than a view context.
     */
    public final static int DEFAULT_LOOP_GAP = DeviceUtils.dpToPx(4, AppContextHolder.getApplication());

    public boolean loop = true;

    /**
     * Chooses between the two sizing branches in updateLayout. Set only through setMode.
     */
    private boolean useScreenRatio;

    private OnBannerClickListener clickListener;

    public interface OnBannerClickListener{
        void onBannerClick(RouteImageSource source);
    }

    public BannerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor after the field initialisers, so the dp-based fields already
     * hold values here. setLoop(true) creates the first pager, so viewPager is never null after
     * construction.
     */
    protected void initView() {
        setLoop(true);
        vgIndicators = new LinearLayout(getContext());
        vgIndicators.setPadding(0, 0, 0, DeviceUtils.dpToPx(12,getContext()));
        indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        addView(vgIndicators, indicatorParams);
        // Lets neighbouring pages draw into the margins around the pager instead of being clipped
        // at its bounds.
        setClipChildren(false);
        setPadding(0, verticalPadding, 0, verticalPadding);
        // Gives the banner its own MarginLayoutParams, so updateLayout can set
        // getLayoutParams().height before any parent assigns params.
        bannerLayoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(bannerLayoutParams);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Any click listener set earlier is passed to the adapter constructor. Indicators and sizes
     * are computed before setAdapter, so the first pages are laid out with the final item size.
     */
    public void bindData(BaseAdvertRequest dataSource, BannerAdapter.ItemCallback itemCallback) {
        this.dataSource = dataSource;
        adapter = new BannerAdapter<>(getContext(), dataSource,clickListener);
        adapter.setItemCallback(itemCallback);
        dataSource.registerOnQueryFinishListener(this);
        refreshIndicators();
        updateLayout();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onFinished(boolean isSuccess, boolean isCacheData, String errMsg) {
        // The decision rests only on the item count, so a failed query that still leaves items in
        // the source keeps the banner visible.
        if (dataSource != null && dataSource.itemCount() > 0) {
            refreshIndicators();
            updateLayout();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Computes the pager width and height from the device's landscape side, the spacing fields and
     * ratio. It writes them into the pager's and the banner's layout params and passes them to the
     * adapter. It does not call requestLayout itself.
     */
    protected void updateLayout() {
        if (getContext() == null) return;
        int contentWidth;
        int contentHeight;
        // Example: landscape side 1000 px gives a width of 600, and each side margin is 0.2 * 600
        // - pageMargin = 120 - pageMargin.
        if (useScreenRatio) {
            contentWidth = (int) (DeviceUtils.getLandscapeSide(getContext()) * 0.6);
            if (!ratioHeight) {
                contentHeight = (int) (contentWidth / ratio);
            } else {
                // Example: width 600, loopGap 8, ratio 2 gives (600 - 16) / 2 + 16 = 308.
                contentHeight = (int) ((contentWidth - loopGap * 2) / ratio) + loopGap * 2;
            }
            viewPager.getLayoutParams().height = contentHeight;
            viewPager.getLayoutParams().width = contentWidth;
            getLayoutParams().height = contentHeight + verticalPadding * 2;
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = (int) (0.2 * contentWidth - pageMargin);
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = (int) (0.2 * contentWidth - pageMargin);
        } else {
            // Example: side 1080, pageMargin 12, sidePadding 54, no leftOffset gives 1080 - 24 -
            // 54 - 54 = 948. With margins of 66 on each side, the widths add back up to 1080.
            contentWidth = DeviceUtils.getLandscapeSide(getContext()) - pageMargin * 2 - sidePadding - (leftOffset >= 0 ? leftOffset : sidePadding);
            if (!ratioHeight) {
                contentHeight = (int) (contentWidth / ratio);
            } else {
                contentHeight = loopGap * 2 + (int) ((contentWidth - loopGap * 2) / ratio);
            }
            viewPager.getLayoutParams().height = contentHeight;
            viewPager.getLayoutParams().width = contentWidth;
            // The banner height adds the top and bottom padding that initView and setSizeConfig
            // apply.
            getLayoutParams().height = contentHeight + verticalPadding * 2;
            if (leftOffset >= 0) {
                ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = leftOffset + pageMargin;
            } else {
                ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = sidePadding + pageMargin;
            }
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = sidePadding + pageMargin;
        }

        // Before bindData or setList there is no adapter, so the sizes computed here only reach
        // the pager params.
        if (adapter != null) {
            adapter.setShowBorder(ratioHeight);
            adapter.padding = loopGap;
            adapter.setItemSize(contentWidth, contentHeight);
        }

        // Without looping, the pager fills the banner width, and adapter.pageWidth records what
        // fraction of it one item takes.
        if (!loop) {
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = pageMargin;
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = pageMargin;
            viewPager.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            if (adapter != null && ViewMetrics.getWidth(this) != 0) {
                // Example: content width 948 in a banner measured at 1080 gives a pageWidth of
                // about 0.878. While the banner is unmeasured (width 0), the previous pageWidth is
                // kept.
                adapter.pageWidth = (float) contentWidth / ViewMetrics.getWidth(this);
            }
            if (adapter != null && viewPager instanceof MyViewPager) {
                // Paging is turned on only when the items do not all fit at once. With pageWidth
                // 0.878, 1 / 0.878 ≈ 1.14, so 2 items enable paging and 1 item disables it. A
                // pageWidth of 0 also enables paging.
                if (adapter.pageWidth == 0 || adapter.getCount() > (1 / adapter.pageWidth)) {
                    ((MyViewPager) viewPager).setPagingEnabled(true);
                } else {
                    ((MyViewPager) viewPager).setPagingEnabled(false);
                }
            }
        }
    }

    public LinearLayout getVgIndicators() {
        return vgIndicators;
    }

    /**
     * Rebuilds one 6dp dot per item, with a 5dp gap after every dot but the last. With 0 or 1
     * items the row is hidden and left empty. With hideIndicator set, the dots are still built but
     * the row stays hidden.
     */
    private void refreshIndicators() {
        vgIndicators.removeAllViews();
        if (dataSource != null && dataSource.itemCount() > 1) {
            if (!hideIndicator)
                vgIndicators.setVisibility(View.VISIBLE);
            else
                vgIndicators.setVisibility(View.GONE);
            for (int i = 0; i < dataSource.itemCount(); i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewExtKt.dpToPx(this, 6), ViewExtKt.dpToPx(this, 6));
                if (i != dataSource.itemCount() - 1)
                    layoutParams.rightMargin = DeviceUtils.dpToPx(5,getContext());
                imageView.setBackgroundResource(DrawableIds.indicator_bg_v2);
                // The listener may change the dot's background or size params before it is added.
                if (indicatorCreatedListener != null) {
                    indicatorCreatedListener.onIndicatorCreated(imageView, layoutParams);
                }
                vgIndicators.addView(imageView, layoutParams);
                imageView.setSelected(currentPosition == i);
            }
        } else {
            vgIndicators.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Marks only the dot whose index equals the selected page, and stores that page for the
        // next rebuild.
        for (int position = 0; position < vgIndicators.getChildCount(); position++) {
            vgIndicators.getChildAt(position).setSelected(position == i);
        }
        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Has no effect before bindData or setList, because the radius is only handed to an existing
     * adapter and is not stored here. The same holds for setImageScaleType.
     */
    public void setCorner(int corner) {
        if (adapter != null){
            adapter.setCornerRadius(corner);
        }
    }


    public void setImageScaleType(ImageView.ScaleType scaleType){
        if (adapter != null && scaleType != null){
            adapter.setScaleType(scaleType);
        }
    }


    /**
     * A field left at -1 means the banner keeps its current value for it. Boolean fields are
     * always applied.
     */
    public static class SizeConfig {
        int pageMargin = -1;
        int verticalPadding = -1;
        int sidePadding = -1;
        int leftOffset = -1;

        boolean keepRatio = true;
        boolean hideIndicator = false;
        boolean autoPlay = true;
        public boolean loop = true;

        public void setAutoPlay2(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setHideIndicator(boolean hideIndicator) {
            this.hideIndicator = hideIndicator;
        }

        public void setSidePadding(int sidePadding) {
            this.sidePadding = sidePadding;
        }

        public void setVerticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
        }

        public void setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
        }

        public void setLeftOffset(int leftOffset) {
            this.leftOffset = leftOffset;
        }
    }


    /**
     * Same steps as bindData, except that no item callback is set on the new adapter.
     */
    public void setList(BaseAdvertRequest dataSource) {
        this.dataSource = dataSource;
        adapter = new BannerAdapter<>(getContext(), dataSource,clickListener);
        dataSource.registerOnQueryFinishListener(this);
        refreshIndicators();
        updateLayout();
        viewPager.setAdapter(adapter);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;

        // Keeps an existing loop pager. Any other case replaces the pager, and the current
        // adapter, if any, is set on the new pager.
        if (loop && viewPager instanceof InfiniteLoopViewPager)
            return;

        if (viewPager != null) {
            removeView(viewPager);
        }

        // In loop mode, touches on the banner outside the pager, such as its side margins, are
        // forwarded to the pager so they still scroll it.
        if (loop) {
            viewPager = new FastInfiniteLoopViewPager(getContext());
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });
        } else
            viewPager = new MyViewPager(getContext());
        // Uses RelativeLayout params, which extend MarginLayoutParams, so the margin casts in
        // updateLayout hold.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, layoutParams);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(pageMargin);
        viewPager.setId(ViewIds.viewPager);
        viewPager.setClipChildren(false);
        // Keeps two pages on each side alive, so the neighbours visible in the margins are already
        // created.
        viewPager.setOffscreenPageLimit(2);
        if (adapter != null) {
            viewPager.setAdapter(adapter);
        }

    }

    /**
     * Only switches the sizing branch and re-runs updateLayout. The indicators and the adapter are
     * left unchanged.
     */
    public void setMode(boolean default2le5) {
        this.useScreenRatio = default2le5;
        updateLayout();
    }

    private OnIndicatorCreatedListener indicatorCreatedListener;

    /**
     * Before bindData()/setList() the listener is kept and handed to the adapter when it is created.
     */
    public void setOnBannerClickListener(OnBannerClickListener listener2){
        this.clickListener = listener2;
        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(listener2);
        }
    }

    public interface OnIndicatorCreatedListener {
        void onIndicatorCreated(ImageView imageView, LinearLayout.LayoutParams layoutParams);
    }

    public void setIndicatorImageViewCreatedListener(OnIndicatorCreatedListener listener) {
        indicatorCreatedListener = listener;
    }

    public void setSizeConfig(SizeConfig config) {

        // Runs first because it may replace the pager. The clip, page-margin and auto-play
        // settings below must then reach the new pager.
        setLoop(config.loop);

        if (config.sidePadding >= 0) {
            sidePadding = config.sidePadding;
            // With no side padding there is no room for neighbouring pages, so children are
            // clipped again.
            if (config.sidePadding == 0){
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
            pageMargin = config.pageMargin;
            if (viewPager != null) {
                viewPager.setPageMargin(pageMargin);
            }
        }
        // The next refreshIndicators sets the row's visibility again from the item count and
        // hideIndicator.
        if (config.hideIndicator)
            vgIndicators.setVisibility(View.GONE);
        else
            vgIndicators.setVisibility(View.VISIBLE);
        hideIndicator = config.hideIndicator;
        // Auto-play is applied only when the current pager is an InfiniteLoopViewPager.
        if (viewPager instanceof InfiniteLoopViewPager){
            ((InfiniteLoopViewPager) viewPager).setAutoPlay(config.autoPlay);
        }
        ratioHeight = config.keepRatio;
        updateLayout();
    }
}
