/*
 * Displays one age-group book list as a card: a header with the list name, difficulty range and
 * introduction, a more icon, and a single row of up to five book covers. bind fills the header,
 * sets the more icon to report the list id and book count and then route to the list, and passes
 * the first five books to the inner adapter. Tapping a book reports its position and id, then
 * opens a detail screen chosen by the book's type. The grid decoration spaces columns evenly and
 * adds space above every row after the first.
 */
package com.obvalia.daltenix.pad;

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

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgeItemPad extends ConstraintLayout {
    private TextView ageRangeText;
    private TextView difficultyText;
    private TextView descText;
    private ImageView moreIcon;
    private RecyclerView recyclerView;
    private BookAdapter bookAdapter;
    private ImageView circleTopIcon;
    private ImageView circleBottomIcon;

    public AgeItemPad(Context context) {
        this(context, null);
    }

    public AgeItemPad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeItemPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true puts the layout's views directly under this view, so
        // the findViewById calls below resolve here.
        LayoutInflater.from(context).inflate(LayoutRes2.item_age_pad, this, true);
        // Full width with height sized to content; the age pager reads these params back and keeps
        // them, overriding only the height.
        setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The rounded background is shared resource state until setBackColor mutates it before
        // tinting.
        setBackground(getResources().getDrawable(DrawableIds.bg_fffff8f1_16_round,null));
        ageRangeText = findViewById(ViewIds.age_range);
        difficultyText = findViewById(ViewIds.difficulty);
        descText = findViewById(ViewIds.desc);
        moreIcon = findViewById(ViewIds.icon_more);
        recyclerView = findViewById(ViewIds.recycler);
        circleTopIcon = findViewById(ViewIds.circle_top);
        circleBottomIcon = findViewById(ViewIds.circle_bottom);
        // Five spans match the at most five books that bind hands over, so the covers fit in one
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        bookAdapter = new BookAdapter();
        recyclerView.setAdapter(bookAdapter);
        // Rows are 12dp apart vertically, and 20dp is shared out horizontally between columns by
        // GridSpacingDecoration.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dpToPx(12f, getContext()),
                DisplayUtils.dpToPx(20f, getContext())));
    }

    /**
     * colorStr must be a string that Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB",
     * or parsing throws; mutate() gives this view its own drawable state, so other users of the
     * same resource are not tinted.
     */
    public void setBackColor(String colorStr) {
        getBackground().mutate().setTint(Color.parseColor(colorStr));
    }

    /**
     * Both circle decorations get the same tint, and each ImageView must already hold a drawable
     * from the layout.
     */
    public void setCircleColor(String colorStr) {
        circleBottomIcon.getDrawable().mutate().setTint(Color.parseColor(colorStr));
        circleTopIcon.getDrawable().mutate().setTint(Color.parseColor(colorStr));
    }

    /**
     * Tints the background behind the difficulty label, not its text.
     */
    public void setDifficultRangeColor(String colorStr) {
        difficultyText.getBackground().mutate().setTint(Color.parseColor(colorStr));
    }

    /**
     * Header text and the more-icon listener are set on every call; when child.bookinfos is null
     * the method returns before touching the grid, so it keeps whatever books it already showed.
     */
    public void bind(AgeBookModel.Child child) {
        ageRangeText.setText(child.name);
        difficultyText.setText(child.difficultrange);
        descText.setText(child.introduction);
        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> params = new HashMap<>();
                params.put("m_list_id","" + child.themeid);
                // A null book list is reported as "0"; otherwise the full list size is sent, not
                // the at most five books shown.
                params.put("m_book_number",child.bookinfos == null ? "0" : ("" + child.bookinfos.size()));
                ReportUtils.reportWithParams(getContext(),"englishbook_version_v2",
                        "英文绘本馆_年龄书单_点击",params);
                // The cast requires that this view was created with an Activity context.
                Router.getInstance().open((Activity)getContext(), child.route);
            }
        });
        if (child.bookinfos == null) {
            return;
        }
        // Copies into a new list holding at most five books: with 8 books, indices 0 to 4 are
        // taken; with 3 books, all three are taken.
        List<BookInfo> bookInfos = new ArrayList<>();
        int count = child.bookinfos.size();
        for (int i = 0;i < count && i < 5;i++) {
            bookInfos.add(child.bookinfos.get(i));
        }
        bookAdapter.setBooks(bookInfos);
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the cover view and title label from one theme_item_book_pad row.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {

        BookViewV2 bookView;
        TextView nameText;
        BookViewHolder(@NonNull View itemView) {
            super(itemView);
            bookView = itemView.findViewById(ViewIds.bookview);
            nameText = itemView.findViewById(ViewIds.text_book_name);
        }
    }

    /**
     * Keeps the list reference it receives in setBooks without copying it.
     */
    private class BookAdapter extends RecyclerView.Adapter<BookViewHolder> {

        private List<BookInfo> books;

        @NonNull
        @Override
        public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View bookItemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_book_pad, parent, false);
            return new BookViewHolder(bookItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BookViewHolder holder, final int position) {
            // getItemCount returns 0 while books is null, so this lookup only runs once setBooks
            // has supplied a list.
            final BookInfo book = books.get(position);
            BookViewV2.BookInfo2 bookInfo2 = new BookViewV2.BookInfo2();
            // Only the tiny cover URL is passed on, and book.cover must be non-null.
            bookInfo2.coverUrl = book.cover.tiny;
            bookInfo2.setVipTypeFromCode(book.paytype);
            holder.bookView.setData(bookInfo2);
            holder.nameText.setText(book.title);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> params = new HashMap<>();
                    // The reported order is the zero-based position captured when this row was
                    // bound.
                    params.put("m_book_order", "" + position);
                    params.put("m_book_id",""+ book.bookid);
                    ReportUtils.reportWithParams(getContext(),"englishbook_version_v2",
                            "英文绘本馆_年龄绘本_点击",params);
                    // booktype selects the screen. Type 0 and any unlisted value open the native
                    // detail with the filter's current scene and date. Type 1 opens the Chinese
                    // book detail with a JSON payload. Types 2 and 3 route to the chosen-book
                    // detail with libType 0 or 1. For example, booktype 3 with bookid 42 opens
                    // "/chosenbook/detail/42?libType=1".
                    switch (book.booktype){
                        case 0:
                            DalteNixDetailActivity.startDetailWithScene(holder.itemView.getContext(),
                                    book.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getDate());
                            break;
                        case 1:
                            JsonMap jsonMap = new JsonMap();
                            jsonMap.put("book_id", book.bookid);
                            jsonMap.put("book_tiny_cover", book.cover.tiny);
                            // Books opened from this card always send theme id 0.
                            jsonMap.put("theme_id", 0);
                            PbChineseDetailActivity.Companion.start((Activity)holder.itemView.getContext(),jsonMap);
                            break;
                        case 2:
                            Router.getInstance().open((Activity)holder.itemView.getContext(),
                                    "/chosenbook/detail/" + book.bookid + "?libType=0");
                            break;
                        case 3:
                            Router.getInstance().open((Activity)holder.itemView.getContext(),
                                    "/chosenbook/detail/"+ book.bookid +"?libType=1");
                            break;
                        default:
                            DalteNixDetailActivity.startDetailWithScene(holder.itemView.getContext(),
                                    book.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getDate());
                            break;
                    }
                }
            });
        }

        public void setBooks(List<BookInfo> books) {
            this.books = books;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return (books == null ? 0 : books.size());
        }
    }

    /**
     * Divides horizontalSpacing so every gap between two columns equals horizontalSpacing and the
     * outer edges get none. With 5 columns and 20px, columns 0 to 4 get left/right of 0/16, 4/12,
     * 8/8, 12/4 and 16/0, so each gap is 16+4 = 20, 12+8 = 20, and so on.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpacing;
        private final int horizontalSpacing;

        GridSpacingDecoration(int verticalSpacing, int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Requires a GridLayoutManager; here it has 5 spans.
            int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int childIndex = parent.getChildAdapterPosition(child); // item position

            // The item's column within its row, taken from its adapter position.
            int itemColumn = childIndex % column;

            outRect.left = horizontalSpacing * itemColumn / column;
            outRect.right = horizontalSpacing - horizontalSpacing * (itemColumn + 1) / column;


            // Only items from the second row on get vertical space above them; the first row stays
            // flush with the top.
            if (childIndex >= column) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
