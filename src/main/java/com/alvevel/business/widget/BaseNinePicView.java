/*
 * Shows a list of items in a three-column vertical staggered grid whose height grows to fit every
 * row. Subclasses supply each item view through getView and fill it through bindItem. setData
 * swaps the backing list and refreshes the inner adapter. The grid itself never scrolls or takes
 * touches, leaving scrolling to whatever contains it.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class BaseNinePicView<T> extends RecyclerView {
    private NinePicAdapter adapter;
    private List<T> data;

    public BaseNinePicView(Context context) {
        this(context, null);
    }

    public BaseNinePicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new NinePicAdapter();
        setAdapter(adapter);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec with a very large bound lets the grid lay out all rows and take their
        // full height. Shifting by 2 keeps the size within the 30 bits a MeasureSpec holds.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The list is kept by reference, so later changes to it show only after another setData or
     * adapter refresh. A null list shows an empty grid.
     */
    public void setData(List<T> data) {
        this.data = data;
        adapter.notifyDataSetChanged();
        requestLayout();
    }

    /**
     * Called once for each view holder the adapter creates, so each call must return a new view.
     */
    abstract public View getView();

    abstract public void bindItem(View view, T item, int position);

    class NinePicAdapter extends RecyclerView.Adapter<NinePicViewHolder> {

        @NonNull
        @Override
        public NinePicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NinePicViewHolder(getView());
        }

        @Override
        public void onBindViewHolder(@NonNull NinePicViewHolder holder, int position) {
            bindItem(holder.itemView, data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    class NinePicViewHolder extends RecyclerView.ViewHolder {

        NinePicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getDataSize(){
        return adapter.getItemCount();
    }

    /**
     * Returning false here and from onInterceptTouchEvent leaves touches to the item views.
     * Anything they don't take passes back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
