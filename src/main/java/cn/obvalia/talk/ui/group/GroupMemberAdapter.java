/*
 * Backs a list of group member rows, each showing an avatar, a trimmed remark and, on the first
 * row only, an optional tip; tapping a row opens that member's detail screen. The group and its
 * member list come from the GroupInfo given at construction, and refresh() reloads both from the
 * global group manager by dialog id before redrawing. setShowTip changes the first row's tip, and
 * setMaxCount changes how many rows getCount reports.
 */
package cn.obvalia.talk.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import com.rendavel.tvcast.R;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;
import app.guide.UserDetailLauncher;
import app.picture.UserInfo2;

import java.util.ArrayList;

class GroupMemberAdapter extends BaseAdapter {
    private final Context context;

    private ArrayList<UserInfo2> members;

    private GroupInfo group;

    /**
     * Zero, as set by the constructor, means no cap; e.g. with 12 members and maxCount 8, getCount
     * returns 8.
     */
    private int maxCount;

    private boolean showTip;

    public GroupMemberAdapter(Context context, GroupInfo groupInfo) {
        this.context = context;
        this.members = groupInfo.getMembers();
        this.group = groupInfo;
        this.maxCount = 0;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new cap only shows once the list next asks for
     * its count or refresh() runs.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void refresh() {
        group = AppGlobals.groupManager().getGroup(group.getDialogId());
        members = group.getMembers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        if (this.members == null) {
            return 0;
        } else {
            // A positive maxCount caps the number of shown members
            if (this.maxCount > 0) {
                return Math.min(members.size(), this.maxCount);
            }
            return this.members.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return this.members != null ? this.members.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class ViewHolder {
        PictureView avatar;
        TextView remark;
        LinearLayout container;
        TextView tip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131494038, null);
            holder.avatar = (PictureView) convertView.findViewById(R.id.pvAvatar);
            holder.remark = (TextView) convertView.findViewById(R.id.tvName);
            holder.tip = (TextView) convertView.findViewById(R.id.tvTip);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llContainer);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored as the view's tag, so every view field below
            // is set on each bind to clear the previous row's state.
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo2 member = (UserInfo2) getItem(position);

        // Only the first row carries the tip
        if (position == 0) {
            // An owner sees the class_admin text only when showTip is on, a non-owner always sees
            // the group_owner text, and an owner with showTip off gets no tip.
            if (group.isOwner() && showTip) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip.setText(com.alvevel.reading.R.string.class_admin);
            } else if (!group.isOwner()) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip.setText(com.alvevel.reading.R.string.group_owner);
            } else {
                holder.tip.setVisibility(View.GONE);
            }
        } else {
            holder.tip.setVisibility(View.GONE);
        }

        holder.avatar.setData(member.avatar(context));
        holder.remark.setText(member.remark().trim());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailLauncher.openUserDetail(context, member);
            }
        });

        return convertView;
    }
}
