/*
 * Binds each group from the data source to a recycled list row that shows the group's avatar,
 * loaded with R.color.color_divider and a 1 dp size as border arguments, and a "name(count)"
 * title, and makes a row tap call GroupApplyActivity.start with that group's dialog id. Child
 * views are looked up once per inflated row and cached in a holder kept in the row's tag, so
 * rebinding a recycled row only resets its content and click listener.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvalia.talk.ui.group.GroupApplyActivity;

import com.rendavel.tvcast.R;

import app.feature.query.DataSource;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;
import app.chat.group.GroupInfo;
import app.core.AppGlobals;

class ClassListAdapter2 extends BaseListAdapter<GroupInfo> {
    public ClassListAdapter2(Context context, DataSource<? extends GroupInfo> dataSource) {
        super(context, dataSource);
    }

    /**
     * Caches the avatar and title views of one inflated row; it is stored as the row's tag and
     * read back when the row is recycled.
     */
    private class GroupViewHolder {
        private ImageView avatarView;
        private TextView titleView;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        final Context ctx = parent.getContext();
        GroupViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_session, parent, false);
            viewHolder.avatarView = convertView.findViewById(R.id.imgHeader);
            viewHolder.titleView = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        final GroupInfo info = (GroupInfo) getItem(position);

        // A missing item still gets a fully reset row, because a recycled view would otherwise
        // keep the previous group's avatar, title and click target.
        if (null == info) {
            Log.e("ClassList", "group is empty!!");
            viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
            viewHolder.titleView.setText("");
            convertView.setOnClickListener(null);
        } else {
            int borderSize = DeviceUtils.dpToPx(1.0f, ctx);
            int borderColor = ctx.getResources().getColor(R.color.color_divider);
            AppGlobals.getImageLoader().loadAvatar(
                    info.getAvatar(),
                    viewHolder.avatarView, R.drawable.default_avatar, borderColor, borderSize);
            // For example, a group named Reading with 12 members shows Reading(12).
            String text = info.getName() + "(" + info.getMemberCount() + ")";
            viewHolder.titleView.setText(text);

            // The listener is replaced on every bind so it captures this row's info rather than
            // whichever group the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupApplyActivity.start(context, info.getDialogId());
                }
            });
        }

        return convertView;
    }
}
