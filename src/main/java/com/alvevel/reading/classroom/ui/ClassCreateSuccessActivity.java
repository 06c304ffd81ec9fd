/*
 * Shows a group looked up by id, with its avatar, number, name and signature, and lets the user
 * copy the number, enter the group chat or invite others. A caller uses navigateToGroupCreated to
 * route with a group_id parameter, and startWithParams copies that id into the intent extra.
 * initData loads the group from the local record manager, and initViews fills the views from it.
 * The invite panel opens once by itself in onPostCreate, and a successful share is reported from
 * either the share callback or the share-success bus event.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.group.GroupInfoPanel;
import cn.obvalia.talk.ui.message.chat.ChatActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.network.detection.ClipboardUtil;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;
import app.util.DeviceUtils;

import app.share.model.ShareState;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;

/**
 * 创建班级成功页
 */
public class ClassCreateSuccessActivity extends BaseActivity implements View.OnClickListener, WebBridge.ShareCallback, ShareManager.BeforeShareListener {

    /**
     * 群
     */
    private GroupInfo group;

    /**
     * 群头像
     */
    private ImageView groupAvatar;
    /**
     * 群号，长按可复制
     */
    private TextView groupName;
    private TextView groupOwner;
    private TextView groupSummary;
    /**
     * 进入群聊
     */
    private TextView chatButton;
    /**
     * 邀请
     */
    private TextView inviteButton;

    /**
     * Goes through the router by path with a parameter map instead of building an intent here.
     * startWithParams reads the same "group_id" key back out, so the key strings must stay in
     * step.
     */
    public static void navigateToGroupCreated(Activity target, long groupId) {
        JsonMap params = new JsonMap();
        params.put("group_id", groupId);
        Router.getInstance().navigate(target, "/im/group/created", params);
    }

    /**
     * Copies group_id from the router parameter map into the intent extra that initData reads.
     */
    public static void startWithParams(Context ctx, JsonMap params) {
        Intent intent = new Intent(ctx, ClassCreateSuccessActivity.class);
        long groupId = params.getLong("group_id");
        intent.putExtra("group_id", groupId);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classroom_group_success;
    }

    @Override
    protected void getViews() {
        chatButton = findViewById(R.id.btnFileChat);
        groupAvatar = findViewById(R.id.ivAvatar);
        groupName = findViewById(R.id.tvName);
        groupOwner = findViewById(R.id.tvClassOwner);
        groupSummary = findViewById(R.id.tvSynopsis);
        inviteButton = findViewById(R.id.btnInvite);
    }

    @Override
    protected boolean initData() {
        getIntent().getExtras();
        // A default of 0 stands for a missing extra. In that case, or when the id is not in the
        // local record manager, false is returned and group stays null.
        long groupId = getIntent().getLongExtra("group_id", 0L);
        if (groupId == 0L) {
            return false;
        }
        group = AppGlobals.getRecordManager().getGroup(groupId);
        if (group == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // The 2dp corner radius is converted to pixels for the avatar loader, together with
        // default_avatar as the fallback drawable and the divider colour.
        int radiusPx = DeviceUtils.dpToPx(2.0f, this);
        AppGlobals.getLogger().loadAvatar(group.getAvatar(), groupAvatar,
                R.drawable.default_avatar, getResources().getColor(R.color.color_divider), radiusPx);
        // Each value is prefixed with a space, so the long-press copy of groupName also copies
        // that leading space.
        groupName.setText(" " + group.getGid());
        groupOwner.setText(" " + group.getName());
        groupSummary.setText(" " + group.getSign());
    }

    @Override
    protected void registerListeners() {
        chatButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        groupName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no further long-click handling runs.
                ClipboardUtil.copyText(ClassCreateSuccessActivity.this, groupName.getText());
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFileChat: {
                // Opens the group's conversation and then finishes this page, so going back from
                // the chat skips this screen.
                ChatActivity.startChat(ClassCreateSuccessActivity.this, new ShareState(AppGlobals.getMessageManager().getGroupConversation(group)));
                finish();
                break;
            }
            case R.id.btnInvite: {
                GroupInfoPanel panel = new GroupInfoPanel(this, group);
                // Makes the same shareOrInvite call that onPostCreate makes automatically.
                panel.shareOrInvite(1);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBeforeShare() {

    }

    @Override
    public void onShareStart(ShareConfig.ShareChannel channel) {

    }

    @Override
    public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
        if (success) {
            // Only successful shares are reported. onEventMainThread reports the same tag and
            // label for a ShareSuccess bus event.
            ReportUtils.reportTagged(ClassCreateSuccessActivity.this, "Class_Event", "创建成功页面-邀请发送成功");
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // The base handling runs first, and only ShareSuccess events are reported here.
        super.onEventMainThread(eventMessage);
        if (eventMessage.getEventType() == RendaVelShareActivity.ShareEvent.ShareSuccess) {
            ReportUtils.reportTagged(ClassCreateSuccessActivity.this, "Class_Event", "创建成功页面-邀请发送成功");
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Opens the invite panel without a tap once creation is done. It reads group, so it
        // depends on initData having loaded it.
        GroupInfoPanel panel = new GroupInfoPanel(this, group);
        panel.shareOrInvite(1);
    }
}
