package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvalia.talk.ui.moments.model.studentunion.StudentUnionMemberInfo;

import com.alibaba.android.arouter.facade.Postcard;
import com.alvevel.business.app.AppHolder;

import app.growup.res.R;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

/**
 * Rows of a student union's member list: avatar, nickname and the role label. Role 10 is the
 * vice-chairman and role 20 the chairman; other members show no label. Tapping a row opens the
 * member's page.
 */
public class StudentUnionMemberAdapter extends BaseListAdapter<StudentUnionMemberInfo> {

    private final LayoutInflater inflater;

    public StudentUnionMemberAdapter(Context context, DataSource<? extends StudentUnionMemberInfo> dataSource) {
        super(context, dataSource);
        inflater = LayoutInflater.from(context);
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView roleFlag;

        ViewHolder(View view) {
            avatar = view.findViewById(R.id.ivMemberAvatar);
            name = view.findViewById(R.id.tvMemberName);
            roleFlag = view.findViewById(R.id.ivMemberRole);
        }
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row keeps its holder as the tag; a recycled row reads it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.growup_item_union_member, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentUnionMemberInfo member = dataSource.itemAt(position);
        AppHolder.getInstance().getImageLoader().displayCircle(member.getAvatar(), holder.avatar, R.drawable.growup_default_avatar);
        holder.name.setText(member.getName());
        // A recycled row keeps its last label, so every role sets the visibility.
        if (member.getRole() == 20) {
            holder.roleFlag.setVisibility(View.VISIBLE);
            holder.roleFlag.setImageResource(R.drawable.growup_stu_union_chairman_label);
        } else if (member.getRole() == 10) {
            holder.roleFlag.setVisibility(View.VISIBLE);
            holder.roleFlag.setImageResource(R.drawable.growup_stu_union_vice_chairman_label);
        } else {
            holder.roleFlag.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a recycled row opens the member it now shows.
        final long uid = member.getUid();
        convertView.setOnClickListener(v -> {
            Postcard route = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/page");
            route.withLong("userId", uid);
            route.navigation();
        });
        return convertView;
    }
}
