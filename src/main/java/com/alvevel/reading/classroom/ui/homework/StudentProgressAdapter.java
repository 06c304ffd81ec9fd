/*
 * Binds each student entry of a HomeworkCheckUserList to a progress row with avatar, name,
 * submission time, completed-over-total topic count and, for status 2, a badge and an award label.
 * Users and the topic total come from the same list object that feeds the rows. Tapping the row
 * reports the event and opens the student's homework without asking for a result. Tapping the
 * avatar opens the user's profile.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.homework.HomeworkCheckUserList;
import com.alvevel.reading.classroom.model.homework.HomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkStudentInfo;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DateUtils2;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.picture.UserInfo2;
import app.widget.BaseListAdapter;

class StudentProgressAdapter extends BaseListAdapter<HomeworkStudentInfo> {

    private final HomeworkCheckUserList homeworkModel;

    public StudentProgressAdapter(Context context, HomeworkCheckUserList homeworkModel) {
        super(context, homeworkModel);
        this.homeworkModel = homeworkModel;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework_student1, parent, false);
            ProgressViewHolder viewHolder = new ProgressViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.ivBadge);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvNickname);
            viewHolder.score = (TextView) convertView.findViewById(R.id.tvScore);
            viewHolder.plusLabel = (TextView) convertView.findViewById(R.id.tvPlusLabel);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tvTime);

            convertView.setTag(viewHolder);

        }

        ProgressViewHolder viewHolder = (ProgressViewHolder) convertView.getTag();

        final HomeworkStudentInfo info = dataSource.itemAt(position);

        final UserInfo2 user = homeworkModel.getUserById(info.getUid());

        final HomeworkInfo workInfo = homeworkModel.getWorkInfo();

        // The time is kept in seconds and widened to milliseconds as a long before formatting; a
        // value of 0 clears the text.
        if (info.getCt() != 0) {
            String time = DateUtils2.formatTime(info.getCt() * 1000L, "MM-dd HH:mm");
            viewHolder.time.setText(time);
        } else {
            viewHolder.time.setText("");
        }

        AppGlobals.getLogger().loadImage(user.avatarStr(), viewHolder.avatar, R.drawable.default_avatar);

        // Status 2 shows the badge and a label such as "+5" for an award count of 5; other
        // statuses clear the badge and hide the label with INVISIBLE so the row's layout does not
        // shift.
        if (info.getStatus() == 2) {
            viewHolder.badge.setImageResource(R.drawable.item_homework_badge);
            viewHolder.plusLabel.setVisibility(View.VISIBLE);
            viewHolder.plusLabel.setText("+" + info.getAwardCn());
        } else {
            viewHolder.badge.setImageDrawable(null);
            viewHolder.plusLabel.setVisibility(View.INVISIBLE);
        }

        viewHolder.name.setText(user.name());

        // Same format as the review list: completed topics first, then the homework's topic total.
        viewHolder.score.setText(String.format(context.getString(R.string.completed_count), info.getCompleted(), workInfo.getTopicCount()));

        // The cast requires an Activity context; unlike the review list, this start passes no
        // status and expects no result.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "Check_Page", "去检查点击");
                UserHomeworkActivity.start((Activity) context, homeworkModel.getBussId(), homeworkModel.getWorkId(), user.id(), user.name());
            }
        });

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadUserDetailActivity.openUserDetail(context, user.id());
            }
        });

        return convertView;
    }

    private class ProgressViewHolder {
        ImageView avatar;
        ImageView badge;
        TextView name;
        TextView score;
        TextView time;
        TextView plusLabel;
    }
}
