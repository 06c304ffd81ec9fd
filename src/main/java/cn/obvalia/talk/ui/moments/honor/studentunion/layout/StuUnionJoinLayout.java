/*
 * Button view over the shared button layout with two looks: a caller-labelled style via
 * setStuUnionButton and a fixed applied look via showApplied; whichever runs last decides text and
 * background.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

public class StuUnionJoinLayout extends RelativeLayout {

    public StuUnionJoinLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionJoinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuUnionJoinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public TextView button;

    public void initView(Context context) {
        inflate(context, LayoutRes.growup_view_student_union_button, this);

        button = findViewById(ViewIds.stu_union_button);
    }

    /**
     * Uses a fixed 已申请 (applied) label and the same gray background as StuUnionAppliedLayout.
     */
    public void showApplied() {
        button.setText("已申请");
        button.setBackgroundResource(DrawableIds.growup_bg_corner_gray_24);
    }

    public void setStuUnionButton(String btn) {
        // Null skips both text and background, so a prior showApplied look is kept.
        if (btn == null) return;
        button.setText(btn);
        button.setBackgroundResource(DrawableIds.growup_bg_c_32d2ff_22);
    }
}
