/*
 * Header view for the class list page, with image buttons to invite a teacher, apply for teacher
 * authentication, create a class and search classes. ButterKnife binds the images in
 * onFinishInflate, where their bitmaps are loaded and the create button is hidden in restricted
 * mode. Each click handler starts its screen and logs analytics tags. setInviteInfo stores the
 * award text and auth flag that the invite button later forwards, so it has to be called before
 * that tap to take effect.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvalia.talk.ui.group.GroupCreateActivity;
import cn.obvalia.talk.ui.search.SearchClassActivity;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.classroom.ui.parentcontrol.ApplyClassControlDlg;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.rendavel.tvcast.R;

import app.core.AppGlobals;

import app.analytics.ReportUtils;

import app.widget.ViewUtils;

/**
 * 二级页面列表head
 */
public class EnterClassListHead extends ConstraintLayout {

    /**
     * Both stay at null and false until setInviteInfo is called.
     */
    private String awardText;
    private boolean showAuth;

    public EnterClassListHead(Context context) {
        super(context);
    }

    public void setInviteInfo(String awardText, boolean showAuth) {
        this.awardText = awardText;
        this.showAuth = showAuth;
    }

    /**
     * With parent control enabled, a dialog asks for a password, and the create screen starts with
     * it only after confirmation. The second analytics tag is logged right away in both branches,
     * whether or not the dialog is confirmed.
     */
    @OnClick
    public void createClass() {
        final Activity activity = ViewUtils.getActivity(EnterClassListHead.this);
        ReportUtils.reportTagged(activity, "Class_Hot", "创建班级-点击");
        if (ParentControlManager.enabled) {
            ApplyClassControlDlg.showApplyClassControlDlg(activity, new ApplyClassControlDlg.ConfirmListener() {
                @Override
                public void onPasswordConfirmed(String password) {
                    GroupCreateActivity.startWithPassword(activity, password);
                }
            });
        } else {
            GroupCreateActivity.start(activity);
        }
        ReportUtils.reportTagged(getContext(), "Class_Event", "二级页_创建班级");
    }

    @OnClick
    public void gotoClassAuth() {
        // 0L is passed as the group id for this authentication request.
        ApplyAuthListActivity.applyGroupAuth((Activity) getContext(), 0L);
        ReportUtils.reportTagged(getContext(), "Class_Event", "点击申请认证banner");
        ReportUtils.reportTagged(getContext(), "Class_Event", "二级页_老师认证");
    }

    @OnClick
    public void gotoInvite() {
        // Forwards the values stored by setInviteInfo to the invite page through its route.
        PhoneInviteTeacherActivity.openInviteCreation((Activity) getContext(), awardText, showAuth);
        ReportUtils.reportTagged(getContext(), "Class_Hot", "搜索公里学校老师班级点击");
        ReportUtils.reportTagged(getContext(), "Class_Event", "二级页_加入老师班级");
    }

    @BindView(R.id.imgInvite)
    ImageView imgInvite;
    @BindView(R.id.imgAuth)
    ImageView imgAuth;
    @BindView(R.id.imgCreateClass)
    ImageView imgCreateClass;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because the image fields are null until ButterKnife assigns
        // them.
        ButterKnife.bind(this);
        imgInvite.setImageBitmap(AppGlobals.getInstance().getBitmap(getContext(), R.drawable.bg_enter_class_head_invite));
        imgAuth.setImageBitmap(AppGlobals.getInstance().getBitmap(getContext(), R.drawable.bg_enter_class_head_auth));
        imgCreateClass.setImageBitmap(AppGlobals.getInstance().getBitmap(getContext(), R.drawable.bg_enter_class_head_create));
        // In restricted app mode the create-class button is hidden, so createClass cannot be
        // reached from this header.
        if (AppModeManager.getInstance().isRestrictedMode()) {
            imgCreateClass.setVisibility(View.GONE);
        }
    }

    public EnterClassListHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterClassListHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick
    public void searchClass() {
        ReportUtils.reportTagged(getContext(), "Class_Hot", "搜索班级-点击");
        SearchClassActivity.openGroupSearch(ViewUtils.getActivity(EnterClassListHead.this));
        ReportUtils.reportTagged(getContext(), "Class_Event", "二级页_使用搜索");
    }

}
