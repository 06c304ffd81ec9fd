/*
 * Binds one theme entry into a list row showing its icon, name and difficulty range over a
 * decorative halo image, and opens the theme's route when tapped. Binding goes through bind(info,
 * position), and bindData is left empty. The halo image cycles through three drawables by
 * position. The nested factory inflates the row layout.
 */
package com.obvalia.daltenix.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageService;
import com.alvevel.business.app.AppHolder;
import app.router2.Router;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;

public class ThemeViewHolder extends BaseViewHolder<ThemeInfo> {

    ImageView coverView;
    ImageView aureoleView;
    TextView titleView;
    TextView rangeView;

    public ThemeViewHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(ViewIds.img_cover);
        aureoleView = itemView.findViewById(ViewIds.iv_aureole);
        titleView = itemView.findViewById(ViewIds.tv_title);
        rangeView = itemView.findViewById(ViewIds.tv_range);
    }

    @Override
    public void bindData(ThemeInfo object) {

    }

    @Override
    public void bind(final ThemeInfo info, int position) {
        // The image service is fetched from the app-wide holder on every bind.
        ImageService imageService = AppHolder.getInstance().getImageService();
        try {
            // An OutOfMemoryError while loading the icon is swallowed, so the rest of the row
            // still binds.
            imageService.displayWithPlaceholder(info.icon, coverView, DrawableIds.book_default_cover);
        } catch (OutOfMemoryError error) {
        }

        // Halo images repeat every three rows: positions 0, 3 and 6 get the first, 1, 4 and 7 the
        // second, and 2, 5 and 8 the third.
        switch (position % 3) {
            case 0:
                aureoleView.setImageResource(DrawableIds.home_item_ip_aureole_1);
                break;
            case 1:
                aureoleView.setImageResource(DrawableIds.home_item_ip_aureole_2);
                break;
            default:
                aureoleView.setImageResource(DrawableIds.home_item_ip_aureole_3);
                break;
        }

        titleView.setText(info.name);
        rangeView.setText(info.difficultrange);

        // A null or empty range hides the view. Otherwise the view is made visible again, which
        // matters when a recycled row had hidden it.
        if (TextUtils.isEmpty(info.difficultrange)) {
            rangeView.setVisibility(View.GONE);
        } else {
            rangeView.setVisibility(View.VISIBLE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row's context to be an Activity; any other context throws
                // ClassCastException.
                Router.getInstance().open((Activity) itemView.getContext(), info.route);
            }
        });
    }

    public static class ThemeViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
            View itemView = layoutInflater.inflate(LayoutRes2.all_ip_item, viewGroup, false);
            return new ThemeViewHolder(itemView);
        }

    }
}
