/*
 * Horizontal list of difficulty tags, fed by DifficultyManager's list with the first tag selected
 * at the start. setupAdapter builds the adapter, the layout manager and the spacing. It must run
 * before setSelectedIndex, which only forwards to that adapter.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.alvevel.business.widget.ScrollSpeedLinearLayoutManager;
import com.obvalia.daltenix.difficulty2.DifficultyManager;

public class DifficultyRecyclerView extends RecyclerView {
    private DifficultyRecyclerAdapter adapter;

    public DifficultyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DifficultyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DifficultyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupAdapter(DifficultyRecyclerAdapter.OnSelectListener listener) {
        // The list from DifficultyManager is handed over as is, with index 0 preselected.
        adapter = new DifficultyRecyclerAdapter(getContext(), DifficultyManager.getInstance().getDifficultyList(), 0, listener);
        LinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // Gives the first tag a 14 dp left gap and every other tag 2 dp, plus 10 dp above each
        // tag.
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DeviceUtils.dpToPx(14, getContext());
                } else {
                    outRect.left = DeviceUtils.dpToPx(2, getContext());
                }
                outRect.top = DeviceUtils.dpToPx(10, getContext());
            }
        });
    }

    /**
     * Changes the highlighted tag without calling the select listener.
     */
    public void setSelectedIndex(int index) {
        adapter.setSelectedPosition(index);
    }
}
