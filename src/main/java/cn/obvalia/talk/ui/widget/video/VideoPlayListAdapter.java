/*
 * Shows a list of videos in a RecyclerView, one row per VideoItem, highlighting the row whose tvId
 * equals the selected id, marking locked items with a lock image and showing each duration as
 * elapsed time. setItems replaces the list and the selection, while setSelectedId only moves the
 * highlight, and both rebind every row. Tapping a row's cover hands its item to the
 * OnItemClickListener given at construction.
 */
package cn.obvalia.talk.ui.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.productaudioplay.video.VideoItem;

import app.core.AppController;
import app.core.AppGlobals;
import app.util.DeviceUtils;

import java.util.ArrayList;

public class VideoPlayListAdapter extends RecyclerView.Adapter<VideoPlayListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private long selectedId;
    private ArrayList<VideoItem> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(VideoItem item);
    }

    public VideoPlayListAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_video_play_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VideoItem item = this.items.get(position);
        // Both branches set a background because a recycled holder keeps the previous row's
        // background. The first drawable marks the selected row.
        if (item.getTvId() == this.selectedId) {
            holder.viewMask.setBackgroundResource(R.drawable.bg_corners_12_3b7aff);
        } else {
            holder.viewMask.setBackgroundResource(com.alvevel.reading.R.drawable.bg_black80_corner_8);
        }
        AppGlobals.getInstance().loadImage(item.getCover(), holder.imgCover);
        if (item.isLocked()) {
            Bitmap imageBitmap = AppGlobals.getInstance().getBitmap(this.context, R.drawable.image_lock);
            holder.imgLock.setImageBitmap(imageBitmap);
        } else {
            // The bitmap is cleared for unlocked items for the same reason, or a recycled row
            // would keep showing a lock.
            holder.imgLock.setImageBitmap(null);
        }
        // formatElapsedTime takes seconds, so a duration of 125 shows as 02:05.
        holder.textDuration.setText(DateUtils.formatElapsedTime(item.getDuration()));
        // A new listener on each bind makes the tap report the item now at this position.
        holder.imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoPlayListAdapter.this.listener != null) {
                    VideoPlayListAdapter.this.listener.onItemClick(item);
                }
            }
        });
    }

    public void setItems(ArrayList<VideoItem> items, long selectedId) {
        // A null list is ignored, and the old items and selection stay. Otherwise the caller's
        // list object itself is kept rather than copied.
        if (items == null) {
            return;
        }
        this.items = items;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgCover)
        CornerImageView imgCover;
        @BindView(R.id.imgLock)
        ImageView imgLock;
        @BindView(R.id.textDuration)
        TextView textDuration;
        @BindView(R.id.viewMask)
        View viewMask;

        public ViewHolder(View v) {
            super(v);
            // Binding must happen before imgCover is used below.
            ButterKnife.bind(this, v);
            AppController app = AppController.getInstance();
            app.getAppContext();
            // The same 8 dp radius, converted to pixels, rounds all four corners of the cover.
            int radius = DeviceUtils.dpToPx(8.0f, app.getAppContext());
            imgCover.setCorners(radius, radius, radius, radius);
        }
    }
}
