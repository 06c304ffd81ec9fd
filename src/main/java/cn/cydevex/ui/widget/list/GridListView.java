/*
 * Puts a wrapping adapter between the grid and the caller's adapter so that header views can span
 * full rows. Headers are kept in headerViewInfos. Each sits in a container that measures to the
 * grid's inner width. The wrapper turns every header into columnCount positions: the container
 * first, then invisible filler cells that copy its measured height. Adding or removing a header,
 * setNumColumns and each measure that changes the column count all call notifyDataSetChanged on
 * the wrapper, because every item position after the headers then moves.
 */
package cn.cydevex.ui.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show header views above its items (also known as {@link HeaderGridView}
 * and {@link RefreshableGridView}, the class that pull-to-refresh grids create). Each header takes a whole row, across
 * every column, and scrolls with the grid.
 *
 * The adapter set on the grid is wrapped: each header counts as numColumns positions (the first
 * holds the header, the rest are empty cells of the same height), then the adapter's items follow.
 * So positions given to item listeners count the header cells too, and getAdapter returns the
 * wrapper (its getWrappedAdapter returns the one that was set).
 */
public class GridListView extends GridView {

    /**
     * One header: the caller's view, the container the grid actually shows, the object getItem
     * returns at the header's own cell, and whether that cell is enabled.
     */
    private static class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    /**
     * Headers in display order. A header's index is its row, which the wrapper finds as position /
     * columns.
     */
    private final List<FixedViewInfo> headerViewInfos = new ArrayList<>();
    /**
     * The wrapper currently set on the grid, or null when no adapter is set. Header and column
     * changes notify it so the grid reads the new counts.
     */
    private HeaderViewGridAdapter wrapperAdapter;
    /**
     * Starting at -1 makes the first updateColumnCount call always count as a change.
     */
    private int lastColumnCount = -1;

    public GridListView(Context context) {
        super(context);
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * @param data         what the wrapper's getItem returns for the header's position
     * @param isSelectable whether the header row can be clicked as an item
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        // The grid lays out the container, not the caller's view, so the container is what gets
        // the full-width measuring.
        FrameLayout container = new FullWidthFixedViewLayout(getContext());
        // Existing width and height are copied twice: to the container as grid-cell params, and to
        // the header as FrameLayout params, because a child must carry its parent's params type.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params != null) {
            container.setLayoutParams(new AbsListView.LayoutParams(params.width, params.height));
            v.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        } else {
            // A header without params gives a row that fills the width and wraps its content's
            // height.
            container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(v);
        info.view = v;
        info.viewContainer = container;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViewInfos.add(info);
        // A header added after setAdapter still shows. The wrapper reads headerViewInfos on every
        // call, so a notify is all the grid needs to recount.
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addHeader(View v) {
        addHeaderView(v);
    }

    public int getHeaderViewCount() {
        return headerViewInfos.size();
    }

    /** @return true when v was one of the headers (and is now removed) */
    public boolean removeHeaderView(View v) {
        // Views are compared by identity, so only the exact view passed to addHeaderView matches,
        // and only the first such entry is removed.
        for (int i = 0; i < headerViewInfos.size(); i++) {
            FixedViewInfo info = headerViewInfos.get(i);
            if (info.view == v) {
                headerViewInfos.remove(i);
                // Detaches the header from its container so the caller can put it in another
                // parent; the container is dropped along with its info.
                info.viewContainer.removeView(v);
                if (wrapperAdapter != null) {
                    wrapperAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper's observer from the adapter it wrapped before another
        // wrapper is made.
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
            wrapperAdapter = null;
        }
        // A null adapter clears the grid without a wrapper, and wrapperAdapter stays null.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Every non-null adapter is wrapped, even with no headers, so headers added later need
        // only a notify.
        wrapperAdapter = new HeaderViewGridAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Runs after super, so getNumColumns already returns the new count.
        updateColumnCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With AUTO_FIT the column count is only known after measuring.
        updateColumnCount();
    }

    /**
     * getNumColumns can be zero or below, for example AUTO_FIT before the grid is measured. That
     * is treated as one column, so the header arithmetic never divides by zero.
     */
    private int columnCount() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    private void updateColumnCount() {
        int columns = columnCount();
        // Example: going from three to four columns with two headers moves the header cells from 6
        // to 8, shifting every item position by two. With no headers the positions do not depend
        // on columns, so nothing is notified.
        if (columns != lastColumnCount) {
            lastColumnCount = columns;
            if (wrapperAdapter != null && !headerViewInfos.isEmpty()) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Holds a header and measures it across the grid's whole inner width. */
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width inside its padding. Before the grid is measured this is zero or
            // below, and the width spec offered by the grid cell is kept.
            int targetWidth = GridListView.this.getMeasuredWidth()
                    - GridListView.this.getPaddingLeft()
                    - GridListView.this.getPaddingRight();
            if (targetWidth > 0) {
                // EXACTLY makes the header span every column instead of the single column width
                // the grid gives its cells.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fillers read the header's measured height during their own measure, so a height
            // change must reach them through another layout. The request is posted so it runs
            // after the current pass.
            if (h != oldh) {
                // The empty cells beside the header take its height: lay the row out again.
                GridListView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        GridListView.this.requestLayout();
                    }
                });
            }
        }
    }

    /** An empty cell beside a header, as high as the header. */
    private static class HeaderFillerView extends View {
        ViewGroup header;

        HeaderFillerView(Context context) {
            super(context);
            // Invisible but not GONE, so the filler still takes up its space in the row while
            // drawing nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height copies the header's last measured height, or 0 before a header is
            // assigned. The width is whatever the grid offers.
            int height = header == null ? 0 : header.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        /**
         * The grid observes the wrapper, not the wrapped adapter, so changes to the wrapped
         * adapter are passed on here.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        /**
         * Undoes the registration made in the constructor; setAdapter calls it before dropping a
         * wrapper.
         */
        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerCellCount() {
            // Each header takes a full row of cells. Example: 2 headers in 3 columns give 6 header
            // cells, so the adapter's item 0 sits at position 6.
            return headerViewInfos.size() * columnCount();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCellCount() + adapter.getCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False whenever there are headers, because filler cells are always disabled; the grid
            // then asks isEnabled for each position.
            return headerViewInfos.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                int columns = columnCount();
                // Only a header's first cell can be enabled, and only if that header is
                // selectable. Example with 3 columns: position 3 is header 1's own cell, and
                // position 4 is one of its fillers, always disabled.
                return position % columns == 0 && headerViewInfos.get(position / columns).isSelectable;
            }
            return adapter.isEnabled(position - headerCells);
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                int columns = columnCount();
                if (position % columns == 0) {
                    return headerViewInfos.get(position / columns).data;
                }
                // Filler cells carry no data.
                return null;
            }
            return adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                // Header and filler cells all report id -1.
                return -1;
            }
            return adapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                int columns = columnCount();
                // The row comes from position / columns. Example in 4 columns: position 5 belongs
                // to header 1.
                ViewGroup header = headerViewInfos.get(position / columns).viewContainer;
                if (position % columns == 0) {
                    // The header's own container is returned every time; convertView is never used
                    // for it.
                    return header;
                }
                HeaderFillerView filler;
                // A recycled filler is reused and pointed at this row's header. Any other
                // convertView is left unused and a new filler is made.
                if (convertView instanceof HeaderFillerView) {
                    filler = (HeaderFillerView) convertView;
                } else {
                    filler = new HeaderFillerView(parent.getContext());
                }
                filler.header = header;
                return filler;
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                // Header cells are never recycled into item rows.
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return adapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells report ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which is not one of the counted
            // types, so the count is the wrapped adapter's.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // While any header exists the wrapper is not empty, so the grid treats itself as
            // having content.
            return adapter.isEmpty() && headerViewInfos.isEmpty();
        }
    }
}
