/*
 * Renders a type-3 `ModuleItem` as one card with two tabs: a study card list and a recite
 * word-book list. Only one of the two is visible at a time. `currentType` holds the active tab (5
 * for study, 6 for recite), and it outlives binds, so a rebind keeps the tab the user picked.
 * `showStudy` and `showRecite` both set that field and restyle the title, subtitle, icons and
 * views together. The last bound holder is kept so the host can pause and resume the study view
 * through `pauseStudy` and `resumeStudy`.
 */
package com.alvevel.reading.app.ybook.home;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.homeview.HomeYearReciteWordView;
import com.alvevel.reading.app.ybook.homeview.HomeYearStudyView;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.feed.CardList;
import com.alvevel.reading.app.ybook.feed.ModuleItem;
import com.alvevel.reading.app.ybook.feed.WordBookList;
import com.rendavel.tvcast.R;

import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YearStudyAdapter implements AdapterDelegate<BaseItem> {

    private int screenWidth;
    private Context context;
    /**
     * -1 means no module has been bound yet; after the first bind it only ever holds the module's
     * `type2` or 5 or 6.
     */
    private int currentType = -1;
    /**
     * Set once from the first module bound and never changed afterwards.
     */
    private int initialType = -1;

    public YearStudyAdapter(Context context) {
        this.context = context;
        screenWidth = DeviceUtils.getShortSide(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_year_study_layout, parent, false);
        return new YearStudyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(List<BaseItem> items, int position, RecyclerView.ViewHolder holder) {
        if (holder != null && items != null && items.size() > position) {
            BaseItem item = items.get(position);
            bindStudy((YearStudyViewHolder) holder, item);
        }

    }

    @Override
    public boolean isForViewType(List<BaseItem> items, int position) {
        return items.get(position).type == 3;
    }

    private void trackFunctionClick(int functionType) {
        Map<String, String> params = new HashMap<>();
        params.put("m_type", functionType + "");
        // A click on the tab that was shown first reports order "0", any other reports "1". For
        // example, if the first tab was 6 (recite), tapping the title for study reports type 5
        // with order "1".
        params.put("m_order", initialType == functionType ? "0" : "1");
        ReportUtils.reportWithParams(context, "homepage_edition_v3", "function_click",
                params);
    }

    private void bindStudy(final YearStudyViewHolder holder, final BaseItem item) {
        if (holder == null || item == null) {
            return;
        }
        // Only the most recent holder is kept, so pause and resume reach only the last card bound.
        studyHolder = holder;
        if (item instanceof ModuleItem) {
            final ModuleItem module = (ModuleItem) item;
            // Once set, `currentType` is not read from later modules, so a module with a different
            // `type2` still opens on the tab already chosen.
            if (currentType == -1) {
                currentType = module.type2;
                //记录初始的展示类型，用于打点
                initialType = currentType;
            }
            final CardList cardList = module.cardList;
            final WordBookList wordBookList = module.wordBookList;
            if (cardList != null) {
                holder.titleView.setText(cardList.title);
            }
            if (wordBookList != null) {
                holder.subtitleView.setText(wordBookList.title);
            }

            // Any value other than 6, including the first `type2` read from the module, shows the
            // study tab.
            if (currentType == 6) {
                showRecite(holder, module);
            } else {
                showStudy(holder, module);
            }

            // The tab handlers change the shared `currentType` through `showStudy` and
            // `showRecite`, which the cover-image click reads later.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStudy(holder, module);
                    trackFunctionClick(5);
                }
            });

            holder.subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecite(holder, module);
                    trackFunctionClick(6);
                }
            });

            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when both lists exist, and the route is chosen from
                    // the tab active at the moment of the click.
                    if (wordBookList != null && cardList != null) {
                        if (currentType == 6) {
                            Router.getInstance().open((Activity) context, wordBookList.route);
                        } else  {
                            Router.getInstance().open((Activity) context, cardList.route);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing until a module has been bound, because `studyHolder` is null before then.
     */
    public void pauseStudy() {
        if(studyHolder != null && studyHolder.studyView != null) {
            studyHolder.studyView.onPause();
        }
    }

    public void resumeStudy() {
        if(studyHolder != null && studyHolder.studyView != null) {
            studyHolder.studyView.onResume();
        }
    }

    /**
     * The selected tab's label is drawn at 18dp in the primary color and the other at 15dp in the
     * 90 text color; `showRecite` mirrors this exactly.
     */
    private void showStudy(YearStudyViewHolder holder, ModuleItem module) {
        currentType = 5;

        holder.studyIcon.setVisibility(View.VISIBLE);
        holder.reciteIcon.setVisibility(View.GONE);

        holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        holder.subtitleView.setTextColor(context.getResources().getColor(R.color.text_color_90));
        holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);

        holder.studyView.setVisibility(View.VISIBLE);
        holder.reciteView.setVisibility(View.GONE);
        // The study data is pushed to the view again on every switch to this tab, not just on the
        // first one.
        holder.studyView.updateData(context, module.cardList);
    }

    private void showRecite(YearStudyViewHolder holder, ModuleItem module) {
        currentType = 6;

        holder.studyIcon.setVisibility(View.GONE);
        holder.reciteIcon.setVisibility(View.VISIBLE);

        holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_90));
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        holder.subtitleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

        holder.studyView.setVisibility(View.GONE);
        holder.reciteView.setVisibility(View.VISIBLE);
        // The recite tab rebinds the word-book list on each switch in the same way the study tab
        // does.
        holder.reciteView.bindData(module.wordBookList);
    }

    public class YearStudyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;
        HomeYearStudyView studyView;
        HomeYearReciteWordView reciteView;
        ImageView coverImage;
        ImageView studyIcon;
        ImageView reciteIcon;

        YearStudyViewHolder(View root) {
            super(root);
            titleView = root.findViewById(R.id.h_study_title_view);
            subtitleView = root.findViewById(R.id.h_study_subtitle_view);
            studyView = root.findViewById(R.id.h_study_view);
            reciteView = root.findViewById(R.id.h_recite_view);
            coverImage = root.findViewById(R.id.h_study_cover_image);
            studyIcon = root.findViewById(R.id.h_study_tip_icon);
            reciteIcon = root.findViewById(R.id.h_recite_tip_icon);

            // For a 1080 px short side, the top margin is 60 and the side margin is 43, so the
            // study view is 994 wide.
            int topMargin = (int) (screenWidth * 0.056f);
            ConstraintLayout.LayoutParams caiLayoutParams =
                    (ConstraintLayout.LayoutParams) studyView.getLayoutParams();
            int leftMargin = (int) (screenWidth * 0.04f);
            caiLayoutParams.leftMargin = leftMargin;
            caiLayoutParams.rightMargin = leftMargin;
            caiLayoutParams.topMargin = topMargin;
            int viewWidth = screenWidth - 2 * leftMargin;
            // The height follows the width at a fixed ratio, so a width of 994 gives 437 (from
            // 437.94).
            int viewHeight = (int) (viewWidth * 0.4405797f);
            caiLayoutParams.width = viewWidth;
            caiLayoutParams.height = viewHeight;
            studyView.setLayoutParams(caiLayoutParams);

            int extraHeight = DeviceUtils.dpToPx(3f, context);
            ConstraintLayout.LayoutParams reciteLayoutParams =
                    (ConstraintLayout.LayoutParams) reciteView.getLayoutParams();
            reciteLayoutParams.leftMargin = leftMargin;
            reciteLayoutParams.rightMargin = leftMargin;
            // The recite view starts `extraHeight` higher and is `extraHeight` taller, so its
            // bottom edge lines up with the study view's bottom, `topMargin` plus `viewHeight`.
            reciteLayoutParams.topMargin = topMargin - extraHeight;
            reciteLayoutParams.width = viewWidth;
            reciteLayoutParams.height = viewHeight + extraHeight;
            reciteView.setLayoutParams(reciteLayoutParams);

            ConstraintLayout.LayoutParams imageCoverParams =
                    (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
            // The cover image and title reuse the same side margin, which lines them up with the
            // card's right and left edges.
            imageCoverParams.rightMargin = leftMargin;
            coverImage.setLayoutParams(imageCoverParams);

            ConstraintLayout.LayoutParams titleParams =
                    (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.leftMargin = leftMargin;
            titleView.setLayoutParams(titleParams);
        }
    }

    /**
     * Assigned in `bindStudy` and read by `pauseStudy` and `resumeStudy`.
     */
    private YearStudyViewHolder studyHolder;
}
