/*
 * Binds one editor theme as a standalone section: header text, a "more" button that opens the
 * theme route, and a nested book grid. The grid has 3 columns, or 5 on a pad, and its row count
 * comes from showstyle. The section reuses ThemeAdapter's BookGridAdapter and
 * GridSpacingDecoration. All the work happens in bind, which also takes the list position for
 * click reports, while bindData leaves the views untouched. Book taps report an event with the
 * book's grid position, then dispatch on booktype to the matching detail screen.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ReportUtils;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;
import com.obvalia.utils.DisplayUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

public class ThemeSectionHolder extends BaseViewHolder<ThemeInfo> {
    private TextView titleView;
    private TextView rangeView;
    private TextView descView;
    private View moreView;
    private RecyclerView recyclerView;

    /**
     * Created on the first bind with 15 dp both ways and kept for this holder's later binds.
     */
    private ThemeAdapter.GridSpacingDecoration spanDecoration;

    public ThemeSectionHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.tv_title);
        rangeView = itemView.findViewById(ViewIds.tv_range);
        descView = itemView.findViewById(ViewIds.tv_desc);
        moreView = itemView.findViewById(ViewIds.iv_more);
        recyclerView = itemView.findViewById(ViewIds.recycler);
    }

    @Override
    public void bindData(ThemeInfo themeInfo) {
    }

    @Override
    public void bind(ThemeInfo themeInfo, int position) {
        // Title and description are always shown here, even when the introduction is empty.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(themeInfo.name);

        // A missing range collapses the label entirely, while ThemeAdapter's grid row keeps its
        // space.
        if (themeInfo.difficultrange == null || themeInfo.difficultrange.isEmpty()) {
            rangeView.setVisibility(View.GONE);
        } else {
            rangeView.setVisibility(View.VISIBLE);
            rangeView.setText(themeInfo.difficultrange);
        }

        descView.setVisibility(View.VISIBLE);
        descView.setText(themeInfo.introduction);

        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(view -> {
            Map<String, String> map = new HashMap<>();
            map.put("m_list_order", "" + position);
            map.put("m_list_id", "" + themeInfo.themeid);
            ReportUtils.reportEventWithParams(itemView.getContext(),
                    "englishbook_editor_page",
                    "全部编辑推荐_专辑_点击", map);
            // Opening the route needs the view's context to be an Activity.
            Router.getInstance().openRoute((Activity) moreView.getContext(), themeInfo.route);
        });

        int spanCount = 3;
        if (DisplayUtils.isPad(recyclerView.getContext())) {
            spanCount = 5;
        }

        // A new layout manager on each bind, so the column count always matches the current
        // device.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(),
                spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (spanDecoration == null) {
            spanDecoration = new ThemeAdapter.GridSpacingDecoration(DisplayUtils.dpToPx(15, recyclerView.getContext()),
                    DisplayUtils.dpToPx(15, recyclerView.getContext()));
        }
        // Removing first stops a rebind from adding the same decoration twice and doubling the
        // gaps.
        recyclerView.removeItemDecoration(spanDecoration);
        recyclerView.addItemDecoration(spanDecoration);

        int maxRow = Integer.MAX_VALUE;
        // Style 2 limits the grid to one row and style 3 to two; any other style leaves it
        // unlimited. With a phone's 3 columns, style 2 shows at most 3 books and style 3 at most
        // 6.
        switch (themeInfo.showstyle) {
            case 2:
                maxRow = 1;
                break;
            case 3:
                maxRow = 2;
                break;
        }

        // Row limit goes first and column count second, matching how BookGridAdapter uses its
        // fields.
        ThemeAdapter.BookGridAdapter bookGridAdapter = new ThemeAdapter.BookGridAdapter(maxRow, spanCount);
        bookGridAdapter.setOnItemClickListener((view, bookInfo, p) -> {
            Map<String, String> clickMap = new HashMap<>();
            // p is the book's position within this grid, not the theme's position in the list.
            clickMap.put("m_book_order", "" + p);
            clickMap.put("m_book_id", "" + bookInfo.bookid);
            ReportUtils.reportEventWithParams(itemView.getContext(),
                    "englishbook_editor_page",
                    "全部编辑推荐_绘本_点击", clickMap);

            // Same mapping as ThemeAdapter: 0 and unknown types open the scene-aware detail, 1
            // opens the Chinese detail, and 2 and 3 open the chosen-book route with libType 0 or
            // 1. Navigation uses the tapped view's context.
            switch (bookInfo.booktype) {
                case 0: {
                    DalteNixDetailActivity.startDetailWithScene(view.getContext(),
                            bookInfo.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getSubScene());
                }
                break;
                case 1:
                {
                    JsonMap jsonMap = new JsonMap();
                    jsonMap.put("book_id", bookInfo.bookid);
                    jsonMap.put("book_tiny_cover", bookInfo.cover.tiny);
                    jsonMap.put("theme_id", 0);
                    PbChineseDetailActivity.Companion.start((Activity)view.getContext(), jsonMap);
                }
                break;
                case 2:
                {
                    Router.getInstance().openRoute((Activity) view.getContext(), "/chosenbook/detail/" + bookInfo.bookid + "?libType=0");
                }
                break;
                case 3:
                {
                    Router.getInstance().openRoute((Activity) view.getContext(), "/chosenbook/detail/" + bookInfo.bookid + "?libType=1");
                }
                break;
                default:
                    DalteNixDetailActivity.startDetailWithScene(view.getContext(),
                            bookInfo.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getSubScene());
                    break;
            }
        });
        recyclerView.setAdapter(bookGridAdapter);
        bookGridAdapter.setBooks(themeInfo.bookinfos);
    }
}
