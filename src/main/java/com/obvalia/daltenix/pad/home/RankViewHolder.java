/*
 * Binds one ranking section of the pad home list: a title, a description, a row of book covers and
 * a "more" link. bindData first rebuilds a badge lookup keyed by book id. addBookViews then
 * creates one BookViewWithTrophy per ranked book, and bindBooks fills those children in a
 * center-out order so list item 0 sits in the middle. These two steps must run in that order with
 * the same list size, because bindBooks finds children by positions computed from that size.
 * RankViewHolderFactory lets MultiTypeAdapter create holders from the pad rank layout.
 */
package com.obvalia.daltenix.pad.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.daltenix.newpicturebook.model.HotBooksModel;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;
import com.obvalia.daltenix.newpicturebook.widget.BookViewWithTrophy;

import app.analytics.ReportUtils;
import app.router2.Router;

import com.obvalia.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankViewHolder extends BaseViewHolder<HotBooksModel> {

    /**
     * Maps a book id, as a decimal string, to its badge URL. A book without an entry gets null
     * from get, and a repeated id keeps the last URL put.
     */
    private Map<String, String> badgeUrls;

    private TextView titleView;
    private TextView descView;
    private LinearLayout booksLayout;
    private View moreView;

    /**
     * Last bound model. bindData compares it by reference, so rebinding the same instance skips
     * all rebuilding.
     */
    private HotBooksModel model;

    public RankViewHolder(@NonNull View itemView) {
        super(itemView);
        badgeUrls = new HashMap<>();

        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        booksLayout = itemView.findViewById(ViewIds.layout_books);
        moreView = itemView.findViewById(ViewIds.tv_more);
    }

    /**
     * Builds count views whose weights rise by 0.2 from the edges toward the center. Each pair is
     * placed at index and index + 1, which pushes earlier pairs outward. For count 5 the child
     * order is A, C, E, D, B with weights 1.0, 1.2, 1.4, 1.2, 1.0. Existing children are removed
     * first, so repeated calls never stack views.
     */
    private void addBookViews(int count) {
        booksLayout.removeAllViews();

        // The loop runs count / 2 times, and an odd count leaves one view for the center slot. A
        // count of 0 creates no views at all.
        int childCount = count / 2;
        int remainderCount = count % 2;
        int index = 0;

        float trophyWidth = 0.2F;
        float initWeight = 1.0F;

        // Each pair is inserted in the middle, so the weights grow towards the center
        for (; childCount-- >= 1; ) {
            BookViewWithTrophy view = new BookViewWithTrophy(booksLayout.getContext(), DisplayUtils.dpToPx(15.0F, itemView.getContext()));
            // A width of 0 with a weight lets LinearLayout share the row out by weight alone.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT);
            float weight = initWeight + index * trophyWidth;
            lp.weight = weight;
            booksLayout.addView(view, index, lp);

            view = new BookViewWithTrophy(booksLayout.getContext(), DisplayUtils.dpToPx(15.0F, itemView.getContext()));
            lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = weight;
            booksLayout.addView(view, ++index, lp);
        }

        if (remainderCount > 0) {
            BookViewWithTrophy view = new BookViewWithTrophy(booksLayout.getContext(), DisplayUtils.dpToPx(15.0F, itemView.getContext()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = initWeight + index * trophyWidth;
            booksLayout.addView(view, index, lp);
        }

        // Every child except the last gets a 10 dp right margin, so the row has no trailing gap.
        for (int i = 0; i < booksLayout.getChildCount(); i++) {
            if (i == booksLayout.getChildCount() - 1) continue;
            ((ViewGroup.MarginLayoutParams) booksLayout.getChildAt(i).getLayoutParams())
                    .rightMargin = DisplayUtils.dpToPx(10.0F, booksLayout.getContext());
        }
    }

    /**
     * Puts list item 0 in the center child, with later items alternating outward. Each pass takes
     * list items remaining - 2 and remaining - 1 for the children at index and size - 1 - index.
     * For five books the children show items 3, 1, 0, 2, 4. The children must already exist from
     * addBookViews with the same size.
     */
    private void bindBooks(List<BookInfo> bookInfos) {
        int remaining = bookInfos.size();
        int index = 0;

        for (; remaining >= 2; remaining -= 2) {
            // size - 1 - (size - remaining) - 1 simplifies to remaining - 2.
            BookInfo bookInfo = bookInfos.get(bookInfos.size() - 1 - (bookInfos.size() - remaining) - 1);
            BookViewWithTrophy bookView = (BookViewWithTrophy) booksLayout.getChildAt(index);
            // Only the outermost pair passes GONE (left) and INVISIBLE (right) as the third
            // argument. Every inner book passes VISIBLE.
            if (index == 0) {
                bookView.setBook(bookInfo, badgeUrls.get(String.valueOf(bookInfo.bookid)), View.GONE);
            } else {
                bookView.setBook(bookInfo, badgeUrls.get(String.valueOf(bookInfo.bookid)), View.VISIBLE);
            }

            // Copied into a final local so the lambda can capture it. The reported order equals
            // the book's list index, remaining - 2.
            final int finalRemaining = remaining;
            bookView.setOnClickListener(v -> {
                Map<String, String> properties = new HashMap<>();
                properties.put("m_book_order", "" + (bookInfos.size() - 1 - (bookInfos.size() - finalRemaining) - 1));
                properties.put("m_book_id", "" + bookInfo.bookid);
                ReportUtils.reportEventWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_排行榜书籍_点击", properties);
                DalteNixDetailActivity.startDetailWithScene(
                        itemView.getContext(), bookInfo.bookid,
                        DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getDate());
            });

            // Simplifies to remaining - 1, the later item of the pair, which is shown in the
            // mirrored child on the right.
            BookInfo pairedInfo = bookInfos.get(bookInfos.size() - 1 - (bookInfos.size() - remaining));
            BookViewWithTrophy pairedView = (BookViewWithTrophy) booksLayout.getChildAt(bookInfos.size() - 1 - index);
            if (index == 0) {
                pairedView.setBook(pairedInfo, badgeUrls.get(String.valueOf(pairedInfo.bookid)), View.INVISIBLE);
            } else {
                pairedView.setBook(pairedInfo, badgeUrls.get(String.valueOf(pairedInfo.bookid)), View.VISIBLE);
            }
            final int pairedRemaining = remaining;
            pairedView.setOnClickListener(v -> {
                Map<String, String> properties = new HashMap<>();
                properties.put("m_book_order", "" + (bookInfos.size() - 1 - (bookInfos.size() - pairedRemaining)));
                properties.put("m_book_id", "" + pairedInfo.bookid);
                ReportUtils.reportEventWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_排行榜书籍_点击", properties);
                DalteNixDetailActivity.startDetailWithScene(
                        itemView.getContext(), pairedInfo.bookid,
                        DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getDate());
            });
            index++;
        }

        // An odd count leaves item 0 for the center child. Its click reports order 0 and opens the
        // detail page without a scene or date.
        if (remaining == 1) {
            BookInfo bookInfo = bookInfos.get(bookInfos.size() - 1 - (bookInfos.size() - remaining));
            BookViewWithTrophy bookView = (BookViewWithTrophy) booksLayout.getChildAt(index);
            bookView.setBook(bookInfo, badgeUrls.get(String.valueOf(bookInfo.bookid)), View.VISIBLE);
            bookView.setOnClickListener(v -> {
                Map<String, String> properties = new HashMap<>();
                properties.put("m_book_order", "0");
                properties.put("m_book_id", "" + bookInfo.bookid);
                ReportUtils.reportEventWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_排行榜书籍_点击", properties);
                DalteNixDetailActivity.startDetail(itemView.getContext(), bookInfo.bookid);
            });
        }
    }

    @Override
    public void bindData(HotBooksModel model) {
        // Reference check only: a different object with equal content still rebuilds everything.
        if (this.model == model) return;

        this.model = model;

        // Cleared before refilling so badges from the previously bound model do not carry over.
        badgeUrls.clear();
        for (HotBooksModel.BadgeInfo badgeInfo : model.info.badgeinfos) {
            badgeUrls.put(String.valueOf(badgeInfo.bookid), badgeInfo.url);
        }

        titleView.setText(model.info.name);
        descView.setText(model.info.descr);

        // Must come before bindBooks, which casts and fills these children by position.
        addBookViews(model.info.rankinfos.size());
        bindBooks(model.info.rankinfos);

        moreView.setOnClickListener(v -> {
            ReportUtils.reportEvent(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_排行榜按钮_点击");
            // The view's context is cast to Activity, so the item must have been inflated with an
            // Activity context.
            Router.getInstance().openRoute((Activity) moreView.getContext(), model.info.route);
        });
    }

    public static class RankViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            // Passing false keeps the inflated row detached; parent only supplies its layout
            // params.
            return new RankViewHolder(inflater.inflate(LayoutRes2.home_item_rank_pad, parent, false));
        }
    }
}
