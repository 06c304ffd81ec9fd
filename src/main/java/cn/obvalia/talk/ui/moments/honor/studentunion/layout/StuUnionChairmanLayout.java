/*
 * Shows a title and a horizontal avatar list of members, or an empty-state view in place of the
 * list. The three views are looked up once in initView, which every constructor calls. Callers
 * choose between showEmptyState and setRecycleView; each sets both visibilities, so whichever runs
 * last decides what is shown.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.MemberAvatarAdapter;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionMember;

import java.util.ArrayList;

public class StuUnionChairmanLayout extends RelativeLayout {

    public StuUnionChairmanLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionChairmanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuUnionChairmanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    TextView title;
    RecyclerView recyclerView;
    ConstraintLayout emptyLayout;

    public void initView(Context context) {
        inflate(context, LayoutRes.growup_view_student_chairman, this);

        title = findViewById(ViewIds.stu_chairman_title);
        recyclerView = findViewById(ViewIds.stu_chairman_recyclerView);
        emptyLayout = findViewById(ViewIds.stu_chairman_constraintlayout);
    }

    /**
     * Hides the list and shows the empty placeholder; setRecycleView reverses this.
     */
    public void showEmptyState() {
        recyclerView.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    public void setChairmanTitle(String s) {
        // A null title leaves the inflated default text untouched.
        if (s == null) return;
        title.setText(s);
    }

    public void setRecycleView(ArrayList<StuUnionMember> members) {

        // Visibility is reset here so a view left in empty state by showEmptyState shows the list
        // again.
        recyclerView.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);

        // A new horizontal manager and adapter are built on every call, replacing any earlier ones
        // rather than updating them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        MemberAvatarAdapter stuUnionCharmanAdapter = new MemberAvatarAdapter(getContext(),
                members);
        recyclerView.setAdapter(stuUnionCharmanAdapter);
    }

}
