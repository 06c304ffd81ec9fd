/*
 * Invite-result dialog, added directly to an activity's root ViewGroup. show() inflates and
 * attaches it, disables dismiss-on-touch, fills it through setupContent, and reports that it
 * appeared. Tapping anywhere on the body opens the stored route if there is one, reports the tap
 * and dismisses. title, confirmText and route are kept so handleScreenChange can rebuild the
 * dialog in a new activity.
 */
package com.alvevel.reading.app.home.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;

import app.image.ImageService;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;
import app.core.AppController;
import app.core.AppGlobals;
import app.router2.Router;
import app.analytics.ReportUtils;

public class InviteResultDlg extends NewStandardDlg {
    @BindView(R.id.imgDecoration)
    ImageView imgDecoration;

    @BindView(R.id.textTitle)
    TextView textTitle;

    @BindView(R.id.textConfirm)
    TextView textConfirm;

    @BindView(R.id.vgBody)
    View vgBody;

    /**
     * These three fields hold the last arguments given to setupContent. They are read only by
     * handleScreenChange.
     */
    private String confirmText;
    private String title;
    private String route;

    public InviteResultDlg(@NonNull Context context) {
        super(context);
    }

    public InviteResultDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteResultDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupContent(final String title, String confirmText, final String route) {
        this.title = title;
        this.confirmText = confirmText;
        this.route = route;

        // The title is rendered as HTML through HtmlImageText. The confirm text is set as plain
        // text.
        HtmlImageText.setHtmlText(textTitle, title);
        textConfirm.setText(confirmText);

        ImageService imageService = AppGlobals.getLogger();
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        // The decoration bitmap is loaded again, with the application context, every time content
        // is set.
        imgDecoration.setImageBitmap(imageService.loadBitmap(controller.getAppContext(), 2131232578));

        // The click target is the whole body view, not only textConfirm.
        vgBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils.getActivity(InviteResultDlg.this);
                // The route opens only when it is non-empty and the host activity is still alive.
                // The click report and dismiss run in every case.
                if (!TextUtils.isEmpty(route) && !BaseActivity.isDestroy(activity)) {
                    Router.getInstance().openRoute(activity, route);
                }
                ReportUtils.reportTagged(activity, "Main_Page", "邀请码弹框0元终身VIP点击按钮");
                dismiss();
            }
        });
    }

    /**
     * Does nothing for a destroyed activity or one without a root ViewGroup. A child activity is
     * swapped for its parent before attaching.
     */
    public static void show(Activity act, String title, String confirmText, String route) {
        if (BaseActivity.isDestroy(act)) {
            return;
        }
        if (act.getParent() != null) {
            act = act.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(act);
        if (viewGroup == null) {
            return;
        }
        // The inflated root is cast to InviteResultDlg. The dialog is attached before setupContent
        // touches its bound views.
        InviteResultDlg inviteResultDlg = (InviteResultDlg) LayoutInflater.from(act).inflate(2131493217, viewGroup, false);
        viewGroup.addView(inviteResultDlg);
        inviteResultDlg.setDimissOnTouch(false);
        inviteResultDlg.setupContent(title, confirmText, route);
        ReportUtils.reportTagged(act, "Main_Page", "邀请码弹框0元终身VIP出现");
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Re-shows the dialog in the given activity with the stored values. This also reports the
        // appearance event again.
        InviteResultDlg.show(activity, title, confirmText, route);
    }
}
