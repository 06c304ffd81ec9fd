/*
 * Builds and runs the settings panel for one group chat or class, choosing labels, visible rows
 * and click handling by whether the user owns the group and whether it is a normal group or a
 * class. Most clicks go through one dispatcher to edit screens, server-side switches, sharing,
 * reporting and owner-only avatar change. The avatar change spans calls: the row click opens a
 * picker with request code 1000, handleActivityResult sends the chosen path to the cropper, and
 * the crop result is compressed in place and uploaded. Switch toggles set a pending flag so the
 * next updateGroup redraws only that switch. The host must forward activity results and fresh
 * GroupInfo objects here.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.dialog.TwoButtonDialog;
import cn.obvalia.talk.ui.dialog.TwoButtonDialogData;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.picture.ImageCropper;
import com.alvevel.business.picture.PictureLoadTask;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.network.detection.ClipboardUtil;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.classroom.manager.GroupAdminItemsView;
import com.alvevel.reading.classroom.ui.ClassInviteShareListener;
import com.rendavel.tvcast.R;
import com.obvalia.message.base.report.ui.ReportActivity;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.image.ImageService;
import app.util.DeviceUtils;
import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.MessageType;
import app.message.group.GroupInfoMessage;
import app.message.group.GroupManager;
import app.core.AppController;
import app.core.AppGlobals;
import app.weburl.HelpUrl;
import app.weburl.ShareUrl;
import app.im.group.GroupApi;
import app.analytics.ReportUtils;
import app.picture.BitmapUtils;
import app.picture.UserInfo2;
import app.net.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inflated view tree and the current GroupInfo, acts as the click listener for most rows
 * and switches, and as GroupManager.RankCallback receives the score shown in the day count text.
 */
public class GroupInfoPanel implements View.OnClickListener,
        GroupManager.RankCallback {
    private final Activity activity;
    /**
     * One fixed crop output file, the temp file path plus ".clipped": startCrop passes it as the
     * crop destination, compressPicture overwrites it in place, and uploadAvatar sends it.
     */
    private final File clippedFile;
    private final View rootView;
    private GroupInfo groupInfo;
    private PictureView groupPicture;
    private TextView groupIdText, nameText, signText, roleText;
    private RadioButton noDisturbRadio, pushRadio, classOptionRadio, muteAllRadio;
    private TextView memberCountText, inviteText;
    private ImageView avatarArrow, nameArrow, signArrow;
    private LinearLayout avatarRow, nameRow;
    private RelativeLayout signRow;
    private TextView quitButton;
    private TextView rulesText;
    private GroupAdminItemsView adminItemsView;
    private ViewGroup classSettingsLayout;
    private View adminOnlyView, reportRow;
    private RelativeLayout upgradeLayout;
    private TextView countText;
    private TextView avatarLabel, titleLabel, nameLabel, signLabel;
    /**
     * Each pending flag is set in a toggle's success callback and cleared by the next updateGroup,
     * which then redraws only that switch and returns without a full refresh.
     */
    private boolean noDisturbPending = false;
    private boolean pushPending = false;
    private boolean mutePending = false;
    /**
     * Created in initViews and reused by shareGroup; showInviteDialog builds its own ShareManager
     * instead.
     */
    private ShareManager shareHelper;

    /**
     * Order matters: activity and groupInfo are assigned before initViews binds views, and
     * setupViews needs both; setupViews also starts the rank request, so onResult can arrive after
     * construction.
     */
    public GroupInfoPanel(Activity activity, GroupInfo groupInfo) {
        super();

        this.activity = activity;
        new File(AppGlobals.getSettingsCache().getTempFile());
        this.clippedFile = new File(AppGlobals.getSettingsCache().getTempFile() + ".clipped");
        // Inflating with a null parent means layout params declared on the root element are not
        // applied until the host adds the view to a container.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.panel_groupinfo, null);
        // Storing the panel as the root view's tag lets code that only holds the view get back to
        // this panel.
        this.rootView.setTag(this);
        this.groupInfo = groupInfo;
        initViews();
        setupViews();

    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void release() {
    }

    /**
     * Must be called from the host activity's onActivityResult; code 1000 is the picker result
     * started in onClick, and code 69 is the branch that reads the cropper's output.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (1000 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The picker returns a serializable list under the "pics" extra; only the first
                // item is cropped, matching maxCount 1 set in onClick, and a missing or empty list
                // does nothing.
                ArrayList<PictureLoadTask.PictureItem> items =
                        (ArrayList<PictureLoadTask.PictureItem>)
                                data.getSerializableExtra("pics");
                if (null != items && !items.isEmpty()) {
                    PictureLoadTask.PictureItem item = items.get(0);
                    startCrop(item.getPath());
                }
            }
        } else if (69 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Uri uri = ImageCropper.getOutput(data);
                // The returned uri only has to be non-null; the file actually compressed and
                // uploaded is clippedFile, the destination passed in startCrop, used as both input
                // and output.
                if (null != uri && compressPicture(clippedFile, clippedFile)) {
                    uploadAvatar();
                }
            }
        }
    }

    /**
     * Chains two requests: a multipart upload of clippedFile as part "data" with a busstype param,
     * and on success a group avatar update at "/im/group/avatar" whose response is parsed back
     * into groupInfo. The progress HUD covers only the first request and is dismissed on both
     * outcomes.
     */
    private void uploadAvatar() {
        XCProgressHUD.show(activity);
        final ArrayList<HttpClient.FilePart> list
                = new ArrayList<>();
        list.add(new HttpClient.FilePart(clippedFile, "data", "image/jpeg"));
        final JSONObject params = new JSONObject();
        try {
            params.put("busstype", "rendavel_avatar");
        } catch (JSONException e) {
            ToastManager.showShort("");
        }

        ApiClient.startBatchRequest("/upload/avatar", list, params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult result = httpTask.response;
                if (result.success) {
                    // The HUD is dismissed before the second request starts, so the group avatar
                    // update runs with no progress indicator.
                    XCProgressHUD.dismiss(activity);

                    try {
                        // The same params object is reused; removing busstype keeps the
                        // upload-only field out of the second request.
                        params.remove("busstype");
                        params.put("dialogid",  groupInfo.getDialogId());
                        // Reads the upload response data for a "tiny" and an "origin" object, each
                        // with a "uri"; the tiny one is sent as avatar and the origin one as
                        // origavatar.
                        params.put("avatar", httpTask.response.data.optJSONObject("tiny").optString("uri"));
                        params.put("origavatar", httpTask.response.data.optJSONObject("origin").optString("uri"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ApiClient.request("/im/group/avatar", params, new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpClient.HttpResult retInfo = task.response;
                            if (retInfo.success) {
                                // Updates groupInfo in place only; no view is redrawn here, so the
                                // new avatar appears when updateGroup is next called.
                                groupInfo.parseFromJson(task.response.data);
                            } else {
                                ToastManager.showLong(retInfo.getErrorMessage());
                            }
                        }
                    });
                } else {
                    XCProgressHUD.dismiss(activity);
                    ToastManager.showLong(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 退出群聊（弹出提示框）
     */
    private void showQuitDialog() {
        // Runs only after the user confirms the alert; on a successful exit it clears local state,
        // closes the activity and posts a Quit event carrying the group.
        SDAlertDlg.showAlert(activity.getString(R.string.message_quit_group), activity, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    GroupApi.exitGroup(groupInfo, new GroupApi.LeaveCallback() {
                        @Override
                        public void onSuccess() {
                            // Resets the record manager's setGroupFlagThree value for this dialog
                            // to false before the conversation is removed.
                            AppGlobals.getRecordManager().setGroupFlagThree(groupInfo.getDialogId(), false);

                            // remove dialog
                            ChatItem dialogInfo =
                                    AppGlobals.getMessageManager().findConversation(new GroupInfoMessage(groupInfo));
                            // The conversation is looked up by wrapping the group in a
                            // GroupInfoMessage; a null result means there is no chat item to
                            // remove.
                            if (null != dialogInfo) {
                                AppGlobals.getMessageManager().removeChatItem(dialogInfo);
                            }
                            // finish only schedules closing, so the event below is still posted
                            // from this same callback.
                            activity.finish();

                            EventMessage eventMessage = new EventMessage(GroupInfo.GroupEvent.Quit);
                            eventMessage.setData(groupInfo);
                            de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                        }

                        @Override
                        public void onFailure(String e) {
                            ToastManager.showShort(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * 解散群聊（弹出提示框）
     */
    private void showDismissDialog() {
        // Shows a two-button dialog through the DialogManager queue; the cast below requires the
        // host activity to be a FragmentActivity and throws ClassCastException otherwise.
        TwoButtonDialogData twoButtonDialogData = new TwoButtonDialogData();
        twoButtonDialogData.title = activity.getString(R.string.str_dialog_delete_class);
        twoButtonDialogData.content = activity.getString(R.string.str_dialog_delete_class_msg);
        twoButtonDialogData.confirmText = activity.getString(R.string.btn_confirm);
        twoButtonDialogData.cancelText = activity.getString(R.string.btn_cancel);
        DialogManager.getInstance().enqueueDialog(new TwoButtonDialog(), (FragmentActivity) activity, twoButtonDialogData, new DialogListenerAdapter() {
            @Override
            public void onDialogHidden(BaseDialog dialog) {
                // Two analytics events are sent, under "Class_Event" and "Member_manage", before
                // the dismiss request.
                AppController classController = AppController.getInstance();
                classController.getAppContext();
                ReportUtils.reportTagged(classController.getAppContext(), "Class_Event", "确定解散班级");
                AppController memberController = AppController.getInstance();
                memberController.getAppContext();
                ReportUtils.reportTagged(memberController.getAppContext(), "Member_manage", "弹窗里点击[确定解散]");
                // On success this runs the same cleanup as showQuitDialog but posts a Dismiss
                // event instead of Quit.
                GroupApi.dismissGroup(groupInfo, new GroupApi.LeaveCallback() {
                    @Override
                    public void onSuccess() {
                        AppGlobals.getRecordManager().setGroupFlagThree(groupInfo.getDialogId(), false);

                        // remove dialog
                        ChatItem dialogInfo =
                                AppGlobals.getMessageManager().findConversation(new GroupInfoMessage(groupInfo));
                        if (null != dialogInfo) {
                            AppGlobals.getMessageManager().removeChatItem(dialogInfo);
                        }
                        activity.finish();

                        EventMessage eventMessage = new EventMessage(GroupInfo.GroupEvent.Dismiss);
                        eventMessage.setData(groupInfo);
                        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                    }

                    @Override
                    public void onFailure(String e) {
                        ToastManager.showShort(e);
                    }
                });
            }
        });
    }


    /**
     * Hides the whole avatar row, including its click target, so the avatar change cannot be
     * started from this panel.
     */
    public void hidePictureLayout() {
        avatarRow.setVisibility(View.GONE);
    }

    /**
     * Returns false and shows a crop-failed toast when BitmapUtils.compressFile fails, which stops
     * the upload in handleActivityResult.
     */
    private boolean compressPicture(File inputFile, File outputFile) {
        if (!BitmapUtils.compressFile(inputFile, outputFile, 800)) {
            ToastManager.showLong(R.string.picture_upload_crop_failed);
            return false;
        }

        return true;
    }

    /**
     * 开始剪裁
     */
    private void startCrop(String path) {
        // Deletes any file left by an earlier crop before the cropper writes to the same path.
        if (null != clippedFile) {
            clippedFile.delete();
        }

        Uri sourceUri = Uri.fromFile(new File(path));
        Uri destinationUri = Uri.fromFile(clippedFile);
        // The cropped image is written to clippedFile; the result has to come back through
        // handleActivityResult before compression and upload happen.
        ImageCropper.crop(activity, sourceUri, destinationUri);
    }

    /**
     * 设置"消息推送"开关
     */
    private void updatePushSwitch() {
        // The push switch shows the inverse of isFast: fast true means unchecked, fast false means
        // checked.
        if (groupInfo.isFast()) {
            pushRadio.setChecked(false);
        } else {
            pushRadio.setChecked(true);
        }
    }

    /**
     * GroupApi.setFast is sent without a target value; on success the negation of the current
     * isFast is stored locally and pushPending makes the next updateGroup redraw only the push
     * switch.
     */
    private void toggleMessagePush() {
        GroupApi.setFast(groupInfo, new GroupApi.FlagCallback() {
            @Override
            public void onSuccess() {
                pushPending = true;
                AppGlobals.getRecordManager().setGroupFast(groupInfo.getDialogId(), !groupInfo.isFast());
            }

            @Override
            public void onFailure(String e) {
                ToastManager.showShort(e);
            }
        });
    }

    /**
     * The mute-all switch directly mirrors isShutUp.
     */
    private void updateMuteSwitch() {
        if (groupInfo.isShutUp()) {
            muteAllRadio.setChecked(true);
        } else {
            muteAllRadio.setChecked(false);
        }
    }

    /**
     * 全体禁言开关
     */
    private void toggleMuteAll() {
        // The target value is computed once and captured, so the success callback stores exactly
        // the value sent; analytics fire only when muting is being turned on.
        final boolean toggle = !groupInfo.isShutUp();
        if (toggle) {
            ReportUtils.reportTaggedDefault("Member_manage", "打开全体禁言开关");
        }
        GroupApi.shutUpGroup(groupInfo, toggle, new GroupApi.ShutUpCallback() {
            @Override
            public void onSuccess() {
                mutePending = true;
                AppGlobals.getRecordManager().setGroupShutUp(groupInfo.getDialogId(), toggle);
            }

            @Override
            public void onFailure(String e) {
                ToastManager.showShort(e);
            }
        });
    }

    /**
     * 更新"免打扰"开关
     */
    private void updateNoDisturbSwitch() {
        // The no-disturb switch directly mirrors isQuiet.
        if (groupInfo.isQuiet()) {
            noDisturbRadio.setChecked(true);
        } else {
            noDisturbRadio.setChecked(false);
        }
    }

    /**
     * 消息免打扰开关
     */
    private void toggleNoDisturb() {
        // Analytics are sent only when no-disturb is being turned on, under a tag chosen by
        // isDevEnv.
        if (!groupInfo.isQuiet()) {
            AppController appController = AppController.getInstance();
            appController.getAppContext();
            ReportUtils.reportTagged(appController.getAppContext(), AppController.isDevEnv() ?
                    "group_servicer" : "group_customer", "消息免打扰开启");
        }

        GroupApi.setQuiet(groupInfo, new GroupApi.FlagCallback() {
            @Override
            public void onSuccess() {
                noDisturbPending = true;
                // Stores the negation of isQuiet as groupInfo holds it when the callback runs;
                // noDisturbPending limits the next updateGroup to this switch.
                AppGlobals.getRecordManager().setGroupMuted(groupInfo.getDialogId(), !groupInfo.isQuiet());
            }

            @Override
            public void onFailure(String e) {
                ToastManager.showShort(e);
            }
        });
    }

    private void updateClassOptionSwitch() {
        // Checked when the active shadow is not off, unchecked when it is.
        if (groupInfo.isActiveShadowOff()) {
            classOptionRadio.setChecked(false);
        } else {
            classOptionRadio.setChecked(true);
        }
    }

    /**
     * After confirmation and a successful upgrade it sets group type 1 on the shared object, posts
     * an Upgrade event with it, then finishes the activity; here the event is posted before
     * finish, unlike quit and dismiss.
     */
    private void upgradeToClass() {
        SDAlertDlg.showAlert(activity.getString(R.string.msg_upgrade_class), activity, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    AppController appController = AppController.getInstance();
                    appController.getAppContext();
                    ReportUtils.reportTagged(appController.getAppContext(), "Class_Event", "确定升级群为班级");
                    GroupApi.upgradeClass(groupInfo, new GroupApi.UpgradeCallback() {
                        @Override
                        public void onSuccess() {
                            groupInfo.setGroupType(1);
                            EventMessage eventMessage = new EventMessage(GroupInfo.GroupEvent.Upgrade);
                            eventMessage.setData(groupInfo);
                            de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                            activity.finish();
                        }

                        @Override
                        public void onFailure(String e) {
                            ToastManager.showShort(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only looks up views and creates the share helper; it must run before setupViews and
     * updateGroup, which use every field bound here. The role row is not cached and is looked up
     * by id in each updateGroup.
     */
    private void initViews() {
        shareHelper = new ShareManager(activity);
        nameRow = rootView.findViewById(R.id.groupNameLine);
        signText = rootView.findViewById(R.id.tvGroupSignContent);
        signRow = rootView.findViewById(R.id.groupSignLine);
        nameText = rootView.findViewById(R.id.tvGroupNameContent);
        quitButton = rootView.findViewById(R.id.btnQuitOrDismiss);
        noDisturbRadio = rootView.findViewById(R.id.swNoDisturb);
        pushRadio = rootView.findViewById(R.id.swMessagePush);
        memberCountText = rootView.findViewById(R.id.tvMemberCount);
        signArrow = rootView.findViewById(R.id.arrow_sign);
        nameArrow = rootView.findViewById(R.id.arrow_name);
        adminItemsView = rootView.findViewById(R.id.adminItemView);
        avatarRow = rootView.findViewById(R.id.avatarRow);
        avatarArrow = rootView.findViewById(R.id.arrow_avatar);
        groupPicture = rootView.findViewById(R.id.ivGroupPicture);
        roleText = rootView.findViewById(R.id.tvGroupRole);
        inviteText = rootView.findViewById(R.id.tvMemberOp);
        nameLabel = rootView.findViewById(R.id.tvGroupNameTitle);
        signLabel = rootView.findViewById(R.id.tvGroupSignLabel);
        avatarLabel = rootView.findViewById(R.id.tvGroupAvatarTitle);
        titleLabel = rootView.findViewById(R.id.tvMemberInfoTitle);
        groupIdText = rootView.findViewById(R.id.tvGroupId);
        upgradeLayout = rootView.findViewById(R.id.upgrade);
        rulesText = rootView.findViewById(R.id.tvGroupRules);
        countText = rootView.findViewById(R.id.tv_countOfDay);
        classOptionRadio = rootView.findViewById(R.id.swClassOption);
        classSettingsLayout = rootView.findViewById(R.id.llClassOption);
        reportRow = rootView.findViewById(R.id.vgReport);
        adminOnlyView = rootView.findViewById(R.id.groupAdminOnlyLine);
        muteAllRadio = rootView.findViewById(R.id.swMuteAll);
    }

    /**
     * 刷新当前的群聊信息
     *
     * @param group 群聊信息
     */
    public void updateGroup(GroupInfo group) {
        // The reference is replaced before the early returns, so later clicks always act on the
        // newest group object even when only one switch is redrawn.
        this.groupInfo = group;

        // 开关操作之后的刷新只更新对应的开关
        if (noDisturbPending) {
            noDisturbPending = false;
            updateNoDisturbSwitch();
            return;
        }
        if (pushPending) {
            pushPending = false;
            updatePushSwitch();
            return;
        }
        if (mutePending) {
            mutePending = false;
            updateMuteSwitch();
            return;
        }

        // group and groupInfo are the same object after the assignment above, so mixing them here
        // reads the same data.
        groupIdText.setText(group.getGid());
        nameText.setText(groupInfo.getName());
        signText.setText(groupInfo.getSign());
        groupPicture.setData(group.loadAvatar(activity));


        // Four member texts: owner or not, times normal group or class; only owners also get the
        // role row made visible with a role label.
        final String memberText;
        if (groupInfo.isOwner()) {
            rootView.findViewById(R.id.roleRow).setVisibility(View.VISIBLE);
            if (groupInfo.isNormalGroup()) {
                roleText.setText(activity.getString(R.string.group_role_owner));
                memberText = activity.
                        getString(R.string.group_member_number_owner, group.getMemberCount());
            } else {
                roleText.setText(activity.getString(R.string.class_role_owner));
                memberText = activity.
                        getString(R.string.class_member_number_owner, group.getMemberCount());
            }
        } else {
            rootView.findViewById(R.id.roleRow).setVisibility(View.GONE);
            if (groupInfo.isNormalGroup()) {
                memberText = activity.getString(R.string.group_member_number, group.getMemberCount());
            } else {
                memberText = activity.getString(R.string.class_member_number, group.getMemberCount());
            }
        }

        SpannableString span = new SpannableString(memberText);
        // The colour and bold spans cover the text before the count, ending one character short of
        // it; for a text of "Members 25", start is 8, so the spans cover indexes 0 to 6,
        // "Members".
        int start = memberText.indexOf(String.valueOf(group.getMemberCount()));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,
                R.color.text_color_33));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        span.setSpan(colorSpan, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(styleSpan, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberCountText.setText(span);

        // The invite link is shown only for normal groups.
        if (groupInfo.isNormalGroup()) {
            inviteText.setVisibility(View.VISIBLE);
        } else {
            inviteText.setVisibility(View.GONE);
        }

        // A full refresh redraws all four switches from the new group data.
        updateClassOptionSwitch();
        updateNoDisturbSwitch();
        updatePushSwitch();
        updateMuteSwitch();
    }

    /**
     * 更新界面的样式
     */
    private void setupViews() {
        // Runs once from the constructor using the initial group's owner flag and type;
        // updateGroup does not call it again, so later changes to those do not change labels,
        // arrows or visible rows.
        if (groupInfo.isNormalGroup()) {
            titleLabel.setText(activity.getString(R.string.str_groupinfo_title));
            nameLabel.setText(activity.getString(R.string.title_groupname));
            signLabel.setText(activity.getString(R.string.str_sign_label));
            avatarLabel.setText(activity.getString(R.string.str_head_label));
        } else {
            titleLabel.setText(activity.getString(R.string.class_info_title));
            nameLabel.setText(activity.getString(R.string.class_name));
            signLabel.setText(activity.getString(R.string.class_slogan));
            avatarLabel.setText(activity.getString(R.string.class_avatar));
        }

        // 项目修改、头像修改
        if (groupInfo.isOwner()) {
            signArrow.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.VISIBLE);
            avatarArrow.setVisibility(View.VISIBLE);
            reportRow.setVisibility(View.GONE);
            adminOnlyView.setVisibility(View.VISIBLE);

            // Only owners get click listeners on the sign, name, avatar and upgrade rows; for
            // other members these rows never reach onClick.
            signRow.setOnClickListener(this);
            nameRow.setOnClickListener(this);
            avatarRow.setOnClickListener(this);
            upgradeLayout.setOnClickListener(this);

            if (groupInfo.isNormalGroup()) {
                quitButton.setText(activity.getString(R.string.title_dismiss_group));
            } else {
                quitButton.setText(activity.getString(R.string.class_quit_or_delete));
            }
        } else {
            reportRow.setVisibility(View.VISIBLE);
            adminOnlyView.setVisibility(View.GONE);
            if (groupInfo.isNormalGroup()) {
                quitButton.setText(activity.getString(R.string.str_quit_the_group));
            } else {
                quitButton.setText(activity.getString(R.string.str_confirm_quit));
            }
        }

        // The upgrade row is visible only to the owner of a group that is not a normal group.
        if (groupInfo.isNormalGroup() || !groupInfo.isOwner()) {
            upgradeLayout.setVisibility(View.GONE);
        } else {
            upgradeLayout.setVisibility(View.VISIBLE);
        }

        // Admin items are shown only for owners here, though setAdminItems later shows them
        // regardless.
        if (groupInfo.isOwner()) {
            adminItemsView.setVisibility(View.VISIBLE);
        } else {
            adminItemsView.setVisibility(View.GONE);
        }

        // These switch and member listeners are set for every user, owner or not.
        noDisturbRadio.setOnClickListener(this); // 免打扰
        muteAllRadio.setOnClickListener(this); // 全体禁言开关
        classOptionRadio.setOnClickListener(this); // 班级选项
        pushRadio.setOnClickListener(this);
        memberCountText.setOnClickListener(this);
        inviteText.setOnClickListener(this);

        // The quit button has its own listener rather than going through onClick: owners get the
        // dismiss dialog, others the quit dialog, and for private groups an analytics event is
        // sent on the click itself, before any confirmation.
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果自己是群主，则点击该按钮则为解散，否则为退出
                if (groupInfo.isOwner()) {
                    showDismissDialog();
                } else {
                    showQuitDialog();
                }

                if (groupInfo.isPrivateGroup()) {
                    ReportUtils.reportTagged(activity, "class_public", "退出班级");
                }
            }
        });
        // A long press copies the displayed group id to the clipboard; returning true consumes the
        // event so no regular click follows.
        groupIdText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyText(activity, groupIdText.getText());
                return true;
            }
        });

        // Class settings appear only for owners of normal groups, the reverse of the upgrade row's
        // type condition.
        if (groupInfo.isNormalGroup() && groupInfo.isOwner()) {
            classSettingsLayout.setVisibility(View.VISIBLE);
            updateClassOptionSwitch();
        } else {
            classSettingsLayout.setVisibility(View.GONE);
        }

        rulesText.setOnClickListener(this);
        reportRow.setOnClickListener(this);

        // Starts the rank request with this panel as callback; the answer arrives later in
        // onResult.
        GroupManager.getInstance().requestClassRank(groupInfo.getDialogId(), this);
    }

    /**
     * 群分享/邀请同学
     *
     * @param type 类型
     */
    public void shareOrInvite(final int type) {
        // Private groups get the fixed invite share sheet and ignore type; all others go to
        // shareGroup with the given type.
        if (groupInfo.isPrivateGroup()) {
            showInviteDialog();
        } else {
            shareGroup(type);
        }
    }

    private void shareGroup(final int type) {
        final String title, content, helper, url;
        // Type 1 and any other value build the same URL from the user id and dialog id; they
        // differ only in title, content and helper text.
        if (type == 1) {
            title = String.format(activity.getString(R.string.share_class_title), groupInfo.getName());
            content = activity.getString(R.string.share_class_content);
            url = String.format(ShareUrl.kClassShareBaseUrl.getUrl(), AppGlobals.getLoginManager().getUserId(),
                    this.groupInfo.getDialogId());
            helper = activity.getString(R.string.share_helper_class_content);
        } else {
            title = activity.getString(R.string.share_class_title_invite);
            content = ShareManager.buildGroupInviteText(AppGlobals.getLoginManager()
                    .getNickName(), groupInfo.getName());
            url = String.format(ShareUrl.kClassShareBaseUrl.getUrl(), AppGlobals.getLoginManager().getUserId(),
                    this.groupInfo.getDialogId());
            helper = activity.getString(R.string.share_helper_class_invite_content);
        }

        // The share sheet is shown only when the avatar bitmap loads; if loading fails or the
        // bitmap is null, nothing is shown.
        AppGlobals.getLogger().preload(groupInfo.getAvatar(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String imageUrl) {
                if (success && bitmap != null) {
                    shareHelper.setShareContentFull(title, content, url, bitmap, groupInfo.getAvatar(), false);

                    // Chat type 11 selects the check-in group share message type, any other value
                    // the plain group share; the group's JSON goes with it.
                    shareHelper.setJsBridge(new ShareEntry(groupInfo.getChatType()
                            == 11 ? MessageType.kShareCheckInGroup : MessageType.kShareGroup,
                            groupInfo.toJson().toString()));
                    shareHelper.showShareSheet(helper, true);
                }
            }
        });
    }

    /**
     * 邀请同学
     */
    private void showInviteDialog() {
        // Returns at once with no group, so no avatar load is started.
        if (groupInfo == null) {
            return;
        }

        AppGlobals.getLogger().preload(groupInfo.getAvatar(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                // groupInfo is checked again because it can be replaced through updateGroup while
                // the avatar loads; success and bitmap are ignored, so unlike shareGroup the sheet
                // opens even when loading fails.
                if (groupInfo == null) {
                    return;
                }

                String title = "我在示例阅读的" + groupInfo.getName() + " 邀请你进班";

                ShareManager shareManager = new ShareManager(activity);
                shareManager.setShareContent(title, "英语分级阅读专家，课上课下同步练，与好友共同进步，效果更明显",
                        String.format(ShareUrl.kShareInvitePublicSchool.getUrl(),
                                groupInfo.getDialogId(), AppGlobals.getLoginManager().getUserId()),
                        null,
                        groupInfo.getAvatar());

                // ClassInviteShareListener receives the share callbacks, and an analytics event
                // records that the invite dialog was shown.
                shareManager.setCallback(new ClassInviteShareListener());
                ReportUtils.reportTagged(activity, "class_public", "邀请好友弹窗");

                shareManager.showShareSheet("", false);
            }
        });
    }

    /**
     * Makes the admin items visible for any caller, ignoring the owner check in setupViews, then
     * binds the list and click handler.
     */
    public void setAdminItems(List<UserInfo2> items, GroupAdminItemsView.OnItemClickListener onItemClick) {
        adminItemsView.setVisibility(View.VISIBLE);
        adminItemsView.setData(items);
        adminItemsView.setOnItemClick(onItemClick);
    }

    @Override
    public void onResult(BusinessScore score) {
        // A null score is ignored and the count text keeps its previous value.
        if (score != null) {
            countText.setText(String.valueOf(score.getScore()));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed do nothing, and the quit button is
        // handled by its own listener.
        int i = v.getId();
        if (R.id.groupNameLine == i) {
            GroupModifyNameActivity.openModifyName(activity, groupInfo.getDialogId(), groupInfo.getName());
        } else if (R.id.groupSignLine == i) {
            GroupModifySignActivity.openModifySign(activity, groupInfo.getDialogId(), groupInfo.getSign());
        } else if (R.id.swMessagePush == i) {
            toggleMessagePush();
        } else if (R.id.swNoDisturb == i) {
            toggleNoDisturb();
        } else if (R.id.swMuteAll == i) {
            toggleMuteAll();
        } else if (R.id.avatarRow == i) {
            DeviceUtils.hideKeyboard(activity);
            PicSelectOption option = new PicSelectOption();
            option.maxCount = 1;
            option.multiSelect = false;
            // Request code 1000 must match the first branch in handleActivityResult; single
            // selection matches the single item read there.
            SelectLocalPicturesActivity.startSelectForResult(activity, option, 1000);
        } else if (R.id.tvMemberCount == i) {
            // Owners open the member management screen, others the plain member list.
            if (groupInfo.isOwner()) {
                GroupMemberForManagerActivity.startWithGroupId(activity, groupInfo.getDialogId());
            } else {
                GroupMemberActivity.startWithGroupId(activity, groupInfo.getDialogId());
            }
        } else if (R.id.tvMemberOp == i) {
            if (groupInfo.isNormalGroup()) {
                ReportUtils.reportTagged(activity, "Class_Event", "班级详情页-点击邀请同学");
            }
            // The invite link always shares with type 1, the share-class texts.
            shareOrInvite(1);
        } else if (R.id.upgrade == i) {
            upgradeToClass();
        } else if (R.id.swClassOption == i) {
            // Unlike the other switches this one uses no pending flag: on success it flips the
            // local value, setting 1 when it was off and 0 otherwise, and redraws the switch
            // directly.
            GroupApi.setActiveShadow(groupInfo, new GroupApi
                    .ActiveShadowCallback() {
                @Override
                public void onSuccess() {
                    groupInfo.setActiveShadow(groupInfo.isActiveShadowOff() ? 1 : 0);
                    updateClassOptionSwitch();
                }

                @Override
                public void onFailure(String error) {
                    ToastManager.showLong(error);
                }
            });
        } else if (R.id.tvGroupRules == i) {
            WebViewActivity.open(activity, HelpUrl.kGroupRules.getUrl());
        } else if (R.id.vgReport == i) {
            ReportUtils.reportTagged(activity, "Class_Event", "班级详情_点击举报班级按钮");
            // Opens the class report screen for this dialog after sending an analytics event.
            ReportActivity.startClassReport(activity, groupInfo.getDialogId());
        }
    }

    /**
     * The host adds this view to its own layout; the panel itself never attaches it.
     */
    public View getRootView() {
        return rootView;
    }

}
