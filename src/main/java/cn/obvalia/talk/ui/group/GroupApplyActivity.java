/*
 * Shows a class group's profile page and lets the user enter its chat or ask to join it. The page
 * first renders whatever GroupInfo the record manager has cached for dialogId, then asks for a
 * fresh profile. It re-renders whenever the manager reports a group change or a Join event arrives
 * on the event bus. The join button opens the chat for members. For non-members it sends a join
 * request, first collecting a password through a dialog when parental control is on. initViews and
 * registerListeners use the views found in getViews, so getViews must run before them.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.message.chat.ChatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.reading.classroom.ui.parentcontrol.ApplyClassControlDlg;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.alvevel.reading.dialog.ActivityResolver;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.chat.group.GroupInfo;
import app.message.group.GroupManager;
import app.core.AppController;
import app.core.AppGlobals;
import app.guide.UserDetailLauncher;
import app.im.group.GroupApi;
import app.share.model.ShareState;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;
import app.router2.Router;

/**
 * 申请加入班级
 */
@Route(path = "/im/group/apply/:dialog_id")
public class GroupApplyActivity extends BaseActivity implements GroupManager.GroupChangeListener {
    /**
     * Identifies the group. It is written both by the router injector and by initData, which
     * re-reads the same extra with a default of 0.
     */
    @Autowired
    long dialogId;
    /**
     * Cached profile. It may be null until the record manager has it, so the join button does
     * nothing while it is null.
     */
    private GroupInfo group;
    private PictureView groupPicture;
    private ImageView badgeView;
    private TextView titleView;
    private TextView secondaryTipView;
    private TextView introView;
    private TextView hintView;
    private TextView joinButton;
    private TextView linkView;
    private TextView noticeView;
    /**
     * Entry context taken from the "scene" extra (default 0). Values 1 and 2 add extra analytics
     * events in openChat; other values add none.
     */
    private int scene;

    /**
     * Shows the progress HUD, reports the click, then sends the join request. The password is ""
     * when parental control is off.
     */
    private void joinGroup(final String password) {
        XCProgressHUD.show(this);
        if (group.isNormalGroup()) {
            ReportUtils.reportTagged(this, "Class_Event", "申请加入班级");
        } else {
            AppController appController = AppController.getInstance();
            appController.getAppContext();
            // In the dev environment the event goes under "group_servicer", otherwise under
            // "group_customer".
            ReportUtils.reportTagged(appController.getAppContext(), AppController.isDevEnv() ? "group_servicer" : "group_customer", "点击申请加入");
        }

        //加入班级
        GroupApi.askJoinClass(GroupApplyActivity.this, password, dialogId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // The HUD is dismissed before branching, so it closes on success and on failure
                // alike.
                XCProgressHUD.dismiss(GroupApplyActivity.this);
                if (task.response.success) {
                    // A fast group joins at once: the chat opens, membership is set locally, Join
                    // is posted and the page closes. For other groups only a toast is shown and
                    // the page stays open.
                    if (group.isFast()) {
                        openChat();
                        group.setMemberAndCount(true);
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(GroupInfo.GroupEvent.Join));
                        finish();
                    } else {
                        ToastHelper.ToastManager.showLong(getString(R.string.message_group_success));
                    }
                } else {
                    // Join_Fail is posted for every failure, before the error code is examined.
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(GroupInfo.GroupEvent.Join_Fail));
                    switch (task.response.errorCode) {
                        // Error code 5 opens the chat and closes the page, like the fast-join
                        // path, but it neither posts Join nor updates membership.
                        case 5: {
                            openChat();
                            finish();
                            break;
                        }
                        // Code 7 and every other code behave the same way: the server's error
                        // message is shown.
                        case 7: {
                            ToastHelper.ToastManager.showLong(task.response.getErrorMessage());
                            break;
                        }
                        default: {
                            ToastHelper.ToastManager.showLong(task.response.getErrorMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the page with scene 0, so no scene-specific events are reported.
     */
    public static void start(Context context, long dialogId) {
       openApplyPage(context, dialogId, 0);
    }

    /**
     * Opens the page through the router. For example, dialogId 42 with scene 1 opens
     * "/im/group/apply/42?scene=1". If no activity can be resolved from the context, nothing
     * happens.
     */
    public static void openApplyPage(Context context, long dialogId, int scene) {
        Activity activity = ActivityResolver.findActivity(context);
        if (activity == null) {
            return;
        }
        Router.getInstance().open(activity, String.format("/im/group/apply/%d?scene=%d", dialogId, scene));
    }

    /**
     * Skips the router and starts the page with an explicit intent carrying the same two extras
     * that initData reads.
     */
    public static void launch(Activity activity, long dialogId, int scene) {
        Intent intent = new Intent(activity, GroupApplyActivity.class);
        intent.putExtra("dialog_id", dialogId);
        intent.putExtra("scene", scene);
        activity.startActivity(intent);
    }

    /**
     * Opens the chat for the group's conversation, then reports by scene. Scene 1 on a private
     * group sends two events: the invite-popup one and the passive-entry one.
     */
    private void openChat() {
        ChatActivity.startChat(this, new ShareState(AppGlobals.getMessageManager().getGroupConversation(
                group)));
        if (scene == 1) {
            ReportUtils.reportTagged(this, "Class_Event", "进入班级_邀请弹窗");
        }
        if (scene == 1 && group.isPrivateGroup()) {
            ReportUtils.reportTagged(this, "class_public", "被动进入班级");
        }
        if (scene == 2) {
            ReportUtils.reportTagged(this, "Class_Event", "三级页_加入老师班级成功");
        }
    }

    /**
     * A null groupInfo leaves every view as it was, which happens while the profile is not yet
     * cached.
     */
    private void refreshView(GroupInfo groupInfo) {
        if (groupInfo != null) {
            groupPicture.setData(groupInfo.loadAvatar(this));
            if (groupInfo.isVip()) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setImageResource(R.drawable.icon_vip);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            if (null != groupInfo.getName()) {
                // The member count goes in brackets after the name, for example "Math (30)". The
                // title is left untouched when the name is null.
                titleView.setText(groupInfo.getName() + " (" + groupInfo.getMemberCount() + ")");
            }
            introView.setText(groupInfo.getSign());

            // The button label depends on membership. Members see "enter group chat" or "enter
            // book chat" by group kind. Non-members see "quick join" for fast groups and "apply"
            // otherwise.
            if (groupInfo.isMember()) {
                if (groupInfo.isNormalGroup()) {
                    joinButton.setText(getString(R.string.group_apply_btn_enter_group_chat));
                } else {
                    joinButton.setText(getString(R.string.group_apply_btn_enter_book_chat));
                }
            } else {
                if (group.isFast()) {
                    joinButton.setText(R.string.activity_group_quick_join);
                } else {
                    joinButton.setText(getString(R.string.group_apply_btn_apply_join));
                }
            }


            // The owner is looked up by the group's uid. If there is no owner or the name is
            // empty, linkView keeps its previous text.
            final UserInfo2 owner = AppGlobals.getBookManager().getMember(groupInfo.getUid());
            // Nothing in this class makes linkView visible again, so it stays hidden for private
            // groups across refreshes.
            if (group.isPrivateGroup()) {
                linkView.setVisibility(View.GONE);
            }
            if (owner != null && !TextUtils.isEmpty(owner.name())) {
                final String ownerName = owner.name();
                // The whole name, from 0 to its length, becomes a span that opens the owner's
                // detail page. It responds only because initViews set LinkMovementMethod.
                linkView.setText(SpanUtils.setClickSpan(0,
                        ownerName.length(), ownerName, getResources().getColor(R.color.text_color_clickable),
                        false, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //到个人页
                                UserDetailLauncher.openUserDetail(GroupApplyActivity.this, owner);
                            }
                        }));
            }

            // Normal groups get their name as the title and show the notice unless private. Other
            // groups get the fast-class declaration texts, and their notice visibility is left
            // unchanged.
            if (groupInfo.isNormalGroup()) {
                mNavBar.setLeftText(groupInfo.getName());
                if (groupInfo.isPrivateGroup()) {
                    noticeView.setText("");
                    noticeView.setVisibility(View.GONE);
                } else {
                    noticeView.setText(getString(R.string.group_notice_title));
                    noticeView.setVisibility(View.VISIBLE);
                }

                hintView.setText(getString(R.string.group_include_students_from));
                secondaryTipView.setText(getString(R.string.group_by));
            } else {
                mNavBar.setLeftText(getString(R.string.group_apply_title));
                noticeView.setText(getString(R.string.fast_class_declare_title));

                hintView.setText(getString(R.string.fast_class_declare_body));
                secondaryTipView.setText(getString(R.string.fast_class_declare_footer));
            }
        }
    }

    @Override
    public void onGroupChanged() {
        // Called by the record manager once it updates groups, including after requestProfile. It
        // re-reads the cache so the page shows the fresh profile.
        group = AppGlobals.getRecordManager().getGroup(dialogId);
        refreshView(group);
    }

    @Override
    protected void getViews() {
        this.groupPicture = ((PictureView) findViewById(R.id.pvGroupAvatar));
        this.badgeView = ((ImageView) findViewById(R.id.ivBadge));
        this.titleView = ((TextView) findViewById(R.id.tvGroupTitle));
        this.secondaryTipView = ((TextView) findViewById(R.id.tvGroupSecondaryTip));
        this.introView = ((TextView) findViewById(R.id.tvGroupIntro));
        this.joinButton = ((TextView) findViewById(R.id.btnOk));
        this.linkView = ((TextView) findViewById(R.id.tvTeacherLink));
        this.noticeView = ((TextView) findViewById(R.id.tvNoticeTitle));
        this.hintView = ((TextView) findViewById(R.id.tvHint));
    }

    @Override
    protected boolean initData() {
        // Defaults to 0 and overrides any injected value. Returning false marks a missing or zero
        // id as unusable data.
        this.dialogId = getIntent().getLongExtra("dialog_id", 0);
        scene = getIntent().getIntExtra("scene", 0);
        return dialogId != 0;
    }

    @Override
    protected void initViews() {
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        // Renders the cached copy at once, then asks for a fresh one. The result comes back
        // through onGroupChanged, which needs the listener added in registerListeners.
        group = AppGlobals.getRecordManager().getGroup(dialogId);
        refreshView(group);
        AppGlobals.getRecordManager().requestProfile(dialogId, true);
        joinButton.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in registerListeners, so the manager stops calling a destroyed
        // page.
        AppGlobals.getRecordManager().removeListener(this);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        // Only Join events trigger a refresh, with the group re-read from the cache. All other
        // event types are left to the base class.
        if (eventMessage.getType() == GroupInfo.GroupEvent.Join) {
            group = AppGlobals.getRecordManager().getGroup(dialogId);
            refreshView(group);
        }
    }

    @Override
    protected void registerListeners() {
        AppGlobals.getRecordManager().addListener(this);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入对话
                if (group == null) {
                    return;
                }
                if (group.isMember()) {
                    openChat();
                    finish();
                } else {
                    // With parental control on, joinGroup runs only after the dialog confirms a
                    // password, and that password is passed on.
                    if (!ParentControlManager.enabled) {
                        joinGroup("");
                    } else {
                        ApplyClassControlDlg.showApplyClassControlDlg(GroupApplyActivity.this, new ApplyClassControlDlg.ConfirmListener() {
                            @Override
                            public void onPasswordConfirmed(String password) {
                                joinGroup(password);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_apply;
    }
}
