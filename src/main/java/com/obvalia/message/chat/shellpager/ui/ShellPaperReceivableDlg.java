/*
 * Shows a dialog in the activity's root view group that lets the user open a packet. Tapping the
 * body sends an open request with the packet id and spins the open image while it waits. On
 * success the dialog hides; when packet.hasMyGrab() is true, ShellPaperDetailActivity starts,
 * otherwise ShellPaperNotReceivableDlg shows with the returned description. show fills the dialog
 * through setData and refreshViews before attaching it. The stored packet, user, VIP status and
 * description let handleScreenChange rebuild the dialog and let openDetail go straight to the
 * detail screen. A failed request shows its message and allows another try.
 */
package com.obvalia.message.chat.shellpager.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.business.widget.Rotate3dAnimation;

import app.widget.ViewUtils;
import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import app.player.model.PlayerStatus;
import app.picture.UserInfo2;
import app.chat.card.DrawableIds;
import app.feature.message.LayoutIds;
import app.shell.wish.data.ShellHongbao;
import h.s.k.l.hongbao.ShellHongbaoApi;
import com.obvalia.utils.toast.ToastHelper;

public class ShellPaperReceivableDlg extends NewStandardDlg {
    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.img_open)
    ImageView imgOpen;
    @BindView(R.id.img_decoration)
    ImageView imgDecoration;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_detail)
    TextView textDetail;
    @BindView(R.id.text_hb_desc)
    TextView textHbDesc;
    @BindView(R.id.text_name)
    NameWithVipTextView textName;
    @BindView(R.id.vg_body)
    View vgBody;

    private UserInfo2 user;
    private ShellHongbao packet;
    private PlayerStatus vipInfo;
    private String hbDesc;

    /**
     * Set before the open request goes out and cleared only by onFailed.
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

    private void refreshViews() {
        // Sizes scale with the screen's shorter side. With a 1080 px short side the avatar gets
        // (int) 172.8 = 172 px and the open image gets 360 px. The layout params are written
        // directly; this works because show calls refreshViews before addView, so the first layout
        // picks them up.
        int avatarSize = (int) (DeviceUtils.getShortSide(getContext()) * 0.16f);
        int openSize = (int) (DeviceUtils.getShortSide(getContext()) * 0.33333334f);

        imgAvator.getLayoutParams().width = avatarSize;
        imgAvator.getLayoutParams().height = avatarSize;

        imgOpen.getLayoutParams().width = openSize;
        imgOpen.getLayoutParams().height = openSize;

        AppHolder.getInstance().getImageLoader().loadAvatar(user.avatarStr(), imgAvator, DrawableIds.default_avatar);
        textName.setText(user.name());
        textName.setIsVIP(vipInfo.isPlaying());
        // The wish text comes from the packet itself, while hbDesc below is supplied by the
        // caller.
        textDesc.setText(packet.getWishTextOrDefault());

        AppHolder.getInstance().getImageLoader().loadImage(DrawableIds.shell_paper_dlg_decoration, imgDecoration);
        textHbDesc.setText(hbDesc);

        AppHolder.getInstance().getImageLoader().loadImage(DrawableIds.icon_shell_paper_open, imgOpen);
        vgBody.setBackgroundDrawable(new BitmapDrawable(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.bg_shell_paper)));
    }

    private void setData(ShellHongbao packet, UserInfo2 user, PlayerStatus vipInfo, String hbDesc) {
        this.packet = packet;
        this.user = user;
        this.vipInfo = vipInfo;
        this.hbDesc = hbDesc;
        refreshViews();
    }

    public static void show(Activity activity, ShellHongbao packet, UserInfo2 user, PlayerStatus vipInfo, String hbDesc) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup vRoot = ViewUtils.getRootViewGroup(activity);
        if (vRoot == null) {
            return;
        }

        // The inflated root must be this class or the cast throws. attachToRoot is false, so the
        // data is set before the dialog is added.
        ShellPaperReceivableDlg dlg = (ShellPaperReceivableDlg) LayoutInflater.from(activity).inflate(LayoutIds.dlg_shell_pager_receivable, vRoot, false);
        dlg.setData(packet, user, vipInfo, hbDesc);
        dlg.setDimissOnTouch(false);
        vRoot.addView(dlg);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Builds a fresh dialog in the given activity from the stored fields. The opening flag is
        // not carried over, so the new copy starts with no request in flight.
        show(activity, packet, user, vipInfo, hbDesc);
    }

    @OnClick
    public void openDetail() {
        Activity activity = ViewUtils.getActivity(this);
        if (activity != null) {
            ShellPaperDetailActivity.start(activity, user, vipInfo, packet, false);
        }
        // This path closes through dismiss(), while the success callback below uses hide(false).
        dismiss();
    }

    @OnClick
    public void startOpen() {
        // opening is cleared only in onFailed, so one dialog instance has at most one open
        // request in flight and can send another after a failure.
        if (opening) {
            return;
        }

        opening = true;

        // falls back to a fixed size while the image has not been laid out yet
        int defaultSize = DeviceUtils.dpToPx(125.0f, getContext());
        // Example: before layout both sides read 0. At density 2, 125 dp is 250 px, so the
        // rotation centre is 125, 125.
        int width = imgOpen.getWidth() == 0 ? defaultSize : imgOpen.getWidth();
        int height = imgOpen.getHeight() != 0 ? imgOpen.getHeight() : defaultSize;
        final Animation rotateAnimation = new Rotate3dAnimation(0, 360, width / 2, height / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The animation repeats without end at 500 ms per cycle, so the image keeps spinning until
        // a callback calls clearAnimation.
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imgOpen.startAnimation(rotateAnimation);

        ReportUtils.reportTagged(getContext(), "Shell_Packet", "开红包点击");

        // The callback captures this dialog and reads imgOpen and the opening flag from it.
        ShellHongbaoApi.openShellHongbao(packet.getId(), new ShellHongbaoApi.ResultCallback() {
            @Override
            public void onFailed(String msg) {
                ToastHelper.showShort(msg);
                imgOpen.clearAnimation();
                opening = false;
            }

            @Override
            public void onSuccess(ShellHongbao packet, PlayerStatus vipInfo, UserInfo2 user, String desc) {
                // The dialog is hidden only while it can still be traced to an activity. The spin
                // is stopped in either case.
                Activity activity = ViewUtils.getActivity(ShellPaperReceivableDlg.this);
                if (activity != null) {
                    hide(false);
                }
                imgOpen.clearAnimation();

                // This reads the packet returned by the request, which shadows the field. The
                // detail screen gets true here, while openDetail passes false.
                if (packet.hasMyGrab()) {
                    ReportUtils.reportTagged(getContext(), "Shell_Packet", "发红包成功");
                    ShellPaperDetailActivity.start(activity, user, vipInfo, packet, true);
                } else {
                    // The description from the response goes to the follow-up dialog; this
                    // dialog's hbDesc is not reused.
                    ShellPaperNotReceivableDlg.show(activity, packet, user, vipInfo, desc);
                }
            }
        });
    }
}
