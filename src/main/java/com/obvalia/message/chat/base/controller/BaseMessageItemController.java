/*
 * Renders one chat message row and handles the interactions every message kind shares, while the
 * static factory picks a subclass by message type and each subclass fills its own content area.
 * Construction runs a fixed sequence: bind annotated views, look up the shared header and
 * container views, hide the avatar in a call, attach listeners, build the spinner animation, then
 * bind the message. Binding fills the avatar, pendant, nickname and badges from either the
 * signed-in account or the peer's member info, hides every content container, calls the subclass's
 * bindContent, and sets the send-status icon last. The long-press menu offers delete and, in group
 * chats, an @ mention, with hooks that let subclasses add entries.
 */
package com.obvalia.message.chat.base.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCEditSheet;

import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.share.item.ShareInfo;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MemberInfoManager;
import app.chat.message.MessageEvent;
import app.service.capability.CapabilityLocator;
import app.analytics.ReportUtils;
import platform.module.message.R;
import app.picture.UserInfo2;
import app.router2.Router;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the long-click listener for the whole row; subclasses register their own views to
 * it so those views open the same menu.
 */
public abstract class BaseMessageItemController implements View.OnLongClickListener {
    /**
     * One container per message kind; they are package-visible so a subclass can show its own
     * after bindMessage has hidden all of them.
     */
    LinearLayout textContainer;
    LinearLayout voiceContainer;
    FrameLayout pictureContainer;
    LinearLayout shareContainer;
    LinearLayout cardContainer;
    LinearLayout prepareCommandContainer;
    private RelativeLayout checkInShareContainer;
    View shellPaperContainer;
    View pkContainer;
    View divider;
    /**
     * May be null when the row layout has no pendant view, so each use is null-checked; vView and
     * vipFlagView are handled the same way.
     */
    private AvatarPendantView pendantView;
    private PictureView avatarView;
    private PictureView roleView;
    private ImageView vView;
    private TextView nicknameView;
    private ImageView statusView;
    private ImageView vipView;
    private ImageView vipFlagView;
    /**
     * Built once in initAnimation and reused each time the sending icon is shown.
     */
    private RotateAnimation rotateAnimation;
    private View checkInContainer;
    final Context context;
    final View rootView;
    final ChatMessageListAdapter.ChatScene chatScene;
    /**
     * Replaced by bindMessage; the listeners read this field when they fire, so they act on
     * whatever message is bound at that moment.
     */
    ChatMessage2 message;
    boolean isSelf;

    BaseMessageItemController(Context context, final ChatMessageListAdapter.ChatScene chatScene,
                              View rootView, ChatMessageListModel.ChatListItem data) {

        // Must run first: it fills subclass fields marked with BindView, and bindContent reads
        // them later in this same constructor.
        ButterKnife.bind(this, rootView);

        this.context = context;
        this.chatScene = chatScene;
        message = data.message;
        this.isSelf = message.isSent();

        this.rootView = rootView;
        // bindViews has to come before hideAvatarInCall and setupListeners, which use avatarView,
        // statusView and the containers it looks up.
        bindViews();
        hideAvatarInCall();
        setupListeners();
        // The animation must exist before bindMessage, because updateStatusIcon starts it for a
        // message that is still sending.
        initAnimation();
        // This calls the subclass's bindContent before the subclass constructor body runs, so any
        // subclass field bindContent uses must already be set by ButterKnife or by an overridden
        // hook called above.
        bindMessage(message);
    }

    /**
     * One full turn per second around the view's own centre, at constant speed, repeated without
     * end.
     */
    private void initAnimation() {
        rotateAnimation = new RotateAnimation(
                0.0f,
                360.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    protected abstract void bindContent();

    /**
     * Leaves every content area GONE so that only the container bindContent shows again is
     * visible.
     */
    private void hideAllContainers() {
        voiceContainer.setVisibility(View.GONE);
        prepareCommandContainer.setVisibility(View.GONE);
        pictureContainer.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
        checkInContainer.setVisibility(View.GONE);
        textContainer.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        checkInShareContainer.setVisibility(View.GONE);
        shellPaperContainer.setVisibility(View.GONE);
        pkContainer.setVisibility(View.GONE);
    }

    /**
     * Chooses the controller class from the message type; the chosen constructor also binds the
     * row, so the returned controller is ready to use. Types without a case fall back to the text
     * controller.
     */
    public static BaseMessageItemController create(Context context,
                                                  ChatMessageListAdapter.ChatScene chatScene,
                                                  View rootView, ChatMessageListModel.ChatListItem data) {
        switch (data.message.getMessageType()) {
            case kText:
                return new TextMessageController(context, chatScene, rootView, data);
            case kPicture:
            case kFlashCard:
				return new PictureMessageController(context, chatScene, rootView, data);
            case kVoice:
                return new VoiceMessageController(context, chatScene, rootView, data);
            case kShareGroup:
            case kShareCheckInGroup:
				return new GroupShareMessageController(context, chatScene, rootView, data);
            case kCheckInMessage:
            case kShareTeacher:
            case kRendaVelLink:
            case kShareCourse:
            case kDirectBroadcastingShare:
            case kShareCourseOld:
            case kShareCourseCategory:
            case kShareCourseSpecial:
            case kSharePodcast:
            case kShareBanner:
            case kShareNote:
            case kRecommendPodcast:
            case kReadingInviteFriends:
            case kReadingProductNew:
            case kReadingProductShare:
                return new ShareMessageController(context, chatScene, rootView, data);
            case kShareAlbum:
            case kShareProgram:
            case kShareOfficialCourse:
            case kRendaVelCard:
            case kReadingTalentShow:
                // These types can render in either form: the content JSON is parsed into
                // ShareInfo, and only a small-card show type yields a share controller. Any other
                // show type, or content that is not valid JSON, falls through to the card
                // controller.
                try {
                    ShareInfo share = new ShareInfo();
                    share.fromJson(new JSONObject(data.message.getContent()));
                    if (share.getShowType() == ShareInfo.ShowType.kSmallCard) {
                        return new ShareMessageController(context, chatScene, rootView, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new CardMessageItemController(context, chatScene, rootView, data);
            case kPrepareLessonCommand:
                return new CommandMessageController(context, chatScene, rootView, data);
            case kShellRedPager:
                return new ShellpagerMessageItemController(context, chatScene, rootView, data);
            case kPkChallenge:
                return new PkMessageItemController(context, chatScene, rootView, data);
            default:
                return new TextMessageController(context, chatScene, rootView, data);
        }
    }

    private void bindViews() {
        avatarView = (PictureView) rootView.findViewById(R.id.pvAvatar);
        pendantView = (AvatarPendantView) rootView.findViewById(R.id.pendantView10);
        roleView = (PictureView) rootView.findViewById(R.id.pvRole);
        vView = (ImageView) rootView.findViewById(R.id.ivV);
        nicknameView = (TextView) rootView.findViewById(R.id.tvNickname);
        statusView = (ImageView) rootView.findViewById(R.id.ivStatus);
        vipView = (ImageView) rootView.findViewById(R.id.imvVip);
        vipFlagView = (ImageView) rootView.findViewById(R.id.ivVipFlag);

        pictureContainer = (FrameLayout) rootView.findViewById(R.id.vgPicture);
        shareContainer = (LinearLayout) rootView.findViewById(R.id.vgShare);
        cardContainer = (LinearLayout) rootView.findViewById(R.id.vgCard);
        checkInContainer = rootView.findViewById(R.id.vgCheckIn);
        textContainer = (LinearLayout) rootView.findViewById(R.id.vgTextMessage);
        voiceContainer = (LinearLayout) rootView.findViewById(R.id.vgVoiceMessage);
        prepareCommandContainer = (LinearLayout) rootView.findViewById(R.id.vgPrepareCommand);
        checkInShareContainer = (RelativeLayout) rootView.findViewById(R.id.vgCheckInShare);
        divider = rootView.findViewById(R.id.divider);
        shellPaperContainer = rootView.findViewById(R.id.vg_shell_paper);
        pkContainer = rootView.findViewById(R.id.vg_pk);
    }

    /**
     * Posts the member's profile on the default EventBus under kMessageAtMember for subscribers to
     * handle.
     */
    private void postAtMemberEvent(UserInfo2 profile) {
        EventMessage message = new EventMessage(MessageEvent.kMessageAtMember);
        message.setData(profile);
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    /**
     * For a sent message the header data comes from the signed-in account and the nickname stays
     * hidden; for a received one it comes from MemberInfoManager, looked up by the peer id.
     */
    private void bindMessage(ChatMessage2 message_) {
        this.message = message_;
        this.isSelf = message_.isSent();

        nicknameView.setVisibility(View.GONE);
        // Holds the sender's VIP type; after the branch it decides the V icon and the role logo.
        int vType;
        if (this.message.isSent()) {
            vType = AppHolder.getInstance().getAccount().getVipType();
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(
                    AppHolder.getInstance().getAccount().getAvatarUrl(), avatarView, R.drawable.default_avatar);

            if (null != pendantView) {
                String pendantUrl = AppHolder.getInstance().getAccount().getPendantUrl();
                pendantView.setAndShowImageByUrl(pendantUrl);
            }
            nicknameView.setVisibility(View.GONE);
        } else {
            final UserInfo2 profile_ = MemberInfoManager.getInstance().getMemberInfo(message.getPeerContact().id());
            vType = profile_.vipType();
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(profile_.avatarStr(), avatarView, R.drawable.default_avatar);

            if (null != pendantView) {
                pendantView.setAndShowImageByUrl(profile_.getPendanturl());
            }

            // Nickname and badges appear only in group chats. There, a member for whom
            // isServicer(2) holds gets the teacher image, while any other member shows only the
            // VIP flag, and only when isPicVip is true.
            if (message.getChatType() == ChatType.kGroupChat) {
                nicknameView.setVisibility(View.VISIBLE);
                vipView.setVisibility(View.VISIBLE);
                nicknameView.setText(profile_.remark());

                if (profile_.isServicer(2)) {
                    vipView.setImageResource(R.drawable.teacher);
                    if (vipFlagView != null) {
                        vipFlagView.setVisibility(View.GONE);
                    }
                } else {
                    vipView.setVisibility(View.GONE);
                    if (vipFlagView != null) {
                        if (profile_.isPicVip()) {
                            vipFlagView.setVisibility(View.VISIBLE);
                        } else {
                            vipFlagView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                nicknameView.setVisibility(View.GONE);
                vipView.setVisibility(View.GONE);
                if (vipFlagView != null) {
                    vipFlagView.setVisibility(View.GONE);
                }
            }
        }
        // A type of 3 shows the V icon; any other value hides it.
        if (vView != null) {
            if (vType == 3) {
                vView.setVisibility(View.VISIBLE);
                vView.setImageResource(R.drawable.icon_v);
            } else {
                vView.setVisibility(View.GONE);
            }
        }
        // The role logo is hidden for types 0 and 3 and always in the call scene. For any other
        // type, e.g. 2, the logo URL comes from AppConfig for that type and loads with no
        // placeholder.
        if (vType == 0 || vType == 3 || chatScene == ChatMessageListAdapter.ChatScene.kInCall) {
            roleView.setVisibility(View.GONE);
        } else {
            roleView.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(AppConfig.getInstance().getGovLogoUrl(vType), roleView, 0);
        }

        // Order matters: containers are hidden before bindContent shows its own, and the status
        // icon is set last.
        this.hideAllContainers();
        bindContent();
        updateStatusIcon();
    }

    private void setupListeners() {
        setStatusClickListener();
        setAvatarClickListener();
        setAvatarLongClickListener();
        setVipClickListener();
    }

    /**
     * A tap passes the own user id for a sent message, or the peer id otherwise, to
     * CapabilityLocator.scheduleAlarm.
     */
    private void setAvatarClickListener() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.isSent()) {
                    CapabilityLocator.getInstance().scheduleAlarm(context,
                            AppHolder.getInstance().getAccount().getUserId());
                } else {
                    CapabilityLocator.getInstance().scheduleAlarm(context,
                            message.getPeerContact().id());
                }
            }
        });
    }

    /**
     * Only a failed send reacts to a tap: a confirm dialog asks whether to resend, and on
     * confirmation the message is resent through the ChatMessage that ChatManager finds. The
     * context must be an Activity for the cast.
     */
    private void setStatusClickListener() {
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatMessage2.SendStatus.kSendFail == message.getStatus()) {
                    SDAlertDlg.showAlert(context.getString(R.string.resend_this_message),
                            (Activity) context,
                            new SDAlertDlg.ResultCallback() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        final ChatMessage chatMessage = ChatManager.getInstance()
                                                .findAdapter(message);
                                        // findAdapter may return null, and then nothing is resent.
                                        if (null != chatMessage) {
                                            chatMessage.resendMessage(message);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Resets first, hiding the icon and stopping any running spin, so a status change never leaves
     * a stale image or animation. A failed send shows the resend icon, a send in progress shows a
     * spinning icon, and every other status leaves the icon invisible while it keeps its space in
     * the layout.
     */
    private void updateStatusIcon() {
        statusView.setVisibility(View.INVISIBLE);
        statusView.clearAnimation();

        switch (message.getStatus()) {
            case kSendFail:
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.resend);
                break;
            case kSending:
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.message_sending);
                statusView.startAnimation(rotateAnimation);
                break;
            default:
                break;
        }
    }

    /**
     * Package-visible so a subclass can override it; it runs in the constructor before the
     * listeners are set and before binding.
     */
    void hideAvatarInCall() {
        if (ChatMessageListAdapter.ChatScene.kInCall == chatScene) {
            avatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the menu in this order: subclass base entries, delete, the @ mention, then subclass
     * extra entries. The mention needs a group chat and a non-null peer remark. Returning true
     * consumes the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
        addBaseMenuItems(items);
        items.add(new XCEditSheet.EditSheetItem(2, context.getString(R.string.delete)));

        if (message.getPeerContact().remark() != null && message.getChatType() == ChatType.kGroupChat) {
            items.add(new XCEditSheet.EditSheetItem(3, "@" + message.getPeerContact().remark()));
        }

        addExtraMenuItems(items);

        XCEditSheet.show((Activity) context,
                null, items, new XCEditSheet.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The selection value is compared with 2 and 3, the numbers given to delete and
                // mention; any other value goes to onMenuItemSelected, so subclass entries must
                // avoid 2 and 3.
                if (2 == position) {
                    final ChatMessage chatMessage = ChatManager.getInstance()
                            .findAdapter(message);
                    if (null != chatMessage) {
                        chatMessage.deleteMessage(message);
                    }
                } else if (3 == position) {
                    ReportUtils.reportTagged(AppContext.getContext(), "Msg_List", "长按消息后@某人");
                    postAtMemberEvent(message.getPeerContact());
                } else {
                    BaseMessageItemController.this.onMenuItemSelected(position);
                }
            }
        });

        return true;
    }

    /**
     * Hooks with empty default bodies: entries added here come before delete, and entries added in
     * addExtraMenuItems come after the mention.
     */
    void addBaseMenuItems(ArrayList<XCEditSheet.EditSheetItem> items) {
    }

    void addExtraMenuItems(ArrayList<XCEditSheet.EditSheetItem> items) {
    }

    void onMenuItemSelected(int position) {

    }

    /**
     * A long press on the row opens the menu. A long press on the avatar instead posts an @
     * mention directly, only in a group chat where the peer has a non-null name, and always
     * consumes the event.
     */
    void setAvatarLongClickListener() {
        rootView.setOnLongClickListener(this);
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (message.getPeerContact().name() != null && message.getChatType() == ChatType.kGroupChat) {
                    ReportUtils.reportTagged(AppContext.getContext(), "Msg_List", "长按头像");
                    postAtMemberEvent(message.getPeerContact());
                }
                return true;
            }
        });
    }

    /**
     * Set only when the layout has a VIP flag view. Opening the route needs an Activity context,
     * and the route comes from the chat_vip_activity config key, with a built-in web route as the
     * fallback.
     */
    void setVipClickListener() {
        if (vipFlagView != null) {
            vipFlagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        Router.getInstance().open((Activity) context, AppConfig.getInstance().getStringOrDefault
                                ("chat_vip_activity",
                                        "/web?url=https%3A%2F%2Ftest.reading.example%2Fklian%2Fweb%2Fdist%2Fm%2Freading%2Fzhongshen.html"));
                    }
                }
            });
        }
    }

}
