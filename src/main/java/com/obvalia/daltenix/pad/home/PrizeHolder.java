/*
 * Binds a home-screen row that shows a titled vertical list of prize entries from a PrizeModel
 * through a ThemeAdapter, plus a more button. Tapping that button reports the tap and opens the
 * model's route along with the language type given to the Factory. That value passes from the
 * Factory's constructor into each holder it creates, and it is read only on that tap.
 */
package com.obvalia.daltenix.pad.home;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.dailylearn.ThemeAdapter;
import com.obvalia.daltenix.newpicturebook.model.PrizeModel;
import com.obvalia.utils.DisplayUtils;

import analytics.report.JsonMap;
import app.router2.Router;
import app.analytics.ReportUtils;

public class PrizeHolder extends BaseViewHolder<PrizeModel> {
    private final int languageType;
    private TextView titleView;
    private TextView descView;
    private RecyclerView recycler;
    private TextView moreView;
    private ThemeAdapter adapter;

    public PrizeHolder(int pLanguageType, @NonNull View itemView) {
        super(itemView);
        languageType = pLanguageType;
        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        recycler = itemView.findViewById(ViewIds.recycler);
        moreView = itemView.findViewById(ViewIds.more);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row but the first gets a DisplayUtils.dp(30f) gap above it, so the list
                // has no extra space at its top.
                if (position > 0) {
                    outRect.top = DisplayUtils.dp(30f, itemView.getContext());

                }
            }
        });
        adapter = new ThemeAdapter(5);
        recycler.setAdapter(adapter);
    }

    /**
     * Model from the last bind, compared by identity. Binding the same instance again skips
     * resetting the texts, listener and list, while an equal but different instance still rebinds.
     */
    private PrizeModel boundModel;

    @Override
    public void bindData(final PrizeModel model) {
        if (boundModel == model) {
            return;
        }
        boundModel = model;
        titleView.setText(model.info.name);
        descView.setText(model.info.descr);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_大奖按钮_点击");
                JsonMap jsonMap = new JsonMap();
                // Sends the languageType given to the Factory along with the route.
                jsonMap.put("language_type", languageType);
                Router.getInstance().openWithParams((Activity) itemView.getContext(), model.info.route, jsonMap);
            }
        });
        adapter.setThemes(model.info.prizeinfos);
    }

    public static class Factory implements MultiTypeAdapter.ViewHolderFactory {
        private final int languageType;

        public Factory(int languageType) {
            this.languageType = languageType;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new PrizeHolder(languageType, inflater.inflate(LayoutIds.home_item_prize_pad, parent, false));
        }
    }
}
