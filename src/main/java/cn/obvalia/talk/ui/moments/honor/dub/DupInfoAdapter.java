/*
 * Binds a DupInfoList to a RecyclerView as fixed-size cards showing cover, title, combined watch
 * count and duration, and forwards taps to an OnItemClickListener. The adapter reads items by
 * position straight from the list and, unless told otherwise, redraws everything whenever the list
 * reports an update. onCreateViewHolder sizes each card from the screen dimensions, and
 * DupViewHolder.bind fills it from one DupInfo.
 */
package cn.obvalia.talk.ui.moments.honor.dub;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.res.LayoutRes;
import app.drawable.ViewIds;

import cn.obvalia.talk.ui.moments.model.DupInfo;
import cn.obvalia.talk.ui.moments.model.DupInfoList;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.DisplayUtils;

import app.feature.query.DataSource;

/**
 * 配音列表 Adapter
 */
public class DupInfoAdapter extends RecyclerView.Adapter<DupInfoAdapter.DupViewHolder> {
    /**
     * Backing list; every count and item is read from it live, so its current contents decide what
     * the carousel shows.
     */
    private DupInfoList dupList;
    /**
     * Created lazily from the first parent's context and reused for every later card.
     */
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    /**
     * 构造器
     */
    public DupInfoAdapter(DupInfoList dupList, OnItemClickListener listener) {
        // Defaults autoNotify to true, so the adapter refreshes itself on list updates.
        this(dupList, true, listener);
    }

    /**
     * 构造器
     */
    public DupInfoAdapter(DupInfoList dupList, boolean autoNotify, OnItemClickListener listener) {
        this.dupList = dupList;
        // With autoNotify false no listener is registered and the caller must notify the adapter
        // itself; with true every update triggers a full notifyDataSetChanged, with no item-level
        // changes.
        if (autoNotify) {
            dupList.registerOnListUpdateListener(new DataSource.DataListListener() {
                @Override
                public void onListUpdate() {
                    DupInfoAdapter.this.notifyDataSetChanged();
                }
            });
        }
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final DupViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.bind(dupList.itemAt(position));
        // With a null listener cards are still bound but taps do nothing; the click handler looks
        // the item up again using the position captured here.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, dupList.itemAt(position), position);
                }
            });
        }
    }

    @NonNull
    @Override
    public DupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflated with attachToRoot false because the RecyclerView attaches the card itself.
        View dupItemView = inflater.inflate(LayoutRes.growup_item_dup_list, parent, false);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dupItemView.getLayoutParams();
        // Fallback for a root with no params; its width and margins are overwritten just below
        // anyway.
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Card width is 29% of screen width, truncated to int: a 1920 px wide screen gives 556 px.
        lp.width = (int) (DisplayUtils.getScreenWidth(parent.getContext()) * 0.29f);
        dupItemView.setLayoutParams(lp);
        // Top and bottom margins are each 11.6% of screen height: a 1080 px tall screen gives 125
        // px.
        int margin = (int) (DisplayUtils.getScreenHeight(parent.getContext()) * 0.116f);
        lp.bottomMargin = lp.topMargin = margin;
        dupItemView.setLayoutParams(lp);
        return new DupViewHolder(dupItemView);
    }

    @Override
    public int getItemCount() {
        return dupList.itemCount();
    }

    /**
     * [视图持有者]
     */
    public class DupViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView watchCountView;
        private TextView durationView;

        public DupViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(ViewIds.coverImg);
            titleView = itemView.findViewById(ViewIds.titleText);
            watchCountView = itemView.findViewById(ViewIds.watchCountText);
            durationView = itemView.findViewById(ViewIds.videoDurationText);
            itemView.findViewById(ViewIds.mask);
        }

        /**
         * Counts below 10000 print as-is; larger ones are scaled to units of 万 (ten thousand) with
         * one decimal in the default locale, so 9999 gives "9999" and 12345 gives "1.2万".
         */
        private String formatCount(long count) {
            if (count < 10000) {
                return "" + count;
            } else {
                return String.format("%.1f", count / 10000.0) + "万";
            }
        }

        public void bind(DupInfo dup) {
            AppHolder.getInstance().getImageLoader().loadImage(dup.getCover(), coverImage);
            titleView.setText(dup.getName());
            // Shown count is base plus play count, e.g. 8000 + 4345 = 12345, displayed as 1.2万.
            watchCountView.setText(formatCount(dup.getBaseCount() + dup.getPlayCount()));
            // getDuration is treated as seconds: 75 gives 01:15, and an hour or more adds an hour
            // field.
            durationView.setText(DateUtils.formatElapsedTime(dup.getDuration()));
        }
    }

    /**
     * [OnItemClickListener]
     */
    public interface OnItemClickListener {
        /**
         * [点击回调]
         */
        void onItemClick(View view, DupInfo dup, int position);
    }
}
