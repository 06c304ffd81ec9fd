/*
 * Adapter for a row of difficulty tags with a single selected position. Each bind sets label and
 * lock state, then a background: the click bitmap for the selected row, the lock bitmap for other
 * locked rows, and the default bitmap otherwise. A tap stores the tapped position, rebinds every
 * row so the old selection reverts, then reports the position to the listener. setSelectedPosition
 * changes the selection without calling the listener.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.DeviceUtils;

import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;

import java.util.ArrayList;

/**
 * 难度标签选择器适配器
 */
public class DifficultyRecyclerAdapter extends RecyclerView.Adapter<DifficultyRecyclerAdapter.ViewHolder> {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private LayoutInflater inflater;
    private OnSelectListener listener;
    private Context context;
    private ArrayList<DifficultyInfoV2> items;
    /**
     * Not checked against the list; an index outside it leaves every row unselected.
     */
    private int selectedPosition;

    /**
     * items is kept by reference, not copied.
     */
    public DifficultyRecyclerAdapter(Context context, ArrayList<DifficultyInfoV2> items, int defaultSelectIndex, OnSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items = items;
        selectedPosition = defaultSelectIndex;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DifficultyInfoV2 info = items.get(position);
        holder.difficultyView.setContent(info.name, info.isLock);
        if (selectedPosition == position) {
            holder.difficultyView.setSelectedBg(info.getClickBitmap());
        } else {
            if (info.isLock) {
                holder.difficultyView.setUnselectedBg(info.getLockBitmap());
            } else {
                holder.difficultyView.setUnselectedBg(info.getDefaultBitmap());
            }
        }

        holder.difficultyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is NO_POSITION: the holder is no longer tied to an adapter row, so the tap is
                // ignored.
                if (holder.getAdapterPosition() == -1) {
                    return;
                }
                selectedPosition = holder.getAdapterPosition();
                // A full rebind is needed so the previously selected row gets its unselected
                // background back.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(selectedPosition);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View cellView = inflater.inflate(LayoutRes2.difficulty_list_item_v2, viewGroup, false);
        return new ViewHolder(cellView);
    }

    public void setSelectedPosition(int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.difficulty_view)
        DifficultySelectView difficultyView;

        /**
         * Pad mode uses a fixed 158 dp. Otherwise about 3.35 tags fit the screen after 20 dp, e.g.
         * a 1080 px screen with 20 dp as 60 px gives (1080 - 60) / 3.35 = 304 px.
         */
        public int getItemWidth() {
            if (AppModeManager.getInstance().isPadMode()) {
                return DeviceUtils.dpToPx(158, context);
            }
            int w = DeviceUtils.dpToPx(20, context);
            return (int) ((DeviceUtils.getScreenWidth(context) - w) / 3.35F);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            difficultyView.setInteractType(2);
            // The width is computed once when the holder is created; DifficultySelectView derives
            // its height from it.
            difficultyView.setDesiredWidth(getItemWidth());
        }
    }
}
