/*
 * Shows one book cover with its title and an optional halo image. The layout is inflated into the
 * view, and ButterKnife then fills the three annotated fields from it through the generated
 * binding class.
 */
package com.obvalia.daltenix.newpicturebook.widget;

import com.alvevel.reading.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;

public class BookViewWithTrophy extends ConstraintLayout {
    @BindView(R.id.iv_aureole)
    ImageView ivAureole;
    @BindView(R.id.bookview)
    BookViewV2 bookViewV2;
    @BindView(R.id.tv_name)
    TextView tvName;

    public BookViewWithTrophy(Context context, int layoutType) {
        super(context);
        init();
    }

    public BookViewWithTrophy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookViewWithTrophy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.home_item_book_view_with_trophy, this, true);
        // Binding must follow inflation, since the fields are looked up among the views just
        // added; all three constructors do both steps in this order.
        ButterKnife.bind(this, this);
    }

    public void setBook(BookInfo book, String pngUrl, int visibility) {
        // visibility is applied in both branches, but the halo image is loaded only when pngUrl is
        // non-null, so a null URL leaves whatever image the view already had.
        if (pngUrl != null) {
            ivAureole.setVisibility(visibility);
            AppHolder.getInstance().getImageLoader().loadImage(pngUrl, ivAureole);
        } else {
            ivAureole.setVisibility(visibility);
        }
        BookViewV2.BookInfo2 data = new BookViewV2.BookInfo2();
        data.coverUrl = book.cover.tiny;
        data.setVipTypeFromCode(book.paytype);
        bookViewV2.setData(data);
        tvName.setText(book.title);
    }
}
