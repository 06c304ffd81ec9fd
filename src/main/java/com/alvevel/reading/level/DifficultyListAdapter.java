/*
 * Lists difficulty levels in a RecyclerView as round labels, with one index marked as selected. A
 * tap moves the selection, redraws the list and reports the new index to the listener.
 * setSelectedIndex moves the selection without calling the listener. Each item's right padding is
 * worked out from the screen width so the items fill a row evenly.
 */
package com.alvevel.reading.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import app.core.AppController;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.obvalia.daltenix.base.model.DifficultyLevel;

import java.util.ArrayList;

/**
 * @class describe 难度列表
 */

public class DifficultyListAdapter extends RecyclerView.Adapter {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_name)
        SelectRoundTextView textName;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The right padding is computed once for each holder. It is the only padding the item
            // gets; left, top and bottom are zero.
            itemView.setPadding(0, 0, computeRightPadding(), 0);
            textName.setInteractType(2);
        }

        /**
         * Takes the screen width minus 75dp, divides it by a 64dp item width to get count and
         * extraWidth, which is the remainder, then adjusts a 20dp base padding by one of three
         * rules. If the remainder is between 8dp and 35dp, or exactly 35dp, or above 35dp but not
         * reaching 50dp's lower rule, padding stays 20dp; for example, at 3 px per dp, a 1080 px
         * screen gives 855, count 4 and remainder 87, so padding stays 60 px. All maths is
         * integer, so each division truncates.
         */
        public int computeRightPadding() {
            //屏幕宽度减去75dp
            int totalWidth = DensityUtil.getScreenWidth(AppController.instance().getApplication()) - DensityUtil.dp2px(75 ,AppController.instance().getApplication());
            //初始配置间距
            int padding = DensityUtil.dp2px(20 ,AppController.instance().getApplication());
            //每个item所占宽度
            int itemWidth = DensityUtil.dp2px(64 ,AppController.instance().getApplication());
            //每行的item数
            int count = totalWidth / itemWidth;
            //剩余空白区域
            int extraWidth = (totalWidth) - ((totalWidth / itemWidth) * itemWidth);
            //剩余区域不足8dp，从padding中减去
            if (extraWidth < DensityUtil.dp2px(8, AppController.instance().getApplication())) {
                // Example at 3 px per dp with a 1000 px screen: 775 / 192 gives count 4 and
                // remainder 7, which is under 24. Padding becomes 60 - (48 - 7) / 4 = 60 - 10 =
                // 50.
                padding -= (DensityUtil.dp2px(16 ,AppController.instance().getApplication()) - extraWidth ) / count;
            }
            //剩余区域大于35，小于50，补满剩余
            else if (extraWidth > DensityUtil.dp2px(35, AppController.instance().getApplication()) && extraWidth < DensityUtil.dp2px(50, AppController.instance().getApplication())) {
                // Example with a remainder of 120 px, between 105 and 150: padding becomes 60 +
                // (120 - 90) / 4 = 67.
                padding += (extraWidth - DensityUtil.dp2px(30 ,AppController.instance().getApplication())) / count;
            }
            //剩余区域不小于50dp，则padding 减去最后一个item的剩余量
            else if (extraWidth >= DensityUtil.dp2px(50 ,AppController.instance().getApplication())) {
                // Example with a remainder of 170 px: padding becomes 60 - (192 - 170 + 30) / 4 =
                // 60 - 13 = 47.
                padding -= (itemWidth - extraWidth + DensityUtil.dp2px(10 ,AppController.instance().getApplication())) / count;
            }
            return padding;
        }
    }

    private LayoutInflater inflater;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;

    private ArrayList<DifficultyLevel> items;
    /**
     * The highlighted position comes from the constructor and is not range-checked. An index
     * outside the list highlights nothing.
     */
    private int selectedIndex = 0;

    public DifficultyListAdapter(Context context, ArrayList<DifficultyLevel> items,
                                 int index, OnItemSelectedListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items = items;
        selectedIndex = index;
    }

    public ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(
                R.layout.difficulty_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, int i) {
        // Both branches are needed because holders are reused, and a reused label would otherwise
        // keep its old selected state.
        if (selectedIndex == i) {
            holder.textName.setSelected(true);
        }
        else {
            holder.textName.setSelected(false);
        }

        final DifficultyLevel item = items.get(i);

        holder.textName.setText(item.getName());
        holder.textName.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                // The position is read when the tap happens, not taken from the bind-time i, so it
                // stays right after the list changes. Taps during a pending layout, which gives
                // NO_POSITION, are ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    selectedIndex  = holder.getAdapterPosition();
                    // A full redraw updates both the old and the new selected labels.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemSelected(selectedIndex);
                    }
                }
            }
        });
        // A colour string that cannot be parsed falls back to the default red inside
        // setSelectColor.
        holder.textName.setSelectColor(item.getColor());
    }

    /**
     * Unlike a tap, this does not notify the listener. It redraws only when the index actually
     * changes.
     */
    public void setSelectedIndex(int index) {
        if (index != selectedIndex) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindItem((ViewHolder)u, i);
    }
}
