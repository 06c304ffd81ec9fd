/*
 * Routes feed entries of type 1 to a holder that wraps an inner RecyclerView. Binding copies an
 * EntryList's entries into that holder and lays them out five to a row through a FeedAdapter. The
 * screen's short side is read once in the constructor. It sizes both the grid's side margins, set
 * in GridHolder, and the gap added by the spacing decoration. GridHolder is an inner class, so it
 * reads that width from the delegate instance that created it.
 */
package com.alvevel.reading.app.ybook.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.adapter.FeedAdapter;
import com.alvevel.reading.app.ybook.feed.EntryItem;
import com.alvevel.reading.app.ybook.feed.EntryList;
import com.alvevel.reading.app.ybook.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a feed item of type 1 to a five-column nested grid. Each grid holder keeps its own books
 * list and inner adapter, so every grid row shows its own contents.
 */
public class BookGridDelegate implements AdapterDelegate<BaseItem> {

    private Context context;
    /**
     * Short side of the screen in pixels, the base for the 4.4% side margin and the 0.8% item gap.
     * On a 1080-pixel side these truncate to 47 and 8 pixels.
     */
    private int screenWidth = 0;

    public BookGridDelegate(Context context) {
        this.context = context;
        screenWidth = DeviceUtils.getShortSide(this.context);
    }

    /**
     * Every cell gets no left gap and a right gap of spacing pixels, except the item last in the
     * whole adapter, which gets none. The check uses the adapter's total count, so cells that end
     * a row but not the list still carry the gap.
     */
    private void addSpacingDecoration(RecyclerView recyclerView, int spacing) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.left = 0;
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = spacing;
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_year_layout_bookgrid_item, parent, false));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 1;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        // The bind happens only when the position falls inside the list. Otherwise the holder
        // keeps whatever it showed before.
        if (holder != null && list != null && list.size() > position) {
            GridHolder gridHolder = (GridHolder) holder;
            BaseItem item = list.get(position);
            bindBooks(gridHolder, item);
        }
    }

    private void bindBooks(GridHolder gridHolder, BaseItem item) {
        if (gridHolder == null || item == null) {
            return;
        }
        // A type-1 item that is not an EntryList changes nothing, so the holder keeps its previous
        // books.
        if (item instanceof EntryList) {
            EntryList list = (EntryList) item;

            // The holder's list is refilled in place rather than replaced. On later binds the
            // holder's adapter is only notified.
            gridHolder.books.clear();
            gridHolder.books.addAll(list.entries);
            // The first bind of each holder sets the five-column layout manager and its adapter.
            if (gridHolder.bookAdapter == null) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
                gridHolder.recyclerView.setLayoutManager(layoutManager);
                gridHolder.bookAdapter = new FeedAdapter(context, gridHolder.books);
                gridHolder.recyclerView.setAdapter(gridHolder.bookAdapter);
            } else {
                gridHolder.bookAdapter.notifyDataSetChanged();
            }
            // The count check keeps the decoration to one per list, because adding it on every bind
            // would stack the offsets.
            if (gridHolder.recyclerView.getItemDecorationCount() == 0) {
                // The cast truncates, so a 1000-pixel side gives 8 pixels and any side under 125
                // pixels gives a gap of 0.
                int spacing = (int) (screenWidth * 0.008f);
                addSpacingDecoration(gridHolder.recyclerView, spacing);
            }
        }
    }

    public class GridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        final List<EntryItem> books = new ArrayList<>();
        FeedAdapter bookAdapter;

        GridHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.grid_view);
            // The cast requires grid_view's parent in the layout to be a ConstraintLayout. Both
            // sides get the same margin, e.g. 0.044 × 1080 = 47.52, truncated to 47.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            int margin = (int) (screenWidth * 0.044f);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
