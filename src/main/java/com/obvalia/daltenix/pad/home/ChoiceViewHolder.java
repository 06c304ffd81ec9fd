/*
 * Shows one choice section: a title, a description, a vertical list of themes, and a more action.
 * The position given to the factory is stored and sent as language_type, together with the
 * section's route, when the more text or icon is tapped. bindData ignores a repeat of the same
 * model and picks the more icon's image from the section id.
 */
package com.obvalia.daltenix.pad.home;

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

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.dailylearn.ThemeAdapter;
import com.obvalia.daltenix.newpicturebook.model.ChoiceModel;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;

public class ChoiceViewHolder extends BaseViewHolder<ChoiceModel> {

    private ChoiceModel choiceModel;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView descText;
    private TextView moreText;
    private ImageView moreIcon;
    /**
     * This is not an adapter position; it is the value fixed by ChoiceViewHolderFactory and
     * forwarded as language_type.
     */
    private int position;
    private ThemeAdapter choiceAdapter;

    public ChoiceViewHolder(final int position, @NonNull View itemView) {
        super(itemView);
        this.position = position;
        titleText = (TextView)itemView.findViewById(ViewIds.tv_title);
        descText = (TextView)itemView.findViewById(ViewIds.tv_desc);
        recyclerView = itemView.findViewById(ViewIds.recycler);
        moreText = itemView.findViewById(ViewIds.more);
        moreIcon = itemView.findViewById(ViewIds.ivmore);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets( @NonNull Rect outRect, @NonNull View view,
                                        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every theme row except the first gets 30dp of space above it, so space appears
                // only between rows.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition > 0) {
                    outRect.top = DisplayUtils.dpToPx(30f, itemView.getContext());
                }

            }
        });

        choiceAdapter = new ThemeAdapter(5);
        recyclerView.setAdapter(choiceAdapter);
    }

    @Override
    public void bindData(final ChoiceModel choiceModel) {
        // Only an identical instance is skipped; a different object with equal content is bound
        // again.
        if (this.choiceModel == choiceModel) {
            return;
        }

        this.choiceModel = choiceModel;

        // choiceModel and its info are dereferenced without a null check.
        titleText.setText(choiceModel.info.name);
        descText.setText(choiceModel.info.descr);
        choiceAdapter.setThemes(choiceModel.info.choiceinfos);
        // One listener serves both the more text and the icon, so either one reports and routes
        // the same way.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(itemView.getContext(),"englishbook_version_v2","英文绘本馆_编辑推荐按钮_点击");
                JsonMap extended = new JsonMap();
                extended.put("language_type", position);
                Router.getInstance().openWithParams((Activity) itemView.getContext(), choiceModel.info.route,extended);
            }
        };
        moreText.setOnClickListener(clickListener);
        moreIcon.setOnClickListener(clickListener);
        // Only ids 8 and 3 show the more icon, each with its own image; any other id hides the
        // icon, but the more text keeps its listener.
        if (choiceModel.info.id == 8L) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(DrawableIds.icon_chose_more_pad_cn);
        } else if (choiceModel.info.id == 3L) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(DrawableIds.icon_chose_more_pad_en);
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

    public static class ChoiceViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        private final int position;

        /**
         * Every holder this factory creates gets the same position.
         */
        public ChoiceViewHolderFactory(int position) {
            this.position = position;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new ChoiceViewHolder(position, inflater.inflate(LayoutRes2.home_item_choice_pad, parent, false));
        }
    }
}
