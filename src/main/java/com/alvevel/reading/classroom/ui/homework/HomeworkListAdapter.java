/*
 * Renders homework entries as list rows. Each row shows the author's avatar, badge and name from
 * the query's user lookup, the creation time and deadline, the description, an optional edit
 * control, a button that opens the check screen, and a nested topic list. The data source must be
 * a HomeworkListQuery because it is cast when the adapter is built. showActions and isTeacher
 * decide which edit control appears and which check route the button opens. Row views are recycled
 * through a ViewHolder kept in the view tag, and each row's nested HomeworkBookAdapter is created
 * once and refilled on every bind.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.homework.HomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkListQuery;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DateUtils2;

import app.feature.query.DataSource;
import app.widget.BaseListAdapter;
import app.core.AppGlobals;
import app.picture.UserInfo2;
import app.analytics.ReportUtils;

import java.util.Calendar;

class HomeworkListAdapter extends BaseListAdapter<HomeworkInfo> {

    public interface OnItemClickListener {
        void onItemClick(HomeworkInfo item);
    }


    /**
     * This initializer runs after the superclass constructor, reading the inherited dataSource.
     * Any source that is not a HomeworkListQuery throws ClassCastException when the adapter is
     * created.
     */
    private final HomeworkListQuery model = (HomeworkListQuery) dataSource;
    private boolean isTeacher;
    /**
     * Read on every bind, so a change affects rows bound afterwards.
     */
    private boolean showActions = false;

    private OnItemClickListener listener;

    public HomeworkListAdapter(Context context, DataSource<? extends HomeworkInfo> dataSource, boolean isTeacher) {
        super(context, dataSource);
        this.isTeacher = isTeacher;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.imgVIP);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.submitTimeText = (TextView) convertView.findViewById(R.id.submitTimeText);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.editIcon);
            holder.editText = (TextView) convertView.findViewById(R.id.editText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.deadlineText);
            holder.actionText = (TextView) convertView.findViewById(R.id.actionText);
            holder.answerList = (ListView) convertView.findViewById(R.id.answerList);

            // Created once per inflated row with the teacher flag. Recycled rows reuse it and only
            // refill its items further down.
            HomeworkBookAdapter adapter = new HomeworkBookAdapter(context, isTeacher);
            holder.answerList.setAdapter(adapter);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeworkInfo item = (HomeworkInfo) getItem(position);

        // 用户信息
        final UserInfo2 user = model.getUser(item.getUid());
        AppGlobals.getImageLoader().loadAvatar(
                user.avatarStr(), holder.avatar, R.drawable.default_avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadUserDetailActivity.open(context, user.id());
            }
        });
        // Only vipType 3 shows the teacher badge. The else branch hides it again so a recycled row
        // does not keep a previous user's badge.
        if (user.vipType() == 3) {
            // VIP
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.mipmap.icon_teacher_v);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(user.name());

        // 提交时间
        String deadlineTime;
        // The current year as a four-digit string, compared below against the first four
        // characters of each formatted time.
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // getCreateTime is multiplied by 1000, so it is treated as seconds and converted to
        // milliseconds for formatting.
        deadlineTime = DateUtils2.formatTime(item.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm");
        // With the pattern "yyyy-MM-dd HH:mm", substring(5) removes the "yyyy-" prefix and leaves
        // "MM-dd HH:mm". Times from any other year keep the full form.
        if (currentYear.equals(deadlineTime.substring(0, 4))) {
            // 不显示年
            deadlineTime = deadlineTime.substring(5, deadlineTime.length());
        }
        // The label is prepended after trimming, so it is never cut off by the substring.
        deadlineTime = context.getString(R.string.homework_create_time) + deadlineTime;
        holder.submitTimeText.setText(deadlineTime);

        // 作业内容
        holder.contentText.setText(item.getDesc());

        // 作业截至时间
        deadlineTime = DateUtils2.formatTime(item.getDeadline() * 1000L, "yyyy-MM-dd HH:mm");
        // The deadline reuses the same variable and the same year-trimming rule, and is also
        // treated as seconds.
        if (currentYear.equals(deadlineTime.substring(0, 4))) {
            // 不显示年
            deadlineTime = deadlineTime.substring(5, deadlineTime.length());
        }
        deadlineTime = context.getString(R.string.homework_deadline) + deadlineTime;
        holder.deadlineText.setText(deadlineTime);

        // 编辑
        holder.editIcon.setVisibility(View.GONE);
        // Both edit controls are hidden first, so recycled rows start from a clean state whatever
        // showActions is.
        holder.editText.setVisibility(View.GONE);
        if (showActions) {
            // Teachers get the "update homework" text, and everyone else gets the icon. Both share
            // the same listener, which hands the row's item to the adapter's listener if one is
            // set.
            if (isTeacher) {
                holder.editText.setVisibility(View.VISIBLE);
                holder.editText.setText(R.string.update_homework);
            } else {
                holder.editIcon.setVisibility(View.VISIBLE);
            }

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(item);
                }
            };
            holder.editIcon.setOnClickListener(clickListener);
            holder.editText.setOnClickListener(clickListener);
        }


        // 日常/作业
        if (showActions) {
            // With showActions on, the button opens the check-all screen through the type-1 route;
            // otherwise it opens the view of classmates' work through type 0. Both clicks cast
            // context to Activity, so the adapter must be built with an Activity.
            holder.actionText.setText(context.getString(R.string.homework_check));
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(context, "Class_Event", "TAB作业-05检查作业");
                    HomeworkCheckActivity.routeCheckAllType1(
                            (Activity) context, item.getBussId(), item.getWorkId());
                }
            });
        } else {
            holder.actionText.setText(context.getString(R.string.homework_check_others));
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(context, "Class_Event", "TAB作业-05看同学作业");
                    HomeworkCheckActivity.routeCheckAllType0(
                            (Activity) context, item.getBussId(), item.getWorkId());
                }
            });
        }

        // 题目/绘本
        // 绘本图片列表
        HomeworkBookAdapter adapter = (HomeworkBookAdapter) holder.answerList.getAdapter();
        // Refills the nested list with this row's topics, plus the book info and head count shared
        // across the whole query.
        adapter.setItems(item.getTopicInfos(), model.getBookInfos(), model.getHeadCount());

        return convertView;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    /**
     * Caches the row's views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView avatar;
        private ImageView vipIcon;
        private TextView nameText;
        private TextView submitTimeText;
        private ImageView editIcon;
        private TextView editText;
        private TextView contentText;
        private TextView deadlineText;
        private TextView actionText;
        private ListView answerList;
    }
}
