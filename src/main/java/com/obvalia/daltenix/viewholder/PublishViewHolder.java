/*
 * Binds one publisher theme entry into a list row: cover image, name, introduction, book count and
 * a difficulty label. A tap reports an analytics event and opens the entry's route. Binding goes
 * through bind(info, position), which needs the adapter position for the report, and bindData is
 * left empty. The nested factory inflates the row layout for the multi-type adapter.
 */
package com.obvalia.daltenix.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.ReportUtils;
import app.router2.Router;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;

import java.util.HashMap;

public class PublishViewHolder extends BaseViewHolder<ThemeInfo> {

    private BookViewV2 coverView;
    private TextView nameView;
    private TextView descView;
    private TextView bookCountView;
    private TextView difficultyView;

    public PublishViewHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(ViewIds.cover);
        nameView = itemView.findViewById(ViewIds.name);
        descView = itemView.findViewById(ViewIds.desc);
        bookCountView = itemView.findViewById(ViewIds.book_count);
        difficultyView = itemView.findViewById(ViewIds.difficulty);
    }

    @Override
    public void bind(final ThemeInfo themeInfo, final int position) {
        // A new BookInfo2 with only the cover URL set; its other fields keep their defaults.
        BookViewV2.BookInfo2 bookInfo2 = new BookViewV2.BookInfo2();
        bookInfo2.coverUrl = themeInfo.icon;
        coverView.setData(bookInfo2);
        nameView.setText(themeInfo.name);
        descView.setText(themeInfo.introduction);
        bookCountView.setText(themeInfo.booknum);
        // A fixed label prefix is joined to the range, so a null range shows as the text "null".
        difficultyView.setText("难度:" + themeInfo.difficultrange);
        // The listener is replaced on every bind, so a recycled row opens the theme it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                // position is captured at bind time and is not updated if the item later moves.
                hashMap.put("m_list_order", position + "");
                hashMap.put("m_list_id", themeInfo.themeid + "");
                ReportUtils.reportWithParams(itemView.getContext(), "englishbook_publish_page", "全部出版社_专辑_点击", hashMap);
                // The cast requires the row's context to be an Activity; any other context throws
                // ClassCastException.
                Router.getInstance().open((Activity) itemView.getContext(), themeInfo.route);
            }
        });
    }

    @Override
    public void bindData(ThemeInfo object) {

    }

    public static class PublishViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
            View itemView = layoutInflater.inflate(LayoutRes2.item_allpublish, viewGroup, false);
            return new PublishViewHolder(itemView);
        }
    }
}
