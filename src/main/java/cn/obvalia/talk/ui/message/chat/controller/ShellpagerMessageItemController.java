/*
 * Shows a shell-paper chat message with a status line and a background icon chosen by received
 * state, status and sender side. On tap it loads the paper and opens either its detail page or a
 * receive dialog. bindContent parses the message JSON for the paper id and title and reads the
 * cached paper from ShellPaperManager. The click shows a loading dialog and starts
 * ShellPaperLoader with this controller as listener, and both onLoaded and onFailed dismiss that
 * dialog again.
 */
package cn.obvalia.talk.ui.message.chat.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;

import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.alvevel.reading.shellpager.ShellPaperLoader;
import com.alvevel.reading.shellpager.ShellPaperManager;
import com.alvevel.reading.shellpager.model.ShellPaper;
import com.alvevel.reading.shellpager.model.ShellPaperMessage;
import com.alvevel.reading.shellpager.ui.ShellPaperDetailActivity;
import com.alvevel.reading.shellpager.ui.ShellPaperNotReceivableDlg;
import com.alvevel.reading.shellpager.ui.ShellPaperReceivableDlg;
import com.obvalia.user.User;
import com.obvalia.utils.toast.ToastUtil;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.message.chat.ChatAdapter;
import cn.obvalia.talk.ui.message.chat.ChatItems;

import org.json.JSONObject;

public class ShellpagerMessageItemController extends MessageItemController
        implements ShellPaperLoader.Listener {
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

    ShellpagerMessageItemController(Context context, ChatAdapter.ViewHolder viewHolder, View itemView, ChatItems.ChatMessage chatMessage) {
        super(context, viewHolder, itemView, chatMessage);
        if (chatMessage.message.isSelf()) {
            // Own messages get a fixed width of screen width minus 115dp, the same rule the PK
            // message uses.
            vgShellPaper.getLayoutParams().width = DensityUtil.screenWidth(context) - DensityUtil.dpToPx(115f, context);
        }
    }

    @Override
    protected void bindContent() {
        vgShellPaper.setVisibility(View.VISIBLE);
        final JSONObject jsonDetail = content.contentJson();
        ShellPaperMessage shellPaperMessage = new ShellPaperMessage();
        shellPaperMessage.parse(jsonDetail);
        final ShellPaper shellPaper = ShellPaperManager.instance().getShellPaper(shellPaperMessage.shellPaperId());
        String shellPagerDesc = "";
        // Status 0 splits into not-received or received text, 1 and 2 get their own texts, and any
        // other value leaves the description empty.
        switch (shellPaper.status()) {
            case 0: {
                shellPagerDesc = !shellPaper.isReceived() ?
                        context.getString(R.string.shell_paper_not_receive) : context.getString(R.string.shell_paper_received);
            }
            break;
            case 1: {
                shellPagerDesc = context.getString(R.string.shell_paper_finished);
            }
            break;
            case 2: {
                shellPagerDesc = context.getString(R.string.shell_paper_expired);
            }
            break;
        }
        int icon = 0;
        // Only a paper that is not received and has status 0 gets the not-clicked background. A
        // received paper, or one with status 1 or 2, gets the clicked background for its side.
        if (!shellPaper.isReceived() && shellPaper.status() == 0) {
            if (content.isSelf()) {
                icon = R.drawable.bg_right_shell_paper_not_click;
            } else {
                icon = R.drawable.bg_left_shell_paper_not_click;
            }
        } else if (content.isSelf()) {
            icon = R.drawable.bg_right_shell_paper_clicked;
        } else {
            icon = R.drawable.bg_left_shell_pager_clicked;
        }
        AccountModel.imageLoader().loadImage(icon, imgShellPager);
        tvShellPagerTitle.setText(shellPaperMessage.title());
        tvShellPagerDesc.setText(shellPagerDesc);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The loading dialog appears only when an activity is found, but loading starts
                // either way.
                Activity activity = ViewUtil.findActivity(itemView);
                if (null != activity) {
                    LoadingDialog.show(activity);
                }
                // Results come back through this instance's onLoaded or onFailed, which find the
                // activity from itemView at that moment.
                ShellPaperLoader.load(shellPaper.id(), ShellpagerMessageItemController.this);
            }
        });
    }

    /**
     * Decides from the freshly loaded paper, not from the cached one read in bindContent.
     */
    @Override
    public void onLoaded(ShellPaper shellPaper, UserVipStatus userVipStatus, User planter, String message) {
        Activity activity = ViewUtil.findActivity(itemView);
        // Received papers and the user's own papers open the detail page; others show a dialog
        if (shellPaper.isReceived() || (shellPaper.hasPlanter() && shellPaper.planterId() == AccountModel.account().id())) {
            ShellPaperDetailActivity.launch(activity, planter, userVipStatus, shellPaper, false);
        } else {
            // A paper that is neither received nor planted by the user gets the receivable dialog
            // while its status is 0, and the not-receivable dialog for any other status.
            if (shellPaper.status() == 0) {
                ShellPaperReceivableDlg.show(activity, shellPaper, planter, userVipStatus,
                        message);
            } else {
                ShellPaperNotReceivableDlg.show(activity, shellPaper, planter, userVipStatus,
                        message);
            }
        }
        // Dismissed after the page or dialog has been started.
        if (null != activity) {
            LoadingDialog.dismiss(activity);
        }
    }

    @Override
    public void onFailed(String message) {
        Activity activity = ViewUtil.findActivity(itemView);
        if (null != activity) {
            LoadingDialog.dismiss(activity);
        }
        // The loader's failure message is shown to the user as a toast.
        ToastUtil.show(message);
    }
}
