/*
 * Base for a chat list row that shows a shared card message: the static create picks a subclass by
 * the card's type, and the constructor then looks up the row's views, attaches click handlers,
 * builds the sending spinner and renders the message once. Rendering mirrors the avatar, name,
 * status icon and message area to the right for sent messages and to the left for received ones.
 * It fills the avatar, verified badge, role logo and group nickname from the sender's data, hides
 * every card container, lets the subclass fill its content through updateContent, and finally
 * shows the send status. The listeners read the message field at click time, so they act on the
 * message last rendered.
 */
package com.obvalia.message.chat.base.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MemberInfoManager;

import app.chat.card.DrawableIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;

import app.picture.UserInfo2;

import app.router2.Router;

import app.service.capability.CapabilityLocator;

public abstract class ChatShareController {
    final Context context;
    final ChatMessageListAdapter.ChatScene scene;
    /**
     * Message currently rendered; replaced by updateView and read by the click listeners and by
     * updateContent.
     */
    ChatMessage2 message;
    /**
     * Cached message.isSent() for the current message; true selects the right-aligned layout,
     * false the left-aligned one.
     */
    boolean isSelfMessage;
    final View itemView;

    private ConstraintLayout messageLayout;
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
     * One container per card type, all inside the same row; package-private so the subclasses
     * created in create can fill whichever one their card uses.
     */
    ConstraintLayout pk1Layout;
    ConstraintLayout achieve1Layout;
    ConstraintLayout readedLayout;
    ConstraintLayout videoPicLayout;
    ConstraintLayout vsPk1Layout;
    ConstraintLayout namedLayout;
    ConstraintLayout reportLayout;

    /**
     * Spinner reused for every kSending state; built once per controller, before the first render
     * needs it.
     */
    private RotateAnimation loadingAnimation;

    /**
     * The steps run in a fixed order: views must be found before listeners are set on them, and
     * loadingAnimation must exist before updateView reaches updateStatus. listItem.message must be
     * non-null, as isSent() is called on it at once. Because updateView calls updateContent from
     * here, a subclass override runs before that subclass's own field initializers and constructor
     * body.
     */
    ChatShareController(Context context, ChatMessageListAdapter.ChatScene scene, View itemView, ChatMessageListModel.ChatListItem listItem) {
        // Binds any ButterKnife-annotated fields of the runtime class to views inside itemView.
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.scene = scene;
        this.message = listItem.message;
        this.isSelfMessage = this.message.isSent();
        this.itemView = itemView;
        findViews();
        setupViews();
        initListeners();
        initLoadingAnimation();
        updateView(message);
    }

    private void initLoadingAnimation() {
        // The pivot sits at half the view's own width and height, so the icon spins in place.
        // Linear interpolation keeps the speed constant across repeats, which gives one full turn
        // per 1000 ms with no easing pause between turns.
        loadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Sets all seven card containers to GONE, which also frees their space. A reused row therefore
     * does not keep a container made visible for an earlier card type.
     */
    private void hideAllContents() {
        pk1Layout.setVisibility(View.GONE);
        achieve1Layout.setVisibility(View.GONE);
        readedLayout.setVisibility(View.GONE);
        videoPicLayout.setVisibility(View.GONE);
        vsPk1Layout.setVisibility(View.GONE);
        namedLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the controller that matches the card type of listItem.message. It returns null when
     * the message is not a CardChatMessage or its card type has no branch here, and then nothing
     * is rendered. For example, TYPE_PICTURE_DYNAMIC and TYPE_VIDEO_DYNAMIC both get the same
     * controller. Each controller renders itself in its constructor, so creating one is all it
     * takes to fill the view.
     */
    public static ChatShareController create(Context context, ChatMessageListAdapter.ChatScene scene, View view, ChatMessageListModel.ChatListItem listItem) {
        if (listItem.message instanceof CardChatMessage) {
            CardChatMessage cardChatMessage = (CardChatMessage) listItem.message;
            Log.i("tag5", "getCType   " + cardChatMessage.getCardType());
            if (cardChatMessage.getCardType() == FeedType.TYPE_GRADE_PK)//段位PK结果。
            {
                return new ChartShareGradePk1Controller(context, scene, view, listItem);
            } else if (cardChatMessage.getCardType() == FeedType.TYPE_ACHIEVEMENT_1)//成就一
            {
                return new ChartShareAchieve1Controller(context, scene, view, listItem);
            } else if (cardChatMessage.getCardType() == FeedType.TYPE_PICTURE_BOOK)//读过的图书
            {
                return new ChartShareReadedController(context, scene, view, listItem);
            } else if (cardChatMessage.getCardType() == FeedType.TYPE_VIDEO_DYNAMIC || cardChatMessage.getCardType() == FeedType.TYPE_PICTURE_DYNAMIC)//图片视频动态分享
            {
                return new ChartShareVideoPicController(context, scene, view, listItem);
            } else if (cardChatMessage.getCardType() == FeedType.TYPE_READ_BOOK_PK_1)//真人PK 图书vs 图书
            {
                return new ChartShareVS1Controller(context, scene, view, listItem);
            } else if (cardChatMessage.getCardType() == FeedType.TYPE_BUSINESS_CARD)//社群名片分享
            {
                return new ChartShareNameController(context, scene, view, listItem);
            } else if (cardChatMessage.getCardType() == FeedType.TYPE_READ_REPORT)//阅读报告
            {
                return new ChartShareReportController(context, scene, view, listItem);
            }
        }

        return null;
    }

    /**
     * Looks up each view by id inside itemView. updateView and the listeners use most of these
     * directly, so the inflated layout needs every one of these ids.
     */
    private void findViews() {
        messageLayout = itemView.findViewById(ResourceIds.vgMessage);
        avatarLayout = itemView.findViewById(ResourceIds.vgAvatar);
        avatarView = itemView.findViewById(ResourceIds.pvAvatar);
        roleView = itemView.findViewById(ResourceIds.pvRole);
        verifiedIcon = itemView.findViewById(ResourceIds.ivV);
        nameLayout = itemView.findViewById(ResourceIds.vgName);
        nicknameView = itemView.findViewById(ResourceIds.tvNickname);
        vipIcon = itemView.findViewById(ResourceIds.imvVip);
        vipFlagIcon = itemView.findViewById(ResourceIds.ivVipFlag);
        statusIcon = itemView.findViewById(ResourceIds.ivStatus);

        pk1Layout = itemView.findViewById(ResourceIds.pk1);
        achieve1Layout = itemView.findViewById(ResourceIds.achieve1);
        readedLayout = itemView.findViewById(ResourceIds.readed);
        videoPicLayout = itemView.findViewById(ResourceIds.video_pic);
        vsPk1Layout = itemView.findViewById(ResourceIds.vs_pk1);
        namedLayout = itemView.findViewById(ResourceIds.named);
        reportLayout = itemView.findViewById(ResourceIds.report);
    }

    /**
     * 根据数据更新界面
     *
     * @param message 聊天消息
     */
    private void updateView(ChatMessage2 message) {
        // Stores the message first, so the listeners and updateContent see the new one, and
        // recomputes isSelfMessage from it.
        this.message = message;
        this.isSelfMessage = this.message.isSent();
        nicknameView.setVisibility(View.GONE);

        // Each params object is edited in place and then handed back through setLayoutParams
        // further down, so the view lays out again with the new constraints.
        ConstraintLayout.LayoutParams vgAvatarLayoutParams = (ConstraintLayout.LayoutParams) avatarLayout.getLayoutParams();
        ConstraintLayout.LayoutParams pvAvatarLayoutParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
        ConstraintLayout.LayoutParams ivVLayoutParams = (ConstraintLayout.LayoutParams) verifiedIcon.getLayoutParams();
        ConstraintLayout.LayoutParams pvRoleLayoutParams = (ConstraintLayout.LayoutParams) roleView.getLayoutParams();
        ConstraintLayout.LayoutParams vgNameLayoutParams = (ConstraintLayout.LayoutParams) nameLayout.getLayoutParams();
        ConstraintLayout.LayoutParams vgMessageLayoutParams = (ConstraintLayout.LayoutParams) messageLayout.getLayoutParams();
        ConstraintLayout.LayoutParams ivStatusLayoutParams = (ConstraintLayout.LayoutParams) statusIcon.getLayoutParams();

        // Params of the seven card containers; their horizontal anchor is switched below to follow
        // the sender side.
        ConstraintLayout.LayoutParams pk1_Layout = (ConstraintLayout.LayoutParams) pk1Layout.getLayoutParams();
        ConstraintLayout.LayoutParams achieve1_Layout = (ConstraintLayout.LayoutParams) achieve1Layout.getLayoutParams();
        ConstraintLayout.LayoutParams readed_Layout = (ConstraintLayout.LayoutParams) readedLayout.getLayoutParams();
        ConstraintLayout.LayoutParams video_pic_Layout = (ConstraintLayout.LayoutParams) videoPicLayout.getLayoutParams();
        ConstraintLayout.LayoutParams vs_pk1_Layout = (ConstraintLayout.LayoutParams) vsPk1Layout.getLayoutParams();
        ConstraintLayout.LayoutParams named_Layout = (ConstraintLayout.LayoutParams) namedLayout.getLayoutParams();
        ConstraintLayout.LayoutParams report_Layout = (ConstraintLayout.LayoutParams) reportLayout.getLayoutParams();

        // 12 dp and 18 dp converted to pixels: 12 dp is the common padding and the message margin,
        // and 18 dp is one side of the bubble padding.
        int paddingToRightLarge = DisplayUtils.dpToPx(18, context);
        int paddingToRightSmall = DisplayUtils.dpToPx(12, context);

        // Sent message: everything anchors to the right edge. Each anchor set on one side is
        // paired with UNSET on the other side, because params left over from a received message
        // would otherwise keep both anchors and centre the view between them.
        if (isSelfMessage) {
            vgAvatarLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            vgAvatarLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;

            pvAvatarLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            pvAvatarLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;

            // Chain leftwards from the avatar: the verified icon sits left of the avatar, and the
            // role logo sits left of the verified icon.
            ivVLayoutParams.rightToLeft = ResourceIds.pvAvatar;
            ivVLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;

            pvRoleLayoutParams.rightToLeft = ResourceIds.ivV;
            pvRoleLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;

            // The name block sits left of the avatar, with a 16 dp gap on its right and none on
            // its left.
            vgNameLayoutParams.rightToLeft = ResourceIds.vgAvatar;
            vgNameLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            vgNameLayoutParams.rightMargin = DisplayUtils.dpToPx(16, context);
            vgNameLayoutParams.leftMargin = 0;

            // The status icon is centred vertically in the row and placed just left of the message
            // area.
            ivStatusLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            ivStatusLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            ivStatusLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            ivStatusLayoutParams.rightToLeft = ResourceIds.vgMessage;
            ivStatusLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;

            // The message area spans from the parent's left edge to the avatar; horizontalBias 1
            // pushes a narrower block against the avatar, with a 12 dp gap.
            vgMessageLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            vgMessageLayoutParams.rightToLeft = ResourceIds.vgAvatar;
            vgMessageLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            vgMessageLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            vgMessageLayoutParams.horizontalBias = 1;
            vgMessageLayoutParams.rightMargin = paddingToRightSmall;
            vgMessageLayoutParams.leftMargin = 0;

            // Right-side bubble background for every card container, so whichever one
            // updateContent shows carries it.
            Drawable drawable = context.getDrawable(DrawableIds.text_message_right_bag);
            pk1Layout.setBackground(drawable);
            achieve1Layout.setBackground(drawable);
            readedLayout.setBackground(drawable);
            videoPicLayout.setBackground(drawable);
            vsPk1Layout.setBackground(drawable);
            namedLayout.setBackground(drawable);
            reportLayout.setBackground(drawable);

            // Padding order is left, top, right, bottom: here the right side gets 18 dp and the
            // other three get 12 dp. The received branch mirrors this with 18 dp on the left.
            pk1Layout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);
            achieve1Layout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);
            readedLayout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);
            videoPicLayout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);
            vsPk1Layout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);
            namedLayout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);
            reportLayout.setPadding(paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightLarge,
                    paddingToRightSmall);

            // Card containers anchor to the parent's right edge, with the left anchor cleared.
            pk1_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            pk1_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            achieve1_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            achieve1_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            readed_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            readed_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            video_pic_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            video_pic_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            vs_pk1_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            vs_pk1_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            named_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            named_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            report_Layout.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            report_Layout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            vgAvatarLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            vgAvatarLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;

            pvAvatarLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            pvAvatarLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;

            ivVLayoutParams.leftToRight = ResourceIds.pvAvatar;
            ivVLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;

            pvRoleLayoutParams.leftToRight = ResourceIds.ivV;
            pvRoleLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;

            vgNameLayoutParams.leftToRight = ResourceIds.vgAvatar;
            vgNameLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            vgNameLayoutParams.leftMargin = DisplayUtils.dpToPx(16, context);
            vgNameLayoutParams.rightMargin = 0;

            // The status icon is centred vertically and placed just right of the message area.
            ivStatusLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            ivStatusLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            ivStatusLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            ivStatusLayoutParams.leftToRight = ResourceIds.vgMessage;
            ivStatusLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;

            // The message area runs from the avatar to the parent's right edge; bias 0 keeps a
            // narrower block beside the avatar, with a 12 dp gap on its left.
            vgMessageLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            vgMessageLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            vgMessageLayoutParams.leftToRight = ResourceIds.vgAvatar;
            vgMessageLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            vgMessageLayoutParams.horizontalBias = 0;
            vgMessageLayoutParams.leftMargin = paddingToRightSmall;

            // Left-side bubble background for all seven card containers.
            Drawable drawable = context.getDrawable(DrawableIds.text_message_left_bg);
            pk1Layout.setBackground(drawable);
            achieve1Layout.setBackground(drawable);
            readedLayout.setBackground(drawable);
            videoPicLayout.setBackground(drawable);
            vsPk1Layout.setBackground(drawable);
            namedLayout.setBackground(drawable);
            reportLayout.setBackground(drawable);

            pk1Layout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);
            achieve1Layout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);
            readedLayout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);
            videoPicLayout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);
            vsPk1Layout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);
            namedLayout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);
            reportLayout.setPadding(paddingToRightLarge,
                    paddingToRightSmall,
                    paddingToRightSmall,
                    paddingToRightSmall);

            // Card containers anchor to the parent's left edge, with the right anchor cleared.
            pk1_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            pk1_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            achieve1_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            achieve1_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            readed_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            readed_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            video_pic_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            video_pic_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            vs_pk1_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            vs_pk1_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            named_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            named_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            report_Layout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            report_Layout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }

        // Writing the edited params back makes each view lay out again with its new anchors.
        avatarLayout.setLayoutParams(vgAvatarLayoutParams);
        avatarView.setLayoutParams(pvAvatarLayoutParams);
        verifiedIcon.setLayoutParams(ivVLayoutParams);
        roleView.setLayoutParams(pvRoleLayoutParams);
        nameLayout.setLayoutParams(vgNameLayoutParams);
        messageLayout.setLayoutParams(vgMessageLayoutParams);
        statusIcon.setLayoutParams(ivStatusLayoutParams);

        // vipType drives the verified badge and the role logo below. It comes from the signed-in
        // user for sent messages and from the peer's member info for received ones.
        int vipType;
        if (message.isSent()) {
            // For own messages the avatar comes from the signed-in user, with placeholder
            // default_avatar, and no nickname or VIP marks are shown.
            vipType = AppHolder.getInstance().getSelf().getVipType();
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(
                    AppHolder.getInstance().getSelf().getAvatar(),
                    avatarView, DrawableIds.default_avatar);
            vipFlagIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
        } else {
            // The peer's member info, looked up by the peer contact id, supplies the vip type,
            // avatar, remark and badge flags.
            UserInfo2 userInfo = MemberInfoManager.getInstance().getMember(message.getPeerContact().id());
            vipType = userInfo.vipType();
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(
                    userInfo.avatarStr(),
                    avatarView, DrawableIds.default_avatar);
            // Only group chats show the sender's nickname, taken from remark(), and a badge. That
            // badge is the teacher icon when isServicer(2) holds; otherwise the vipFlag icon shows
            // when isPicVip() is true.
            if (message.getChatType() == ChatType.kGroupChat) {
                nicknameView.setVisibility(View.VISIBLE);
                vipIcon.setVisibility(View.VISIBLE);

                nicknameView.setText(userInfo.remark());
                if (userInfo.isServicer(2)) {
                    vipIcon.setImageResource(DrawableIds.teacher);
                    if (vipFlagIcon != null) {
                        vipFlagIcon.setVisibility(View.GONE);
                    }
                } else {
                    vipIcon.setVisibility(View.GONE);
                    if (vipFlagIcon != null) {
                        if (userInfo.isPicVip()) {
                            vipFlagIcon.setVisibility(View.VISIBLE);
                        } else {
                            vipFlagIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // One-to-one chats show neither a nickname nor any badge.
                nicknameView.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
                if (vipFlagIcon != null) {
                    vipFlagIcon.setVisibility(View.GONE);
                }
            }
        }

        // vipType 3 shows the icon_v badge; any other value hides it.
        if (verifiedIcon != null) {
            if (vipType == 3) {
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageResource(DrawableIds.icon_v);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }
        }
        // The role logo shows for any vipType other than 0 and 3, except in the kInCall scene. It
        // loads from the URL that AppConfig gives for that vipType, with no placeholder. For
        // example, vipType 2 in a normal scene shows the logo and hides the verified badge,
        // vipType 3 does the reverse, and 0 hides both.
        if (vipType != 0 && vipType != 3 && scene != ChatMessageListAdapter.ChatScene.kInCall) {
            roleView.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(AppConfig.getInstance().getGovLogoUrl(vipType), roleView, 0);
        } else {
            roleView.setVisibility(View.GONE);
        }

        // Card containers are hidden before updateContent runs, so only what the subclass makes
        // visible stays shown. The status icon is set last, from the same message.
        hideAllContents();
        updateContent();
        updateStatus(message);
    }

    /**
     * 抽象方法，只负责更新界面
     */
    protected abstract void updateContent();

    /**
     * 点击事件均在此处处理
     */
    private void initListeners() {
        // Listeners are set once per controller. Each one reads the message field when clicked,
        // not the message present at setup.
        setStatusClickListener();
        setAvatarClickListener();
        setVipClickListener();
    }

    private void setupViews() {

    }

    /**
     * 初始化头像点击事件
     */
    private void setAvatarClickListener() {
        // Passes the signed-in user's id for own messages, or the peer contact's id otherwise, to
        // scheduleAlarm along with the context.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.isSent()) {
                    CapabilityLocator.getInstance().scheduleAlarm(context, AppHolder.getInstance().getSelf().getId());
                } else {
                    CapabilityLocator.getInstance().scheduleAlarm(context, message.getPeerContact().id());
                }
            }
        });
    }

    /**
     * 初始化消息状态点击事件
     */
    private void setStatusClickListener() {
        // Only a message in kSendFail reacts. It shows a confirm dialog, which needs context to be
        // an Activity because the cast is unchecked.
        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatMessage2.SendStatus.kSendFail == message.getStatus()) {
                    SDAlertDlg.showAlert(context.getString(StringResources.resend_this_message),
                            (Activity) context, new SDAlertDlg.ResultCallback() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        // On confirm, ChatManager resolves the object that handles
                                        // this message; when none is found, the resend is skipped
                                        // without notice.
                                        ChatMessage chatMessage = ChatManager.getInstance()
                                                .findAdapter(message);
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
     * Resets the icon to INVISIBLE, which keeps its space in the layout, and stops any running
     * spin, so a row leaving kSending stops turning. kSending then shows the spinning
     * message_sending icon and kSendFail the static resend icon; every other status leaves the
     * icon invisible.
     */
    private void updateStatus(ChatMessage2 message) {
        statusIcon.setVisibility(View.INVISIBLE);
        statusIcon.clearAnimation();
        switch (message.getStatus()) {
            case kSending:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(DrawableIds.message_sending);
                statusIcon.startAnimation(loadingAnimation);
                break;
            case kSendFail:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(DrawableIds.resend);
                break;
            default:
                break;
        }
    }

    /**
     * A click on the VIP flag opens the route stored under chat_vip_activity in AppConfig, or the
     * built-in route string when none is stored. Nothing happens when context is not an Activity,
     * and no listener is set when the layout has no vipFlag view.
     */
    void setVipClickListener() {
        if (vipFlagIcon != null) {
            vipFlagIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        Router.getInstance().open((Activity) context,
                                AppConfig.getInstance()
                                        .getStringOrDefault("chat_vip_activity",
                                                "/web?url=https%3A%2F%2Ftest.example%2Fweb%2Fdist%2Fm%2Freading%2Fzhongshen.html"));
                    }
                }
            });
        }
    }
}
