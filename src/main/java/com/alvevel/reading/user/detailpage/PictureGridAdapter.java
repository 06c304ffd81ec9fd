/*
 * Displays a grid of square picture cells with an edit mode in which each cell shows a selectable
 * mark. Cell size comes from setColumnCount, which must run before cells are first inflated,
 * because itemSize starts at 0 and is applied only to new cells. Selected picture ids live in
 * selectedIds. Tapping a mark or calling toggleSelection changes it, and switching edit mode
 * clears it. getSelectedIds returns that same list, so callers see later changes.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.picture.AvatarInfo;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;

import cn.cydevex.ui.widget.PictureView;

import com.rendavel.tvcast.R;

import java.util.ArrayList;

/**
 * 作品展示列表
 */
class PictureGridAdapter extends BaseListAdapter<AvatarInfo> {
    private boolean editMode;
    private int itemSize = 0;
    private final ArrayList<Long> selectedIds = new ArrayList<>();
    private final LayoutInflater inflater;

    public PictureGridAdapter(Context context, DataSource<? extends AvatarInfo> dataSource) {
        super(context, dataSource);
        this.inflater = LayoutInflater.from(context);
        this.selectedIds.clear();
        this.editMode = false;
    }

    @Override
    protected View newView(final int position, View convertView, ViewGroup parent) {
        final PictureViewHolder holder;
        if (convertView == null) {
            holder = new PictureViewHolder();

            // Inflated without a parent, so the root has no layout params yet and the null branch
            // below creates them.
            convertView = this.inflater.inflate(R.layout.activity_my_works_grid_item, null);
            holder.picture = convertView.findViewById(R.id.pvPicture);
            holder.selectMark = convertView.findViewById(R.id.ivSelectMark);
            holder.ownerBadge = convertView.findViewById(R.id.mOwnerBage);
            convertView.setTag(holder);

            // Only freshly inflated cells get sized here; a recycled cell keeps the size it had
            // when created.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)convertView.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
            } else {
                layoutParams.height = layoutParams.width = this.itemSize;
            }
            convertView.setLayoutParams(layoutParams);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        final AvatarInfo avatarInfo = (AvatarInfo) getItem(position);
        // Cleared first so a recycled cell never shows the previous item's image, for example on
        // the placeholder branch, which sets no data.
        holder.picture.setData(null);

        // A first item with uid 0 is drawn as a placeholder background; any other item clears the
        // background with resource 0 and loads its tiny image.
        if (position == 0 && avatarInfo.getUid() == 0) {
            holder.picture.setBackgroundResource(R.drawable.bg_default_picture_share);
        } else {
            holder.picture.setBackgroundResource(0);
            holder.picture.setData(avatarInfo.getTinyImage(context));
        }

        holder.ownerBadge.setVisibility(View.GONE);
        if (this.editMode) {
            holder.selectMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectMark.setVisibility(View.GONE);
            // Outside edit mode the badge appears only on the second cell, and only when that item
            // belongs to the logged-in user.
            if (position == 1
                    && avatarInfo.getUid() == AppGlobals.getLoginManager().getUserId()) {
                holder.ownerBadge.setVisibility(View.VISIBLE);
            }
        }

        // Recomputed on every bind because a recycled cell still carries the mark state of the
        // item it last showed.
        if (this.selectedIds.contains(avatarInfo.getPid())) {
            holder.selectMark.setSelected(true);
        } else {
            holder.selectMark.setSelected(false);
        }

        // Replaced on each bind so it captures this position's item; it flips the mark, then adds
        // or removes the pid without notifying the adapter.
        holder.selectMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                holder.selectMark.setSelected(!holder.selectMark.isSelected());
                if (holder.selectMark.isSelected() && !PictureGridAdapter.this.selectedIds.contains(avatarInfo.getPid())) {
                    selectedIds.add(avatarInfo.getPid());
                } else if (!holder.selectMark.isSelected() && PictureGridAdapter.this.selectedIds.contains(avatarInfo.getPid())) {
                    selectedIds.remove(avatarInfo.getPid());
                }
            }
        });
        return convertView;
    }

    private class PictureViewHolder {
        private PictureView picture;
        private ImageView selectMark;
        private View ownerBadge;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.selectedIds.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Long> getSelectedIds() {
        return this.selectedIds;
    }

    public void setColumnCount(int columnCount, int spaceDp) {
        int shortSide = DeviceUtils.getShortSide(this.context);
        // Integer division of the short side minus the gaps; for example, a short side of 1080
        // with 3 columns and spacing 10 gives (1080 - 20) / 3 = 353.
        this.itemSize = (shortSide - (columnCount - 1) * spaceDp) / columnCount;
    }

    public void toggleSelection(int position) {
        AvatarInfo avatarInfo = (AvatarInfo) getItem(position);
        if (this.selectedIds.contains(avatarInfo.getPid())) {
            selectedIds.remove(avatarInfo.getPid());
        } else {
            selectedIds.add(avatarInfo.getPid());
        }
        notifyDataSetChanged();
    }
}
