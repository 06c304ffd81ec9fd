/*
 * Shows one class's homework list and, after each list load, rearranges the controls around it:
 * the empty-state manager panel, the bottom publish or invite button, the certification entries,
 * the hint buttons and one-time notice dialogs. onCreate builds the HomeworkListQuery and adapter
 * for the id given to newInstance. onCreateView only looks up views. onActivityCreated adds the
 * footer, binds clicks, registers for events, attaches the query to the list and starts the first
 * refresh. Every load ends in onFinished, whose branches depend on whether the group is private,
 * on the item count against maxHomeworkNum, on the head count against 150, and on the chat info
 * from setChatInfo.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.message.chat.ClassChatInfo;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.widget.hint.BottomHintStyle;
import com.alvevel.business.widget.hint.HintBuilder;
import com.alvevel.business.widget.hint.HintTextView;
import com.alvevel.reading.classroom.manager.ClassAdminRequests;
import com.alvevel.reading.classroom.manager.SelectAdminActivity;
import com.alvevel.reading.classroom.manager.SettingClassManagerActivity;
import com.alvevel.reading.classroom.model.homework.HomeworkApi;
import com.alvevel.reading.classroom.model.homework.HomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkListQuery;
import com.alvevel.reading.classroom.model.homework.HomeworkNoticeCache;
import com.alvevel.reading.classroom.model.homework.HomeworkTopic;
import com.alvevel.reading.classroom.ui.ApplyAuthListActivity;
import com.alvevel.reading.classroom.ui.ClassInviteShareListener;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastUtil;

import app.core.AppController;
import app.core.AppGlobals;
import app.weburl.ShareUrl;
import common.app.core.ui.homework.share.HomeworkShareHelper;
import app.feature.query.DataSource;
import app.feature.query.ListQueryable;
import app.widget.HtmlImageText;
import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.MessageType;
import app.message.group.GroupManager;
import app.chat.group.GroupInfo;

import event.bus.core.EventCenter;

import app.share.model.ShareState;
import app.net.ApiClient;
import app.picture.UserInfo2;
import app.router2.Router;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its query's finish listener, the adapter's item-click listener, a data-list listener
 * that redraws the adapter, and the share callback handed to HomeworkShareHelper. View fields stay
 * null until onCreateView, and historyButton stays null until createFooterView runs in
 * onActivityCreated.
 */
public class HomeworkFragment extends Fragment implements ListQueryable.OnQueryFinishedListener, HomeworkListAdapter.OnItemClickListener, DataSource.DataListListener, WebBridge.ShareCallback {
    /**
     * Read from the "bussid" argument in onCreate, and 0 when there are no arguments. It keys the
     * query, the notice cache and the admin lookups, and is passed to the assign and history
     * screens.
     */
    private long bussId;
    private TextView inviteButton;
    /**
     * Created in onCreate. Nearly every method reads its group info, item count or flags, so those
     * methods rely on onCreate having run first.
     */
    private HomeworkListQuery homeworkList;
    private HomeworkListAdapter homeworkAdapter;
    /**
     * Pull-to-refresh wrapper. Its inner ListView receives the footer, and the whole list is
     * hidden while the manager panel is shown.
     */
    private QueryListView listView;  // 主列表
    private View applyAuthView;
    private TextView historyButton;
    /**
     * Inflated by createFooterView. Its bottom padding is raised to 120dp whenever the bottom
     * button is shown, so the last item can scroll above the button.
     */
    private View footerView;
    /**
     * One button serves both the publish and the invite actions. Each show method replaces its
     * text and its click listener, so the most recent call decides what a tap does.
     */
    private TextView bottomButton;
    private ImageView advertIcon;
    private TextView advertTips;
    private TextView advertLittleTips;
    private TextView advertButton;
    private TextView skipButton;
    private ViewGroup emptyContainer;
    private ViewGroup progressContainer;
    /**
     * Holds the remind and invite buttons. updateHintViews makes them visible in place of the
     * bottom button for class type 2.
     */
    private ViewGroup hintContainer;
    private TextView remindButton;

    /**
     * Set to false the first time the assigned-tip dialog opens, so that dialog opens at most once
     * per fragment instance.
     */
    private boolean firstNoticeShown = true; // 为 true 时第一个提示框还可显示
    /**
     * Starts in onCreate as the negation of HomeworkNoticeCache.shouldShowInvite for this id, and
     * is cleared once the invited-tip dialog has opened.
     */
    private boolean secondNoticeShown;  // 为 true 时第二个提示框还可显示
    /**
     * markInvited records the invite notice for bussId, and onDestroy persists the cache with
     * save().
     */
    private HomeworkNoticeCache homeworkStore;
    /**
     * Homework cap, loaded in onActivityCreated from the stored key homework_maxnum with a default
     * of 20. Publish controls are offered only while the item count is below it: with a cap of 20,
     * 19 items still offer publishing and 20 items do not.
     */
    private int maxHomeworkNum = 0;
    /**
     * Passed to AssignHomeworkActivity. setChatInfo sets it to 1 when the class type is 2 and to 0
     * for any other type.
     */
    private int assignType = 1;
    /**
     * Supplies the class type and auth status that onFinished uses to choose the certification
     * entries; it stays null until setChatInfo is called.
     */
    private ClassChatInfo chatInfo;

    /**
     * Reads a per-group boolean from shared preferences under a fixed prefix followed by the id;
     * for example, id 42 gives the key homework_fragment_public_class_admin42. It is false until
     * setAdminShown stores true, and onFinished passes the group dialog id here, not bussId.
     */
    public boolean isAdminShown(long bussId) {
        return  AppGlobals.getPrefsHolder().getPreferences().getBoolean("homework_fragment_public_class_admin" + bussId, false);
    }

    /**
     * Does nothing before onCreate has created the query. Otherwise the refresh ends in
     * onFinished, which lays out the page again.
     */
    public void refreshList() {
        if (homeworkList != null) {
            homeworkList.refresh();
        }
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences change at once, so
     * an immediate isAdminShown already returns the new value.
     */
    public void setAdminShown(long bussId, boolean shown) {
        AppGlobals.getPrefsHolder().getPreferences().edit().putBoolean("homework_fragment_public_class_admin" + bussId, shown).apply();
    }

    /**
     * Shows a HUD, asks the server whether assigning is allowed, then opens AssignHomeworkActivity
     * with the cap, the fixed value 1000 and assignType. Every tap on a publish control ends up
     * here.
     */
    private void publishHomework() {
        XCProgressHUD.show(getActivity());
        ReportUtils.reportTagged(getActivity(), "Class_Event", "TAB作业-03点击布置作业");
        HomeworkApi.getAssignStatus(bussId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // The response can arrive after the activity is gone; returning here skips every
                // UI call on a destroyed activity.
                if (BaseActivity.isDestroy(getActivity())) {
                    return;
                }
                XCProgressHUD.dismiss(getActivity());
                HttpClient.HttpResult status = task.response;
                if (status.success) {
                    // A missing ent is treated as allowed, and only a nonzero status blocks. For
                    // example, status 0 or no ent opens the assign screen, while status 3 shows
                    // ent's msg as a toast.
                    JSONObject ent = status.data.optJSONObject("ent");
                    if (ent != null) {
                        int statusCode = ent.optInt("status");
                        if (statusCode == 0) {
                            AssignHomeworkActivity.start(getActivity(), bussId, maxHomeworkNum, 1000, assignType);
                        } else {
                            ToastUtil.show(ent.optString("msg"));
                        }
                    } else {
                        AssignHomeworkActivity.start(getActivity(), bussId, maxHomeworkNum, 1000, assignType);
                    }
                } else {
                    // A failed request shows only the error message, and the HUD was already
                    // dismissed above.
                    ToastUtil.show(status.getErrorMessage());
                }
            }
        });
    }

    /**
     * The first call only stores the info. Later calls replace it and refresh the list only when
     * the class type changed, so a new info with the same type is not stored. assignType is
     * recomputed on every call.
     */
    public void setChatInfo(ClassChatInfo info) {
        if (chatInfo != null) {
            if (chatInfo.getClassType() != info.getClassType()) {
                chatInfo = info;
                refreshList();
            }
        } else {
            chatInfo = info;
        }
        assignType = info.getClassType() == 2 ? 1 : 0;
    }

    private void bindClickListeners() {
        // The history handler uses this captured activity, while the other handlers call
        // getActivity() when they are clicked.
        Activity context = getActivity();
        // 作业模块
        historyButton.setOnClickListener(v -> HistoryHomeworkActivity.start(context, bussId));

        // 申请认证
        applyAuthView.setOnClickListener(v -> {
            // Falls back to dialog id 0 while the query has no group info. The route set by
            // loadAdvertConfig replaces this listener if that response is handled after this
            // method runs.
            if (getActivity() != null)
                ApplyAuthListActivity.open(getActivity(), homeworkList.getGroupInfo() != null ? homeworkList.getGroupInfo().getDialogId() : 0L);
            ReportUtils.reportTagged(getActivity(), "Class_Event", "TAB标签下申请立即申请认证点击");
        });

        // 认证进度
        progressContainer.setOnClickListener(v -> {
            // Opens an in-app web route whose target address is percent-encoded. The host comes
            // from getDalteNixHost and bussId fills the dialog id parameter.
            Router.getInstance().open(getActivity(), "/web?url=https%3a%2f%2f" + this.getDalteNixHost() + "%2fpicturebook%2fpicture%2fpicture%2fclass-verify.html%23%2fsuccess%3fdialogid%3d" + bussId + "%26src%3dteacher-join");
            ReportUtils.reportTagged(getActivity(), "班级任务页", "查看进度按钮点击uv");
        });

        // 布置任务
        remindButton.setOnClickListener(v -> {
            ReportUtils.reportTagged(getActivity(), "班级任务页", "布置任务按钮点击uv");
            this.publishHomework();
        });

        // 邀请学生
        inviteButton.setOnClickListener(v -> {
            // With inviteFriend true, showShareDialog builds the title for a private class and a
            // URL ending in src=teacher-join, so the group type passed here does not change the
            // content.
            showShareDialog(homeworkList.getGroupInfo().getGroupType(), true);
            ReportUtils.reportTagged(getActivity(), "班级任务页", "邀请学生进班按钮点击uv");
        });

        // Receives onEventMainThread, and onDestroy unregisters. Registration happens once,
        // because this method runs only from onActivityCreated.
        EventCenter.getDefault().register(this);
    }

    /**
     * Turns the bottom button into the publish action. For private groups, or public groups of at
     * most 150 members, it also shows an underlined link that invites classmates (private) or
     * invites friends (public).
     */
    private void showJoinClassButton() {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }

        // 增加List的padding，避免按钮覆盖住作业条目
        footerView.setPadding(0, 0, 0, DeviceUtils.dpToPx(120, getActivity()));
        bottomButton.setText(R.string.publish_next);
        bottomButton.setGravity(Gravity.CENTER);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportUtils.reportTagged(getActivity(), "Class_Event", "在互动页面参与互动");
                        publishHomework();
                    }
                });

        // For example, a public group with 150 members gets the link and one with 151 does not,
        // while a private group gets it at any size. onFinished hides the invite button from 150
        // members upward, so at exactly 150 the two rules differ.
        if (homeworkList.getGroupInfo() != null && (homeworkList.getHeadCount() <= 150 || homeworkList.getGroupInfo().isPrivateGroup())) {
            if (homeworkList.getGroupInfo().isPrivateGroup()) {
                skipButton.setText(R.string.publish_friend_join_class);
            } else {
                skipButton.setText(R.string.publish_invite_friend);
            }
            skipButton.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag, which drops anti-aliasing, so the next line
            // turns it back on.
            skipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            skipButton.getPaint().setAntiAlias(true);
            skipButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Group info is read again at click time because the query may reload
                            // between showing the link and the tap.
                            if (homeworkList.getGroupInfo() != null) {
                                if (homeworkList.getGroupInfo().isPrivateGroup()) {
                                    showInviteFriendDialog();
                                    ReportUtils.reportTagged(getActivity(), "class_public", "任务页_邀请同班同学文字");
                                } else {
                                    shareClass(homeworkList.getGroupInfo().getGroupType());
                                }
                            }
                        }
                    });
        } else {
            skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the bottom button into an invite action. Private groups show the query's button text
     * and open the classmate invite sheet; other groups show the invite-friend string and share
     * the class by its group type.
     */
    private void showPublishButton() {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        footerView.setPadding(0, 0, 0, DeviceUtils.dpToPx(120, getActivity()));
        if (homeworkList.getGroupInfo() != null && homeworkList.getGroupInfo().isPrivateGroup()) {
            bottomButton.setText(homeworkList.getPubButtonText());
        } else {
            bottomButton.setText(R.string.publish_invite_friend);
        }
        bottomButton.setGravity(Gravity.CENTER);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeworkList.getGroupInfo() != null) {
                    if (homeworkList.getGroupInfo().isPrivateGroup()) {
                        showInviteFriendDialog();
                        ReportUtils.reportTagged(getActivity(), "class_public", "任务页_邀请同班同学按钮");
                    } else {
                        shareClass(homeworkList.getGroupInfo().getGroupType());
                    }
                }
            }
        });
    }

    /**
     * An ApiClient.env of 2 selects the first host and any other value selects the second. The
     * result is used only in the certification progress route.
     */
    private String getDalteNixHost() {
        return ApiClient.env == 2 ? "test.storybook.example" : "books.storybook.example";
    }

    /**
     * Called from onCreate, so the response may come before the views exist. In that case the null
     * check below skips filling the views, and the default apply-auth handler from
     * bindClickListeners stays.
     */
    private void loadAdvertConfig() {
        JSONObject data = new JSONObject();
        try {
            data.put("configkey", "DALTENIX_TEACHER_AUTH_CLASS_ADVER_CONFIG");
        } catch (JSONException e) {
        }

        ApiClient.request("/ugc/daltenix/common/config/get", data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult status = task.response;
                if (status.success) {
                    JSONObject ent = status.data.optJSONObject("ent");
                    if (ent != null) {
                        String configText = ent.optString("configtext");
                        JSONObject configJson;
                        // An empty or malformed configtext ends the callback with no change,
                        // because optString gives "" for a missing key and parsing "" throws.
                        try {
                            configJson = new JSONObject(configText);
                        } catch (Exception e) {
                            return;
                        }
                        // Every field defaults to an empty string, so a partial config still fills
                        // the views, using blanks where keys are missing.
                        String icon = configJson.optString("icon", "");
                        String tips = configJson.optString("tips", "");
                        String littleTips = configJson.optString("littletips", "");
                        String buttontext = configJson.optString("buttontext", "");
                        String route = configJson.optString("route", "");

                        if (advertIcon != null && advertTips != null && advertLittleTips != null &&
                                advertButton != null) {
                            AppGlobals.getImageLoader().displayScaled(icon, advertIcon);
                            advertTips.setText(tips);
                            advertLittleTips.setText(littleTips);
                            advertButton.setText(buttontext);
                            // Replaces the apply-auth handler from bindClickListeners with the
                            // config's route. Whichever of the two runs last decides the click.
                            applyAuthView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.getInstance().open(getActivity(), route);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    // 展示同班同学作业list的查看管理员信息
    private void showManagerEntry() {
        // Needs both the root view and the activity: the panel lookups use the view, and the
        // strings and hint colors use the activity.
        if (getView() == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View managerView = getView().findViewById(R.id.vgManagerEntry);
        TextView manageName = managerView.findViewById(R.id.imgManagerName);
        View splitLine = managerView.findViewById(R.id.vgSplitLine);
        // This local shadows the field. The field refers to the footer's button, while this one is
        // the button inside the manager panel.
        TextView historyButton = managerView.findViewById(R.id.history_button);
        TextView addAdminTips = managerView.findViewById(R.id.imgAddAdminTips);
        TextView addAdminButton = managerView.findViewById(R.id.imgAddAdminButton);
        managerView.setVisibility(View.VISIBLE);

        // Owners get the manage-admin title and, when the query allows it, an underlined add-admin
        // link with its tips. Non-owners never see the link, and their title depends on
        // isShowPublishBt.
        if (homeworkList.getGroupInfo() != null) {
            if (homeworkList.getGroupInfo().isOwner()) {
                manageName.setText(getActivity().getString(R.string.tutor_manage_admin));
                if (homeworkList.isShowAddAdmin()) {
                    addAdminTips.setText(homeworkList.getAddAdminTips());
                    addAdminButton.setVisibility(View.VISIBLE);
                    addAdminTips.setVisibility(View.VISIBLE);
                    addAdminButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    addAdminButton.setVisibility(View.GONE);
                    addAdminTips.setVisibility(View.GONE);
                }
            } else {
                manageName.setText(getActivity().getString(!homeworkList.isShowPublishBt() ? R.string.tutor_class_admin : R.string.tutor_manage_admin));
                addAdminButton.setVisibility(View.GONE);
                addAdminTips.setVisibility(View.GONE);
            }
        }

        addAdminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(getActivity(), "Class_Event", "作业页面立即设置管理员点击");
                if (homeworkList.getGroupInfo() != null) {
                    XCProgressHUD.show(getActivity());
                    // Loads the members first so the cached GroupInfo has a member count. Admins
                    // are fetched and the settings screen opened only when the count is positive;
                    // otherwise the HUD just closes.
                    GroupManager.getInstance().requestMembers(homeworkList.getGroupInfo().getDialogId(), () -> {
                        GroupInfo g = GroupManager.getInstance().getGroup(homeworkList.getGroupInfo().getDialogId());
                        if (g.getMemberCount() > 0) {
                            ClassAdminRequests.getAdmins(homeworkList.getGroupInfo().getDialogId(), new ClassAdminRequests.GetAdminsCallback() {
                                @Override
                                public void onAdminsLoaded(ArrayList<UserInfo2> admins) {
                                    // The admin request may finish after the fragment is detached,
                                    // so the HUD and the new screen need a live activity.
                                    if (getActivity() != null) {
                                        XCProgressHUD.dismiss(getActivity());
                                        SettingClassManagerActivity.start(getActivity(), g.getDialogId(), admins);
                                    }
                                }

                                @Override
                                public void onLoadFailed(String reason) {
                                    ToastUtil.show(reason);
                                    if (getActivity() != null) {
                                        XCProgressHUD.dismiss(getActivity());
                                    }
                                }
                            });
                        } else {
                            XCProgressHUD.dismiss(getActivity());
                        }
                    });
                }
            }
        });

        // The history entry takes precedence over the hint. Without history, owners and
        // publish-enabled members get an orange hint, and everyone else only loses the split line.
        if (homeworkList.hasHistory()) {
            splitLine.setVisibility(View.GONE);
            historyButton.setVisibility(View.VISIBLE);
            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryHomeworkActivity.start(activity, bussId);
                }
            });
        } else if (homeworkList.getGroupInfo() != null && (homeworkList.getGroupInfo().isOwner() || homeworkList.isShowPublishBt())) {
            // 提示班级人数和可领取的数量
            splitLine.setVisibility(View.VISIBLE);
            HintTextView hintTextView = managerView.findViewById(R.id.hintPublicClassManage);
            HintBuilder arrow = new HintBuilder(getActivity());
            arrow.setPadding(12, 12);
            arrow.setBackground(ContextCompat.getColor(activity, R.color.main_orange), 10);
            arrow.setIconAlign(0.8f);
            arrow.setStyle(new BottomHintStyle());
            arrow.setWidth(DeviceUtils.dpToPx(198, activity));
            arrow.setIcon(R.mipmap.icon_hint_arrow);
            // Formats the query's member and flower count texts into the begin-class string for
            // owners and into the join string for everyone else.
            arrow.setText(activity.getString(homeworkList.getGroupInfo().isOwner() ? R.string.public_class_hint_for_begin_class : R.string.public_class_hint_for_join, homeworkList.getTextMemberCount(), homeworkList.getTextFlowerCount()));
            arrow.setTextColor(ContextCompat.getColor(activity, R.color.white));
            arrow.setLineSpacing(DeviceUtils.dpToPx(2, getContext()));
            arrow.attach(hintTextView);
        } else {
            splitLine.setVisibility(View.GONE);
        }
        // The panel replaces the list while there are no items, and hideManagerEntry reverses
        // this.
        listView.setVisibility(View.GONE);
    }

    // 不展示同班同学作业list的查看管理员信息
    private void hideManagerEntry() {
        // With no root view nothing changes, and the list keeps whatever visibility it had.
        if (getView() != null) {
            getView().findViewById(R.id.vgManagerEntry).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty-list panel for private groups, driven by the admin result. If the first flag is false,
     * it shows invite controls and a tappable leader offer. If both flags are true, it shows the
     * publish button. If the first is true and the second false, the title opens the group chat
     * and the bottom button invites.
     */
    private void showClassStateView(boolean hasLeader, boolean canLeader) {
        if (getView() == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        View managerView = getView().findViewById(R.id.vgManagerEntry);
        managerView.setVisibility(View.VISIBLE);
        TextView manageName = managerView.findViewById(R.id.imgManagerName);
        TextView historyButton = managerView.findViewById(R.id.history_button);
        // 有作业记录就显示入口
        if (homeworkList.hasHistory()) {
            historyButton.setVisibility(View.VISIBLE);
            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryHomeworkActivity.start(activity, bussId);
                }
            });
        } else {
            historyButton.setVisibility(View.GONE);
        }
        // History visibility is set above, independently of the leader state.
        if (!hasLeader) { // 无班长时直接展示邀请同班同学按钮
            showPublishButton();
            // The HTML text adds a styled segment, and the click listener below opens the invite
            // dialog from it.
            HtmlImageText.setHtmlText(manageName, "恭喜你进入学校班级~<br/>邀请同学赢贝壳，<font font-color='#FF32D1FF' style='bold'>抢班长</font>");
            manageName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkDlg.StyleConfig config = new HomeworkDlg.StyleConfig();
                    config.confirmText = getString(R.string.immediate_invitation);
                    config.imageRes = R.mipmap.admin_dlg_image;
                    config.tips = getString(R.string.public_class_invite_classmate_tips);
                    HomeworkDlg.show(getActivity(), config, new HomeworkDlg.OnActionListener() {
                        @Override
                        public void onCancel() {
                            ReportUtils.reportTagged(getActivity(), "class_public", "抢班长弹窗_退出");
                        }

                        @Override
                        public void onConfirm() {
                            showInviteFriendDialog();
                            ReportUtils.reportTagged(getActivity(), "class_public", "抢班长弹窗_去邀请");
                        }
                    });
                    // Reported after show returns, so it counts each time the dialog is opened,
                    // whichever button the user then picks.
                    ReportUtils.reportTagged(getActivity(), "class_public", "抢班长弹窗");
                }
            });
        } else {
            if (canLeader) {
                manageName.setText(R.string.publish_be_admin_tips);
                showJoinClassButton();
            } else {
                manageName.setText(R.string.tutor_applys_becomes_admin_title);
                manageName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group is read at tap time; a reload that cleared the group info
                        // turns the tap into a no-op.
                        final GroupInfo group = homeworkList.getGroupInfo();
                        if (group == null) {
                            return;
                        }
                        // Pushes the group's JSON into GroupManager and sets its flag before
                        // building the conversation item that the chat screen opens with at index
                        // 0.
                        GroupManager.getInstance().updateGroup(group.toJson());
                        GroupManager.getInstance().setGroupFlagThree(group.getDialogId(), true);
                        ChatItem g = ChatManager.getInstance().getGroupConversation(group);
                        ShareState shareState = new ShareState(g);
                        shareState.setIndex(0);
                        if (getActivity() != null) {
                            ChatActivity.startChatClearTop(getActivity(), shareState);
                        }
                    }
                });
                showPublishButton();
            }
        }
    }

    /**
     * Opens each notice dialog at most once per instance, and only while this page is the
     * user-visible one. Each flag is cleared before its dialog opens, so later refreshes do not
     * stack copies. Both dialogs can open from the same call.
     */
    private void showNoticeDialogs() {
        FragmentActivity context = getActivity();
        if (BaseActivity.isDestroy(context)) {
            return;
        }
        if (homeworkList.isShowAssignedTip() &&
                getUserVisibleHint() && firstNoticeShown) {
            firstNoticeShown = false;
            HomeworkNoticeDlg.show(context, 1, homeworkList.getTextMemberCount(), homeworkList.getTextFlowerCount(), new HomeworkNoticeDlg.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Posting through the bottom button's handler runs publishHomework 300 ms
                    // after the confirm callback returns, not inside it.
                    bottomButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            publishHomework();
                        }
                    }, 300);
                }
            });
        }
        if (homeworkList.isShowInvitedTip() &&
                getUserVisibleHint() && secondNoticeShown) {
            secondNoticeShown = false;
            // Marked before the dialog opens, so the cache records the notice even if the user
            // dismisses it. onDestroy persists the record.
            homeworkStore.markInvited(bussId);
            HomeworkNoticeDlg.show(context, 2, homeworkList.getTextMemberCount(), homeworkList.getTextFlowerCount(), new HomeworkNoticeDlg.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    bottomButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Group type 2 is not 1, so showShareDialog takes its last branch,
                            // which uses the join-class title and the nickname-based invite text.
                            shareClass(2);
                        }
                    }, 300);
                }
            });
        }
    }

    /**
     * Used for private groups that already have items. Publish controls need the flag, the query's
     * publish permission and a count below the cap. For example, a true flag with 20 items and a
     * cap of 20 falls through to the invite button with item actions hidden.
     */
    private void updateBottomButton(Activity context, boolean isAdmin) {
        if (homeworkList.getGroupInfo() != null) {
            // onFinished passes its second admin result as isAdmin; context is not read.
            if (!isAdmin || !homeworkList.isShowPublishBt() || homeworkList.itemCount() >= maxHomeworkNum) {
                showPublishButton();
                homeworkAdapter.setShowActions(false);
            } else {
                showJoinClassButton();
                homeworkAdapter.setShowActions(isAdmin);
            }
        } else {
            bottomButton.setVisibility(View.GONE);
            homeworkAdapter.setShowActions(false);
        }
    }

    /**
     * Only makes views visible and never hides them. For example, 5 homework items with a cap of
     * 20 and 149 members show both buttons, while 150 members leave the invite button as it was.
     */
    private void updateHintViews(int homeworkNum, int headCount) {
        hintContainer.setVisibility(View.VISIBLE);

        if (homeworkNum < maxHomeworkNum) {
            remindButton.setVisibility(View.VISIBLE);
        }
        if (headCount < 150) {
            inviteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinished(boolean success, boolean shouldClear, String errorMessage) {
        Activity context = getActivity();
        // A load can finish after the fragment has detached, and then no layout work is done.
        if (context == null) {
            return;
        }

        if (homeworkList.getGroupInfo() != null && homeworkList.getGroupInfo().isPrivateGroup()) {
            // A non-empty list hides the panel right away; the empty case waits for the admin
            // result to pick a panel.
            if (homeworkList.itemCount() != 0) {
                hideManagerEntry();
            }

            if (homeworkList.getGroupInfo() != null) {
                HomeworkAdmin.loadAdmins(homeworkList.getGroupInfo().getDialogId(), new HomeworkAdmin.AdminCallback() {
                    @Override
                    public void onResult(boolean isGroupLeader, boolean canBeComePApplyAdmin) {
                        // Item count is read when the callback runs, which reflects any reload
                        // that finished in between.
                        if (homeworkList.itemCount() == 0) {
                            showClassStateView(isGroupLeader, canBeComePApplyAdmin);
                        }
                        if (homeworkList.itemCount() > 0) {
                            updateBottomButton(context, canBeComePApplyAdmin);
                        }

                        // 第一次进入
                        if (canBeComePApplyAdmin) {
                            // The dialog opens the first time the second admin flag is true for
                            // this group id on this device. The preference is stored before the
                            // dialog opens, so a second load does not show it again.
                            if (homeworkList.getGroupInfo() != null && !isAdminShown(homeworkList.getGroupInfo().getDialogId())) {
                                setAdminShown(homeworkList.getGroupInfo().getDialogId(), true);

                                HomeworkDlg.StyleConfig config = new HomeworkDlg.StyleConfig();
                                config.tips = context.getString(R.string.has_becaome_leader_tips);
                                config.confirmText = context.getString(R.string.personal_cell_least_publish);
                                config.imageRes = R.mipmap.leader_dlg_image;
                                HomeworkDlg.show(context, config, new HomeworkDlg.OnActionListener() {
                                    @Override
                                    public void onCancel() {
                                        ReportUtils.reportTagged(getActivity(), "class_public", "成为班长弹窗_退出");
                                    }

                                    @Override
                                    public void onConfirm() {
                                        publishHomework();
                                        ReportUtils.reportTagged(getActivity(), "class_public", "成为班长弹窗_布置任务");
                                    }
                                });
                                ReportUtils.reportTagged(getActivity(), "class_public", "成为班长弹窗");
                            }
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        } else {
            // Also taken when there is no group info yet: an empty list then shows the manager
            // panel, whose per-role parts stay unset.
            if (homeworkList.itemCount() == 0) {
                showManagerEntry();
            } else {
                hideManagerEntry();
            }
        }

        // Public groups: owners or publish-enabled members below the cap get publish, with item
        // actions for owners only. Everyone else gets the invite button, hidden from 150 members
        // up; for example, 149 members still shows it.
        if (homeworkList.getGroupInfo() != null && !homeworkList.getGroupInfo().isPrivateGroup()) {
            if (homeworkList.getGroupInfo() != null) {
                if ((homeworkList.getGroupInfo().isOwner() || homeworkList.isShowPublishBt()) &&
                        homeworkList.itemCount() < maxHomeworkNum) {
                    showJoinClassButton();
                    homeworkAdapter.setShowActions(homeworkList.getGroupInfo().isOwner());
                } else {
                    // 少于150人时展示邀请按钮
                    if (homeworkList.getHeadCount() >= 150) {
                        bottomButton.setVisibility(View.GONE);
                    } else {
                        showPublishButton();
                    }
                    homeworkAdapter.setShowActions(false);
                }
            } else {
                bottomButton.setVisibility(View.GONE);
                homeworkAdapter.setShowActions(false);
            }
        }

        // 作业记录按钮
        if (homeworkList.hasHistory()) {
            historyButton.setVisibility(View.VISIBLE);
        } else {
            historyButton.setVisibility(View.GONE);
        }

        // 申请认证与认证进度入口
        if (chatInfo != null && homeworkList.getGroupInfo() != null && !homeworkList.getGroupInfo().isPrivateGroup()) {
            if (chatInfo.getClassType() == 2) {
                if (chatInfo.getAuthStatus() == 2) {
                    applyAuthView.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                } else {
                    if (homeworkList.getGroupInfo() != null && homeworkList.getGroupInfo().isOwner() && chatInfo.getAuthStatus() == 0) {
                        applyAuthView.setVisibility(View.INVISIBLE);
                        progressContainer.setVisibility(View.VISIBLE);
                    } else {
                        applyAuthView.setVisibility(View.GONE);
                        progressContainer.setVisibility(View.GONE);
                    }
                }
                // 作业未布置满时显示布置作业
                if ((homeworkList.getGroupInfo() != null && homeworkList.getGroupInfo().isOwner()||homeworkList.isShowPublishBt()) &&
                        homeworkList.itemCount() < maxHomeworkNum) {
                    bottomButton.setVisibility(View.INVISIBLE);
                    updateHintViews(homeworkList.itemCount(), homeworkList.getHeadCount());
                    skipButton.setVisibility(View.INVISIBLE);
                } else {
                    // 少于150人时展示邀请按钮
                    if (homeworkList.getHeadCount() >= 150) {
                        bottomButton.setVisibility(View.GONE);
                    } else {
                        showPublishButton();
                    }
                }
            } else {
                // 创建班级且非私域展示申请课程认证
                if (homeworkList.getGroupInfo() != null && !homeworkList.getGroupInfo().isPrivateGroup() && !homeworkList.getGroupInfo().isVip() && homeworkList.getGroupInfo().isOwner()
                        && !(AppGlobals.getUserInfo().isAuthenticated() && UserProfileManager.getInstance().isSchoolTeacher())) {
                    applyAuthView.setVisibility(View.VISIBLE);
                } else {
                    applyAuthView.setVisibility(View.GONE);
                }
                progressContainer.setVisibility(View.GONE);
                // Repeats the public-group bottom button rule from above, so the stages agree when
                // the class type is not 2.
                if (homeworkList.getGroupInfo() != null && !homeworkList.getGroupInfo().isPrivateGroup()) {
                    if (homeworkList.getGroupInfo() != null) {
                        if ((homeworkList.getGroupInfo().isOwner() || homeworkList.isShowPublishBt()) &&
                                homeworkList.itemCount() < maxHomeworkNum) {
                            showJoinClassButton();
                            homeworkAdapter.setShowActions(homeworkList.getGroupInfo().isOwner());
                        } else {
                            // 少于150人时展示邀请按钮
                            if (homeworkList.getHeadCount() >= 150) {
                                bottomButton.setVisibility(View.GONE);
                            } else {
                                showPublishButton();
                            }
                            homeworkAdapter.setShowActions(false);
                        }
                    } else {
                        bottomButton.setVisibility(View.GONE);
                        homeworkAdapter.setShowActions(false);
                    }
                }
            }
        } else {
            // 创建班级且非私域展示申请课程认证
            if (homeworkList.getGroupInfo() != null && !homeworkList.getGroupInfo().isPrivateGroup() && !homeworkList.getGroupInfo().isVip() && homeworkList.getGroupInfo().isOwner()
                    && !(AppGlobals.getUserInfo().isAuthenticated() && UserProfileManager.getInstance().isSchoolTeacher())) {
                applyAuthView.setVisibility(View.VISIBLE);
            } else {
                applyAuthView.setVisibility(View.GONE);
            }
            progressContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
        // Runs synchronously, before any private-group admin callback returns, so the dialogs see
        // this load's query flags.
        this.showNoticeDialogs();
    }

    // 作业完成之后动态更新作业完成情况
    public void onHomeworkCompleted(long workId) {
        // Scans every topic of every item for the first matching homework id. The match gets
        // status 1 and its finish count raised by one locally, then the scan stops. With no match,
        // nothing changes and nothing is reported.
        for (int i = 0; i < homeworkList.itemCount(); i++) {
            for (int j = 0; j < ((HomeworkInfo) homeworkList.itemAt(i)).getTopicInfos().size(); j++) {
                HomeworkTopic topic = (HomeworkTopic) ((HomeworkInfo) homeworkList.itemAt(i)).getTopicInfos().get(j);
                if (workId == topic.getHomeworkId()) {
                    // 上报完成
                    AppController controller = AppController.getInstance();
                    // Reports with the application context, so the report does not depend on this
                    // fragment being attached.
                    controller.ensureInitialized();
                    ReportUtils.reportTagged(controller.getAppContext(), "Class_Event", "班内完成一次作业");

                    topic.setStatus(1);
                    topic.setFinishCount(topic.getFinishCount() + 1);
                    homeworkAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Passing the id through arguments lets onCreate read it again when the system recreates the
     * fragment.
     */
    public static HomeworkFragment newInstance(long bussId) {
        HomeworkFragment fragment = new HomeworkFragment();
        Bundle args = new Bundle();
        args.putLong("bussid", bussId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReportUtils.reportTagged(getActivity(), "班级任务页", "页面访问uv");
        View view = inflater.inflate(R.layout.fragment_homework_list, container, false);
        listView = view.findViewById(R.id.list_view);
        bottomButton = view.findViewById(R.id.publish);
        applyAuthView = view.findViewById(R.id.applyAuth);
        advertIcon = view.findViewById(R.id.img_icon);
        advertTips = view.findViewById(R.id.tv_tips);
        advertLittleTips = view.findViewById(R.id.tv_little_tips);
        advertButton = view.findViewById(R.id.tv_button_text);
        emptyContainer = view.findViewById(R.id.vg_empty_container);
        skipButton = view.findViewById(R.id.show_announce);
        progressContainer = view.findViewById(R.id.vgProgressContainer);
        TextView progressButton = view.findViewById(R.id.imgShowProgressButton);
        hintContainer = view.findViewById(R.id.vgHintsContainer);
        remindButton = view.findViewById(R.id.imgRemindButton);
        inviteButton = view.findViewById(R.id.imgInviteButton);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before the first refresh, so onFinished compares against the stored cap and not the
        // field's initial 0.
        maxHomeworkNum = AppGlobals.getStorageManager().getIntOrDefault("homework_maxnum", 20);
        ((ListView) listView.getRefreshableView()).addFooterView(createFooterView());
        bindClickListeners();

        initData();

        listView.startQuery(homeworkList, homeworkAdapter);   // 绑定控件和策略
        // Registered before refresh() so the first load reaches onFinished.
        homeworkList.registerOnQueryFinishListener(this); // 状态回调处理
        homeworkList.refresh(); // 刷新
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onListUpdate() {
        homeworkAdapter.notifyDataSetChanged();
    }

    private void initData() {
    }

    /**
     * Inflates with the inner list as parent only for layout params, without attaching, since the
     * caller adds it with addFooterView. It also sets the historyButton field.
     */
    private View createFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_homework_list_footer, (ViewGroup) listView.getRefreshableView(), false);
        historyButton = footerView.findViewById(R.id.history_button);
        return footerView;
    }

    /**
     * Needs a live activity and group info. The share sheet opens only after the avatar preload
     * finishes.
     */
    private void showInviteFriendDialog() {
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        if (homeworkList.getGroupInfo() == null) {
            return;
        }

        AppGlobals.getImageLoader().preload(homeworkList.getGroupInfo().getAvatar(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String savePath) {
                // Group info is checked again because the preload is asynchronous and the query
                // may reload meanwhile.
                if (homeworkList.getGroupInfo() == null) {
                    return;
                }
                // A failed load still opens the sheet, with no thumbnail.
                Bitmap shareBitmap = success ? bitmap : null;

                String shareText = "我在小星阅读的" + homeworkList.getGroupInfo().getName() + " 邀请你进班";
                ShareManager shareManager = new ShareManager(getActivity());
                shareManager.setShareContent(shareText, homeworkList.getPubShareText(), homeworkList.getPubShareUrl(), shareBitmap, homeworkList.getGroupInfo().getAvatar());
                shareManager.setCallback(new ClassInviteShareListener());
                ReportUtils.reportTagged(getActivity(), "class_public", "邀请好友弹窗");
                shareManager.showShareSheet("", false);
            }
        });
    }

    public void onEventMainThread(EventMessage msg) {
        // Admin changes refresh only while the list is empty, the only case where the admin panel
        // is shown.
        if (msg.getType() == SelectAdminActivity.SelectAdminAction.ADMIN_UPDATE && homeworkList.itemCount() == 0) {
            homeworkList.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bussId = getArguments().getLong("bussid");
        }
        // Both query constructor arguments are fixed here, with the business id first and 0
        // second.
        homeworkList = new HomeworkListQuery(bussId, 0);
        homeworkAdapter = new HomeworkListAdapter(getActivity(), homeworkList, false);
        homeworkAdapter.setOnItemClickListener(this);
        homeworkStore = new HomeworkNoticeCache();
        // Computed once per instance, so later changes to the cache do not affect this fragment.
        secondNoticeShown = !homeworkStore.shouldShowInvite(bussId);
        this.loadAdvertConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeworkStore.save();
        EventCenter.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(HomeworkInfo holder) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<XCEditSheet.EditSheetItem>();
        items.add(new XCEditSheet.EditSheetItem(0, activity.getString(R.string.share_homework)));
        items.add(new XCEditSheet.EditSheetItem(1, activity.getString(R.string.delete)));
        items.add(new XCEditSheet.EditSheetItem(2, activity.getString(R.string.joint_homework)));

        XCEditSheet.show(activity, null, items, new XCEditSheet.ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    ShareManager shareManager = new ShareManager(activity);
                    String shareContent = activity.getString(R.string.share_homework_template);
                    // Passes this fragment as the share callback.
                    HomeworkShareHelper.share(activity, shareManager, shareContent, holder, HomeworkFragment.this);
                } else if (1 == index) {
                    SDAlertDlg.showAlert(activity.getString(R.string.delete_homework_alert), activity, new SDAlertDlg.ResultCallback() {
                        @Override
                        public void onResult(boolean isLeft) {
                            // Deletion runs only when the dialog reports its left button. On
                            // success the item is removed from the query locally, without a
                            // reload.
                            if (isLeft) {
                                final HomeworkInfo homeworkInfo = holder;
                                HomeworkApi.deleteHomework(holder.getWorkId(), new HomeworkApi.HomeworkActionListener() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.showRes(R.string.delete_homework_success);
                                        homeworkList.removeItem(homeworkInfo);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.show(message);
                                    }
                                });
                            }
                        }
                    }).setConfirmText(activity.getString(R.string.delete));
                } else if (2 == index) {
                    ClassHomeworkProductListActivity.Companion.launch(activity, bussId);
                }
            }
        });
    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel channel) {
    }

    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
    }

    /**
     * Shares with inviteFriend false, so groupType picks the content.
     */
    public void shareClass(int groupType) {
        showShareDialog(groupType, false);
    }

    /**
     * Builds one of three share contents. inviteFriend uses the private-class title and a URL
     * ending in src=teacher-join. Otherwise, group type 1 uses the private-class invitation title,
     * and any other type uses the join-class title with nickname-based text. Each URL fills the
     * share base format with the user id and the dialog id.
     */
    public void showShareDialog(int groupType, final boolean inviteFriend) {
        Activity activity = getActivity();
        final GroupInfo groupInfo = homeworkList.getGroupInfo();
        if (BaseActivity.isDestroy(activity) || groupInfo == null) {
            return;
        }
        ReportUtils.reportTagged(getActivity(), "Class_Event", "任务页_邀请好友进班");

        String title;
        String content;
        String url;
        String buttonString;

        if (inviteFriend) {
            title = String.format(activity.getString(R.string.inviting_friend_group_share_title_for_private_class),
                    groupInfo.getName());
            content = activity.getString(R.string.inviting_friend_group_share_content);
            url = String.format(ShareUrl.kClassShareBaseUrl.getUrl(), AppGlobals.getLoginManager().getUserId(), groupInfo.getDialogId()) + "&src=teacher-join";
            buttonString = activity.getString(R.string.text_share_wechat);
        } else {
            if (groupType == 1) {
                title = String.format(activity.getString(R.string.intpration_group_share_content_for_private_class), groupInfo.getName());
                content = activity.getString(R.string.inviting_friend_group_share_content);
                url = String.format(ShareUrl.kClassShareBaseUrl.getUrl(), AppGlobals.getLoginManager().getUserId(), groupInfo.getDialogId());
                buttonString = activity.getString(R.string.text_share_wechat);
            } else {
                title = activity.getString(R.string.invitation_for_join_class);
                content = ShareManager.buildGroupInviteText(AppGlobals.getLoginManager().getNickname(), groupInfo.getName());
                url = String.format(ShareUrl.kClassShareBaseUrl.getUrl(), AppGlobals.getLoginManager().getUserId(), groupInfo.getDialogId());
                buttonString = activity.getString(R.string.share_to_friend);
            }
        }

        // The final copies are what the avatar callback reads, since it runs after this method
        // returns.
        final ShareManager shareManager = new ShareManager(activity);
        String finalTitle = title;
        String finalUrl = url;
        String finalButtonString = buttonString;
        AppGlobals.getImageLoader().preload(groupInfo.getAvatar(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String savePath) {
                // If the avatar fails to load, the share sheet is still shown without a thumbnail,
                // as showInviteFriendDialog does.
                Bitmap shareBitmap = success ? bitmap : null;
                shareManager.setShareContentFull(finalTitle, content, finalUrl, shareBitmap, groupInfo.getAvatar(), false);
                shareManager.setCallback(new WebBridge.ShareCallback() {
                    @Override
                    public void onShareStart(ShareConfig.ShareChannel channel) {
                        ReportUtils.reportTagged(getActivity(), "Class_Event", "点击班级邀请分享");
                    }

                    @Override
                    public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                    }
                });
                // Chat type 11 selects the check-in group message type and any other type the
                // plain group type. The payload is the group's JSON text.
                shareManager.setJsBridge(new ShareEntry(groupInfo.getChatType() == 11 ? MessageType.kShareCheckInGroup : MessageType.kShareGroup
                        , groupInfo.toJson().toString()));
                // The button text follows the branch chosen above.
                shareManager.showShareSheet(finalButtonString, true);
            }
        });
    }

}
