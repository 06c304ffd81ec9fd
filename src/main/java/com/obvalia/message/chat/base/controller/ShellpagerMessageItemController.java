/*
 * Shows a shell red-packet message and handles a tap on it. bindContent reads the packet id from
 * the message content, gets the packet's state from ShellPaperManager, and picks the status line
 * and a background that depends on the side and on whether the packet is already opened or closed.
 * A tap shows a progress HUD and asks ShellHongbaoApi to check the packet, passing this controller
 * as the callback. onSuccess or onFailed then dismisses the HUD and leads to a detail page, a
 * dialog or a toast.
 */
package com.obvalia.message.chat.base.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.message.chat.shellpager.ui.ShellPaperDetailActivity;
import com.obvalia.message.chat.shellpager.ui.ShellPaperNotReceivableDlg;
import com.obvalia.message.chat.shellpager.ui.ShellPaperReceivableDlg;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.player.model.PlayerStatus;
import platform.module.message.R;
import h.s.k.l.hongbao.ShellHongbaoApi;
import h.s.k.l.hongbao.ShellPaperManager;
import app.shell.wish.data.HongbaoWishInfo;
import app.shell.wish.data.ShellHongbao;
import app.picture.UserInfo2;
import com.alvevel.business.app.AppHolder;

import org.json.JSONObject;

public class ShellpagerMessageItemController extends BaseMessageItemController implements ShellHongbaoApi.ResultCallback {
    @BindView(R.id.img_shell_pager)
    ImageView imgShellPager;
    @BindView(R.id.tv_shell_pager_title)
    TextView tvShellPagerTitle;
    @BindView(R.id.tv_shell_pager_desc)
    TextView tvShellPagerDesc;
    @BindView(R.id.tv_shell_pager_foot_title)
    TextView tvShellPagerFootTitle;
    @BindView(R.id.vg_shell_paper)
    View vgShellPaper;


    /**
     * The width change for a sent message runs after bindContent; e.g. a 720 px short side at
     * density 2 gives 720 - 230 = 490 px.
     */
    ShellpagerMessageItemController(Context context, ChatMessageListAdapter.ChatScene chatScene,
                                    View rootView, ChatMessageListModel.ChatListItem data) {
        super(context, chatScene, rootView, data);

        if (data.message.isSent()) {
            vgShellPaper.getLayoutParams().width = DeviceUtils.getShortSide(context) - DeviceUtils.dpToPx(115.0f
                    , context);
        }
    }


    @Override
    public void onFailed(String error) {
        // Dismisses the HUD only if the row still resolves to an activity; the toast is shown
        // either way.
        Activity activity = ViewUtils.getActivity(rootView);
        if (null != activity) {
            XCProgressHUD.dismiss(activity);
        }
        ToastManager.showShort(error);
    }

    @Override
    public void onSuccess(ShellHongbao hongbao, PlayerStatus laststatus, UserInfo2 payerinfo, String playerName) {
        Activity activity = ViewUtils.getActivity(rootView);
        // A packet grabbed by the user, or a single-wish packet whose uid is the current user,
        // opens the detail page; otherwise status 0 opens the receivable dialog and any other
        // status opens the not-receivable one.
        if (hongbao.hasMyGrab() || (hongbao.isSingleWish() && hongbao.getUid() ==
                AppHolder.getInstance().getAccount().getUserId())) {
            //点击已领取后跳红包详情页
            ShellPaperDetailActivity.start(activity, payerinfo, laststatus, hongbao, false);
        } else if (hongbao.getStatus() == 0) {
            ShellPaperReceivableDlg.show(activity, hongbao, payerinfo, laststatus, playerName);
        } else {
            ShellPaperNotReceivableDlg.show(activity, hongbao, payerinfo, laststatus, playerName);
        }

        if (null != activity) {
            XCProgressHUD.dismiss(activity);
        }
    }

    @Override
    protected void bindContent() {
        vgShellPaper.setVisibility(View.VISIBLE);
        final JSONObject content = message.getContentJson();
        HongbaoWishInfo info = new HongbaoWishInfo();
        info.parseJson(content);
        final ShellHongbao hongbao = ShellPaperManager.getInstance().getPaper(info.getHbid());
        String title;
        // Status 0 picks received or not received by hasMyGrab, 1 gives finished, 2 gives expired,
        // and any other status leaves the line empty.
        switch (hongbao.getStatus()) {
            case 0:
                if (hongbao.hasMyGrab()) {
                    title = context.getString(R.string.shell_paper_received);
                } else {
                    title = context.getString(R.string.shell_paper_not_receive);
                }
                break;
            case 1:
                title = context.getString(R.string.shell_paper_finished);
                break;
            case 2:
                title = context.getString(R.string.shell_paper_expired);
                break;
            default:
                title = "";
                break;
        }

        int resId;
        // The opened look is used when the packet is grabbed or its status is not 0. Example: a
        // sent message with status 0 that is not grabbed gives bg_right_shell_paper_not_click.
        if (hongbao.hasMyGrab() || hongbao.getStatus() != 0) {
            resId = message.isSent() ? R.drawable.bg_right_shell_paper_clicked : R.drawable.bg_left_shell_pager_clicked;
        } else {
            resId = message.isSent() ? R.drawable.bg_right_shell_paper_not_click : R.drawable.bg_left_shell_paper_not_click;
        }

        AppHolder.getInstance().getImageLoader().displayResource(resId, imgShellPager);

        tvShellPagerTitle.setText(info.getWishText());
        tvShellPagerDesc.setText(title);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ViewUtils.getActivity(rootView);
                if (null != activity) {
                    XCProgressHUD.show(activity);
                }
                // The hongbao captured at bind time supplies the id, and the result comes back
                // through onSuccess or onFailed on this controller.
                ShellHongbaoApi.checkShellHongbao(hongbao.getId(), ShellpagerMessageItemController.this);
            }
        });
    }


}
