/*
 * Shows difficulty levels as round, selectable labels and keeps track of one selected position. A
 * tap updates selectedIndex, rebinds every row so that only the new row looks selected, and then
 * tells the OnItemSelectListener. setSelectedIndex changes the selection from outside without
 * calling the listener. Each ViewHolder works out its right padding from the device's landscape
 * width.
 */
package com.obvalia.daltenix.list.ui;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.DeviceUtils;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.utils.AppContext;

import java.util.ArrayList;

public class DifficultyListAdapter extends RecyclerView.Adapter<DifficultyListAdapter.ViewHolder> {
    private LayoutInflater inflater;

    private OnItemSelectListener listener;
    private ArrayList<DifficultyLevel> difficulties;
    /**
     * Position in difficulties that is drawn as selected. It is not range-checked, so a value
     * outside the list simply leaves no row selected.
     */
    private int selectedIndex;

    public DifficultyListAdapter(Context context, ArrayList<DifficultyLevel> difficulties,
                                 int selectedIndex, OnItemSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.difficulties = difficulties;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(final DifficultyListAdapter.ViewHolder holder, int position) {
        if (selectedIndex == position) {
            holder.textName.setSelected(true);
        } else {
            holder.textName.setSelected(false);
        }
        DifficultyLevel level = difficulties.get(position);
        holder.textName.setText(level.getName());
        holder.textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // rows may have moved since. NO_POSITION means the holder is no longer bound, so
                // the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = holder.getAdapterPosition();
                // Rebinding every row is what clears the previous selection.
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onDifficultySelected(selectedIndex);
                }
            }
        });

        holder.textName.setSelectColor(level.getColor());
    }

    @Override
    public DifficultyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes2.difficulty_list_item, parent, false);
        return new ViewHolder(view);
    }
    public void setSelectedIndex(int index) {
        // Skips the full redraw when the index is unchanged. Unlike a tap, it never notifies the
        // listener.
        if (index == selectedIndex) {
            return;
        } else {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return difficulties.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_name)
        SelectRoundTextView textName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only right padding is set, which spaces neighbouring items apart.
            view.setPadding(0, 0, computeItemPadding(), 0);
            textName.setInteractType(2);
        }

        /**
         * Starts from a 20dp gap and adjusts it by what is left of the usable width (landscape
         * side minus 75dp) after fitting whole 64dp items, spreading the adjustment across the
         * item count. Example at 1px per dp with a 780px side: width 705, 11 items fill 704,
         * remain 1 is under 8, so offset (16-1)/11 = 1 and the padding is 19. A remain from 8dp to
         * 35dp keeps 20. Over 35dp and under 50dp adds (remain-30)/num. At 50dp or more it
         * subtracts (64-remain+10)/num.
         */
        public int computeItemPadding() {
            int width = DeviceUtils.getLandscapeSide(AppContext.getContext()) - DeviceUtils.dpToPx(75, AppContext.getContext());
            int margin = DeviceUtils.dpToPx(20, AppContext.getContext());
            int itemWidth = DeviceUtils.dpToPx(64, AppContext.getContext());
            int num = width / itemWidth;
            int remain = width - num * itemWidth;
            if (remain < DeviceUtils.dpToPx(8, AppContext.getContext())) {
                int offset = (DeviceUtils.dpToPx(16, AppContext.getContext()) - remain) / num;
                return margin - offset;
            } else if (remain > DeviceUtils.dpToPx(35, AppContext.getContext())
                    && remain < DeviceUtils.dpToPx(50, AppContext.getContext())) {
                int offset = (remain - DeviceUtils.dpToPx(30, AppContext.getContext())) / num;
                return margin + offset;
            } else if (remain < DeviceUtils.dpToPx(50, AppContext.getContext())) {
                return margin;
            } else {
                int offset = (itemWidth - remain + DeviceUtils.dpToPx(10, AppContext.getContext())) / num;
                return margin - offset;
            }
        }
    }

    public interface OnItemSelectListener {
        void onDifficultySelected(int position);
    }
}
