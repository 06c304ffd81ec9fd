/*
 * Lays out a type-12 ExperienceItem as a HomeYearStudyView above a rounded cover card sized from
 * the screen width. Tapping the cover image opens the card list's route. The delegate remembers
 * the last holder it bound, so releaseStudyView and resumeStudyView forward pause and resume to
 * that holder's study view. Before the first bind, both do nothing.
 */
package com.alvevel.reading.app.ybook.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.feed.ExperienceItem;
import com.alvevel.reading.app.ybook.homeview.HomeYearStudyView;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.obvalia.utils.DisplayUtils;

import app.util.DeviceUtils;

import app.router2.Router;

import java.util.List;

public class StudyDelegate implements AdapterDelegate<BaseItem> {

    /**
     * Only the most recently bound holder is kept. A holder bound earlier no longer receives pause
     * or resume.
     */
    StudyHolder studyHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new StudyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_year_layout_study_view, parent, false));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 12;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        studyHolder = (StudyHolder) holder;
        // The cast requires every type-12 entry to be an ExperienceItem.
        studyHolder.bindItem((ExperienceItem) list.get(position));
    }

    /**
     * Calls onPause on the last bound study view. It does nothing before the first bind or when
     * the layout has no study_view.
     */
    public void releaseStudyView() {
        if (studyHolder != null && studyHolder.studyView != null) {
            studyHolder.studyView.onPause();
        }
    }

    public void resumeStudyView() {
        if (studyHolder != null && studyHolder.studyView != null) {
            studyHolder.studyView.onResume();
        }
    }

    public class StudyHolder extends RecyclerView.ViewHolder {
        HomeYearStudyView studyView;
        ImageView coverImage;
        FrameLayout coverContainer;

        public StudyHolder(@NonNull View itemView) {
            super(itemView);
            // Sizes come from the full screen width. For example, at 1080 pixels the margin is
            // (int) 43.2 = 43, the card width 1080 − 86 = 994 and the height (int)(994 ×
            // 0.4405797) = 437.
            int screenWidth = DisplayUtils.getScreenWidth(itemView.getContext());
            studyView = itemView.findViewById(R.id.study_view);
            coverImage = itemView.findViewById(R.id.cover_image);
            TextView titleText = itemView.findViewById(butterknife.R.id.title);
            coverContainer = itemView.findViewById(R.id.studyCoverContainer);
            int verticalMargin = DisplayUtils.dpToPx(13f, itemView.getContext());
            // The cast requires studyCoverContainer's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverContainer.getLayoutParams();
            int horizontalMargin = (int) (screenWidth * 0.04f);
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            layoutParams.topMargin = verticalMargin;
            layoutParams.width = screenWidth - 2 * horizontalMargin;
            // fixed height-to-width ratio of the cover card
            layoutParams.height = (int) (layoutParams.width * 0.4405797f);
            coverContainer.setLayoutParams(layoutParams);
            // The container gets a rounded background with a 12dp corner radius.
            int radius = DeviceUtils.dpToPx(12f, itemView.getContext());
            coverContainer.setBackground(DrawableFactory.createRoundedDrawable(radius, "#ffffff"));
        }

        public void bindItem(final ExperienceItem item) {
            // Each bind passes the current card list to the study view. The click reads
            // getCardList() again when tapped, so it opens the route of the list held at click
            // time.
            studyView.updateData(itemView.getContext(), item.getCardList());
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the holder's context to be an Activity.
                    Router.getInstance().open((Activity) itemView.getContext(), item.getCardList().route);
                }
            });
        }
    }
}
