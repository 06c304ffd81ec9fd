/*
 * Shows a dialog inside the activity's root view group with the packet sender's avatar, name with
 * VIP mark, and a description. The static show method inflates the layout and passes the packet,
 * user, VIP status and description to setData. setData stores them and fills the views through
 * refreshViews, and only then is the dialog attached. The stored values let handleScreenChange
 * build a copy with the same data. Tapping the detail view opens ShellPaperDetailActivity for the
 * packet and hides this dialog.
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

import app.widget.ViewUtils;

import app.player.model.PlayerStatus;
import app.picture.UserInfo2;
import app.chat.card.DrawableIds;
import app.feature.message.LayoutIds;
import app.shell.wish.data.ShellHongbao;

public class ShellPaperNotReceivableDlg extends NewStandardDlg {
    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.img_decoration)
    ImageView imgDecoration;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_detail)
    TextView textDetail;
    @BindView(R.id.text_name)
    NameWithVipTextView textName;
    @BindView(R.id.vg_body)
    View vgBody;

    /**
     * Set only by setData; refreshViews, handleScreenChange and openDetail read them, so setData
     * must run before any of these.
     */
    private UserInfo2 user;
    private PlayerStatus vipInfo;
    private String desc;
    private ShellHongbao packet;

    public ShellPaperNotReceivableDlg(@NonNull Context context) {
        super(context);
    }

    public ShellPaperNotReceivableDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellPaperNotReceivableDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshViews() {
        AppHolder.getInstance().getImageLoader().loadAvatar(user.avatarStr(), imgAvator, DrawableIds.default_avatar);
        textName.setText(user.name());
        // The VIP mark on the name follows PlayerStatus.isPlaying().
        textName.setIsVIP(vipInfo.isPlaying());
        textDesc.setText(desc);

        AppHolder.getInstance().getImageLoader().loadImage(DrawableIds.shell_paper_dlg_decoration, imgDecoration);
        // The body background wraps the bitmap that the image loader returns for bg_shell_paper in
        // a new BitmapDrawable.
        vgBody.setBackgroundDrawable(new BitmapDrawable(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.bg_shell_paper)));
    }

    private void setData(ShellHongbao packet, UserInfo2 user, PlayerStatus vipInfo, String desc) {
        this.user = user;
        this.vipInfo = vipInfo;
        this.desc = desc;
        this.packet = packet;
        refreshViews();
    }

    public static void show(Activity activity, ShellHongbao packet, UserInfo2 user, PlayerStatus vipInfo, String desc) {
        // Nothing is shown for a destroyed activity.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // An activity embedded in a parent hands over to that parent, so the dialog goes into the
        // parent's root view group.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup vRoot = ViewUtils.getRootViewGroup(activity);
        // With no root view group there is nowhere to attach the dialog, so the call does nothing.
        if (vRoot == null) {
            return;
        }

        // The layout's root must be this class or the cast throws. attachToRoot is false, so the
        // dialog is filled before addView puts it on screen.
        ShellPaperNotReceivableDlg dlg = (ShellPaperNotReceivableDlg) LayoutInflater.from(activity).inflate(LayoutIds.dlg_shell_paper_not_receivable, vRoot, false);
        dlg.setData(packet, user, vipInfo, desc);
        vRoot.addView(dlg);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Builds a fresh dialog in the given activity from the stored fields, so the data survives
        // the screen change.
        show(activity, packet, user, vipInfo, desc);
    }

    @OnClick
    public void openDetail() {
        Activity activity = ViewUtils.getActivity(this);
        if (activity != null) {
            ShellPaperDetailActivity.start(activity, user, vipInfo, packet, false);
        }
        // The dialog hides even when no activity was found, so a tap always closes it.
        hide(false);
    }
}
