/*
 * Runs an endlessly looping, auto-scrolling list of VIP reminders. The controller puts a slow
 * smooth-scrolling layout manager and a RemindAdapter into the given AutoRollRecyclerView, then
 * passes start, stop and state queries on to that view. The adapter reports a huge item count and
 * maps each position back into its list with a modulo, so the view's ever-growing scroll target
 * never runs out. Items can be set before or after rolling starts, and a null view turns start,
 * stop and isRolling into no-ops.
 */
package com.alvevel.reading.vip.ui.autoroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.vip.model.VipRemindInfo;
import com.rendavel.tvcast.R;

import app.core.AppGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AutoRollController {
    private AutoRollRecyclerView rollView;
    private Context context;
    private RemindAdapter adapter;

    public AutoRollController(Context context, AutoRollRecyclerView rollView) {
        this.rollView = rollView;
        this.context = context;
        setup();
    }

    private void setup() {
        ScrollSpeedLinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        // The layout manager divides this value by screen density, so each dp of distance takes 2
        // ms to scroll.
        layoutManager.setScrollSpeed(2);//每dp移动毫秒数
        adapter = new RemindAdapter(context);

        if (rollView != null) {
            rollView.setLayoutManager(layoutManager);
            rollView.setHasFixedSize(true);
            rollView.setItemAnimator(new DefaultItemAnimator());
            rollView.setAdapter(adapter);
        }
    }

    public boolean isRolling() {
        if (rollView != null) {
            return rollView.isRolling();
        }
        return false;
    }

    public void setItems(List<VipRemindInfo> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    public void startRoll() {
        if (rollView != null) {
            rollView.startRoll();
        }
    }

    public void stopRoll() {
        if (rollView != null) {
            rollView.stopRoll();
        }
    }

    public static class RemindViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView avatarView;

        public RemindViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = Objects.requireNonNull(itemView).findViewById(R.id.tvReminderTitle);
            avatarView = Objects.requireNonNull(itemView).findViewById(R.id.ivReminderAvatar);
        }
    }

    public static class RemindAdapter extends RecyclerView.Adapter<RemindViewHolder> {

        private Context context;

        public RemindAdapter(Context context) {
            this.context = context;
        }

        private List<VipRemindInfo> items = new ArrayList<>();

        public void setItems(List<VipRemindInfo> items) {
            // A null or empty list is ignored, so the rows already shown stay in place instead of
            // being cleared. A non-empty list is kept by reference, not copied.
            if (items == null || items.size() == 0) {
                return;
            }

            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RemindViewHolder remindViewHolder, int position) {
            // Wraps the virtual position into the real list: with 3 items, position 7 binds
            // items.get(1), so the rows repeat in order forever.
            final VipRemindInfo remindInfo = items.get(position % items.size());
            if (remindInfo != null) {
                // Concatenation always yields a String, and a null name shows as "null". A name
                // over 10 characters is cut to its first 10 characters plus "...".
                String name = "" + remindInfo.getName();
                if (name.length() > 10) {
                    name = name.subSequence(0, 10) + "...";
                }
                remindViewHolder.titleView.setText(name);

                // A missing avatar URL is passed as an empty string, with default_avatar as the
                // placeholder image.
                AppGlobals.getImageLoader().loadImage((remindInfo.getAvatar() != null ? remindInfo.getAvatar() : ""),
                        remindViewHolder.avatarView, R.drawable.default_avatar);
            }
        }

        @NonNull
        @Override
        public RemindViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_reminder, null);
            return new RemindViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // An empty list reports zero rows, so nothing is bound and the modulo in
            // onBindViewHolder never divides by zero. Any other list reports Integer.MAX_VALUE
            // rows, which makes the list effectively endless.
            if (items == null || items.size() == 0) {
                return 0;
            }
            return Integer.MAX_VALUE;
        }

    }
}
