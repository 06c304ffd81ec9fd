/*
 * Inflates the shared button layout into itself and caches its TextView so callers can label it;
 * every constructor runs initView before the setter can be used.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

public class StuUnionDissolveLayout extends RelativeLayout {

    public StuUnionDissolveLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionDissolveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuUnionDissolveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView button;

    public void initView(Context context) {
        inflate(context, LayoutRes.growup_view_student_union_button, this);

        button = findViewById(ViewIds.stu_union_button);
    }

    public void setStuUnionButton(String btn) {
        // A null label returns early, keeping both the previous text and the previous background.
        if (btn == null) return;

        button.setText(btn);
        // Same background resource as StuUnionQuitLayout, distinct from the gray one used by
        // StuUnionAppliedLayout.
        button.setBackgroundResource(DrawableIds.growup_bg_c_ff5532_22);
    }
}
