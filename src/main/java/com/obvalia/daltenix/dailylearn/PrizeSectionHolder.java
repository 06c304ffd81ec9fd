/*
 * Shows one list row with a title, a description, a "more" text and a vertical list of prizes. The
 * list is filled by a ThemeAdapter built with 3. bindData skips work when it is given the same
 * model object again; otherwise it resets the texts, the click listener and the prize list.
 * Tapping "more" reports a click and then opens the model's route, passing the language type that
 * the factory gave the holder.
 */
package com.obvalia.daltenix.dailylearn;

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
import com.obvalia.daltenix.newpicturebook.model.PrizeModel;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;

import analytics.report.JsonMap;

import app.router2.Router;

public class PrizeSectionHolder extends BaseViewHolder<PrizeModel> {
    private TextView titleView;
    private TextView descView;
    private RecyclerView recyclerView;
    private TextView moreButton;
    private ThemeAdapter prizeAdapter;
    /**
     * Comes from PrizeHolderFactory and is sent as the language_type route parameter.
     */
    private final int languageType;

    /**
     * The last model bound, compared by reference in bindData.
     */
    private PrizeModel prize;

    public PrizeSectionHolder(int languageType, @NonNull View itemView) {
        super(itemView);
        this.languageType = languageType;
        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        recyclerView = itemView.findViewById(ViewIds.recycler);
        moreButton = itemView.findViewById(ViewIds.more);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // Every prize row except the first is pushed down 20dp, which spaces the rows. The value
        // is recomputed at each layout.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets( @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);

                if (childAdapterPosition > 0) {
                    outRect.top = DisplayUtils.dpToPx(20, itemView.getContext());
                }
            }
        });

        prizeAdapter = new ThemeAdapter(3);
        recyclerView.setAdapter(prizeAdapter);
    }

    @Override
    public void bindData(final PrizeModel prizeModel) {
        // The check is by reference, so changing fields on the same model object and binding it
        // again does not refresh the row.
        if (prize == prizeModel) {
            return ;
        }

        this.prize = prizeModel;

        titleView.setText(prizeModel.info.name);
        descView.setText(prizeModel.info.descr);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The click is reported before routing, and the route gets language_type in a
                // JsonMap. The cast requires the context to be an Activity.
                ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_大奖按钮_点击");

                JsonMap jsonMap = new JsonMap();
                jsonMap.put("language_type", languageType);
                Router.getInstance().routeWithParams((Activity) itemView.getContext(), prizeModel.info.route, jsonMap);

            }
        });
        prizeAdapter.setThemes(prizeModel.info.prizeinfos);
    }

    /**
     * Holds the language type so that every holder it creates passes the same value in its route
     * parameters.
     */
    public static class PrizeHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        private final int languageType;
        public  PrizeHolderFactory(int languageType){
            this.languageType = languageType;
        }
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new PrizeSectionHolder(languageType, inflater.inflate(LayoutIds.home_item_prize, parent, false));
        }
    }
}
