/*
 * Shows the overlay dialog for a shell paper that can still be opened, and sends the open request.
 * show inflates it onto the activity root with dismiss-on-touch turned off, and setData stores the
 * shell paper, user, VIP status and extra description before it sizes and fills the views. A tap
 * on the body calls startOpen, which spins the open button and calls ShellPaperApi.openShellPaper.
 * On success it hides this dialog and then either launches the detail screen or shows
 * ShellPaperNotReceivableDlg. The opening flag links these steps so only one request runs at a
 * time.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserVipStatus;
import com.alvevel.reading.shellpager.ShellPaperApi;
import com.alvevel.reading.shellpager.model.ShellPaper;
import com.alvevel.ui.animation.RotationAnimation;
import com.alvevel.ui.widgets.NameWithVipTextView;
import com.obvalia.analytics.Analytics;
import com.obvalia.data.User;
import com.obvalia.utils.toast.ToastUtil;

public class ShellPaperReceivableDlg extends NewStandardDlg {

    @BindView(R.id.img_avator)
    ImageView imgAvator;

    @BindView(R.id.img_open)
    ImageView imgOpen;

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

    @BindView(R.id.text_hb_desc)
    TextView textHbDesc;

    private User user;
    private UserVipStatus vipStatus;
    private String hbDesc;
    private ShellPaper shellPaper;
    /**
     * Set by the first startOpen call and cleared only by onFailure.
     */
    private boolean opening;

    public ShellPaperReceivableDlg(@NonNull Context context) {
        super(context);
    }

    public ShellPaperReceivableDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellPaperReceivableDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, ShellPaper shellPaper, User user, UserVipStatus vipStatus, String hbDesc) {
        if (ActivityChecker.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup vgRoot = ViewUtil.getRootView(activity);
        if (vgRoot != null) {
            // Same inflate-then-fill order as the not-receivable dialog; the layout's root element
            // must be this class for the cast to succeed.
            ShellPaperReceivableDlg dlg = (ShellPaperReceivableDlg) LayoutInflater.from(activity)
                    .inflate(R.layout.dlg_shell_pager_receivable, vgRoot, false);
            dlg.setData(shellPaper, user, vipStatus, hbDesc);
            // Unlike the not-receivable dialog, this one turns off the base dialog's
            // dismiss-on-touch setting.
            dlg.setDimissOnTouch(false);
            vgRoot.addView(dlg);
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Rebuilds from the stored fields only; the opening flag and any running animation are not
        // carried over to the new instance.
        show(activity, shellPaper, user, vipStatus, hbDesc);
    }

    private void setData(ShellPaper shellPaper, User user, UserVipStatus vipStatus, String hbDesc) {
        this.shellPaper = shellPaper;
        this.user = user;
        this.vipStatus = vipStatus;
        this.hbDesc = hbDesc;
        updateViews();
    }

    private void updateViews() {
        // Sizes are relative to the screen width
        int avatarWidth = (int) (DensityUtil.getScreenWidth(getContext()) * 0.16f);
        // On a 1080 px wide screen the avatar becomes 172 px square (1080 × 0.16 = 172.8,
        // truncated) and the open button 360 px square. The params are changed before the dialog
        // is added to the root, so its first layout uses them.
        int imgOpenWidth = (int) (DensityUtil.getScreenWidth(getContext()) * 0.33333334f);
        imgAvator.getLayoutParams().width = avatarWidth;
        imgAvator.getLayoutParams().height = avatarWidth;
        imgOpen.getLayoutParams().width = imgOpenWidth;
        imgOpen.getLayoutParams().height = imgOpenWidth;
        AccountModel.instance().displayImage(user.avatarStr(), imgAvator, R.drawable.default_avatar);
        textName.setText(user.name());
        textName.setIsVIP(vipStatus.isVip());
        // The main description here comes from the shell paper itself, and hbDesc fills a separate
        // text view; shellPaper, user and vipStatus must all be non-null.
        textDesc.setText(shellPaper.getDesc());
        AccountModel.instance().displayResource(R.drawable.shell_paper_dlg_decoration, imgDecoration);
        textHbDesc.setText(hbDesc);
        AccountModel.instance().displayResource(R.drawable.icon_shell_paper_open, imgOpen);

        vgBody.setBackgroundDrawable(new BitmapDrawable(AccountModel.instance().decodeBitmap(getContext(), R.drawable.bg_shell_paper)));
    }

    @OnClick
    public void startOpen() {
        // The first tap sets opening, and any later tap returns here without sending a second
        // request or starting another animation. A failed request clears it, so a tap can retry.
        if (opening) {
            return;
        }
        opening = true;
        int defaultWidth = DensityUtil.dpToPx(125.0f, getContext());
        // Before the first layout pass the button reports a size of 0, so width and height fall
        // back to 125 dp to keep the pivot near the centre.
        int width = imgOpen.getWidth() == 0 ? defaultWidth : imgOpen.getWidth();
        int height = imgOpen.getHeight() == 0 ? defaultWidth : imgOpen.getHeight();
        // Spin the open button until the request finishes
        RotationAnimation rotateAnim = new RotationAnimation(0, 360, width / 2, height / 2);
        // With a 360 px button the pivot is 180,180. Linear interpolation at 500 ms per turn with
        // infinite repeats gives a steady spin that only clearAnimation stops.
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(500);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        imgOpen.startAnimation(rotateAnim);
        Analytics.onEvent(getContext(), "Shell_Packet", "开红包点击");
        ShellPaperApi.openShellPaper(shellPaper.getId(), new ShellPaperApi.OnOpenListener() {
            @Override
            public void onSuccess(ShellPaper shellPaper, UserVipStatus vipStatus, User user, String sendLimitDesc) {
                // If the dialog has left its activity, only the animation is stopped; opening
                // stays true, so later taps on this dialog do nothing.
                Activity activity = ViewUtil.getActivity(ShellPaperReceivableDlg.this);
                if (activity == null) {
                    imgOpen.clearAnimation();
                    return;
                }
                // The callback's shellPaper, vipStatus and user parameters shadow the fields, so
                // the values returned by the request are passed on. A received paper logs a
                // success event and opens the detail screen with true as the last argument;
                // otherwise the not-receivable dialog shows sendLimitDesc.
                hide(false);
                imgOpen.clearAnimation();
                if (shellPaper.isReceived()) {
                    Analytics.onEvent(getContext(), "Shell_Packet", "发红包成功");
                    ShellPaperDetailActivity.launch(activity, user, vipStatus, shellPaper, true);
                } else {
                    ShellPaperNotReceivableDlg.show(activity, shellPaper, user, vipStatus, sendLimitDesc);
                }
            }

            @Override
            public void onFailure(String desc) {
                // The failure text from the request is shown as a toast unchanged.
                ToastUtil.show(desc);
                imgOpen.clearAnimation();
                opening = false;
            }
        });
    }

    @OnClick
    public void openDetail() {
        // This dialog closes with dismiss(), whereas the not-receivable dialog calls hide(false).
        Activity activity = ViewUtil.getActivity(this);
        if (activity != null) {
            ShellPaperDetailActivity.launch(activity, user, vipStatus, shellPaper, false);
        }
        dismiss();
    }
}
