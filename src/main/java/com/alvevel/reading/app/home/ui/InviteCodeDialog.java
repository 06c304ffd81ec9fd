/*
 * Shows an invite card dialog built from a RouteLinkInfo handed in as the base dialog model.
 * dialogOnCreate takes that model from mDialogBaseMode. initDialogView then finds the views, fills
 * them from the model's fields and wires two taps: the close icon dismisses and notifies the
 * listener, and a tap on the card opens inviteData.url through the Router, logs an analytics event
 * and dismisses.
 */
package com.alvevel.reading.app.home.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.router2.Router;
import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.reading.R;
import com.alvevel.reading.app.router.RouteLinkInfo;

public class InviteCodeDialog extends BaseDialog {
    private ConstraintLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView buttonView;
    private ImageView closeView;

    /**
     * Set only in dialogOnCreate, and only when the base model is a RouteLinkInfo; otherwise it
     * stays null.
     */
    private RouteLinkInfo inviteData;

    @Override
    protected int getDialogLayoutRes() {
        return R.layout.dialog_invite_exchange;
    }

    @Override
    protected void initDialogView(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.dlgDataRoot);
        iconView = (ImageView) view.findViewById(R.id.ivIcon);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        buttonView = (TextView) view.findViewById(R.id.tvBtn);
        closeView = (ImageView) view.findViewById(R.id.ivClose);

        // Every field read below dereferences inviteData without a null check, so this method
        // needs dialogOnCreate to have stored a RouteLinkInfo first.
        HtmlImageText.setText(titleView, inviteData.title);
        buttonView.setText(inviteData.imageUrl);

        iconView.setImageResource(inviteData.type);
        // The button background is a rounded drawable from DrawableFactory, given 60 dp converted
        // to pixels for this context and a fixed hex colour.
        GradientDrawable btnBack = DrawableFactory.createRoundDrawable(DeviceUtils.dpToPx(60.0F, getContext()), "#32D2FF");
        buttonView.setBackground(btnBack);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close path notifies mDlgListener.onCloseClicked. A tap on the card dismisses
                // without calling it.
                dismiss();
                if (null != mDlgListener) {
                    mDlgListener.onCloseClicked(InviteCodeDialog.this);
                }
            }
        });

        // The click is on the root layout, so a tap anywhere on the card routes to
        // inviteData.url, reports the event, then dismisses.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().open(getActivity(), inviteData.url);
                ReportUtils.onEvent(getActivity(), "Main_Page", "邀请码弹框0元终身VIP点击按钮");
                dismiss();
            }
        });
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        if (null != mDialogBaseMode && (mDialogBaseMode instanceof RouteLinkInfo)) {
            inviteData = (RouteLinkInfo) mDialogBaseMode;
        }
    }
}
