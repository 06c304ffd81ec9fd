/*
 * Shows a guide prompt after a box is opened, built on NewStandardDlg and added into the root view
 * of the outermost activity. show() attaches the inflated dialog and then calls setData(), which
 * stores the title, button text and jump URL and fills the views found by getView(). Pressing the
 * confirm text opens the jump URL when there is one and the activity is alive, logs a statistics
 * event and dismisses. On a screen change, the stored values are used to show a new instance in
 * the given activity.
 */
package com.alvevel.reading.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.UiUtil;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.NewStandardDlg;
import com.obvalia.route.EventRecorder;
import com.obvalia.stat.StatHelper;

import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;

public class BoxOpenedGuideDlg extends NewStandardDlg{

    private ImageView decorationView;
    private TextView titleView;
    private TextView confirmView;

    private String title;
    private String confirmText;
    private String jumpUrl;

    public BoxOpenedGuideDlg(@NonNull Context context) {
        super(context);
    }

    public BoxOpenedGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxOpenedGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Does nothing for a null activity or a missing root view. It returns no reference to the
     * dialog.
     */
    public static void show(Activity context, String title, String confirmText,
                            String jumpUrl) {
        if (context == null) {
            return;
        }
        // An embedded activity is swapped for its parent, so the dialog is added to the top-level
        // window.
        if (context.getParent() != null) {
            context = context.getParent();
        }
        ViewGroup root = UiUtil.getRootView(context);
        if (root == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        BoxOpenedGuideDlg dlg= (BoxOpenedGuideDlg) inflater.inflate(R.layout.dlg_box_open_guide, root,
                false);
        root.addView(dlg);
        // Runs after the dialog is added to the root. It needs the view fields that getView()
        // fills, or initBackground() dereferences null.
        dlg.setData(title, confirmText,jumpUrl);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, title, confirmText, jumpUrl);
    }

    @Override
    public void getView() {
        titleView = (TextView) findViewById(R.id.text_title);
        confirmView = (TextView) findViewById(R.id.text_confirm);
        decorationView = (ImageView) findViewById(R.id.img_decoration);
    }

    private void setData(String title, String confirmText, String jumpUrl) {
        this.title = title;
        this.confirmText = confirmText;
        this.jumpUrl = jumpUrl;
        initBackground();
    }

    private void initBackground() {
        titleView.setText(title);
        confirmView.setText(confirmText);
        ServiceLocator.imageLoader().displayResourceScaled(R.drawable.box_open_decoration,
                decorationView);

        // The listener reads jumpUrl when clicked, and setData() has already stored it by then.
        confirmView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                Activity activity =UiUtil.getActivity(BoxOpenedGuideDlg.this);
                if (!TextUtils.isEmpty(jumpUrl) && !ActivityUtils.isDestroy(activity)) {
                    EventRecorder.instance().open(activity, jumpUrl);
                }
                // The statistics event is logged on every click, whether or not a page was opened.
                // Category and label are fixed strings.
                StatHelper.onEvent(activity, "My_Collection", "开宝箱后升级VIP点击");
                // Dismissal comes after the jump and the event, so both use this dialog's
                // activity.
                dismiss();
            }
        });
    }

}
