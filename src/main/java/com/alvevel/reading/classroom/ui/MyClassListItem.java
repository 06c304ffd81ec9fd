/*
 * Shows one class as a list row: after inflation, onFinishInflate binds the child views, and
 * setGroup then fills the avatar, title, member count, description and verified badge from a
 * Group. setGroup depends on that binding, so it must be called only after the layout has been
 * inflated.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weldalor.group.model.Group;
import cn.obvalia.talk.common.AppInstances;

import com.alvevel.reading.R;

public class MyClassListItem extends ConstraintLayout {

    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_homework_status)
    TextView textHomeworkStatus;
    @BindView(R.id.text_finish_status)
    TextView textFinishStatus;
    @BindView(R.id.img_v)
    ImageView imgV;
    @BindView(R.id.vgStatus)
    View vgStatus;

    public MyClassListItem(Context context) {
        super(context);
    }

    public MyClassListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClassListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the children exist only once inflation is done; until then
        // every bound field is null.
        ButterKnife.bind(this);
    }

    public void setGroup(Group group) {
        Context context = getContext();
        // With no context the string lookup below cannot run, so the row is left unchanged.
        if (context == null) {
            return;
        }

        AppInstances.getImageLoader().loadImage(group.getAvatarUrl(), imgAvator, R.drawable.default_avatar);
        textTitle.setText(group.getName());
        // The member count is passed as the format argument of the class_member_count string
        // resource.
        textNumber.setText(context.getString(R.string.class_member_count, group.getMemberCount()));
        textDesc.setText(group.getDescription());

        if (group.isVerified()) {
            imgV.setVisibility(VISIBLE);
            AppInstances.getImageLoader().loadDrawable(R.drawable.icon_class_v, imgV);
        } else {
            imgV.setVisibility(GONE);
            // Clearing the bitmap as well as hiding the view keeps a reused row from still holding
            // a previous group's badge.
            imgV.setImageBitmap(null);
        }
    }
}
