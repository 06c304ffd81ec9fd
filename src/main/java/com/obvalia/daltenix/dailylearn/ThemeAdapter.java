/*
 * Lists editor-picked themes. A theme whose showstyle is 1 gets a full-width banner row; any other
 * style gets a header plus a nested book grid, with separate pad and phone grid layouts. setThemes
 * replaces the list and redraws every row, and each bind reports an exposure event with the
 * theme's style, position and id. Grid rows get a fresh GridLayoutManager and BookGridAdapter on
 * each bind, share one GridSpacingDecoration owned by the adapter, and take a row cap from
 * showstyle. Taps report an event, then open the theme route or dispatch on booktype to a detail
 * screen.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ReportUtils;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;
import com.obvalia.utils.DisplayUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Column count of each nested book grid, also passed to BookGridAdapter as its page size.
     */
    private int spanCount;

    public ThemeAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    private List<ThemeInfo> themes;

    /**
     * Keeps the caller's list reference and redraws all rows. A null list is allowed and shows
     * nothing.
     */
    public void setThemes(List<ThemeInfo> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (themes == null) {
            return 0;
        }
        return themes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw showstyle. onCreateViewHolder maps 1 to a banner and any other
        // value to a grid.
        return themes.get(position).showstyle;
    }

    /**
     * Row for showstyle 1: an optional text header over a rounded banner image that opens the
     * theme route.
     */
    public class BannerThemeHolder extends RecyclerView.ViewHolder {
        ViewGroup rootView;
        TextView titleView;
        TextView rangeView;
        TextView descView;
        CornerImageView bannerView;
        BannerThemeHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ViewIds.layout_root);
            titleView = itemView.findViewById(ViewIds.tv_title);
            rangeView = itemView.findViewById(ViewIds.tv_range);
            descView = itemView.findViewById(ViewIds.tv_desc);
            View moreView = itemView.findViewById(ViewIds.iv_more);
            bannerView = itemView.findViewById(ViewIds.bannerView);
        }
    }



    /**
     * Row for every other showstyle: an optional header with a "more" button, above a nested
     * RecyclerView of books.
     */
    public class GridThemeHolder extends RecyclerView.ViewHolder {
        ViewGroup rootView;
        TextView titleView;
        TextView rangeView;
        TextView descView;
        View moreView;
        RecyclerView recyclerView;
        GridThemeHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ViewIds.layout_root);
            titleView = itemView.findViewById(ViewIds.tv_title);
            rangeView = itemView.findViewById(ViewIds.tv_range);
            descView = itemView.findViewById(ViewIds.tv_desc);
            moreView = itemView.findViewById(ViewIds.iv_more);
            recyclerView = itemView.findViewById(ViewIds.recycler);

        }
    }

    /**
     * Receives the tapped book and its adapter position from BookGridAdapter.
     */
    public interface OnBookClickListener {
       public void onItemClick(View view, BookInfo bookInfo, int position);
    }

    /**
     * Shows a theme's books trimmed to whole rows. Callers in this code pass the row limit as the
     * first argument and the column count as the second, so spanCount holds rows and pageSize
     * holds columns.
     */
    static class BookGridAdapter extends RecyclerView.Adapter<BookGridAdapter.BookHolder> {

        private int spanCount = 0;
        private int pageSize = 0;

        BookGridAdapter(int spanCount, int pageSize) {
            this.spanCount = spanCount;
            this.pageSize = pageSize;
        }


        private OnBookClickListener itemClickListener;

        public class BookHolder extends RecyclerView.ViewHolder {
            BookViewV2 bookView;
            TextView nameView;
            BookHolder(View itemView) {
                super(itemView);
                bookView = itemView.findViewById(ViewIds.bookview);
                nameView = itemView.findViewById(ViewIds.text_book_name);
            }
        }

        private List<BookInfo> books;

        /**
         * Pads get their own item layout. The view type is ignored because every item uses the
         * same holder.
         */
        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (DisplayUtils.isPad(parent.getContext())) {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_book_pad, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_book, parent, false);
            }
            return new BookHolder(view);
        }



        @Override
        public void onBindViewHolder(@NonNull BookHolder holder, int position) {
            BookInfo book = books.get(position);

            // Converts the book into BookViewV2's form, taking the tiny cover URL and the pay type
            // code.
            BookViewV2.BookInfo2 bookInfo = new BookViewV2.BookInfo2();
            bookInfo.coverUrl = book.cover.tiny;
            bookInfo.setVipTypeFromCode(book.paytype);

            holder.bookView.setData(bookInfo);
            holder.nameView.setText(book.title);
            holder.itemView.setOnClickListener(view-> {
                // Taps do nothing until a listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, book, position);
                }

            });
        }

        public void setBooks(List<BookInfo> books) {
            this.books = books;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnBookClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * A list shorter than one row is shown in full. Otherwise books.size() / pageSize is
         * integer division, so Math.ceil receives a number that is already whole, and only
         * complete rows are shown. With 3 columns, 7 books give 2 rows and 6 items; with a 1-row
         * limit, only 3 items.
         */
        @Override
        public int getItemCount() {
            if (books == null) {
                return 0;
            }

            if (books.size() < pageSize) {
                return books.size();
            }
            int rowCount = (int)Math.ceil(books.size() / pageSize);
            if (rowCount > spanCount) {
                rowCount = spanCount;
            }

            return rowCount * pageSize;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeInfo theme = themes.get(position);

        Map<String, String> map = new HashMap<>();
        map.put("m_type", "" + theme.showstyle);
        map.put("m_list_order", "" + position);
        map.put("m_list_id", "" + theme.themeid);
        // Sent on every bind, so a row that scrolls back into view is reported again.
        ReportUtils.reportEventWithParams(holder.itemView.getContext(),
                "englishbook_version_v2",
                "英文绘本馆_编辑推荐书单_曝光", map);

        if (holder instanceof BannerThemeHolder) {
            BannerThemeHolder bannerHolder = (BannerThemeHolder)holder;
            // When names are hidden, all three text views are removed and the banner fills the row
            // alone.
            if (theme.isshowname) {
                bannerHolder.titleView.setVisibility(View.VISIBLE);
                bannerHolder.titleView.setText(theme.name);

                bannerHolder.rangeView.setVisibility(View.VISIBLE);
                bannerHolder.rangeView.setText(theme.difficultrange);

                bannerHolder.descView.setVisibility(View.VISIBLE);
                bannerHolder.descView.setText(theme.introduction);
            } else {
                bannerHolder.titleView.setVisibility(View.GONE);
                bannerHolder.rangeView.setVisibility(View.GONE);
                bannerHolder.descView.setVisibility(View.GONE);
            }

            int corner = DisplayUtils.dpToPx(12, bannerHolder.bannerView.getContext());
            bannerHolder.bannerView.setCorners(corner, corner, corner, corner);
            // Loads theme.homebanner into the rounded view, passing the default book cover
            // drawable to the image loader.
            AppHolder.getInstance().getImageLoader().loadImage(theme.homebanner, bannerHolder.bannerView, DrawableIds.book_default_cover);
            bannerHolder.bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("m_type", "" + theme.showstyle);
                    map.put("m_list_order", "" + position);
                    map.put("m_list_id", "" + theme.themeid);
                    ReportUtils.reportEventWithParams(holder.itemView.getContext(),
                            "englishbook_version_v2",
                            "英文绘本馆_编辑推荐书单_点击", map);
                    Router.getInstance().openRoute((Activity) holder.itemView.getContext(), theme.route);
                }
            });

        } else if (holder instanceof GridThemeHolder) {
            GridThemeHolder gridHolder = (GridThemeHolder)holder;
            if (theme.isshowname) {
                gridHolder.titleView.setVisibility(View.VISIBLE);
                gridHolder.titleView.setText(theme.name);

                //没有分级标签时保留占位
                if (theme.difficultrange != null && !theme.difficultrange.isEmpty()) {
                    gridHolder.rangeView.setVisibility(View.VISIBLE);
                    gridHolder.rangeView.setText(theme.difficultrange);
                } else {
                    gridHolder.rangeView.setVisibility(View.INVISIBLE);
                }

                // Unlike the range label, an empty introduction collapses and takes no space.
                if (TextUtils.isEmpty(theme.introduction)) {
                    gridHolder.descView.setVisibility(View.GONE);
                } else {

                    gridHolder.descView.setVisibility(View.VISIBLE);
                    gridHolder.descView.setText(theme.introduction);
                }

                gridHolder.moreView.setVisibility(View.VISIBLE);
                // The listener is set only while the header is shown; with names hidden, the
                // button is GONE.
                gridHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> map = new HashMap<>();
                        map.put("m_type", "" + theme.showstyle);
                        map.put("m_list_order", "" + position);
                        map.put("m_list_id", "" + theme.themeid);
                        ReportUtils.reportEventWithParams(holder.itemView.getContext(),
                                "englishbook_version_v2",
                                "英文绘本馆_编辑推荐书单_点击", map);
                        Router.getInstance().openRoute((Activity) gridHolder.itemView.getContext(), theme.route);
                    }
                });
            } else {
                gridHolder.titleView.setVisibility(View.GONE);
                gridHolder.rangeView.setVisibility(View.GONE);
                gridHolder.descView.setVisibility(View.GONE);
                gridHolder.moreView.setVisibility(View.GONE);
            }

            // A new layout manager on each bind, so a recycled holder always uses this adapter's
            // spanCount.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(gridHolder.recyclerView.getContext(),
                    spanCount);
            gridHolder.recyclerView.setLayoutManager(gridLayoutManager);
            // Created once from the first grid row's context and shared by every grid row, with 15
            // dp between rows and 30 dp in total between columns. Removing it before adding stops
            // a rebound holder from stacking a second copy, which would double the offsets.
            if (spanDecoration == null) {
                spanDecoration = new GridSpacingDecoration(DisplayUtils.dpToPx(15, gridHolder.recyclerView.getContext()),
                        DisplayUtils.dpToPx(30, gridHolder.recyclerView.getContext()));
            }
            gridHolder.recyclerView.removeItemDecoration(spanDecoration);
            gridHolder.recyclerView.addItemDecoration(spanDecoration);

            // Row limit by style: 2 shows one row, 3 shows two, and any other grid style is
            // unlimited.
            int maxRows = Integer.MAX_VALUE;
            switch (theme.showstyle) {
                case 2: {
                    maxRows = 1;
                }
                break;
                case  3: {
                    maxRows = 2;
                }
                break;
                default:
                break;
            }

            // A new adapter on each bind, so its click listener captures this theme's holder and
            // books.
            BookGridAdapter bookGridAdapter = new BookGridAdapter(maxRows, spanCount);
            bookGridAdapter.setOnItemClickListener(new OnBookClickListener() {
                @Override
                public void onItemClick(View view, BookInfo bookInfo, int p) {
                    Map<String, String> clickMap = new HashMap<>();
                    clickMap.put("m_book_id", "" + bookInfo.bookid);
                    ReportUtils.reportEventWithParams(holder.itemView.getContext(),
                            "englishbook_version_v2",
                            "英文绘本馆_编辑推荐绘本_点击", clickMap);
                    // booktype picks the screen. 0 and any unknown value open the detail page with
                    // the current filter scene. 1 opens the Chinese book detail with theme id
                    // fixed at 0. 2 and 3 open the chosen-book route with libType 0 or 1.
                    switch (bookInfo.booktype) {
                        case 0: {
                            DalteNixDetailActivity.startDetailWithScene(holder.itemView.getContext(),
                                    bookInfo.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getSubScene());
                        }
                        break;
                        case 1:
                        {
                            JsonMap jsonMap = new JsonMap();
                            jsonMap.put("book_id", bookInfo.bookid);
                            jsonMap.put("book_tiny_cover", bookInfo.cover.tiny);
                            jsonMap.put("theme_id", 0);
                            PbChineseDetailActivity.Companion.start((Activity)holder.itemView.getContext(), jsonMap);
                        }
                        break;
                        case 2:
                        {
                            Router.getInstance()
                                    .openRoute((Activity) holder.itemView.getContext(),
                                            "/chosenbook/detail/" + bookInfo.bookid + "?libType=0");
                        }
                        break;
                        case 3:
                        {
                            Router.getInstance()
                                    .openRoute((Activity) holder.itemView.getContext(),
                                            "/chosenbook/detail/" + bookInfo.bookid + "?libType=1");
                        }
                        break;
                        default:
                            DalteNixDetailActivity.startDetailWithScene(holder.itemView.getContext(),
                                    bookInfo.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getSubScene());
                            break;
                    }
                }
            });
            gridHolder.recyclerView.setAdapter(bookGridAdapter);
            // Books are set after the adapter is attached; a null bookinfos list gives an empty
            // grid.
            bookGridAdapter.setBooks(theme.bookinfos);


        }
    }

    /**
     * Splits a fixed horizontal gap among columns so the outer edges get none and every cell loses
     * the same width. With 3 columns and 30 px: column 0 gets left 0 and right 20, column 1 gets
     * left 10 and right 10, column 2 gets left 20 and right 0. Each cell therefore gives up 20 px
     * and each gap between cells is 30 px. Every row after the first gets verticalSpacing above
     * it.
     */
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpacing;
        private final int horizontalSpacing;

        GridSpacingDecoration(int verticalSpacing, int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Works only on a RecyclerView laid out by a GridLayoutManager; any other manager
            // fails this cast.
            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final int spanCount = layoutManager.getSpanCount();

            final int position = parent.getChildAdapterPosition(view);
            // Deriving the column from the adapter position assumes each item takes one span,
            // which is what the default span size lookup gives.
            final int column = position % spanCount;

            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

    /**
     * Created on the first grid bind and reused for every grid row after it.
     */
    private GridSpacingDecoration spanDecoration;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1 becomes a grid, including styles with no row limit.
        if (viewType == 1) {
            return new BannerThemeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_banner, parent, false));
        } else {
            if (DisplayUtils.isPad(parent.getContext())) {
                return new GridThemeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_grid_pad, parent, false));
            } else {
                return new GridThemeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.theme_item_grid, parent, false));
            }
        }
    }
}
