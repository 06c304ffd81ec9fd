/*
 * Provides a RecyclerView delegate for sections of type 3, each shown as a horizontally scrolling
 * list of publisher images. The delegate keeps a single ShopAdapter and one ImageInfo list: every
 * bind refills that list from the PublisherSection and either creates the adapter, reporting a
 * show event, or notifies it of the change. The inner RecyclerView gets its layout manager,
 * scroll-report listener and adapter when it does not already hold this adapter, and receives one
 * spacing decoration when it has none. setSwipeEnabled updates the stored flag and forwards it to
 * the adapter once that adapter exists.
 */
package com.alvevel.reading.app.home.cards;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.adapter.delegate.ShopAdapter;

import app.analytics.ReportUtils;
import app.course.model.ImageInfo;
import app.daltenix.section.PublisherSection;
import app.daltenix.section.Section;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PublisherSectionAdapter implements AdapterDelegate<Section> {
    private String tag = "tag5";

    private Context context;

    private int screenWidth = 0;
    /**
     * A single inner adapter serves every holder this delegate binds.
     */
    ShopAdapter adapter;

    /**
     * Cleared and refilled in place rather than replaced, so the object handed to the ShopAdapter
     * at creation stays the same one.
     */
    public List<ImageInfo> items = new ArrayList<>();

    private boolean decorationAdded = false;
    /**
     * Passed to the ShopAdapter constructor on first bind; later changes go through
     * setSwipeEnabled.
     */
    private boolean swipeEnabled = false;

    public PublisherSectionAdapter(Context context, boolean swipeEnabled) {
        this.context = context;

        screenWidth = DeviceUtils.getShortSide(context);
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publisher, parent, false);
        return new PublisherHolder(view);
    }

    @Override
    public boolean isForViewType(List<Section> list, int position) {
        // Selects sections whose type is 3; List.get throws if position is outside the list.
        return list.get(position).type == 3;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || items == null || items.size() <= position) {
            return;
        }

        PublisherHolder publisherHolder = (PublisherHolder) holder;
        Section section = items.get(position);
        bindPublisher(section, publisherHolder);
    }

    public void bindPublisher(Section section, final PublisherHolder holder) {
        // A type 3 section that is not a PublisherSection is skipped without touching the holder.
        if (null == section || holder == null || !(section instanceof PublisherSection)) {
            return;
        }

        PublisherSection publisherSection = (PublisherSection) section;
        items.clear();
        items.addAll(publisherSection.items);

        // The inner adapter is created only on the first bind, and the show event is reported only
        // then. Later binds just call notifyDataSetChanged. Each inner list is set up once.
        if (adapter == null) {
            adapter = new ShopAdapter(items, context, swipeEnabled);
            ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_出版社_展示");
        } else {
            adapter.notifyDataSetChanged();
        }
        // Each time a holder's list is given the adapter it also gets a new horizontal layout
        // manager and another scroll listener.
        if (holder.recyclerView.getAdapter() != adapter) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports once per user drag; scrolls started by code never enter the dragging
                    // state.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ReportUtils.reportTaggedDefault("绘本_首页v2", "在出版社中左右滑动");
                    }
                }
            });
        }

        // Both paddings scale with the short screen side; at 750 px the right offset is 18 px and
        // the first item's left offset is 40 px.
        final int edgeRightPadding = (int) (.024f * screenWidth);
        final int edgeLeftPadding = (int) (.053333335f * screenWidth);
        // addItemDecoration stacks offsets, so the decoration is added only once per list, not on
        // every bind.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            decorationAdded = true;
            addDecoration(publisherSection, holder.recyclerView, edgeRightPadding, edgeLeftPadding);
        }
    }

    private void addDecoration(final Section publisherSection, RecyclerView recyclerView, final int edgeRightPadding, final int edgeLeftPadding) {
        RecyclerView.ItemDecoration cousDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view without an adapter position yields NO_POSITION (-1), which takes the zero
                // left offset like any non-first item.
                int index = parent.getChildAdapterPosition(view);
                // Every item gets the right offset, so the last item also keeps a gap before the
                // list's right edge.
                outRect.right = edgeRightPadding;
                if (index == 0) {
                    outRect.left = edgeLeftPadding;
                } else {
                    outRect.left = 0;
                }
            }
        };

        recyclerView.addItemDecoration(cousDecoration);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        // Before the first bind there is no inner adapter, so the value is kept in the
        // swipeEnabled field used at creation.
        this.swipeEnabled = swipeEnabled;
        if (null != adapter) {
            adapter.setHighlighted(swipeEnabled);
        }
    }

    /**
     * Holds only the inner horizontal list; its adapter and decoration are attached during
     * bindPublisher.
     */
    public class PublisherHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        PublisherHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.publisher_list);
        }
    }
}
