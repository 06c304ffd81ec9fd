/*
 * Image banner built on a horizontal RecyclerView, with a PagerSnapHelper so that scrolling stops
 * on whole pages. In infinite mode with more than one item, the adapter reports Integer.MAX_VALUE
 * items and maps each position back to a real index with a modulo. setCurPosition jumps to a
 * matching position near 1000, so there is room to scroll either way. The scroll listener turns
 * the visible range back into a real index for the indicator. Each bound image gets this view as
 * its touch listener: onTouch records which item was touched and feeds a GestureDetector, whose
 * single and double taps call the ItemClickListener with that item. dispatchTouchEvent decides
 * when the parent may take over a horizontal drag.
 */
package com.alvevel.business.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.WidthFillImageView;

import java.util.List;

public class NormalBannerView<T extends ImageUrlProvider> extends FrameLayout implements View.OnTouchListener {
    private int currentPosition = 0;
    private boolean infinite = false;
    /**
     * Stored and returned by the getter; nothing else in this class reads it.
     */
    private int corner = 0; // 圆角
    private int fillType = 0;
    /**
     * Width divided by height, used by onMeasure when the height is not fixed by the parent.
     */
    private float radio = 1;// 宽高比
    /**
     * 0 means no cap on the measured height.
     */
    private int maxHeight = 0;
    private List<T> data = null;

    private RecyclerView recyclerView;
    private LinearSmoothScroller smoothScroller;
    private LinearLayoutManager layoutManager;
    private BannerAdapter adapter;
    private PagerSnapHelper snapHelper;
    private PageChangeListener indicatorView;
    private GestureDetector gestureDetector;
    // touch
    private float touchDownX; // touchDown时X坐标
    private float touchDownY; // touchDown时Y坐标
    /**
     * Adapter position of the item under the last touch, read by the gesture callbacks to pick the
     * item.
     */
    private int touchedPosition; // touch位置
    private NormalBannerView<T>.ItemClickListener clickListener;


    public NormalBannerView(Context context) {
        this(context, null);
    }

    public NormalBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        //尺寸
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);

        smoothScroller = new LinearSmoothScroller(context) {

            // 返回：滑过1px时经历的时间(ms)。
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At a density of 480 dpi this is 150/480 = 0.3125 ms per pixel, so a 1000 px
                // scroll takes about 312 ms.
                return 150f / displayMetrics.densityDpi;
            }

        };
        // Sends smoothScrollToPosition through the shared custom scroller, so programmatic smooth
        // scrolls use the slower speed above.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        //管理器
        recyclerView.setLayoutManager(layoutManager);
        //adapter
        adapter = new BannerAdapter();
        recyclerView.setAdapter(adapter);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The page is taken as the midpoint of the first and last visible positions, using
                // integer division: first 4 and last 5 give 4.
                currentPosition = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2;
                if (currentPosition >= 0 && currentPosition < adapter.getItemCount()) {
                    // currentPosition holds the real index whether or not an indicator is set.
                    currentPosition = currentPosition % adapter.getRealItemCount();
                    if (indicatorView != null) {
                        indicatorView.onPageChanged(currentPosition, adapter.getRealItemCount());
                    }
                }

            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickListener != null) {
                    // The GestureDetector reports a double tap only after the first tap has not
                    // been confirmed as a single tap, so the two callbacks do not both fire for
                    // the same tap pair.
                    return clickListener.onDoubleTap2(adapter.getItem(touchedPosition));
                } else {
                    return super.onDoubleTap(e);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    return clickListener.onSingleTap(adapter.getItem(touchedPosition));
                } else {
                    return super.onSingleTapConfirmed(e);
                }
            }
        });
    }

    public int getCorner() {
        return corner;
    }

    public int getCurPosition() {
        return currentPosition;
    }

    public List<T> getData() {
        return data;
    }

    public int getFillType() {
        return fillType;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public ItemClickListener getOnBannerClickListener() {
        return clickListener;
    }

    public float getRadio() {
        return radio;
    }

    // smooth 参数不再使用
    @Deprecated
    public void setPositionCompat(int position, boolean smooth) {
        // The smooth flag is ignored; the jump is always immediate.
        setCurPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = Math.round(width / radio);
            if (maxHeight > 0) {
                height = Math.min(maxHeight, height);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set on each bound image view. A view with no adapter position is passed on; otherwise the
     * position is stored before the detector runs, so its callbacks read the right item. Returning
     * true consumes the event for that view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int pos = layoutManager.getPosition(v);
        if (pos == RecyclerView.NO_POSITION) {
            return false;
        }
        touchedPosition = pos;

        gestureDetector.onTouchEvent(e);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // 判断水平滑动或垂直滑动
                if (Math.abs(moveX - touchDownX) > Math.abs(moveY - touchDownY)) { // 水平方向
                    // 已滑到边界时不阻止父布局拦截
                    boolean atLeft = moveX - touchDownX < 0 && !recyclerView.canScrollHorizontally(1);
                    boolean atRight = moveX - touchDownX > 0 && !recyclerView.canScrollHorizontally(-1);
                    if (atLeft || atRight) {
                        return super.dispatchTouchEvent(ev);
                    }
                    // 水平方向
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    /**
     * The requested index is stored as the real position. In infinite mode, the scroll target is
     * the value p from 1000 to 1000+n-1 with p % n equal to that index. With 3 items and index 1,
     * p is 1000.
     */
    public void setCurPosition(int curPosition) {
        int position = currentPosition = curPosition;
        if (infinite) {
            for (int p = 1000; p < adapter.getRealItemCount() + 1000; p++) {
                if (p % adapter.getRealItemCount() == currentPosition) {
                    position = p;
                }
            }
        }
        recyclerView.scrollToPosition(position);


        if (indicatorView != null) {
            indicatorView.onPageChanged(currentPosition, adapter.getRealItemCount());
        }
    }

    public void setData(List<T> data) {
        this.data = data;
        adapter.notifyDataSetChanged();
        // Re-applies the current index after the new data, which also moves to the matching
        // virtual position in infinite mode and refreshes the indicator.
        setPositionCompat(currentPosition, false);
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    /**
     * Arguments that are not Views are ignored, and any earlier indicator view is removed before
     * the new one is pinned to the bottom.
     */
    public void setIndicatorView(PageChangeListener indicatorView) {
        if (!(indicatorView instanceof View)) {
            return;
        }
        if (null != this.indicatorView && this.indicatorView instanceof View) {
            removeView((View) this.indicatorView);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView((View) indicatorView, params);
        this.indicatorView = indicatorView;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        // Only the item count changes here; the scroll position is not moved to the virtual range
        // until setCurPosition or setData runs.
        adapter.notifyDataSetChanged();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setOnBannerClickListener(NormalBannerView<T>.ItemClickListener onBannerClickListener) {
        clickListener = onBannerClickListener;
    }

    /**
     * The new ratio takes effect through a fresh measure pass.
     */
    public void setRadio(float radio) {
        this.radio = radio;
        requestLayout();
    }

    /**
     * This is an inner class, so an instance is created from a banner instance, as banner.new
     * ItemClickListener() { ... }.
     */
    public abstract class ItemClickListener {
        public abstract boolean onSingleTap(T item);

        public abstract boolean onDoubleTap2(T item);
    }

    class BannerAdapter extends RecyclerView.Adapter<NormalBannerView<T>.ImageHolder> {
        /**
         * Returns null for missing or empty data; any other position is folded with a modulo, so
         * virtual positions past the data size are allowed.
         */
        public T getItem(int pos) {
            if (data == null || data.isEmpty()) {
                return null;
            }
            pos = pos % data.size();
            return data.get(pos);
        }

        @Override
        public int getItemCount() {
            int count = getRealItemCount();
            // The count is Integer.MAX_VALUE only when infinite is on and there are at least two
            // items; otherwise it is the real size.
            return count > 1 && infinite ? Integer.MAX_VALUE : count;
        }

        public int getRealItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull NormalBannerView<T>.ImageHolder holder, int position) {
            WidthFillImageView iv = (WidthFillImageView) holder.itemView;
            // Each image gets the banner as its touch listener, so taps reach the gesture detector
            // with the item's position.
            iv.setOnTouchListener(NormalBannerView.this);
            AppHolder.getInstance().getImageLoader().loadImage(getItem(position).getImageUrl(), iv);
        }

        @NonNull
        @Override
        public NormalBannerView<T>.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iv = new WidthFillImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ImageHolder(iv);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
