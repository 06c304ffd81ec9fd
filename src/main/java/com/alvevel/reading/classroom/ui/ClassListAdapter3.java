/*
 * Builds each row of a class ranking list, showing a member's avatar, name, page count and score.
 * For each position the row's RankUserInfo supplies the uid and the numbers, and the profile (name
 * and avatar) is looked up by that uid in the data source. The data source is treated as a
 * WeekRankList when it is one and otherwise cast to TotalRankList. Tapping the avatar reports an
 * event when an event tag has been set, then opens the member's detail page.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.RankUserInfo;
import com.alvevel.reading.classroom.model.TotalRankList;
import com.alvevel.reading.classroom.model.WeekRankList;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;

import app.feature.query.DataSource;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;
import app.core.AppGlobals;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;

class ClassListAdapter3 extends BaseListAdapter<RankUserInfo> {
    /**
     * Tag sent with the avatar-click event; it stays null until setEventTag is called, and while
     * it is null or empty no event is reported.
     */
    private String eventTag = null;
    public ClassListAdapter3(Context context, DataSource<? extends RankUserInfo> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        final Context parentContext = parent.getContext();
        ViewHolder viewHolder;
        View view;
        // Standard view-holder reuse: a fresh row is inflated and its four views are looked up
        // once, then stored as the tag so a recycled convertView skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_class_rank, parent, false);
            viewHolder.avatarView = view.findViewById(R.id.imgvHeaderPic);
            viewHolder.nameView = view.findViewById(R.id.textNickName);
            viewHolder.pointsView = view.findViewById(R.id.textExpCount);
            viewHolder.pagesView = view.findViewById(R.id.textPageCount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final RankUserInfo item = (RankUserInfo) getItem(position);
        UserInfo2 userInfo;
        // Any data source that is not a WeekRankList goes through the TotalRankList cast, so
        // another DataSource type would throw ClassCastException here.
        if (dataSource instanceof WeekRankList){
            userInfo = ((WeekRankList)dataSource).getUserById(item.getUid());
        } else {
            userInfo = ((TotalRankList)dataSource).getUserById(item.getUid()) ;
        }

        // The avatar border is 1dp converted to pixels for the current screen density, drawn in
        // the divider colour.
        int avatarStroke = DeviceUtils.dpToPx(1.0F, parentContext);
        int avatarBorderColor = parentContext.getResources().getColor(R.color.color_divider);
        AppGlobals.getLogger().loadAvatarWithBorder(userInfo.avatarStr(), viewHolder.avatarView, R.drawable.default_avatar, avatarBorderColor, avatarStroke);
        viewHolder.nameView.setText(userInfo.name());
        viewHolder.pagesView.setText(String.valueOf(item.getNumber()));
        viewHolder.pointsView.setText(String.valueOf(item.getScore()));
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is reported only for a non-null, non-empty tag, but the detail page
                // opens on every tap.
                if (eventTag != null && eventTag.length() > 0){
                    ReportUtils.onEvent(parentContext, "Class_Event", eventTag);
                }
                ReadUserDetailActivity.open(parentContext, item.getUid());
            }
        });
        return view;
    }

    private class ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView pointsView;
        private TextView pagesView;
    }

    /**
     * Can be called at any time; the click listener reads the field when tapped, so rows already
     * bound pick up the new tag.
     */
    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

}
