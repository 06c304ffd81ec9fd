/*
 * Shows one age-band card with its range, difficulty and introduction text, a more icon, and a
 * three-column grid of up to six books. The more icon reports a click and follows the band's
 * route. Each book reports a click and opens a detail screen chosen by its book type. bind fills
 * the texts and the grid from the model, while the color setters tint the background, circles and
 * difficulty label independently of bind. The private adapter holds the shown list, and the
 * decoration spaces the grid cells.
 */
package com.obvalia.daltenix.newpicturebook.viewholder.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2;
import com.obvalia.daltenix.newpicturebook.model.AgeBookModel;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;
import com.obvalia.utils.DisplayUtils;

import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgeItem extends ConstraintLayout {
    private ImageView circleTopView;
    private ImageView circleBottomView;
    private TextView ageRangeView;
    private TextView difficultyView;
    private TextView descView;
    private ImageView iconMoreView;
    private RecyclerView recyclerView;
    private BookAdapter adapter;
    public AgeItem(Context context) {
        this(context, null);
    }

    public AgeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(LayoutRes2.item_age, this, true);
        // Layout params are set here so the card fills its parent's width and wraps its height
        // even when it is added in code without params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setBackColor later mutates and tints this drawable rather than replacing it, so the
        // rounded shape is kept.
        setBackground(getResources().getDrawable(DrawableIds.bg_fffff8f1_16_round, null));

        ageRangeView = findViewById(ViewIds.age_range);
        difficultyView = findViewById(ViewIds.difficulty);
        descView = findViewById(ViewIds.desc);
        iconMoreView = findViewById(ViewIds.icon_more);
        recyclerView = findViewById(ViewIds.recycler);
        circleTopView = findViewById(ViewIds.circle_top);
        circleBottomView = findViewById(ViewIds.circle_bottom);

        // Three columns match the default limit of three books in bind, so the default shows
        // exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BookAdapter();
        recyclerView.setAdapter(adapter);
        // The constructor takes top spacing first: 12 dp is the gap between rows and 20 dp is the
        // gap between columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DisplayUtils.dpToPx(12, getContext()), DisplayUtils.dpToPx(20, getContext())));
    }

    /**
     * The more-icon listener is replaced on every bind. When bookinfos is null, the adapter is
     * cleared before returning, so no list from an earlier bind stays shown.
     */
    public void bind(AgeBookModel.Child child){
        ageRangeView.setText(child.name);
        difficultyView.setText(child.difficultrange);
        descView.setText(child.introduction);

        iconMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> ext = new HashMap<>();
                ext.put("m_list_id", child.themeid +"");
                // A null bookinfos is reported as a book count of 0 rather than failing.
                ext.put("m_book_number", child.bookinfos == null ? "0":(child.bookinfos.size()+""));
                ReportUtils.reportWithParams(getContext(), "englishbook_version_v2", "英文绘本馆_年龄书单_点击", ext);

                // The cast needs the card to have been inflated with an Activity context; any
                // other context throws ClassCastException here.
                Router.getInstance().navigate((Activity) getContext(), child.route);
            }
        });

        if (child.bookinfos == null){
            adapter.setBookList(null);
            return;
        }
        List<BookInfo> data = new ArrayList<>();
        int count = child.bookinfos.size();
        // Up to three books show by default and six when showstyle is 3; e.g. ten books with
        // showstyle 3 yield the first six, two grid rows.
        int limit = 3;
        if(child.showstyle == 3){
            limit = 6;
        }
        for (int i = 0; i < count; i++) {
            if (i >= limit) break;
            data.add(child.bookinfos.get(i));
        }
        adapter.setBookList(data);
        adapter.notifyDataSetChanged();
    }

    public void setBackColor(String backColor) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same background resource; parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        getBackground().mutate().setTint(Color.parseColor(backColor));
    }

    public void setCircleColor(String circleColor) {
        // Both circles get the same color, and each drawable is mutated separately so the tints
        // stay local to this card.
        circleBottomView.getDrawable().mutate().setTint(Color.parseColor(circleColor));
        circleTopView.getDrawable().mutate().setTint(Color.parseColor(circleColor));
    }

    public void setDifficultRangeColor(String difficultRangeColor) {
        difficultyView.getBackground().mutate().setTint(Color.parseColor(difficultRangeColor));

    }

    /**
     * Holds a reference to the list passed in, not a copy; a null list shows no rows.
     */
    private class BookAdapter extends RecyclerView.Adapter<BookViewHolder> {
        private List<BookInfo> bookList;

        @Override
        public void onBindViewHolder(@NonNull BookViewHolder holder, final int position) {
            // position is captured when the row is bound and is reported as the 0-based order of
            // the book in the grid.
            final BookInfo info = bookList.get(position);
            BookViewV2.BookInfo2 data = new BookViewV2.BookInfo2();
            data.coverUrl = info.cover.tiny;
            data.setVipTypeFromCode(info.paytype);
            holder.bookView.setData(data);
            holder.bookNameView.setText(info.title);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("m_book_order", position + "");
                    ext.put("m_book_id", info.bookid + "");
                    ReportUtils.reportWithParams(getContext(), "englishbook_version_v2", "英文绘本馆_年龄绘本_点击", ext);
                    // Book type picks the detail screen: 0 and any unknown type open the DalteNix
                    // detail with the filter's current scene and date, 1 opens the Chinese detail
                    // with theme id 0, and 2 or 3 route to the chosen-book detail with libType 0
                    // or 1; e.g. book 42 of type 3 goes to /chosenbook/detail/42?libType=1.
                    switch (info.booktype) {
                        case 0: {
                            DalteNixDetailActivity.startDetailWithScene(holder.itemView.getContext(), info.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getDate());
                        }
                        break;
                        case 1: {
                            JsonMap jsonMap = new JsonMap();
                            jsonMap.put("book_id", info.bookid);
                            jsonMap.put("book_tiny_cover", info.cover.tiny);
                            jsonMap.put("theme_id", 0);
                            PbChineseDetailActivity.Companion.start((Activity) (holder.itemView.getContext()), jsonMap);
                        }
                        break;
                        case 2: {
                            Router.getInstance().navigate((Activity) holder.itemView.getContext(), "/chosenbook/detail/" + info.bookid + "?libType=0");
                        }
                        break;
                        case 3: {
                            Router.getInstance().navigate((Activity) holder.itemView.getContext(), "/chosenbook/detail/" + info.bookid + "?libType=1");
                        }
                        break;
                        default: {
                            DalteNixDetailActivity.startDetailWithScene(holder.itemView.getContext(), info.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getDate());
                        }
                        break;
                    }
                }
            });
        }

        @NonNull
        @Override
        public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so RecyclerView itself adds the row to the grid.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_book, parent, false);
            return new BookViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list, as set by bind when bookinfos is null, counts as zero rows.
            return bookList == null ? 0 : bookList.size();
        }

        public void setBookList(List<BookInfo> bookList) {
            this.bookList = bookList;
            // Notifying here makes every call, including the null one in bind, refresh the grid.
            notifyDataSetChanged();
        }

    }

    public static class BookViewHolder extends RecyclerView.ViewHolder{

        BookViewV2 bookView;
        TextView bookNameView;

        BookViewHolder(View itemView) {
            super(itemView);
            bookView = itemView.findViewById(ViewIds.bookview);
            bookNameView = itemView.findViewById(ViewIds.text_book_name);
        }
    }

    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int topSpacing;

        GridSpacingItemDecoration( int topSpacing, int spacing) {
            this.topSpacing = topSpacing;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The cast assumes a GridLayoutManager, and the column index comes from the adapter
            // position, which holds because no span size lookup is set, so every book takes one
            // span.
            int totalSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int childPosition = parent.getChildAdapterPosition(view);
            int spanIndex = childPosition % totalSpanCount;
            // Each cell gives up spacing*(n-1)/n in total, so the columns stay equal in width;
            // e.g. with n = 3 and spacing = 60, cells get left/right 0/40, 20/20 and 40/0, and
            // each inner gap is 40+20 = 60.
            outRect.left = spanIndex * spacing / totalSpanCount; // 如果spanCount为2 ：  0 * spacing / 2=0
            outRect.right = spacing - (spanIndex + 1) * spacing / totalSpanCount; // 如果 spanCount为2 ：  spacing - (0 + 1) * spacing / 2 = spacing/2

            // e.g. with 3 columns, positions 3 to 5 form the second row and are the first to get
            // topSpacing.
            if (childPosition >= totalSpanCount){ // 如果不是第一行, 则设置top，
                outRect.top = topSpacing;
            }
        }
    }
}
