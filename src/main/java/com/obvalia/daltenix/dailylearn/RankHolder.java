/*
 * Shows one ranking card: a title, a description, a single row of book views and a "more" link.
 * bindData fills a map from book id to badge URL, caps the number of books at the column count (5
 * on a pad, 3 otherwise), and then calls addBookViews and bindBooks. addBookViews builds exactly
 * that many empty children, and bindBooks depends on that exact count. The row is laid out as a
 * podium: the first book sits in the middle, later ranks alternate outward, and middle views are
 * weighted wider. Book and "more" taps report an analytics event, then open the detail screen or
 * the model's route.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.ReportUtils;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.daltenix.newpicturebook.model.HotBooksModel;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;
import com.obvalia.daltenix.newpicturebook.widget.BookViewWithTrophy;
import com.obvalia.utils.DisplayUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankHolder extends BaseViewHolder<HotBooksModel> {


    public static class RankHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup viewGroup, LayoutInflater inflater) {
            // Inflates with attachToRoot false, because the list attaches item views itself.
            View view = inflater.inflate( LayoutRes2.home_item_rank, viewGroup, false);
            return new RankHolder(view);
        }
    }

    /**
     * Maps a book id, written as a decimal string, to its badge URL. A book with no badge looks up
     * null, and that null goes straight to setBook.
     */
    private Map<String, String>  badgeUrls = new HashMap<>();


    /**
     * Last model bound, which bindData compares against to skip rebinding the same object.
     */
    private HotBooksModel rankData;

    private TextView titleView;
    private TextView descView;
    private LinearLayout booksLayout;
    private View moreView;
    /**
     * Upper bound on books shown in the row, fixed at construction from the device class.
     */
    private int columnCount;


    public RankHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById( ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        booksLayout = itemView.findViewById(ViewIds.layout_books);
        moreView = itemView.findViewById(ViewIds.tv_more);

        if (DisplayUtils.isPad(itemView.getContext())) {
            columnCount = 5;
        } else {
            columnCount = 3;
        }

    }

    /**
     * Rebuilds the row with count empty views. Each pair is inserted at a growing inner position,
     * so earlier pairs get pushed outward, and weight rises by 0.2 per step toward the center. For
     * count 3, A and B go to 0 and 1 (weight 1.0), then C is inserted at 1 (weight 1.2), giving
     * [A, C, B]. For count 5 the weights come out as [1.0, 1.2, 1.4, 1.2, 1.0].
     */
    private void addBookViews(int count) {
        booksLayout.removeAllViews();

        int index = 0;
        while (count >= 2) {
            BookViewWithTrophy bookViewLeft = new BookViewWithTrophy(booksLayout.getContext(), DisplayUtils.dpToPx(15, itemView.getContext()));
            LinearLayout.LayoutParams pLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            pLeft.weight = 1.0f + index * 0.2f;
            booksLayout.addView(bookViewLeft, index, pLeft);
            BookViewWithTrophy bookViewRight = new BookViewWithTrophy(booksLayout.getContext(), DisplayUtils.dpToPx(15, itemView.getContext()));
            LinearLayout.LayoutParams pRight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            pRight.weight = 1.0f + index * 0.2f;
            booksLayout.addView(bookViewRight, index + 1, pRight);


            count -= 2;

            index += 1;
        }


        // An odd count leaves one view, and the insert index is now the exact middle.
        if (count == 1) {
            BookViewWithTrophy bookViewLeft = new BookViewWithTrophy(booksLayout.getContext(), DisplayUtils.dpToPx(15, itemView.getContext()));
            LinearLayout.LayoutParams pLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            pLeft.weight = 1.0f + index * 0.2f;
            booksLayout.addView(bookViewLeft, index, pLeft);
        }


    }

    /**
     * Requires books.size() >= showCount and exactly showCount children already built by
     * addBookViews. The index expression reduces to count - 2 for the left view and count - 1 for
     * its mirror, child showCount - 1 - index. Tracing showCount 5: children 0 and 4 get books 3
     * and 4, children 1 and 3 get books 1 and 2, and child 2 gets book 0.
     */
    private void bindBooks(List<BookInfo> books, int showCount) {
        int index = 0;
        int count = showCount;
        // Fill the views in pairs, from both ends toward the middle
        while (count >= 2) {
            BookInfo bookInfo = books.get(books.size() - 1 - (books.size() - count) - 1);
            BookViewWithTrophy bookView = (BookViewWithTrophy) booksLayout.getChildAt(index);
            bookView.setBook(bookInfo, badgeUrls.get(String.valueOf(bookInfo.bookid)),0);
            // Copy of count for the lambdas, because count changes on each pass. The reported
            // order is the book's list index, which is count - 2 for this view.
            int finalCount = count;
            bookView.setOnClickListener(view -> {
                Map<String, String> map = new HashMap<>();
                map.put("m_book_order", "" + (books.size() - 1 - (books.size() - finalCount) - 1));
                map.put("m_book_id", "" + bookInfo.bookid);
                ReportUtils.reportEventWithParams(itemView.getContext(), "englishbook_version_v2",
                        "英文绘本馆_排行榜书籍_点击", map);
                DalteNixDetailActivity.startDetailWithScene(itemView.getContext(),
                        bookInfo.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getSubScene());
            });

            BookInfo nextBookInfo = books.get(books.size() - 1 - (books.size() - count));
            BookViewWithTrophy nextBookView = (BookViewWithTrophy) booksLayout.getChildAt(showCount - 1 - index);
            nextBookView.setBook(nextBookInfo,  badgeUrls.get(String.valueOf(nextBookInfo.bookid)),0);
            nextBookView.setOnClickListener(view -> {
                Map<String, String> map = new HashMap<>();
                map.put("m_book_order", "" + (books.size() - 1 - (books.size() - finalCount)));
                map.put("m_book_id", "" + nextBookInfo.bookid);
                ReportUtils.reportEventWithParams(itemView.getContext(), "englishbook_version_v2",
                        "英文绘本馆_排行榜书籍_点击", map);
                DalteNixDetailActivity.startDetailWithScene(itemView.getContext(),
                        nextBookInfo.bookid, DalteNixFilter.getInstance().getScene(), DalteNixFilter.getInstance().getSubScene());
            });

            count -= 2;
            index += 1;
        }

        // Reached only for an odd showCount. The center book is always books[0], reported with
        // order 0, and its tap calls startDetail without the filter scene.
        if (count == 1) {
            BookInfo bookInfo = books.get(books.size() - 1 - (books.size() - count));
            BookViewWithTrophy bookView = (BookViewWithTrophy) booksLayout.getChildAt(index);
            bookView.setBook(bookInfo,  badgeUrls.get(String.valueOf(bookInfo.bookid)),0);
            bookView.setOnClickListener(view -> {
                Map<String, String> map = new HashMap<>();
                map.put("m_book_order", "" + 0);
                map.put("m_book_id", "" + bookInfo.bookid);
                ReportUtils.reportEventWithParams(itemView.getContext(), "englishbook_version_v2",
                        "英文绘本馆_排行榜书籍_点击", map);

                DalteNixDetailActivity.startDetail(itemView.getContext(), bookInfo.bookid);
            });

        }


    }


    @Override
    public void bindData(HotBooksModel bookListModel) {
        // If the same model instance comes in again, the rebuild and listeners are skipped, so
        // changing the bound object in place does not refresh the card.
        if (this.rankData == bookListModel) {
            return;
        }

        this.rankData = bookListModel;

        // Entries are rebuilt from the current model's badge list on each bind.
        badgeUrls.clear();
        for (HotBooksModel.BadgeInfo badgeInfo : rankData.info.badgeinfos) {
            badgeUrls.put(String.valueOf(badgeInfo.bookid), badgeInfo.url);
        }

        titleView.setText(rankData.info.name);
        descView.setText(rankData.info.descr);
   
        // Never more books than exist or than columns allow. On a phone, 2 ranked books give 2 and
        // 7 give 3; an empty list leaves the row empty.
        int showCount = Math.min(rankData.info.rankinfos.size(), columnCount);
        addBookViews(showCount);
        bindBooks(rankData.info.rankinfos, showCount);

        moreView.setOnClickListener(view-> {
            ReportUtils.reportEvent(itemView.getContext(), "englishbook_version_v2",
                    "英文绘本馆_排行榜按钮_点击");
            // The view's context is cast to Activity, so this card must be hosted in an Activity.
            Router.getInstance().openRoute((Activity) moreView.getContext(), bookListModel.info.route);
        });

    }

}
