/*
 * Binds each student entry of a HomeworkCheckUserList to a review row showing avatar, name,
 * submission time, completed-over-total topic count, a badge, and a status button styled by review
 * status. The same list object supplies the rows, resolves each uid to user info and provides the
 * homework info for the topic total. Tapping the row or the status button reports the event and
 * opens that student's homework for a result, passing the current status. Tapping the avatar opens
 * the user's profile.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

class StudentHomeworkAdapter extends BaseListAdapter<HomeworkStudentInfo> {

    /**
     * The same object is given to the base class as the data source; it is also used for user
     * lookup, homework info and the ids passed to the detail screen.
     */
    private final HomeworkCheckUserList homeworkModel;

    public StudentHomeworkAdapter(Context context, HomeworkCheckUserList homeworkModel) {
        super(context, homeworkModel);
        this.homeworkModel = homeworkModel;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework_student2, parent, false);
            HomeworkViewHolder viewHolder = new HomeworkViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.ivBadge);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvNickname);
            viewHolder.score = (TextView) convertView.findViewById(R.id.tvScore);
            viewHolder.statusButton = (TextView) convertView.findViewById(R.id.tvCheckStatus);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tvTime);

            convertView.setTag(viewHolder);

        }

        HomeworkViewHolder viewHolder = (HomeworkViewHolder) convertView.getTag();

        final HomeworkStudentInfo info = dataSource.itemAt(position);

        final UserInfo2 user = homeworkModel.getUserById(info.getUid());

        final HomeworkInfo workInfo = homeworkModel.getWorkInfo();

        // ct is in seconds. Multiplying by 1000L makes the millisecond value long arithmetic, so
        // large second counts cannot overflow int. A ct of 0 clears the time text.
        if (info.getCt() != 0) {
            String time = DateUtils2.formatTime(info.getCt() * 1000L, "MM-dd HH:mm");
            viewHolder.time.setText(time);
        } else {
            viewHolder.time.setText("");
        }

        AppGlobals.getLogger().loadImage(user.avatarStr(), viewHolder.avatar, R.drawable.default_avatar);

        // Status 2 shows the badge; any other status clears it so a recycled row does not keep
        // one.
        if (info.getStatus() == 2) {
            viewHolder.badge.setImageResource(R.drawable.item_homework_badge);
        } else {
            viewHolder.badge.setImageDrawable(null);
        }

        viewHolder.name.setText(user.name());

        // With 4 of 6 topics completed, the completed_count format receives 4 and then 6.
        viewHolder.score.setText(String.format(context.getString(R.string.completed_count), info.getCompleted(), workInfo.getTopicCount()));

        // Status 0 is a filled orange button, 1 an orange outline awaiting review, and 2 plain
        // gray text whose background is removed by resource 0.
        if (info.getStatus() == 0) {
            viewHolder.statusButton.setText(R.string.view_students);
            viewHolder.statusButton.setTextColor(Color.WHITE);
            viewHolder.statusButton.setBackgroundResource(R.drawable.rounded_orange);
        } else if (info.getStatus() == 1) {
            viewHolder.statusButton.setText(R.string.wait_review);
            viewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.main_orange));
            viewHolder.statusButton.setBackgroundResource(R.drawable.rectbg_white_orange_line);
        } else if (info.getStatus() == 2) {
            viewHolder.statusButton.setText(R.string.completed);
            viewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.text_color_92));
            viewHolder.statusButton.setBackgroundResource(0);
        }

        // The row and the status button share the same action, so either target opens the review;
        // the context must be an Activity for the cast and for the result to come back.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "Check_Page", "去检查点击");
                UserHomeworkActivity.startForResult((Activity) context, homeworkModel.getBussId(), homeworkModel.getWorkId(), user.id(), user.name(), info.getStatus());
            }
        });

        // The avatar's own listener takes its taps away from the row's listener.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadUserDetailActivity.openUserDetail(context, user.id());
            }
        });

        viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "Check_Page", "去检查点击");
                UserHomeworkActivity.startForResult((Activity) context, homeworkModel.getBussId(), homeworkModel.getWorkId(), user.id(), user.name(), info.getStatus());
            }
        });

        return convertView;
    }

    private class HomeworkViewHolder {
        ImageView avatar;
        ImageView badge;
        TextView name;
        TextView score;
        TextView statusButton;
        TextView time;
    }
}
