/*
 * Shows a row of recommended book covers and opens the book that is tapped. showRecommend fills
 * three covers, or five when exactly five books arrive outside full screen, stores the list and
 * gives each cover a click listener with a fixed index. openBook later reads that stored list, so
 * an index always refers to the latest list passed in. Depending on the recordMode captured when
 * showRecommend ran, a tap starts the listening page or the detail page, finishes the hosting
 * activity and logs an analytics event.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookInfo;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.book.ui.DalteNixDetailActivity;
import com.alvevel.reading.product.ui.pages.DalteNixListenerActivity;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.DisplayUtil;

import java.util.List;

/**
 * 推荐书
 */
public class VGRecommend extends ConstraintLayout {

    /**
     * Looked up by id in onFinishInflate, so they are null until inflation has finished;
     * showRecommend must not run before that.
     */
    private BookView bookOne, bookTwo, bookThree, bookFour, bookFive;
    private TextView titleView;
    /**
     * Kept so the click listeners created in showRecommend can turn a tapped index into a book
     * when openBook runs.
     */
    private List<BookInfo> recommendBooks;

    public VGRecommend(Context context) {
        super(context);
    }

    public VGRecommend(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGRecommend(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bookOne = findViewById(R.id.bvOne);
        bookTwo = findViewById(R.id.bvTwo);
        bookThree = findViewById(R.id.bvThree);
        bookFour = findViewById(R.id.bvFour);
        bookFive = findViewById(R.id.bvFive);
        titleView = findViewById(R.id.tvRecommendTitle);
    }

    public void showRecommend(final boolean recordMode, final List<BookInfo> books, boolean isFullScreen) {
        // A null list or one with fewer than three books leaves the view untouched: no covers, no
        // listeners, no title change. With 3 or 4 books, or 5 in full screen, only the first three
        // covers are shown.
        if (books != null && books.size() >= 3) {
            this.recommendBooks = books;
            titleView.setText(R.string.recommend_book);
            bookOne.setBookCover(books.get(0).getCoverUrl());
            bookTwo.setBookCover(books.get(1).getCoverUrl());
            bookThree.setBookCover(books.get(2).getCoverUrl());

            // Example: 5 books with isFullScreen false widens the view to 666dp and shows covers
            // four and five. 4 books, or 5 books in full screen, hide both with GONE so they take
            // no space.
            if (books.size() == 5 && ! isFullScreen) {
                getLayoutParams().width = DisplayUtil.dpToPx(666.0f, getContext());
                bookFour.setVisibility(View.VISIBLE);
                bookFive.setVisibility(View.VISIBLE);
                bookFour.setBookCover(books.get(3).getCoverUrl());
                bookFive.setBookCover(books.get(4).getCoverUrl());
            } else {
                bookFour.setVisibility(View.GONE);
                bookFive.setVisibility(View.GONE);
            }

            // Each listener captures recordMode and a fixed index from 0 to 4; the book is looked
            // up in recommendBooks only at click time.
            bookOne.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    openBook(recordMode, 0);
                }
            });

            bookTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    openBook(recordMode, 1);
                }
            });
            bookThree.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    openBook(recordMode, 2);
                }
            });
            bookFour.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    openBook(recordMode, 3);
                }
            });

            bookFive.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    openBook(recordMode, 4);
                }
            });
        }
    }

    /**
     * Non-record mode opens the listening page for the book and record mode opens its detail page.
     * In both cases the current activity is finished afterwards, which removes it from the back
     * stack. The analytics category also differs: Book_Read in one mode, Book_Record in the other.
     */
    private void openBook(boolean isRecordMode, int index) {
        if (! isRecordMode) {
            DalteNixListenerActivity.startOfficialProductDefault((Activity)getContext(),recommendBooks.get(index).getBookId());
            if (getContext() instanceof Activity) {
                // Marks the listening page as exiting before it is finished, when the context is
                // that page.
                closeListenerPage();
                ((Activity) getContext()).finish();
            }
            Analytics.onEvent(getContext(), "Book_Read", "推荐读书");
        } else {
            DalteNixDetailActivity.launch(getContext(),recommendBooks.get(index).getBookId());
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            Analytics.onEvent(getContext(), "Book_Record", "推荐读书");
        }
    }

    /**
     * Does nothing when the context is any other activity.
     */
    private void closeListenerPage() {
        if (getContext() instanceof DalteNixListenerActivity){
            ((DalteNixListenerActivity)getContext()).markExiting();
        }
    }
}
