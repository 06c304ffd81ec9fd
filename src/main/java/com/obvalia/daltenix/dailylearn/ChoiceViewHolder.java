/*
 * Shows a titled section with a description, a vertical list of themes and a "more" text and icon.
 * The constructor finds the views and sets a vertical layout with a 20 dp gap above every row
 * except the first, backed by one ThemeAdapter. bindData does nothing when the same model object
 * is bound again. Otherwise it fills the texts and themes, makes both "more" views send a report
 * and open the section's route, and chooses the icon from the section id.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.router2.Router;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.model.ChoiceModel;
import com.obvalia.utils.DisplayUtils;

public class ChoiceViewHolder extends BaseViewHolder<ChoiceModel> {

    private TextView title;
    private TextView desc;
    private RecyclerView recycler;
    private TextView more;
    private ImageView moreIcon;
    private ChoiceModel model;
    private ThemeAdapter adapter;

    public ChoiceViewHolder(int defaultViewType, @NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(ViewIds.tv_title);
        desc = itemView.findViewById(ViewIds.tv_desc);
        recycler = itemView.findViewById(ViewIds.recycler);
        more = itemView.findViewById(ViewIds.more);
        moreIcon = itemView.findViewById(ViewIds.ivmore);
        LinearLayoutManager layout = new LinearLayoutManager(itemView.getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layout);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The first child, at position 0, gets no top gap. A view with no adapter position
                // (-1) also gets none.
                if (position > 0) {
                    outRect.top = DisplayUtils.dpToPx(20, itemView.getContext());
                }
            }
        });
        adapter = new ThemeAdapter(3);
        recycler.setAdapter(adapter);
    }

    @Override
    public void bindData(ChoiceModel data) {
        // The check compares object identity. An equal but new model rebinds, while changes made
        // to the same object are not shown again.
        if(this.model==data){
            return;
        }
        this.model = data;
        title.setText(data.info.name);
        desc.setText(data.info.descr);
        adapter.setThemes(data.info.choiceinfos);
        // One listener serves both the text and the icon so they act the same way. It captures
        // this bind's data and replaces the listener from any earlier bind.
        View.OnClickListener onClickListener = view -> {
            ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_编辑推荐按钮_点击");
            JsonMap params = new JsonMap();
            // Expects the item view's context to be an Activity and opens the route with an empty
            // parameter map.
            Router.getInstance().navigate((Activity) itemView.getContext(), data.info.route, params);
        };
        more.setOnClickListener(onClickListener);
        moreIcon.setOnClickListener(onClickListener);
        // Id 8 shows the Chinese icon, id 3 shows the English icon, and any other id hides the
        // icon. The "more" text keeps its click listener in every case.
        if (data.info.id == 8) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(DrawableIds.icon_chose_more_cn);
        } else if(data.info.id == 3){
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(DrawableIds.icon_chose_more_en);
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the view type it was given into each ChoiceViewHolder it creates.
     */
    public static class ChoiceFactory implements MultiTypeAdapter.ViewHolderFactory {
        private final int viewType;

        public ChoiceFactory(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new ChoiceViewHolder(this.viewType, inflater.inflate(LayoutRes2.home_item_choice, parent, false));
        }
    }
}
