/*
 * Shows type-5 course sections as a titled horizontal list fed by ClassAdapter. A bind copies the
 * section's courses into the holder's own list. A holder's first bind attaches a new layout
 * manager, adapter and drag-report listener, and its later binds only notify the adapter. The
 * compact flag is fixed at construction; it picks dp-based spacing instead of fractions of the
 * short screen side and is also passed to each ClassAdapter.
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
import com.alvevel.reading.app.adapter.delegate.ClassAdapter;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;

import app.util.DeviceUtils;

import app.daltenix.section.CourseSection;
import app.daltenix.section.Section;
import app.course.model.ProductInfo2;
import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题课
 */
public class ThemeCourseAdapter implements AdapterDelegate<Section> {
    /**
     * Delegate for type-5 sections, shown as a horizontal course list. Each holder keeps its own
     * adapter and items list; `adapter` and `items` refer to the last bound ones.
     */
    private int screenWidth = 0;
    private Context context;
    private boolean decorationAdded = false;
    public List<ProductInfo2> items = new ArrayList<>();
    private String logTag = "tag5";
    private boolean compact = false;

    public class ThemeCourseHolder extends RecyclerView.ViewHolder {
        public RecyclerView recycler;
        public HomeTitleView title;
        ClassAdapter classAdapter;
        /**
         * Owned by the holder and given to its ClassAdapter at creation; it is never reassigned,
         * only cleared and refilled.
         */
        final List<ProductInfo2> courses = new ArrayList<>();

        ThemeCourseHolder(View itemView) {
            super(itemView);
            this.recycler = itemView.findViewById(R.id.course_recycler);
            this.title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Null until a CourseSection has been bound, which makes setShowAnimation a no-op before then.
     */
    ClassAdapter adapter;

    public ThemeCourseAdapter(Context context,boolean compact) {
        this.context = context;
        this.screenWidth = DeviceUtils.getShortSide(context);
        this.compact = compact;
    }

    /**
     * Every card gets spacing on its right, and only the first gets start on its left, so the list
     * ends with spacing rather than an end margin.
     */
    private void addDecoration(Section section, RecyclerView container, int spacing, int start) {
        container.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPos = parent.getChildAdapterPosition(view);
                outRect.right = spacing;
                if (childAdapterPos == 0) {
                    outRect.left = start;
                } else {
                    outRect.left = 0;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ThemeCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_course, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        return items.get(position).type == 5;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || items ==null || items.size() <= position) {
            return;
        }
        ThemeCourseHolder courseHolder = (ThemeCourseHolder) holder;
        bindCourse(items.get(position), courseHolder);
    }

    public void bindCourse(Section item, ThemeCourseHolder holder) {
        if (item == null || holder ==null) {
            return;
        }
        holder.title.setVisibility(View.VISIBLE);
        bindTitle(context, holder.title, item.title, item.route);
        // Built on every bind but installed only in the first-bind branch; otherwise it is
        // dropped.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Any other section type gets only its title.
        if (item instanceof CourseSection) {
            CourseSection courseItem = (CourseSection)item;
            // holder.courses is the list passed to this holder's ClassAdapter, so the in-place
            // replace followed by notifyDataSetChanged updates it.
            holder.courses.clear();
            holder.courses.addAll(courseItem.items);

            // The show event is sent only on the first bind of this instance; the scroll
            // listener is attached once per holder.
            if (holder.classAdapter == null) {
                holder.recycler.setLayoutManager(layoutManager);
                holder.classAdapter = new ClassAdapter(holder.courses, context,compact);
                holder.recycler.setAdapter(holder.classAdapter);

                if (adapter == null) {
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "绘本主题课_课程卡片_展示");
                }

                holder.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Reports once per user drag; scrolls started by code never enter the
                        // dragging state.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            ReportUtils.reportTaggedDefault("绘本_首页v2", "绘本主题课_课程卡片_左右滑动");
                        }
                    }
                });
            } else {
                holder.classAdapter.notifyDataSetChanged();
            }
            // Assigned on refresh binds as well, so setShowAnimation reaches the card bound most
            // recently, not the first one.
            adapter = holder.classAdapter;
            items = holder.courses;

            int spacing;
            int end;
            // Compact sizes are fixed in dp: 1 dp between cards and 24.5 dp before the first.
            // Otherwise a 1000 px short side gives (int)10.67 = 10 px of spacing and 32 px of
            // start.
            if (compact) {
                spacing =  DeviceUtils.dpToPx(1.0f,context);
                end =  DeviceUtils.dpToPx(24.5f,context);
            }else {
                spacing = (int) (screenWidth * 0.010666667f);
                end = (int) (screenWidth * 0.032f);
            }

            // Added only once per list, because repeated decorations would add up their offsets.
            if (holder.recycler.getItemDecorationCount() == 0) {
                decorationAdded = true;
                addDecoration(courseItem, holder.recycler, spacing, end);
            }
        }
    }

    public void setShowAnimation(boolean showAnimation) {
        // Forwards the flag through setSelected to the adapter of the last bound list.
        if(adapter != null){
            adapter.setSelected(showAnimation);
        }
    }

    public void bindTitle(Context context, HomeTitleView titleView, String name, String route) {
        if (titleView != null) {
            // A hidden title is left unset; bindCourse makes the view visible first, so its call
            // always reaches setTitle, which is passed 6.
            if (titleView.getVisibility() != View.VISIBLE) {
                return;
            }
            titleView.setTitle(context, name, route, 6);
        }
    }
}
