/*
 * Supplies RecyclerView cards for BaseModel media entries, each shown through a HomeItemMediaView.
 * The holder sizes the media view once, at creation: from the screen's long side when the large
 * flag is set, otherwise from the short side. Each bind hands the activity and the model to the
 * view's bind method. isForViewType returns true for every position.
 */
package com.alvevel.reading.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.pbook.homeview.HomeItemMediaView;

import app.util.DeviceUtils;
import app.course.model.BaseModel;

import java.util.List;

/**
 * 媒体卡片适配器
 */
public class MediaCardAdapter implements AdapterDelegate<BaseModel> {

    private Context context;
    private Activity activity;
    /**
     * These hold the screen's short and long sides, not per-card sizes; the holder scales them to
     * size the media view.
     */
    private int cardWidth = 0;
    private int cardHeight = 0;
    private boolean isLarge = false;

    public MediaCardAdapter(Context context, boolean isLarge) {
        this.context = context;
        // The context must be an Activity, because it is cast here and then passed to each bind.
        this.activity = (Activity) context;
        this.isLarge = isLarge;
        this.cardWidth = DeviceUtils.getShortSide(context);
        this.cardHeight = DeviceUtils.getLongSide(context);
    }

    private void bindMediaItem(BaseModel video, MediaHolder holder) {
        holder.mediaView.bind(activity, video, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(2131494137, parent, false));
    }

    @Override
    public boolean isForViewType(List<BaseModel> items, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(List<BaseModel> items, int position, RecyclerView.ViewHolder holder) {
        // Positions beyond the list's end are ignored rather than throwing.
        if (holder != null && items != null && items.size() > position) {
            bindMediaItem(items.get(position), (MediaHolder) holder);
        }
    }

    private class MediaHolder extends RecyclerView.ViewHolder {

        HomeItemMediaView mediaView;

        MediaHolder(View itemView) {
            super(itemView);
            mediaView = itemView.findViewById(R.id.viv_media);
            //适配元素尺寸
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mediaView.getLayoutParams();
            // Both branches give the same size for matching screens. A 1024 px long side gives 240
            // × 238, and a 768 px short side gives 240 × 238 too, since 238.5 truncates to 238.
            if (isLarge) {
                lp.width = (int)(cardHeight * 0.234375f);
                lp.height = (int)(cardHeight * 0.23291016f);
            } else {
                lp.width = (int)(cardWidth * 0.3125f);
                lp.height = (int)(cardWidth * 0.31054688f);
            }
            mediaView.setLayoutParams(lp);
        }

    }

}
