/*
 * Recommendation strip with up to five book covers. onFinishInflate finds the five BookView slots
 * and the title. setRecommendBooks fills the slots from the list and wires each one to openBook
 * with its index. openBook either starts listening to the chosen book or opens its detail page,
 * then finishes the hosting activity and sends an analytics event. The list is kept in a field so
 * the click handlers read it when a click happens.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.learn.ui.click.DalteNixClickListenerActivity;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;

import java.util.List;

public class VGRecommend extends ConstraintLayout {
    private BookView firstBook;
    private BookView secondBook;
    private BookView thirdBook;
    private BookView fourthBook;
    private BookView fifthBook;
    private TextView recommendTitle;
    private List<Book2> books;

    public VGRecommend(Context context) {
        super(context);
    }

    public VGRecommend(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGRecommend(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * recordMode picks the destination: false opens the book for listening through
     * DalteNixListenerActivity, and true opens its detail screen. Both branches finish the current
     * activity, so the new screen replaces it.
     */
    private void openBook(boolean recordMode, int bookIndex) {
        if (!recordMode) {
            DalteNixListenerActivity.openOfficialProduct((Activity) getContext(), books.get(bookIndex).getBookId());
            if (getContext() instanceof Activity) {
                // Runs before finish so the hosting listening activity is flagged before it
                // closes; the two activity types each take a different call.
                stopReading();
                ((Activity) getContext()).finish();
            }
            // Sends the event name plus a fixed tag label; the record branch sends the same label
            // under a different event name.
            ReportUtils.reportTagged(getContext(), "Book_Read", "推荐读书");
        } else {
            DalteNixDetailActivity.startDetail(getContext(), books.get(bookIndex).getBookId());
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            ReportUtils.reportTagged(getContext(), "Book_Record", "推荐读书");
        }
    }

    /**
     * Only the two listening activity types are affected; from any other host this does nothing.
     */
    private void stopReading(){
        if(getContext() instanceof DalteNixListenerActivity) {
            (((DalteNixListenerActivity)getContext())).markExiting();
        }
        else if(getContext() instanceof DalteNixClickListenerActivity)
        {
            (((DalteNixClickListenerActivity)getContext())).setKeepAudio();
        }
    }
    public void setRecommendBooks(boolean recordMode, List<Book2> books, boolean showSpecial) {
        // A null list or one with fewer than three books leaves the view untouched, including any
        // earlier list and click handlers.
        if (books == null || books.size() < 3) {
            return;
        }
        this.books = books;
        recommendTitle.setText(StringResources.recommend_book);
        firstBook.setBookCover(books.get(0).getTinyCover());
        secondBook.setBookCover(books.get(1).getTinyCover());
        thirdBook.setBookCover(books.get(2).getTinyCover());
        // The strip widens to 666dp and shows the last two slots only when there are exactly five
        // books and showSpecial is false. With four books, or six or more, the else branch runs
        // and only three covers show.
        if (books.size() == 5 && !showSpecial) {
            getLayoutParams().width = DisplayUtils.dpToPx(666, getContext());
            fourthBook.setVisibility(View.VISIBLE);
            fifthBook.setVisibility(View.VISIBLE);
            fourthBook.setBookCover(books.get(3).getTinyCover());
            fifthBook.setBookCover(books.get(4).getTinyCover());
        } else {
            fourthBook.setVisibility(View.GONE);
            fifthBook.setVisibility(View.GONE);
        }
        // All five slots get handlers. The fourth and fifth stay GONE unless five books were
        // given, so indexes 3 and 4 are only reached in that case.
        firstBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook(recordMode, 0);
            }
        });
        secondBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook(recordMode, 1);
            }
        });
        thirdBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook(recordMode, 2);
            }
        });
        fourthBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook(recordMode, 3);
            }
        });
        fifthBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook(recordMode, 4);
            }
        });
    }

    /**
     * setRecommendBooks uses the slot and title references found here, so it must be called after
     * inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstBook = findViewById(ViewIds.bvOne);
        secondBook = findViewById(ViewIds.bvTwo);
        thirdBook = findViewById(ViewIds.bvThree);
        fourthBook = findViewById(ViewIds.bvFour);
        fifthBook = findViewById(ViewIds.bvFive);
        recommendTitle = findViewById(ViewIds.tvRecommendTitle);
    }
}
