/*
 * Lists the shared PlaylistPlayer's playlist in a ListView, one title row per entry, and marks the
 * entry that is the player's current item with a highlight color and a leading play icon. Each row
 * reads fresh data from the player, so the adapter keeps no copy of the list, and rows redraw only
 * when notifyDataSetChanged is called after the player changes. Tapping a row tells the player to
 * play that position.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer;
import com.obvalia.daltenix.playlist.model.AudioInfo;

import java.util.ArrayList;

public class CurrentPlaylistAdapter extends BaseAdapter {
    private final Context context;
    private final PlaylistPlayer playlistController;

    public CurrentPlaylistAdapter(Context context) {
        super();
        this.context = context;
        // The player comes from getInstance, so every adapter reads the same playlist and current
        // item.
        this.playlistController = PlaylistPlayer.getInstance();
    }

    @Override
    public AudioInfo getItem(int position) {
        // Reads straight from the player's list; position must be within getCount.
        return playlistController.getPlayList().get(position);
    }

    @Override
    public int getCount() {
        ArrayList<AudioInfo> itemList = playlistController.getPlayList();
        // A null playlist counts as empty, so the list shows no rows.
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only fresh rows are inflated and given a holder; recycled rows reuse the holder
            // stored in their tag.
            convertView = LayoutInflater.from(context).inflate(LayoutRes2.view_playlist_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder();
            holder.titleView = convertView.findViewById(ViewIds.tvTitle);
            convertView.setTag(holder);
        }

        AudioInfo audioInfo = getItem(position);

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        holder.titleView.setText(audioInfo.getTitle());

        // Compares by reference, so only the very object the player holds as current is
        // highlighted, not an equal copy.
        if (audioInfo == playlistController.getCurrentItem()) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes2.main_yellow));
            Drawable icon = ContextCompat.getDrawable(context, DrawableIds.icon_playlist_play);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes2.black_50));
            // Recycled rows may still carry the play icon from a highlighted entry, so it is
            // cleared here.
            holder.titleView.setCompoundDrawables(null, null, null, null);
        }

        // A new listener is set on every bind so the captured position matches the entry a
        // recycled row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistController.playAt(position);
            }
        });

        return convertView;
    }

    public class ItemViewHolder {
        TextView titleView;
    }
}
