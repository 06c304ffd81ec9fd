/*
 * Adapter delegate for home-list sections whose type is 4. For a DalteNixSection it shows a
 * SwipeLoadLayout, whose loading gesture opens the section route, around a horizontal list of
 * study cards. The delegate, not the holder, owns the card data and the StudyCardAdapter, so every
 * holder it binds shares them; each bind refills that data and notifies the adapter. The layout
 * manager, adapter, drag-report listener and spacing decoration go onto a given RecyclerView only
 * the first time it is bound. Header height and spacing depend on swipeEnabled and on landscape.
 */
package com.alvevel.reading.app.home.cards;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.adapter.delegate.StudyCardAdapter;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;
import com.alvevel.reading.app.pbook.homeview.SwipeLoadLayout;

import app.util.DeviceUtils;

import app.analytics.ReportUtils;
import app.course.model.LinkInfo;
import app.daltenix.section.DalteNixSection;
import app.daltenix.section.Section;

import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

public class SwipeCardDelegate implements AdapterDelegate<Section> {

    public class SwipeCardViewHolder extends RecyclerView.ViewHolder {
        public SwipeLoadLayout swipeLayout;
        public HomeTitleView titleView;
        public RecyclerView cardList;

        SwipeCardViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.title_view);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            // The card list is looked up inside the swipe layout, not in the whole item view.
            cardList = swipeLayout.findViewById(R.id.content_list);
        }
    }

    private String tag = "tag5";

    private Context context;
    private int gap = 0;

    public SwipeCardDelegate(Context context, boolean swipeEnabled) {
        this.context = context;
        gap = DeviceUtils.getShortSide(context);
        this.swipeEnabled = swipeEnabled;
        // Landscape is read from the configuration current at construction; only setLandscapeMode
        // changes it afterwards.
        landscape = context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SwipeCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_card_layout, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Claims only sections whose type is 4.
        return items.get(position).type == 4;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        if (holder != null && items != null && items.size() > position) {
            SwipeCardViewHolder vh = (SwipeCardViewHolder) holder;
            Section section = items.get(position);
            bindSwipeCards(section, vh);
        }
    }

    public void bindSwipeCards(Section section, SwipeCardViewHolder holder) {
        if (section == null || holder == null) {
            return;
        }

        // Forced visible first because showTitle returns early on a non-visible title.
        holder.titleView.setVisibility(View.VISIBLE);
        showTitle(context, holder.titleView, section.title, section.route);
        // A manager is built on every bind, but it is used only when the list has no adapter yet.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (section instanceof DalteNixSection) {
            holder.swipeLayout.setVisibility(View.VISIBLE);
            // Swipe enabled in landscape sizes the header by screen; swipe enabled in portrait
            // uses the extra-large height; swipe disabled uses the large height.
            if (swipeEnabled) {
                if (landscape) {
                    holder.swipeLayout.setHeaderHeightByScreen();
                } else {
                    holder.swipeLayout.setHeaderHeightXLarge();
                }
            } else {
                holder.swipeLayout.setHeaderHeightLarge();
            }
            // Replaced on every bind so the loading gesture opens the route of the section now
            // shown; the delegate's context is cast to Activity, so it must be one.
            holder.swipeLayout.setOnLoadingListener(new SwipeLoadLayout.LoadingListener() {
                @Override
                public void onLoading() {
                    Router.getInstance().openRoute((Activity) SwipeCardDelegate.this.context, section.route);
                }
            });
            DalteNixSection book = (DalteNixSection)section;
            // The delegate owns one items list and one adapter. Later binds reuse that adapter,
            // attaching it to any list that has none yet, and notify it.
            this.items.clear();
            this.items.addAll(book.items);
            // A list with no adapter has not been set up yet; this check keeps a rebind from
            // adding a second scroll listener, which would report each drag twice.
            if (holder.cardList.getAdapter() == null) {
                holder.cardList.setLayoutManager(manager);
                // A second list bound by this delegate gets the same adapter instance.
                if (adapter == null) {
                    adapter = new StudyCardAdapter(items, context, swipeEnabled);
                }
                holder.cardList.setAdapter(adapter);
                // Reports once per user drag; scrolls started by code never enter the dragging state.
                RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            ReportUtils.reportTaggedDefault("绘本_首页v2", "精选绘本_精选绘本_左右滑动");
                        }
                    }
                };
                holder.cardList.addOnScrollListener(onScrollListener);
            }
            // Runs on every bind, including the first, after the shared items were refilled above.
            adapter.notifyDataSetChanged();

            // Reported on each bind, so the section is counted again whenever it is rebound.
            ReportUtils.reportTaggedDefault("绘本_首页v2", "精选绘本_精选绘本_展示");

            // The default leading inset scales with the short-side value; for example, gap 1000
            // gives (int) 37.33 = 37 px. With swipe enabled it becomes 24.5 dp, plus a 3.5 dp
            // right margin per card.
            int padding = (int) (0.037333332f * gap);
            int rightMargin = 0;
            // Added only to a list that has no decoration, so offsets keep the values from that
            // list's first bind and never stack.
            if (holder.cardList.getItemDecorationCount() == 0) {
                decorationAdded = true;
                if (swipeEnabled) {
                    rightMargin = DeviceUtils.dpToPx(3.5f, context);
                    padding = DeviceUtils.dpToPx(24.5f, context);
                }
                addSpacingDecoration(book, holder.cardList, rightMargin, padding);
            }
        }
    }
    StudyCardAdapter adapter;
    private boolean decorationAdded = false;

    /**
     * Every card gets margin on its right; only adapter position 0 also gets left, as a leading
     * inset. A view with no adapter position (NO_POSITION) gets a left offset of 0.
     */
    private void addSpacingDecoration(Section section, RecyclerView cardList, int margin, int left) {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = margin;
                if (pos == 0) {
                    outRect.left = left;
                } else {
                    outRect.left = 0;
                }
            }
        };
        cardList.addItemDecoration(itemDecoration);
    }
    public List<LinkInfo> items = new ArrayList<>();

    public void showTitle(Context context, HomeTitleView titleView, String title, String route) {
        if (titleView == null || titleView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Passes the fixed value 5 to setTitle, where the horizontal card delegate passes 3.
        titleView.setTitle(context, title, route, 5);
    }

    private boolean swipeEnabled = false;
    private boolean landscape = false;

    /**
     * Updates an existing adapter at once; the header height follows the new mode only on the next
     * bind.
     */
    public void setLandscapeMode(boolean landscape) {
        this.landscape = landscape;
        if (adapter != null) {
            adapter.setCompact(landscape);
        }
    }
}
