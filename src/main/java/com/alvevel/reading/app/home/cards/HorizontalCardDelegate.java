/*
 * Adapter delegate for home-list sections whose type is 2. For an EntrySection it fills a nested
 * horizontal RecyclerView with the section's entries through a BookAdapter. Each view holder keeps
 * its own entries list and adapter, so a recycled holder reuses them instead of rebuilding the
 * nested list. The title is forced visible before showTitle, which only writes to a visible title;
 * entry sections then hide it again.
 */
package com.alvevel.reading.app.home.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.adapter.delegate.BookAdapter;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;

import app.util.DeviceUtils;

import app.course.model.MenuItem2;
import app.daltenix.section.EntrySection;
import app.daltenix.section.Section;

import java.util.ArrayList;
import java.util.List;

public class HorizontalCardDelegate implements AdapterDelegate<Section> {

    /**
     * Holds one row's title view and nested card list, plus the list and adapter that persist
     * across rebinds of this row.
     */
    public class CardListViewHolder extends RecyclerView.ViewHolder {
        public HomeTitleView titleView;
        public RecyclerView cardList;
        BookAdapter adapter;
        List<MenuItem2> items = new ArrayList<>();

        CardListViewHolder(View view) {
            super(view);

            cardList = view.findViewById(R.id.horizontal_list);
            titleView = view.findViewById(R.id.title_view);
        }
    }

    private String tag = "tag5";

    private Context context;

    public HorizontalCardDelegate(Context context) {
        this.context = context;
        int gap = DeviceUtils.getShortSide(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CardListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_card_layout, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Claims only sections whose type is 2.
        return items.get(position).type == 2;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        // Skips the bind when the position is outside the list; the cast assumes the holder came
        // from onCreateViewHolder above.
        if (holder != null && items != null && items.size() > position) {
            CardListViewHolder vh = (CardListViewHolder) holder;
            Section section = items.get(position);
            bindCardList(section, vh);
        }
    }

    public void bindCardList(Section section, CardListViewHolder holder) {
        if (section == null || holder == null) {
            return;
        }

        // Forced visible first so that showTitle, which returns early on a non-visible title,
        // still sets the text on a holder whose title an earlier entry bind hid.
        holder.titleView.setVisibility(View.VISIBLE);
        showTitle(context, holder.titleView, section.title, section.route);

        if (section instanceof EntrySection) {
            holder.cardList.setVisibility(View.VISIBLE);
            EntrySection entry = (EntrySection)section;
            // Each holder owns one items list and one adapter. The adapter is attached on the
            // holder's first bind; later binds refresh that holder's list.
            holder.items.clear();
            holder.items.addAll(entry.entries);
            if (holder.adapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false){
                    @Override
                    public boolean canScrollHorizontally() {
                        //屏蔽掉横向滑动
                        return false;
                    }
                };
                holder.cardList.setLayoutManager(manager);

                // Created after the list is filled above, so this first bind needs no notify.
                holder.adapter = new BookAdapter(holder.items, context, false,false);
                holder.cardList.setAdapter(holder.adapter);
            } else {
                holder.adapter.notifyDataSetChanged();
            }
            // Entry sections end with the title gone; other section types keep the title that
            // showTitle set.
            holder.titleView.setVisibility(View.GONE);
        }

    }

    BookAdapter adapter;
    public List<MenuItem2> items = new ArrayList<>();

    /**
     * Does nothing for a null or non-visible title; otherwise passes the title, the route and the
     * fixed value 3 to setTitle.
     */
    public void showTitle(Context context, HomeTitleView titleView, String title, String route) {
        if (titleView == null || titleView.getVisibility() != View.VISIBLE) {
            return;
        }
        titleView.setTitle(context, title, route, 3);
    }
}
