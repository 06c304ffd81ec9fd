/*
 * Custom RelativeLayout that inflates a shared button layout into itself and exposes its TextView;
 * every constructor calls initView, so button is assigned before any setter runs.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

public class StuUnionAppliedLayout extends RelativeLayout {

    public StuUnionAppliedLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionAppliedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public StuUnionAppliedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView button;

    public void initView(Context context) {
        inflate(context, LayoutRes.growup_view_student_union_button, this);

        button = findViewById(ViewIds.stu_union_button);
    }

    /**
     * Sets the label and the gray rounded background with no null guard on btn, unlike the sibling
     * button layouts.
     */
    public void setStuUnionButton(String btn) {
        button.setText(btn);
        button.setBackgroundResource(DrawableIds.growup_bg_corner_gray_24);
    }
}
