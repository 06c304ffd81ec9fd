/*
 * Renders a grid of entry shortcuts, each with a static icon or a looping animation, a label, and
 * a route. bindData picks the column count from the number of entries, installs a new
 * GridLayoutManager, and then hands the list to EntryAdapter. Binding a row fires an exposure
 * report and sets a click listener that reports the entry's name and position before opening its
 * route.
 */
package com.obvalia.daltenix.pad.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.LottieFixView;
import com.airbnb.lottie.LottieDrawable;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.model.EntryModel;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.router2.Router;
import app.image.ImageService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryViewHolder extends BaseViewHolder<EntryModel> {

    private RecyclerView recyclerView;
    private EntryAdapter entryAdapter;

    public EntryViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(ViewIds.recycler);
        // Adds 20dp of padding above the grid only; the sides and bottom stay at 0.
        recyclerView.setPadding(0, DisplayUtils.dpToPx(20f,itemView.getContext()), 0, 0);
        entryAdapter = new EntryAdapter();
        recyclerView.setAdapter(entryAdapter);
    }

    @Override
    public void bindData(EntryModel entryModel) {
        // Three columns when the entry count is divisible by 3, otherwise four. For example, 6
        // entries give two rows of 3, 5 entries give a row of 4 and then 1, and 0 entries give 3
        // columns.
        int spanCount = 3;
        if (entryModel.info.entryinfos.size() % 3 != 0) {
            spanCount = 4;
        }

        // A new layout manager is set on every bind, so the span count always follows the current
        // entries.
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(),spanCount);
        recyclerView.setLayoutManager(layoutManager);
        entryAdapter.setEntries(entryModel.info.entryinfos);
    }

    public static class EntryViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new EntryViewHolder(inflater.inflate(LayoutRes2.home_item_entry, parent, false));
        }
    }

    class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryItemViewHolder> {

        private List<EntryModel.Info> entries;

        public class EntryItemViewHolder extends RecyclerView.ViewHolder{


            ImageView iconView;
            LottieFixView lottieIcon;
            TextView tagText;
            public EntryItemViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(ViewIds.iv_icon);
                lottieIcon = itemView.findViewById(ViewIds.lottie_icon);
                tagText = itemView.findViewById(ViewIds.tv_tag);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull EntryItemViewHolder holder, final int position) {
            final EntryModel.Info info = entries.get(position);
            // icontype 1 loads an animation from url and loops it forever; any other value hides
            // the animation and shows a static image.
            if (info.icontype == 1) {
                holder.lottieIcon.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.lottieIcon.setAnimationFromUrl(info.url);
                holder.lottieIcon.setRepeatCount(LottieDrawable.INFINITE);
                holder.lottieIcon.playAnimation();
            } else {
                holder.lottieIcon.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                ImageService imageService = AppHolder.getInstance().getImageService();
                // On a tablet padurl is loaded, otherwise url, with book_default_cover passed as
                // the placeholder; an OutOfMemoryError raised here is caught, so binding goes on
                // to the label and listener.
                try {
                    imageService.displayWithPlaceholder(DisplayUtils.isPad(holder.iconView.getContext()) ? info.padurl : info.url, holder.iconView,
                            DrawableIds.book_default_cover);
                } catch (OutOfMemoryError e) {

                }
            }
            holder.tagText.setText(info.text);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("m_name", info.text);
                    // Reports the zero-based position captured when this row was bound.
                    params.put("m_order", "" + position);
                    ReportUtils.reportWithParams(itemView.getContext(),"englishbook_version_v2",
                            "英文绘本馆_金刚位_点击",params);
                    Router.getInstance().open((Activity) itemView.getContext(), info.route);
                }
            });
            // The exposure event fires on every bind, so a row that is rebound or scrolled back
            // into view reports again.
            Map<String, String> params = new HashMap<>();
            params.put("m_name", info.text);
            params.put("m_order", "" + position);
            ReportUtils.reportWithParams(itemView.getContext(),"englishbook_version_v2",
                    "英文绘本馆_金刚位_曝光",params);

        }

        @NonNull
        @Override
        public EntryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.home_item_entry_item_pad, parent, false);
            return new EntryItemViewHolder(view);
        }

        /**
         * Replaces the list reference and refreshes every row, which re-fires the exposure events.
         */
        public void setEntries(List<EntryModel.Info> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return entries == null ? 0 : entries.size();
        }
    }
}
