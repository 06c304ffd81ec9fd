/*
 * Binds each search result row: a rounded cover, a title with the current keyword highlighted, and
 * the first-level classify name. Rows are recycled through a ViewHolder kept in the view tag.
 * Every bind installs a click listener that opens the book according to its type and reports the
 * click with the row position.
 */
package com.obvalia.daltenix.search.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.china.base.model.DalteNixNew;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.LayoutRes2;

import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.image.ImageService;
import com.obvalia.utils.DisplayUtils;
import app.util.KeywordHighlighter;

import analytics.report.JsonMap;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果的适配器
 */
public class SearchBookAdapter extends BaseListAdapter<DalteNixNew> {

    /**
     * Keyword to highlight in titles. It is read on every bind, so a new value shows only on rows
     * bound after setKeyword.
     */
    private String keyword;

    public SearchBookAdapter(Context ctx, DataSource<? extends DalteNixNew> bookList) {
        super(ctx, bookList);
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // A fresh row inflates the layout and caches its three views in a ViewHolder stored as the
        // tag; a recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(LayoutRes2.pb_china_search_book_item, null);
            holder.ivCover = (ImageView) itemView.findViewById(ViewIds.ivCover);
            holder.tvName = (TextView) itemView.findViewById(ViewIds.tvName);
            holder.tvClassify = (TextView) itemView.findViewById(ViewIds.tvClassify);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        DalteNixNew book = (DalteNixNew) getItem(position);
        ImageService imageLoader = AppHolder.getInstance().getImageLoader();
        // Cover corners are rounded by 4dp, converted to pixels for this context.
        int radius = DisplayUtils.dpToPx(4.0F, context);
        imageLoader.displayRounded(book.getCover().getTiny(), holder.ivCover, radius);
        // 高亮标题中的搜索关键字
        holder.tvName.setText(KeywordHighlighter.highlight(context.getResources().getColor(ColorRes2.main_blue),
                book.getTitle(), keyword));
        // The else branch clears the text so a recycled row does not keep the classify name of the
        // book it showed before.
        if (book.getFirstClassInfo() != null) {
            holder.tvClassify.setText(String.valueOf(book.getFirstClassInfo().getName()));
        } else {
            holder.tvClassify.setText("");
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Book type 1 opens the detail activity directly; every other type goes through
                // the router to a detail path.
                if (book.getBooktype() == 1) {
                    JsonMap param = new JsonMap();
                    param.put("book_id", book.getBookid());
                    param.put("book_tiny_cover", book.getCover().getTiny());
                    // Uses the first theme entry when the list is non-empty, otherwise 0.
                    param.put("theme_id",
                            book.getThemeinfos() != null && book.getThemeinfos().size() > 0 ? book.getThemeinfos().get(0)
                            : Integer.valueOf(0));
                    // Casts the adapter's context to Activity, so the adapter must be created with
                    // an Activity context for this click to work.
                    PbChineseDetailActivity.Companion.start((Activity) SearchBookAdapter.this.context, param);
                } else {
                    // For book id 42 the route is /chosenbook/detail/42?libType=1; libType is
                    // always 1 here.
                    Router.instance()
                            .open((Activity) clickedView.getContext(),
                            String.format("/chosenbook/detail/%d?libType=%d", Long.valueOf(book.getBookid()),
                            Integer.valueOf(1)));
                }
                // Both values are sent as strings; order is the row's adapter position, counted
                // from 0.
                Map map = new HashMap<>();
                map.put("book_id", "" + book.getBookid());
                map.put("order", "" + position);
                ReportUtils.reportWithParams(SearchBookAdapter.this.context, "\u641c\u7d22\u7ed3\u679c\u9875\u70b9\u51fb",
                        "\u641c\u7d22\u7ed3\u679c\u70b9\u51fb", map);
            }
        });
        return itemView;
    }

    /**
     * 设置需要高亮的关键字
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvClassify;
    }
}
