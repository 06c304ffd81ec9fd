/*
 * Builds and binds one row of the chat list. The constructor inflates the row, looks up its child
 * views and installs click and long-click handlers. bind then fills those views from a ChatItem.
 * The handlers and helpers all read the chatInfo field that bind sets, so bind must run before any
 * tap on the row and before any call to updateDividerVisibility. A tap routes by chat type to a
 * page, a notice list or a share flow, and a long press offers pin and delete actions through
 * ChatManager.
 */
package com.obvalia.message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCEditSheet;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.business.widget.RedPointNumberView;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.toast.ToastHelper;

import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.ChatType;
import app.chat.message.MemberInfoManager;
import app.chat.message.MessageType;
import app.message.group.GroupInfoMessage;
import app.message.group.GroupManager;
import app.message.notice.PodcastNoticeMessage;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;
import app.service.capability.CapabilityLocator;
import app.service.dispatch.EventDispatcher;
import app.share.model.ShareState;
import analytics.report.JsonMap;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import lib.common.res.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.router2.Router;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;

import java.util.ArrayList;

class ChatInfoItem {
    private final View itemView;
    private final Context context;
    private PictureView coverView;
    private AvatarPendantView pendantView;
    private PictureView roleView;
    private TextView nameView;
    private ViewGroup itemGroup;
    private View divider;
    private TextView contentView;
    private TextView timeView;
    private RedPointNumberView unreadCountView;
    private ImageView muteIcon;
    private ImageView vIcon;
    /**
     * Set by bind and read by every listener and helper; it stays null until bind runs.
     */
    private ChatItem chatInfo;
    private TextView categoryView;
    private String pageName;
    private String pageSubName;

    ChatInfoItem(Context context, String pageName, String subName) {
        this.context = context;
        // Inflated with no parent, so the layout params declared on the layout's root are not
        // applied here.
        this.itemView = LayoutInflater.from(context).inflate(LayoutIds.view_item_chat_info, null);
        // Tagging the view with this object lets code that holds only the View get back to its
        // ChatInfoItem.
        this.itemView.setTag(this);
        this.pageName = pageName;
        this.pageSubName = subName;

        initViews();
        setClickListener();
    }

    private void initViews() {
        itemGroup = (ViewGroup)itemView.findViewById(ResourceIds.vgItem);
        divider = itemView.findViewById(ResourceIds.vgDivider);
        coverView = (PictureView) itemView.findViewById(ResourceIds.pvCover);
        pendantView = itemView.findViewById(ResourceIds.pendantView8);
        vIcon = itemView.findViewById(ResourceIds.ivV);
        roleView = itemView.findViewById(ResourceIds.pvRole);
        unreadCountView = (RedPointNumberView)
                itemView.findViewById(ResourceIds.vUnreadCount);
        nameView = (TextView) itemView.findViewById(ResourceIds.tvName);
        categoryView = itemView.findViewById(ResourceIds.group_category);
        contentView = (TextView) itemView.findViewById(ResourceIds.tvContent);
        timeView = (TextView) itemView.findViewById(ResourceIds.tvTime);
        muteIcon = itemView.findViewById(ResourceIds.imvMute);
    }

    /**
     * True only for a known group whose type is 1 and that is VIP; a chat id with no GroupInfo
     * yields false.
     */
    private boolean isTeacherClass() {
        GroupInfo groupInfo = GroupManager.getInstance().getGroup(chatInfo.getChatId());
        if (groupInfo == null) {
            return false;
        }

        return groupInfo.getGroupType() == 1 && groupInfo.isVip();
    }

    /**
     * True only for a known group marked as a class group; unknown ids yield false.
     */
    private boolean isStudentGroup() {
        GroupInfo groupInfo = GroupManager.getInstance().getGroup(chatInfo.getChatId());
        if (groupInfo == null) {
            return false;
        }
        return groupInfo.isClassGroup();
    }

    /**
     * Shows the draft label, a space and the draft, with only the label coloured red.
     */
    private void setDraftText(TextView textView, String draft) {
        Resources resources = textView.getResources();
        String text = resources.getString(StringResources.draft);
        int red = resources.getColor(ColorResources.main_red);

        String content = text + " " + draft;
        SpannableString spannableString = new SpannableString(content);
        // The span covers [0, label length), so the space and the draft keep the default colour;
        // INCLUSIVE_EXCLUSIVE means text inserted at the start would take the colour, but text
        // added after the label would not.
        spannableString.setSpan(new ForegroundColorSpan(red), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    private void setClickListener() {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch by chat type: student chats open a router page with the whole item as
                // the stu_info parameter, and the cast requires the context to be an Activity.
                if (chatInfo.getChatType() == ChatType.kStuChat) {
                    JsonMap dataExtra = new JsonMap();
                    dataExtra.put("stu_info", chatInfo);
                    Router.getInstance().openWithParam((Activity) context, "/stu/path/msg/", dataExtra);
                } else if (chatInfo.getChatType() == ChatType.kNotice) {
                    ReportUtils.onEvent(context, "Msg_List", "点击消息提醒");
                    // The tap is always reported, but the notice list opens only when ChatManager
                    // says this status is visible; the page event is reported only when a page
                    // name was given.
                    if (ChatManager.getInstance().isNoticeVisible(chatInfo.getStatus())) {
                        if (!TextUtils.isEmpty(pageName)) {
                            ReportUtils.onEvent(context, pageName, pageSubName);
                        }

                        CommentMessageActivity.openNoticeList(context, chatInfo);
                    }
                } else if (!EventDispatcher.getInstance().dismiss(context,
                        chatInfo.getChatType().getValue())) {
                    ShareState state = new ShareState(chatInfo);
                    boolean handled = false;
                    // A group-chat share whose group is a known class group opens the chat room by
                    // dialog id with groupType=2 instead of the generic shareTo.
                    if (state.getData() instanceof GroupInfoMessage) {
                        if (((GroupInfoMessage) state.getData()).getChatType() == ChatType.kGroupChat) {
                            GroupInfo groupInfo = GroupManager.getInstance().getGroup(((GroupInfoMessage) state.getData()).getChatId());
                            if (groupInfo != null && groupInfo.isClassGroup()) {
                                Router.getInstance().open(ViewUtils.getActivity(v),
                                        "/chat_room/group?dialog_id="
                                                + groupInfo.getDialogId() + "&groupType=2");
                                handled = true;
                            }
                        }
                    }

                    if (!handled) {
                        CapabilityLocator.getInstance().shareTo(context, state);
                    }

                    // Reported for every group-chat share, whether it opened the chat room or went
                    // through shareTo.
                    if (state.getData() instanceof GroupInfoMessage) {
                        if (((GroupInfoMessage) state.getData()).getChatType() == ChatType.kGroupChat) {
                            ReportUtils.onEvent(context, "Class_Event", "进入班级_消息页");
                        }
                    }
                }

                // Runs after whichever branch above handled the tap, adding one more event for the
                // single chat with id 2001.
                if (chatInfo.getChatType() == ChatType.kSingleChat) {
                    if (chatInfo.getChatId() == 2001) {
                        ReportUtils.onEvent(context, pageName, "点击官方账号-阅读小助手");
                    }
                }
            }
        });

        setLongClickListener();
    }

    private void setLongClickListener() {
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Group-apply, notice and student chats get no sheet and return false, which
                // leaves the long press unconsumed.
                if (chatInfo.getChatType() != ChatType.kGroupApply
                        && chatInfo.getChatType() != ChatType.kNotice
                        && chatInfo.getChatType() != ChatType.kStuChat) {
                    ArrayList<XCEditSheet.EditSheetItem> editSheetItems = new ArrayList<>();
                    // Chat ids 4 and 2001 get only the delete action; every other chat also gets a
                    // pin item whose label follows its current top state.
                    if (chatInfo.getChatId() != 4 && chatInfo.getChatId() != 2001) {
                        String topItemText = chatInfo.isTop() ? context.getString(StringResources.cancel_top) : context.getString(StringResources.top);
                        editSheetItems.add(new XCEditSheet.EditSheetItem(2, topItemText));
                    }

                    String deleteItemText = context.getString(StringResources.delete);

                    editSheetItems.add(new XCEditSheet.EditSheetItem(1, deleteItemText));
                    XCEditSheet.show((Activity) context, null, editSheetItems, new XCEditSheet.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int Id) {
                            // Id 1 deletes and id 2 toggles pinning; isTop is read again at
                            // selection time, so the toast matches the action that was actually
                            // taken.
                            if (1 == Id) {
                                ChatManager.getInstance().deleteConversation(chatInfo);
                            } else if (2 == Id) {
                                if (chatInfo.isTop()) {
                                    ChatManager.getInstance().moveToNormal(chatInfo);
                                    ToastHelper.showLong(context.getString(StringResources.cancel_topped_successfully));
                                } else {
                                    ChatManager.getInstance().setTop(chatInfo);
                                    ToastHelper.showLong(context.getString(StringResources.topped_successfully));
                                }
                            }

                        }
                    });

                    return true;
                }

                return false;
            }
        });
    }

    public View getView() {
        return this.itemView;
    }

    /**
     * Sets every view the row shows on each call, so a reused row carries nothing over from its
     * previous chat.
     */
    public void bind(ChatItem chatItem, boolean showDivider) {
        this.chatInfo = chatItem;
        // The cover is cleared first, and each branch below then sets it from a resource or from
        // the item's icon.
        coverView.setData(null);
        if (chatItem.hasDraft()) {
            // With a draft, the later of draft time and last-message time is shown, e.g. draft
            // 1500 and last 1200 show 1500; an unknown status with no draft shows no time.
            long time = Math.max(chatItem.getDraftTime(), chatItem.getLastTime());
            timeView.setText(DateUtils2.formatTime(time));
        } else if (chatItem.getStatus() != MessageType.kUnknown) {
            timeView.setText(DateUtils2.formatTime(chatItem.getLastTime()));
        } else {
            timeView.setText("");
        }
        // The pendant is reset on every bind and set again only for single chats whose member info
        // is found.
        pendantView.setAndShowImageByUrl("");
        if (this.chatInfo.getChatType() == ChatType.kGroupApply || this.chatInfo.getChatType() == ChatType.kStuChat) {
            coverView.setImageResource(DrawableIds.group_apply_info);
        } else if (this.chatInfo.getChatType() == ChatType.kNotice) {
            // Notice items are cast to PodcastNoticeMessage for their title icon, so any
            // notice-type ChatItem must be of that class.
            coverView.setImageResource(((PodcastNoticeMessage) chatInfo).getTitleResId());
            // While the notice still shows the default content text, the time shown is now rather
            // than the item's last time.
            if (context.getString(StringResources.moments_message_default_content).equals(this.chatInfo.getDisplayText(context))) {
                timeView.setText(DateUtils2.formatTime(System.currentTimeMillis()));
            }
        } else {
            coverView.setData(chatItem.getIcon(context));
            if (this.chatInfo.getChatType() == ChatType.kSingleChat) {
                UserInfo2 userInfo = MemberInfoManager.getInstance().getMemberInfo(this.chatInfo.getChatId());
                if (userInfo != null) {
                    pendantView.setAndShowImageByUrl(userInfo.getPendanturl());
                }
            }
        }

        unreadCountView.setData(chatItem.getUnreadCount());
        nameView.setText(chatItem.getTitle(context));
        // Group chats show the category badge: the teacher-class label is checked first, then the
        // class-group label, then the plain group label. Other types hide the badge and clear any
        // drawables on the name.
        if (chatItem.getChatType() == ChatType.kGroupChat) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setBackground(DrawableFactory.createDrawable(6, "#FF8E00", 3));
            if(isTeacherClass()){
                categoryView.setText("教师班级");
            }
            else if(isStudentGroup()){
                categoryView.setText("学生会");
            }
            else {
                categoryView.setText("群聊");
            }
        } else {
            categoryView.setVisibility(View.GONE);
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Content priority: a draft wins over everything. Group chats come next, where an
        // @-mention gets a red prefix before the title text and otherwise the title text is
        // rendered as HTML. Other types show their display text.
        if (chatItem.hasDraft()) {
            setDraftText(contentView, chatItem.getDraft());
        } else if (chatItem.getChatType() == ChatType.kGroupChat) {
            if (chatItem.isAtMe()) {
                String mentions = context.getString(StringResources.you_are_mentioned);

                contentView.setText(SpanUtils.setColorSpan(0, mentions.length(), mentions +
                        chatItem.getTitleText(context), context.getResources().getColor(ColorResources.main_red)));
            } else {
                HtmlImageText.setText(contentView, chatItem.getTitleText(context));
            }
        } else {
            contentView.setText(chatItem.getDisplayText(context));
        }

        // The mute icon shows only for a group chat whose GroupInfo exists and is quiet.
        if (chatItem.getChatType() == ChatType.kGroupChat &&
                GroupManager.getInstance().getGroup(chatItem.getChatId()) != null &&
                GroupManager.getInstance().getGroup(chatItem.getChatId()).isQuiet()) {
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            muteIcon.setVisibility(View.GONE);
        }
        // Priority 3 shows the V icon and no role image, and priority 0 shows neither. Any other
        // value shows a role image loaded from the config URL for that priority, e.g. priority 2
        // loads getGovLogoUrl(2).
        if (chatInfo.getPriority() == 3) {
            vIcon.setVisibility(View.VISIBLE);
            vIcon.setImageResource(DrawableIds.icon_v);
        } else {
            vIcon.setVisibility(View.GONE);
        }


        if (chatInfo.getPriority() == 0 || chatInfo.getPriority() == 3) {
            roleView.setVisibility(View.GONE);
        } else {
            roleView.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader()
                    .loadImage(
                            AppConfig.getInstance().getGovLogoUrl(chatInfo.getPriority()),
                            roleView, 0);
        }

        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only in study-app mode, where it sets both the row content and the divider to visible
     * or gone; outside it, both stay as bind left them. The id test uses the item passed in, while
     * the notice test uses the bound chatInfo.
     */
    public void updateDividerVisibility(ChatItem item) {
        // In the study app only notices and a few fixed accounts stay visible
        if(AppModeManager.getInstance().isStudyApp()){
            long chatId = item.getChatId();
            // Example: a chat with id 602244 stays visible, while a single chat with id 5 is
            // hidden.
            boolean visible = (chatId == 2001
                    || chatId == 602244
                    || chatId == 10169983);

            visible = visible || (this.chatInfo.getChatType() == ChatType.kNotice);
            itemGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
