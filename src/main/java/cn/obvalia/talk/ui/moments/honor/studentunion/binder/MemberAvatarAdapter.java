/*
 * Shows union members as avatar items. Each item loads the member's avatar and shows a badge for
 * role 10 or 20, hiding it for any other role. Every avatar except the last gets an 8dp right
 * margin. Tapping an item opens the "/main/page" ARouter route with the member's uid. The adapter
 * indexes the given members list directly, and that list's size drives getItemCount.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionMember;
import com.alvevel.business.app.AppHolder;
import app.drawable.DrawableIds;
import core.growup.res.LayoutIds;
import app.drawable.ViewIds;
import com.alibaba.android.arouter.facade.Postcard;

import java.util.ArrayList;

public class MemberAvatarAdapter extends RecyclerView.Adapter<MemberAvatarAdapter.MemberViewHolder> {

    Context context;
    ArrayList<StuUnionMember> members;

    public MemberAvatarAdapter(Context context, ArrayList<StuUnionMember> members){
        this.context = context;
        this.members = members;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params are applied but the RecyclerView
        // itself adds the view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.growup_view_student_member_avatar, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        StuUnionMember member = members.get(position);
        AppHolder.getInstance().getImageLoader().displayWithPlaceholder(member.avatar, holder.avatar, 0);
        // Role 10 passes the vice-chairman label drawable and role 20 the chairman label drawable
        // as the placeholder, with a null url.
        switch (member.role){
            case 10:{
                holder.flag.setVisibility(View.VISIBLE);
                AppHolder.getInstance().getImageLoader().displayWithPlaceholder(null, holder.flag, DrawableIds.growup_stu_union_vice_chairman_label);
                break;
            }
            case 20: {
                holder.flag.setVisibility(View.VISIBLE);
                AppHolder.getInstance().getImageLoader().displayWithPlaceholder(null, holder.flag, DrawableIds.growup_stu_union_chairman_label);
                break;
            }
            // The badge must be hidden explicitly because a recycled holder may still show the
            // badge of a member bound earlier.
            default:{
                holder.flag.setVisibility(View.GONE);
            }
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)holder.avatar.getLayoutParams();

        // With 5 members, positions 0 to 3 get 8dp and position 4 gets 0. Both branches set the
        // margin because holders move between positions.
        if (position != getItemCount()-1) {
            layoutParams.rightMargin = DeviceUtils.dpToPx(8.0f, context);
        } else {
            layoutParams.rightMargin = DeviceUtils.dpToPx(0.0f, context);
        }

        holder.avatar.setLayoutParams(layoutParams);

        // member is captured for this bind, and the listener is replaced on every bind, so a tap
        // opens the member currently shown.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Postcard route = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/page");
                route.withLong("userId", member.uid);
                route.navigation();
            }
        });

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        ImageView avatar;
        ImageView flag;

        MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIds.stu_members_root);
            avatar = itemView.findViewById(ViewIds.stu_members_avatar);
            flag = itemView.findViewById(ViewIds.stu_members_flag);
        }
    }
}
