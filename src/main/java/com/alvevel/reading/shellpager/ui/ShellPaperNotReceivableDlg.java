/*
 * Shows a dialog card for a shell paper that can no longer be received, added as an overlay on the
 * host activity's root view. The static show method inflates the layout and passes the shell
 * paper, user, VIP status and description to setData, which stores them and fills the views, and
 * only then adds the dialog to the root. The stored values let handleScreenChange build the same
 * dialog again in another activity. Tapping the detail text opens the shell paper detail screen
 * and hides this dialog.
 */
package com.alvevel.reading.shellpager.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.alvevel.reading.shellpager.model.ShellPaper;
import com.alvevel.ui.widgets.NameWithVipTextView;
import com.obvalia.data.User;

public class ShellPaperNotReceivableDlg extends NewStandardDlg {

    @BindView(R.id.img_avator)
    ImageView imgAvator;

    @BindView(R.id.vg_body)
    View vgBody;

    @BindView(R.id.text_name)
    NameWithVipTextView textName;

    @BindView(R.id.text_desc)
    TextView textDesc;

    @BindView(R.id.text_detail)
    TextView textDetail;

    @BindView(R.id.img_decoration)
    ImageView imgDecoration;

    private User user;
    private UserVipStatus vipStatus;
    private String desc;
    private ShellPaper shellPaper;

    public ShellPaperNotReceivableDlg(@NonNull Context context) {
        super(context);
    }

    public ShellPaperNotReceivableDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellPaperNotReceivableDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the activity is already destroyed or has no root view. A child activity is
     * replaced by its parent, so the dialog is attached to the parent's root view.
     */
    public static void show(Activity activity, ShellPaper shellPaper, User user, UserVipStatus vipStatus, String desc) {
        if (ActivityChecker.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup vgRoot = ViewUtil.getRootView(activity);
        if (vgRoot != null) {
            // Inflating with attachToRoot false gives the view layout params from vgRoot without
            // adding it; the cast only works if the layout's root element is this class. Data is
            // set before addView, so the views are filled before the dialog appears.
            ShellPaperNotReceivableDlg dlg = (ShellPaperNotReceivableDlg) LayoutInflater.from(activity)
                    .inflate(R.layout.dlg_shell_paper_not_receivable, vgRoot, false);
            dlg.setData(shellPaper, user, vipStatus, desc);
            vgRoot.addView(dlg);
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Builds a fresh dialog from the stored values, which only setData assigns, so this relies
        // on show having run for this instance.
        show(activity, shellPaper, user, vipStatus, desc);
    }

    private void setData(ShellPaper shellPaper, User user, UserVipStatus vipStatus, String desc) {
        this.user = user;
        this.vipStatus = vipStatus;
        this.desc = desc;
        this.shellPaper = shellPaper;
        updateViews();
    }

    private void updateViews() {
        // user and vipStatus are dereferenced here, so show must be passed non-null values for
        // both.
        AccountModel.instance().displayImage(user.avatarStr(), imgAvator, R.drawable.default_avatar);
        textName.setText(user.name());
        textName.setIsVIP(vipStatus.isVip());
        textDesc.setText(desc);
        AccountModel.instance().displayResource(R.drawable.shell_paper_dlg_decoration, imgDecoration);
        vgBody.setBackgroundDrawable(new BitmapDrawable(AccountModel.instance().decodeBitmap(getContext(), R.drawable.bg_shell_paper)));
    }

    @OnClick
    public void openDetail() {
        // If the view is no longer inside an activity, no detail screen opens but the dialog is
        // still hidden. The last launch argument is false here, while a successful open in the
        // receivable dialog passes true.
        Activity activity = ViewUtil.getActivity(this);
        if (activity != null) {
            ShellPaperDetailActivity.launch(activity, user, vipStatus, shellPaper, false);
        }
        hide(false);
    }
}
