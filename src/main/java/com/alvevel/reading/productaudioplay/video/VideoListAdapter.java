/*
 * Adapter that turns VideoItems from a DataSource into grid cells. newView inflates a cell or
 * reuses a recycled one, keeping a ViewHolder in the view's tag. It then sizes the cell from the
 * current GridMetrics and fills in the watch count, lock icon, title, cover and duration. Cell
 * clicks go to ItemClickListener. setLayoutConfig swaps the metrics and redraws, and newView
 * applies them to cells whose width differs.
 */
package com.alvevel.reading.productaudioplay.video;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

public class VideoListAdapter extends BaseListAdapter<VideoItem> {
    private ItemClickListener itemClickListener;
    /**
     * Read on every newView; replaced through setLayoutConfig.
     */
    private AlbumVideoListActivity.GridMetrics layoutConfig;

    VideoListAdapter(Context context, DataSource<? extends VideoItem> dataSource, ItemClickListener clickListener, AlbumVideoListActivity.GridMetrics layoutConfig) {
        super(context, dataSource);
        this.layoutConfig = layoutConfig;
        itemClickListener = clickListener;
    }

    /**
     * Counts below 10000 are shown as they are, for example 9999 as "9999". Larger counts are
     * shown in units of ten thousand with one decimal and the 万 suffix, so 12345 becomes "1.2万".
     * The decimal separator follows the default locale.
     */
    private String formatWatchNum(long num) {
        if (num < 10000) {
            return "" + num;
        } else {
            double a = num / 10000.0;
            return String.format("%.1f", a) + "万";
        }
    }

    @Override
    protected View newView(int idx, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Corners are set only when a cell is first created, since they never depend on the item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.viewitem_product_video_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            int radius = DisplayUtils.dpToPx(16.0f, context);
            holder.imgBg.setCorners(radius, radius, radius, radius);
            holder.imgCover.setCorners(radius, radius, 0, 0);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listener below reports the item this cell was last bound
        // to.
        final VideoItem item = (VideoItem) getItem(idx);
        holder.textWatchNum.setText(formatWatchNum(item.getPlayTimes()));
        // The margins and paddings are reapplied only inside this check, that is, when a cell's
        // width differs from itemWidth.
        if (holder.imgBg.getLayoutParams().width != layoutConfig.itemWidth) {
            holder.imgBg.getLayoutParams().width = layoutConfig.itemWidth;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imgCover.getLayoutParams();
            // topPadding is used as the cover's margin on all four sides and as the text insets
            // below.
            layoutParams.setMargins(layoutConfig.topPadding, layoutConfig.topPadding, layoutConfig.topPadding, layoutConfig.topPadding);
            // The title keeps a fixed 30dp right padding.
            holder.textTitle.setPadding(layoutConfig.topPadding, 0, DisplayUtils.dpToPx(30.0f, context), 0);
            holder.textWatchNum.setPadding(layoutConfig.topPadding, 0, 0, layoutConfig.topPadding);
        }
        // The icon is chosen per item on every bind, so a recycled cell never keeps the previous
        // item's icon.
        if (item.isLocked()) {
            holder.imgIcon.setImageBitmap(AppGlobals.getLogger().loadBitmap(context, R.mipmap.icon_swipe_cell_detail_arrow));
        } else {
            holder.imgIcon.setImageBitmap(AppGlobals.getLogger().loadBitmap(context, R.mipmap.icon_swipe_cell_detail_comment));
        }
        holder.imgBg.setImageBitmap(AppGlobals.getLogger().loadBitmap(context, R.mipmap.img_product_video_item_bg));
        holder.textTitle.setText(item.getTitle());
        AppGlobals.getLogger().loadImage(item.getCover(), holder.imgCover);
        // formatElapsedTime treats the value as seconds, so 125 becomes "02:05".
        holder.textDuration.setText(DateUtils.formatElapsedTime(item.getDuration()));
        // A new listener is set on each bind, replacing the one from the cell's previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onVideoItemClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the list rebind its cells, and each bind applies the new width
     * where it differs.
     */
    public void setLayoutConfig(AlbumVideoListActivity.GridMetrics layoutConfig) {
        this.layoutConfig = layoutConfig;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.imgBg)
        CornerImageView imgBg;
        @BindView(R.id.imgCover)
        CornerImageView imgCover;
        @BindView(R.id.textTitle)
        TextView textTitle;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.textDuration)
        TextView textDuration;
        @BindView(R.id.textWatchNum)
        TextView textWatchNum;

        /**
         * ButterKnife.bind finds VideoListAdapter$ViewHolder_ViewBinding, which fills the fields
         * above.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickListener {
        void onVideoItemClick(VideoItem videoItem);
    }
}
