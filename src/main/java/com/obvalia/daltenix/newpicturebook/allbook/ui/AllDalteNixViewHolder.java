/*
 * A grid cell for one BookInfo. bindData fills a reused cover model and the title, then sets a
 * click handler. The handler reports the click with the book id and opens a detail screen chosen
 * by booktype. Factory carries the library type, difficulty flag and report names into each holder
 * it creates.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;
import com.obvalia.utils.AppContext;

import app.widget.ViewUtils;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

public class AllDalteNixViewHolder extends BaseViewHolder<BookInfo> {

    /**
     * Bound by ButterKnife.bind in the constructor.
     */
    @BindView(R.id.bookview)
    public BookViewV2 bookViewV2;
    @BindView(R.id.text_book_name)
    public TextView textBookName;
    /**
     * Reused across binds. recordKey and iconUrl are taken from commoninfo when it is present and
     * showDifficulty is set, otherwise they are cleared.
     */
    private BookViewV2.BookInfo2 bookViewData = new BookViewV2.BookInfo2();
    private int libType;
    private boolean showDifficulty;
    private String pageSource;
    private String pageName;

    public AllDalteNixViewHolder(int libType, @NonNull View itemView, boolean showDifficulty,
                                    String pageSource, String pageName) {
        super(itemView);
        this.libType = libType;
        ButterKnife.bind(this, itemView);
        this.showDifficulty = showDifficulty;
        this.pageSource = pageSource;
        this.pageName = pageName;
    }

    /**
     * recordType defaults to 0, readbubble sets 3 and recordbubble sets 4. When both flags are
     * true, the later check wins and gives 4.
     */
    @Override
    public void bindData(final BookInfo info) {
        // info.cover must be non-null.
        bookViewData.coverUrl = info.cover.tiny;
        bookViewData.setVipTypeFromCode(info.paytype);
        bookViewData.recordType= 0;
        if (info.readbubble) {
            bookViewData.recordType = 3;
        }
        if (info.recordbubble) {
            bookViewData.recordType = 4;
        }

        DifficultyInfoV2 commoninfo = info.commoninfo;
        // Both fields are set on every bind, so a reused holder never keeps the previous book's
        // key or icon.
        if (commoninfo != null && showDifficulty) {
            bookViewData.recordKey = commoninfo.name;
            bookViewData.iconUrl = commoninfo.bgImg;
        } else {
            bookViewData.recordKey = null;
            bookViewData.iconUrl = null;
        }

        bookViewV2.setData(bookViewData);
        textBookName.setText(info.title);

        // Each bind replaces the listener, so a click always uses the book bound most recently.
        bookViewV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Map<String, String> extra = new HashMap<>();
                extra.put("m_book_id", String.valueOf(info.bookid));
                ReportUtils.reportWithParams(AppContext.get(), pageSource, pageName, extra);

                // Booktype 0 opens DalteNixDetailActivity, 2 or 3 goes through the router, and 1
                // opens the Chinese detail. Any other value only sends the report.
                switch (info.booktype) {
                    case 0: {
                        DalteNixDetailActivity.startDetail(ViewUtils.getActivity(bookViewV2), info.bookid);
                    }
                    break;
                    case 2:
                    case 3: {
                        // Example: book 42 with libType 1 opens "/chosenbook/detail/42?libType=1".
                        // The view's context must be an Activity for the cast.
                        Router.getInstance().open((Activity) v.getContext(),
                                String.format("/chosenbook/detail/%d?libType=%d", info.bookid, libType));
                    }
                    break;
                    case 1: {
                        JsonMap detailParams = new JsonMap();
                        detailParams.put("book_id", info.bookid);
                        detailParams.put("book_tiny_cover", info.cover.tiny);
                        PbChineseDetailActivity.Companion.start((Activity) itemView.getContext(), detailParams);
                    }
                }
            }
        });
    }

    /**
     * Holds the settings shared by every holder of one list and passes them to each holder created
     * for the item layout.
     */
    public static class Factory implements MultiTypeAdapter.ViewHolderFactory {
        private int libType;
        private boolean showDifficulty;
        private String pageSource;
        private String pageName;

        public Factory(int libType, boolean showDifficulty, String pageSource, String pageName) {
            this.libType = libType;
            this.showDifficulty = showDifficulty;
            this.pageSource = pageSource;
            this.pageName = pageName;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            View view = inflater.inflate(LayoutRes2.daltenix_all_book_item, parent, false);
            return new AllDalteNixViewHolder(libType, view, showDifficulty, pageSource, pageName);
        }
    }
}
