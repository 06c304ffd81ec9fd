/*
 * Binds the members section. It casts the card's stuUnionInfo to StuUnionMembers and passes the
 * member count, route, member list and title to the layout. The count text and the image each open
 * MemberListActivity with the union id under "stu_union_id". This only happens when
 * mCanViewMembers was true at bind time; otherwise a toast is shown instead.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.obvalia.talk.ui.moments.honor.studentunion.MemberListActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionMembersLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionMemberList;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionMembers;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.toast.ToastManager;

public class MembersBinder extends RecyclerItemBinder<StuUnionMembersLayout> {

    StuUnionInfoCard card;
    long unionId;
    Context context;

    public MembersBinder(Class<StuUnionMembersLayout> layout, StuUnionInfoCard card, long unionId, Context context){
        super(layout);
        this.card = card;
        this.unionId = unionId;
        this.context = context;
    }

    @Override
    public void bindView(StuUnionMembersLayout view, int position, int viewType) {
        // A null view or card returns before any text or listener is set.
        if (view == null) {
            return;
        }
        if (card == null) {
            return;
        }
        // The card given to this binder must carry StuUnionMembers; any other type throws
        // ClassCastException here.
        StuUnionMembers stuUnionMembers = (StuUnionMembers)card.stuUnionInfo;
        StuUnionMemberList stuUnionMemberList = stuUnionMembers.stuUnionMemberList;
        int count = stuUnionMembers.memberCount;
        // Copied into a local so both click listeners use the permission from this bind; a change
        // takes effect only after rebinding.
        boolean canViewMembers = stuUnionMembers.mCanViewMembers;
        view.setMembersCount(count, card.route);
        view.setStuMembersRecyclerView(stuUnionMemberList.members);
        view.setStuMembersTitle(card.title);
        view.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canViewMembers){
                    ToastManager.showShort("只有该学生会成员才能查看全部成员呦~");
                    return;
                }
                // The union id is passed as a long extra, so the receiving activity must read it
                // with the same key and type.
                Intent intent = new Intent(context, MemberListActivity.class);
                intent.putExtra("stu_union_id", unionId);
                context.startActivity(intent);
            }
        });

        // The image applies the same canViewMembers check as the count text.
        view.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canViewMembers){
                    ToastManager.showShort("只有该学生会成员才能查看全部成员呦~");
                    return;
                }
                Intent intent = new Intent(context, MemberListActivity.class);
                intent.putExtra("stu_union_id", unionId);
                context.startActivity(intent);
            }
        });
    }
}
