/*
 * Sizes each grid's left and right margins from the long screen side and the current orientation,
 * then fills the holder's own entry list from an EntrySection. The margins are set before the
 * section type check, so sections of another type still get them, but their grid is neither filled
 * nor made visible.
 */
package com.alvevel.reading.app.home.cards;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.adapter.delegate.BookAdapter;

import app.course.model.MenuItem2;
import app.daltenix.section.EntrySection;
import app.daltenix.section.Section;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders type-2 sections as a four-column grid of entries. Each holder builds one adapter on its
 * first bind and reuses it until setLandscape changes the orientation.
 */
public class PadGridDelegate implements AdapterDelegate<Section> {
    BookAdapter gridAdapter;


    private String logTag = "tag5";

    private Context context;
    private int screenWidth = 0;


    public List<MenuItem2> items = new ArrayList<>();



    private boolean landscape = false;
    public PadGridDelegate(Context context) {
        this.context = context;
        DeviceUtils.getShortSide(context);
        // The long screen side is the base for the margin fractions in bindGrid.
        screenWidth = DeviceUtils.getLongSide(context);
        int orientation = context.getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_grid, parent, false);
        return new GridViewHolder(layout);
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Only sections with type 2 are claimed by this delegate.
        return items.get(position).type == 2;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position,  RecyclerView.ViewHolder holder) {
        // Guards against a null holder or list and an out-of-range position.
        if (holder != null && items != null && items.size() > position) {
            GridViewHolder h = (GridViewHolder) holder;
            Section section = items.get(position);
            bindGrid(section, h);

        }
    }

    public   class GridViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        BookAdapter gridAdapter;
        /**
         * Records the orientation the holder's adapter was built for, so bindGrid can detect a
         * change.
         */
        boolean landscape;
        List<MenuItem2> items = new ArrayList<>();

        GridViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvGrid);
        }
    }



    public void bindGrid (final Section section, GridViewHolder holder){
        if (section == null || holder == null) return ;
        // On a 1024 px long side this gives 36 px in landscape and 28 px in portrait.
        int lrm = (int) (screenWidth *( landscape ? 0.03515625f : 0.02734375f));

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) holder.recyclerView.getLayoutParams();
        p.leftMargin = lrm;
        p.rightMargin = lrm;
        holder.recyclerView.setLayoutParams(p);

        if (!(section instanceof EntrySection)) {
            return;
        }

        holder.recyclerView.setVisibility(View.VISIBLE);
        EntrySection entrySection = (EntrySection) section;


        // Each holder owns one items list and one adapter. The list is refilled in place because
        // it is what the holder's adapter was built with, and the else branch only notifies.
        holder.items.clear();
        holder.items.addAll(entrySection.entries);

        // A rebuild happens on the first bind or after the orientation changed; otherwise the
        // existing adapter is only notified.
        if (holder.gridAdapter == null || holder.landscape != landscape) {

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            holder.recyclerView.setLayoutManager(gridLayoutManager);

            // Selection flags are cleared only when a new adapter is built, so they survive plain
            // refreshes.
            for (int i = 0; i < holder.items.size(); i ++){
                holder.items.get(i).selected = false;
            }

            holder.gridAdapter = new BookAdapter(holder.items,context,true,landscape);
            holder.landscape = landscape;
            holder.recyclerView.setAdapter(holder.gridAdapter);
        }else {
            holder.gridAdapter.notifyDataSetChanged();
        }

    }




    public void setLandscape(boolean land) {
        landscape = land;
        // Makes the next bindGrid of each holder build a new layout manager and adapter for the
        // new orientation.
    }
}
