package cn.obvalia.talk.ui.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal carousel: one item rests in the center and a fling or drag always settles on an
 * item. While it scrolls, every laid out item goes through the ItemTransformer with its distance
 * from the center, and the scroll listeners hear which item is leaving the center and which is
 * coming.
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * @param position how far the scroll has gone from currentIndex towards newIndex, 0 to 1
     */
    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float position, int currentIndex, int newIndex,
                      @Nullable T currentHolder, @Nullable T newHolder);
    }

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private ItemTransformer itemTransformer;
    private int currentIndex = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
                notifyScroll();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        currentIndex = getChildAdapterPosition(snapView);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addScrollListener(ScrollListener<T> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformer();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        currentIndex = position;
        post(this::applyItemTransformer);
    }

    /**
     * The select screen's name for scrollToPosition.
     */
    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
    }

    /**
     * The distance of an item is its center's offset from the view's center, in item widths.
     */
    private float distanceFromCenter(View child) {
        float center = getWidth() / 2f;
        float childCenter = (child.getLeft() + child.getRight()) / 2f;
        int width = child.getWidth();
        return width == 0 ? 0f : (childCenter - center) / width;
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, distanceFromCenter(child));
        }
    }

    private void notifyScroll() {
        if (scrollListeners.isEmpty() || getChildCount() == 0) {
            return;
        }
        if (currentIndex == NO_POSITION) {
            View snapView = snapHelper.findSnapView(layoutManager);
            currentIndex = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
            if (currentIndex == NO_POSITION) {
                return;
            }
        }
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentIndex);
        float offset = currentHolder == null ? 0f : distanceFromCenter(currentHolder.itemView);
        // The current item moving left brings in the next one, moving right the previous one.
        int newIndex = offset < 0 ? currentIndex + 1 : offset > 0 ? currentIndex - 1 : currentIndex;
        Adapter<?> adapter = getAdapter();
        if (adapter == null || newIndex < 0 || newIndex >= adapter.getItemCount()) {
            newIndex = currentIndex;
        }
        ViewHolder newHolder = findViewHolderForAdapterPosition(newIndex);
        float position = Math.min(1f, Math.abs(offset));
        for (ScrollListener<ViewHolder> listener : scrollListeners) {
            listener.onScroll(position, currentIndex, newIndex, currentHolder, newHolder);
        }
    }
}
