/*
 * Binds type-6 home sections, dubbing and TV, as a titled card that holds a nested grid filled
 * through BannerAdapter. Each holder keeps its own grid adapter. The first bind builds that
 * adapter with a GridLayoutManager of 4 columns in landscape or 3 in portrait, and later binds
 * refill its item list in place. onBindViewHolder copies the whole section list into allItems so
 * that setLandscape can later flag every dubbing and TV section. The next bind of a flagged
 * section clears the flag and drops the holder's adapter, which forces a rebuild with the new
 * column count and item cap.
 */
package com.alvevel.reading.app.home.cards;

import android.app.Activity;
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
import com.alvevel.reading.app.adapter.delegate.BannerAdapter;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;

import app.util.DeviceUtils;

import app.daltenix.section.DubbingSection;
import app.daltenix.section.Section;
import app.daltenix.section.TvSection;
import app.course.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 栅格式卡片，包括配音、TV动画
 */
public class GridCardAdapter implements AdapterDelegate<Section> {
    private Context context;
    private Activity activity;
    /**
     * Read from the configuration at construction and replaced by setLandscape; it picks both the
     * column count and whether the list is cut to four items.
     */
    private boolean isLandscape = false;

    /**
     * Comes from DeviceUtils.getShortSide; the holder's side margins are fractions of it.
     */
    private int screenWidth = 0;

    /**
     * Copy of the last list given to onBindViewHolder, kept only so setLandscape can reach every
     * section; each bind replaces its contents rather than merging.
     */
    private List<Section> allItems = new ArrayList<>();

    public GridCardAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context is an Activity, so this delegate
        // must be built with one.
        this.activity = (Activity)context;
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        screenWidth = DeviceUtils.getShortSide(this.context);
    }

    private class GridCardHolder extends RecyclerView.ViewHolder {
        private HomeTitleView title;
        private RecyclerView recycler;
        public BannerAdapter gridAdapter;

        GridCardHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.home_title);
            this.recycler = itemView.findViewById(R.id.card_recycle);

            //首页两边露出间隙
            int paddingStart = (int)(screenWidth * 0.029947916f);
            // Each side margin is a fixed fraction of screenWidth: a short side of 1000 px gives
            // (int)29.95 = 29 px. The cast requires the nested list to sit directly in a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recycler.getLayoutParams();
            params.leftMargin = paddingStart;
            params.rightMargin = paddingStart;
            recycler.setLayoutParams(params);
        }
    }

    private void bindGrid(Section item, GridCardHolder holder) {
        if (item == null || holder ==null) {
            return;
        }
        // Any other section type passes through untouched, so nothing in the card is updated for
        // it.
        if (item instanceof DubbingSection || item instanceof TvSection) {
            bindTitle(holder.title, item.title, item.route, item);
            if (item instanceof DubbingSection) {
                DubbingSection gridCardSection = (DubbingSection) item;
                // showAll acts here as a rebuild flag set by setLandscape; consuming it and
                // nulling the adapter sends this bind down the build branch below.
                if (gridCardSection.showAll) {
                    gridCardSection.showAll = false;
                    holder.gridAdapter = null;
                }
            }

            if (item instanceof TvSection) {
                TvSection tvItem = (TvSection) item;
                if (tvItem.expanded) {
                    tvItem.expanded = false;
                    holder.gridAdapter = null;
                }
            }

            // The build branch runs on a holder's first bind or after a rebuild flag; installing a
            // new layout manager is what applies a changed column count.
            if (holder.gridAdapter == null) {
                GridLayoutManager layoutManager;
                if (isLandscape) {
                    layoutManager = new GridLayoutManager(context, 4);
                } else {
                    layoutManager = new GridLayoutManager(context, 3);
                }

                holder.recycler.setLayoutManager(layoutManager);
                List<BaseModel> rawItems = new ArrayList<>();
                if (item instanceof DubbingSection) {
                    DubbingSection section = (DubbingSection) item;
                    for (int i = 0; i< section.items.size(); i++) {
                        rawItems.add(section.items.get(i));
                        // The check comes after the add, so landscape keeps indices 0 to 3: seven
                        // items give four in landscape and all seven in portrait.
                        if (isLandscape && i == 3) {
                            //只显示四个数据
                            break;
                        }
                    }
                }
                if(item instanceof TvSection) {
                    TvSection section = (TvSection)item;
                    for (int i = 0; i< section.items.size(); i++) {
                        rawItems.add(section.items.get(i));
                        if (isLandscape && i == 3) {
                            //只显示四个数据
                            break;
                        }
                    }
                }
                holder.gridAdapter = new BannerAdapter(rawItems, context, isLandscape);
                holder.recycler.setAdapter(holder.gridAdapter);
            } else {
                // The refresh branch clears and refills the list returned by getItems with the
                // same cap; if getItems returns null nothing is refilled, but the notify still
                // runs.
                List<BaseModel> items = holder.gridAdapter.getItems();
                if (items != null) {
                    items.clear();

                    if (item instanceof DubbingSection) {
                        DubbingSection section = (DubbingSection) item;
                        for (int i = 0; i< section.items.size(); i++) {
                            items.add(section.items.get(i));
                            if (isLandscape && i == 3) {
                                //只显示四个数据
                                break;
                            }
                        }
                    }
                    if(item instanceof TvSection) {
                        TvSection section = (TvSection)item;
                        for (int i = 0; i< section.items.size(); i++) {
                            items.add(section.items.get(i));
                            if (isLandscape && i == 3) {
                                //只显示四个数据
                                break;
                            }
                        }
                    }
                }
                holder.gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GridCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_grid, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Selects by type code 6, and position must be within items.
        return items.get(position).type == 6;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || items ==null || items.size() <= position) {
            return;
        }

        allItems.clear();
        allItems.addAll(items);
        GridCardHolder gridCardHolder = (GridCardHolder) holder;
        bindGrid(items.get(position), gridCardHolder);
    }

    /**
     * Call this before the list is rebound, because the new value only reaches a grid when its
     * section is next bound and rebuilt. Any exception while flagging is printed and swallowed,
     * and isLandscape is already updated by then.
     */
    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
        try {
            //标记各卡片，下次绑定时重建列表
            if (allItems != null && allItems.size() > 0) {
                for (int i = 0; i < allItems.size(); i++) {
                    Section section = allItems.get(i);
                    if (section != null) {
                        if (section instanceof TvSection) {
                            ((TvSection) section).expanded = true;
                        }
                        if (section instanceof DubbingSection) {
                            ((DubbingSection) section).showAll = true;
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bindTitle(HomeTitleView titleView, String name, String route, Section item) {
        if (titleView != null) {
            // Passes 8 as the last setTitle argument for TV sections and 7 for every other
            // section.
            int key= 7;
            if (item instanceof TvSection) {
                key = 8;
            }
            titleView.setTitle(context,name, route, key);
        }
    }
}
