/*
 * Shows a member section with a title, a total-count label, an image and a horizontal avatar list,
 * all public fields set by initView from every constructor. Callers fill the title, the count and
 * the list separately, so the count is not derived from the list size.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.MemberAvatarAdapter;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionMember;

import java.util.ArrayList;

public class StuUnionMembersLayout extends RelativeLayout {

    public StuUnionMembersLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionMembersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuUnionMembersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView title;
    public TextView countText;
    public ImageView img;
    public RecyclerView recyclerView;

    public void initView(Context context) {
        inflate(context, LayoutRes.growup_view_student_members, this);

        title = findViewById(ViewIds.stu_members_title);
        countText = findViewById(ViewIds.stu_members_count);
        img = findViewById(ViewIds.stu_members_img);
        recyclerView = findViewById(ViewIds.stu_members_recyclerView);
    }

    public void setStuMembersTitle(String s) {
        if (s == null) return;
        title.setText(s);
    }

    public void setMembersCount(int s, String description) {
        // Wraps the number in a fixed all-members label, so 12 displays as 全部成员(12).
        countText.setText("全部成员(" + s +")");
    }

    /**
     * The list reaches MemberAvatarAdapter as given; unlike the chairman layout there is no
     * empty-state toggle here.
     */
    public void setStuMembersRecyclerView(ArrayList<StuUnionMember> membersList) {
        // Each call builds a fresh horizontal manager and adapter, discarding the previous ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        MemberAvatarAdapter membersAdapter = new MemberAvatarAdapter(getContext(), membersList);
        recyclerView.setAdapter(membersAdapter);
    }

}
