/*
 * Displays a header card of avatar, name, id, creation date, title and description, each in its
 * own view found once by initView. Each setter fills one view; the string setters ignore null so
 * the inflated default stays, while the id setter always writes.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;

public class StuUnionInfoLayout extends RelativeLayout {

    public StuUnionInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuUnionInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    ImageView avatar;
    TextView name;
    TextView id;
    TextView date;
    TextView title;
    TextView desc;

    public void initView (Context context) {
        inflate(context, LayoutRes.growup_view_student_union_intro, this);
        avatar = findViewById(ViewIds.stu_union_avatar);
        name = findViewById(ViewIds.stu_union_name);
        id = findViewById(ViewIds.stu_union_id);
        date = findViewById(ViewIds.stu_union_date);
        title = findViewById(ViewIds.stu_union_title);
        desc = findViewById(ViewIds.stu_union_desc);
    }

    public void setStuUnionImg(String imgUrl) {
        if (imgUrl == null) return;

        // Loading goes through the app-wide image loader from AppHolder; the third argument 0 is
        // passed unchanged.
        AppHolder.getInstance().getImageLoader().loadImage(imgUrl, avatar, 0);
    }

    public void setStuUnionName (String s) {
        if (s == null) return;
        name.setText(s);
    }

    public void setStuUnionId(long unionId) {
        // Prefixed with a fixed student union ID label, so 42 shows as 学生会ID：42.
        id.setText("学生会ID："+ unionId);
    }

    public void setStuUnionDate(String s) {
        if (s == null) return;
        // The string is shown as given after a creation-time label, so any date formatting must
        // happen before this call.
        date.setText("创建时间：" + s);
    }

    public void setStuUnionTitle(String s) {
        if (s == null) return;
        title.setText(s);
    }

    public void setStuUnionDesc(String s) {
        if (s == null) return;
        desc.setText(s);
    }

}
