/*
 * Lays out and fills one chat row for Old2NewMsg messages, choosing one of two concrete holders by
 * the message's old type. Construction does all the work: it looks up the views, installs click
 * listeners on the status icon, avatar and VIP flag, builds the spinner animation, and then calls
 * bindMessage. bindMessage mirrors the row's constraints to the right or the left depending on
 * whether this account sent the message. It then loads the avatar and badge images, hides both
 * notify panels, calls the subclass's bindContent, and finally sets the send-status icon. The
 * message field is shared state that the listeners read when a click happens, not when they are
 * created.
 */
package com.obvalia.message.chat.base.holder.atreply;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.SDAlertDlg;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.config.AppConfig;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import app.chat.card.DrawableIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.msg.old2new.NotifyType;
import app.msg.old2new.Old2NewMsg;
import app.router2.Router;
import app.picture.UserInfo2;
import app.service.capability.CapabilityLocator;
import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MemberInfoManager;

public abstract class ChatMessageHolder {

    final Context context;
    final ChatMessageListAdapter.ChatScene chatScene;
    final View itemView;
    /**
     * This is the message currently shown. It is set in the constructor and again in bindMessage,
     * and the click listeners read it at click time.
     */
    ChatMessage2 message;

    private ConstraintLayout messageLayout;

    private RotateAnimation rotateAnimation;

    private ConstraintLayout avatarLayout;
    private PictureView avatarView;
    private PictureView roleView;
    private ImageView verifiedIcon;

    private ConstraintLayout nameLayout;
    private TextView nicknameView;
    private ImageView vipIcon;
    private ImageView vipFlagIcon;

    private ImageView statusIcon;

    /**
     * True when this account sent the message. It selects the right-hand (sent) arrangement in
     * bindMessage.
     */
    boolean isSelf;

    /**
     * bindMessage positions both notification panels and hides them before bindContent runs.
     */
    ConstraintLayout notifyLayout;
    ConstraintLayout tellOwnerLayout;

    /**
     * The call order matters. bindViews must fill the view fields before listeners are attached
     * and before bindMessage reads their layout params. initAnimation must run before bindMessage,
     * because updateStatus may start rotateAnimation.
     */
    ChatMessageHolder(Context context, ChatMessageListAdapter.ChatScene chatScene, View itemView, ChatMessageListModel.ChatListItem item) {
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.chatScene = chatScene;
        // isSelf is set here from the item's message, then set again in bindMessage from the same
        // message.
        isSelf = (message = item.message).isSent();
        this.itemView = itemView;
        bindViews();
        initHook();
        initListeners();
        initAnimation();
        bindMessage(message);
    }

    /**
     * Builds one full turn about the view's own centre (0.5 of its width and height) at constant
     * speed. This single instance is reused each time a sending status is shown.
     */
    private void initAnimation() {
        // 动画旋转
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        //设置一个动画的持续时间，单位毫秒
        rotateAnimation.setDuration(1000L);
        //设置重复的次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void hideNotifyViews(){
        notifyLayout.setVisibility(View.GONE);
        tellOwnerLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the holder by the message's old type. TYPE_NOTIFY_OWNER gives a TellOwnerHolder, and
     * any other Old2NewMsg type gives a NotifyHolder. A message that is not an Old2NewMsg gives
     * null and leaves the view untouched. The new holder's constructor already binds the view, so
     * callers need not keep the return value.
     */
    public static ChatMessageHolder create(Context context, ChatMessageListAdapter.ChatScene chatScene, View itemView, ChatMessageListModel.ChatListItem item) {
        ChatMessage2 chatMessage2 = item.message;
        if (chatMessage2 instanceof Old2NewMsg) {
            Old2NewMsg oldMessage = (Old2NewMsg) chatMessage2;
            Logger2.log("DBG   getCType   " + oldMessage.getOldType());
            if (oldMessage.getOldType() == NotifyType.TYPE_NOTIFY_OWNER) {
                return new TellOwnerHolder(context, chatScene, itemView, item);
            } else {
                return new NotifyHolder(context, chatScene, itemView, item);
            }
        }
        return null;
    }

    /**
     * Looks up every view field in itemView by id. bindMessage reads layout params from most of
     * these without null checks, so the inflated layout must provide those ids.
     */
    private void bindViews() {
        this.messageLayout = itemView.findViewById(ResourceIds.vgMessage);
        this.avatarLayout = itemView.findViewById(ResourceIds.vgAvatar);
        this.avatarView = itemView.findViewById(ResourceIds.pvAvatar);
        this.roleView = itemView.findViewById(ResourceIds.pvRole);
        this.verifiedIcon = itemView.findViewById(ResourceIds.ivV);
        this.nameLayout = itemView.findViewById(ResourceIds.vgName);
        this.nicknameView = itemView.findViewById(ResourceIds.tvNickname);
        this.vipIcon = itemView.findViewById(ResourceIds.imvVip);
        this.vipFlagIcon = itemView.findViewById(ResourceIds.ivVipFlag);
        this.statusIcon = itemView.findViewById(ResourceIds.ivStatus);
        this.notifyLayout = itemView.findViewById(ResourceIds.stu_notify);
        this.tellOwnerLayout = itemView.findViewById(ResourceIds.stu_tell_owner);
    }

    /**
     * Mirrors the row by sender side. Example for a sent message: the avatar pins to the parent's
     * right edge, the verified icon sits left of the avatar, and the role icon sits left of the
     * verified icon. The name sits left of the avatar with a 16dp right margin. The bubble spans
     * from the parent's left edge to the avatar with horizontalBias 1, so it hugs the right. A
     * received message gets the exact mirror with bias 0.
     */
    private void bindMessage(ChatMessage2 message) {
        this.message = message;
        this.isSelf = message.isSent();
        // The nickname starts hidden. Only a received group-chat message shows it again further
        // down.
        nicknameView.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams avatarLayoutParams = (ConstraintLayout.LayoutParams) this.avatarLayout.getLayoutParams();
        ConstraintLayout.LayoutParams avatarViewLayoutParams = (ConstraintLayout.LayoutParams) this.avatarView.getLayoutParams();
        ConstraintLayout.LayoutParams verifiedIconViewLayoutParams = (ConstraintLayout.LayoutParams) this.verifiedIcon.getLayoutParams();
        ConstraintLayout.LayoutParams roleViewLayoutParams = (ConstraintLayout.LayoutParams) this.roleView.getLayoutParams();
        ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams) this.nameLayout.getLayoutParams();
        ConstraintLayout.LayoutParams messageLayoutParams = (ConstraintLayout.LayoutParams) this.messageLayout.getLayoutParams();
        ConstraintLayout.LayoutParams statusIconLayoutParams = (ConstraintLayout.LayoutParams) this.statusIcon.getLayoutParams();
        ConstraintLayout.LayoutParams notifyLayoutLayoutParams = (ConstraintLayout.LayoutParams) this.notifyLayout.getLayoutParams();
        ConstraintLayout.LayoutParams tellOwnerLayoutLayoutParams = (ConstraintLayout.LayoutParams) this.tellOwnerLayout.getLayoutParams();

        // The 18dp padding goes on the avatar-facing edge of the notify panels: the right edge for
        // sent messages and the left edge for received ones. The other three edges get 12dp.
        int rightPadding = DisplayUtils.dpToPx(18.0f, context);
        int normalPadding = DisplayUtils.dpToPx(12.0f, context);

        // Each constraint pair sets one anchor and UNSETs the opposite one. The same view is
        // rebound for messages from either side, so a stale anchor from the previous side would
        // otherwise stay in the params.
        if (this.isSelf) {
            avatarLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            avatarLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;

            avatarViewLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            avatarViewLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;

            verifiedIconViewLayoutParams.rightToLeft = ResourceIds.pvAvatar;
            verifiedIconViewLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;

            roleViewLayoutParams.rightToLeft = ResourceIds.ivV;
            roleViewLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;

            nameLayoutParams.rightToLeft = ResourceIds.vgAvatar;
            nameLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            nameLayoutParams.rightMargin = DisplayUtils.dpToPx(16f, context);
            nameLayoutParams.leftMargin = 0;

            statusIconLayoutParams.rightToLeft = ResourceIds.vgMessage;
            statusIconLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;

            messageLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            messageLayoutParams.rightToLeft = ResourceIds.vgAvatar;
            messageLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            messageLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            messageLayoutParams.horizontalBias = 1f;
            messageLayoutParams.rightMargin = normalPadding;
            messageLayoutParams.leftMargin = 0;

            Drawable drawable = context.getDrawable(DrawableIds.text_message_right_bag);
            notifyLayout.setBackground(drawable);
            tellOwnerLayout.setBackground(drawable);
            notifyLayout.setPadding(normalPadding, normalPadding, rightPadding, normalPadding);
            tellOwnerLayout.setPadding(normalPadding, normalPadding, rightPadding, normalPadding);

            // Notify panels pin to the parent's right edge for sent messages and to its left edge
            // for received ones.
            notifyLayoutLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            notifyLayoutLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

            tellOwnerLayoutLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            tellOwnerLayoutLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            avatarLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            avatarLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;

            avatarViewLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            avatarViewLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;

            verifiedIconViewLayoutParams.leftToRight = ResourceIds.pvAvatar;
            verifiedIconViewLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;

            roleViewLayoutParams.leftToRight = ResourceIds.ivV;
            roleViewLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;

            nameLayoutParams.leftToRight = ResourceIds.vgAvatar;
            nameLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            nameLayoutParams.leftMargin = DisplayUtils.dpToPx(16f, context);
            nameLayoutParams.rightMargin = 0;

            statusIconLayoutParams.leftToRight = ResourceIds.vgMessage;
            statusIconLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;

            messageLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            messageLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            messageLayoutParams.leftToRight = ResourceIds.vgAvatar;
            messageLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            messageLayoutParams.horizontalBias = 0f;
            messageLayoutParams.leftMargin = normalPadding;

            Drawable drawable = context.getDrawable(DrawableIds.text_message_left_bg);
            notifyLayout.setBackground(drawable);
            tellOwnerLayout.setBackground(drawable);
            notifyLayout.setPadding(rightPadding, normalPadding, normalPadding, normalPadding);
            tellOwnerLayout.setPadding(rightPadding, normalPadding, normalPadding, normalPadding);

            notifyLayoutLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            notifyLayoutLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;

            tellOwnerLayoutLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            tellOwnerLayoutLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }

        // Assigning the edited params back makes each view request a new layout with the mirrored
        // constraints.
        avatarLayout.setLayoutParams(avatarLayoutParams);
        avatarView.setLayoutParams(avatarViewLayoutParams);
        verifiedIcon.setLayoutParams(verifiedIconViewLayoutParams);
        roleView.setLayoutParams(roleViewLayoutParams);
        nameLayout.setLayoutParams(nameLayoutParams);
        messageLayout.setLayoutParams(messageLayoutParams);
        statusIcon.setLayoutParams(statusIconLayoutParams);

        // For a sent message, vipType and the avatar come from the signed-in account, and the
        // nickname and both VIP badges stay hidden. For a received message they come from the
        // peer's member record.
        int vipType;
        if (message.isSent()) {
            vipType = AppHolder.getInstance().getAccount().getVipType();
            AppHolder.getInstance().getImageLoader().loadImage(AppHolder.getInstance().getAccount().getAvatarUrl(),
                    avatarView, DrawableIds.default_avatar);
            vipFlagIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);

        } else {
            UserInfo2 member = MemberInfoManager.getInstance().getMember(message.getPeerContact().id());
            vipType = member.vipType();
            AppHolder.getInstance().getImageLoader().loadImage(member.avatarStr(),
                    avatarView, DrawableIds.default_avatar);
            // In group chats the sender's remark is shown as the nickname. A member for whom
            // isServicer(2) is true gets the teacher image in vipIcon and no flag. Any other
            // member loses vipIcon and shows vipFlagIcon only when isPicVip is true. One-to-one
            // chats hide all three.
            if (message.getChatType() == ChatType.kGroupChat) {
                nicknameView.setVisibility(View.VISIBLE);
                vipIcon.setVisibility(View.VISIBLE);
                nicknameView.setText(member.remark());
                if (member.isServicer(2)) {
                    vipIcon.setImageResource(DrawableIds.teacher);
                    if (vipFlagIcon != null) {
                        vipFlagIcon.setVisibility(View.GONE);
                    }
                } else {
                    vipIcon.setVisibility(View.GONE);
                    if (vipFlagIcon != null) {
                        vipFlagIcon.setVisibility(member.isPicVip() ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                nicknameView.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
                if (vipFlagIcon != null) {
                    vipFlagIcon.setVisibility(View.GONE);
                }

            }
        }

        // Only vipType 3 shows the verified icon, and any other value hides it.
        if (verifiedIcon != null) {
            if (vipType == 3) {
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageResource(DrawableIds.icon_v);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }
        }

        // The role image shows only when vipType is neither 0 nor 3 and the scene is not kInCall.
        // Its URL comes from AppConfig for that vipType, with resource 0 as the placeholder.
        // Example: vipType 2 in a normal scene shows the role view, while vipType 3 shows the
        // verified icon and hides the role view.
        if (vipType == 0 || vipType == 3 || chatScene == ChatMessageListAdapter.ChatScene.kInCall) {
            roleView.setVisibility(View.GONE);
        } else {
            roleView.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader().loadImage(AppConfig.getInstance().getGovLogoUrl(vipType),
                    roleView, 0);
        }

        // Both panels are hidden on every bind, so the subclass always starts from the same state
        // on a reused view.
        hideNotifyViews();

        bindContent();

        // The status icon is set last, after the subclass content is bound.
        updateStatus();

    }

    /**
     * This hook fills the message-specific content. It is called at the end of every bindMessage,
     * including the first one from this class's constructor, which runs before any subclass field
     * initializers.
     */
    protected abstract void bindContent();

    private void initListeners() {
        setStatusClickListener();
        setAvatarClickListener();
        setVipClickListener();
    }

    /**
     * Passes a user id to CapabilityLocator's scheduleAlarm: the account's own user id for sent
     * messages, otherwise the peer contact id.
     */
    private void setAvatarClickListener(){
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Acts only when the current message's status is kSendFail. It asks for confirmation in an
     * alert, which requires context to be an Activity. On confirm it looks up the ChatMessage for
     * this message through ChatManager and resends through it; a null lookup does nothing.
     */
    private void setStatusClickListener(){
        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatMessage2.SendStatus.kSendFail == message.getStatus()) {
                    SDAlertDlg.showAlert(
                            context.getString(StringResources.resend_this_message),
                            (Activity) context,
                            new SDAlertDlg.ResultCallback() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        ChatMessage chatMessage = ChatManager.getInstance()
                                                .findAdapter(message);
                                        if (null != chatMessage) {
                                            chatMessage.resendMessage(message);
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Starts from INVISIBLE, so the icon keeps its space, and clears any running spin left on a
     * reused view. Failed shows the resend image. Sending shows the spinning image. Any other
     * status leaves the icon hidden.
     */
    private void updateStatus() {
        statusIcon.setVisibility(View.INVISIBLE);
        statusIcon.clearAnimation();
        switch (message.getStatus()) {
            case kSendFail:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(DrawableIds.resend);
                break;
            case kSending:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(DrawableIds.message_sending);
                statusIcon.startAnimation(rotateAnimation);
                break;
            default:
                break;
        }
    }


    /**
     * Installs the listener only when the layout has a VIP flag view. A click does nothing unless
     * context is an Activity. Otherwise it opens the route stored under the AppConfig key
     * chat_vip_activity, falling back to the default string given here.
     */
    void setVipClickListener() {
        //官方vip标签进入
        if (vipFlagIcon != null) {
            this.vipFlagIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        String vipTestUri = AppConfig.getInstance().getStringOrDefault("chat_vip_activity", "/web?url=https%3A%2F%2Ftest.app.example%2Fklian%2Fweb%2Fdist%2Fm%2Freading%2Fzhongshen.html");
                        Router.getInstance().openUrl((Activity) context, vipTestUri);
                    }
                }
            });
        }
    }

    private void initHook() {
    }
}
