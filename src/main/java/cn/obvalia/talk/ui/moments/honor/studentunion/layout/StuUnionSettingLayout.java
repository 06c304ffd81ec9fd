/*
 * Shows a title above a vertical list of settings rows backed by SettingAdapter. The union and
 * user ids are held here only to hand to the adapter, so setIds must run before setRecyclerView;
 * otherwise the adapter gets the default 0 values.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.SettingAdapter;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionSetting;

import java.util.ArrayList;

public class StuUnionSettingLayout extends RelativeLayout{
    public StuUnionSettingLayout(Context context) {
        super(context);
        initView(context);
    }

    public StuUnionSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuUnionSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    TextView title;
    RecyclerView recyclerView;
    /**
     * Both ids default to 0 and are only read when the adapter is built.
     */
    private long unionId;
    private long userId;

    public void initView(Context context) {
        inflate(context, LayoutRes.growup_view_student_union_setting, this);

        title = findViewById(ViewIds.stu_union_title);
        recyclerView = findViewById(ViewIds.stu_union_recyclerView);
    }

    public void setStuUnionTitle(String s) {
        if (s == null) return;
        title.setText(s);
    }

    public void setIds(long unionId, long userId) {
        this.unionId = unionId;
        this.userId = userId;
    }

    public void setRecyclerView(ArrayList<StuUnionSetting> settingList) {
        // A new vertical manager replaces any earlier one on each call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The ids are passed by value when the adapter is built, so a later setIds does not reach
        // it until setRecyclerView runs again.
        SettingAdapter adapter = new SettingAdapter(getContext(), settingList, unionId, userId);
        recyclerView.setAdapter(adapter);
    }
}
