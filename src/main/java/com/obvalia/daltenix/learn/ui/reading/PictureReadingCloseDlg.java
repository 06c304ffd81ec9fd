/*
 * Shows a two-button prompt whose choices lead to onLeave or onContinue. show inflates the dialog
 * into the host's root view group, then sets the listener and the optional icon and text. click
 * reports the choice, tells the ActionListener2 and closes the dialog. handleScreenChange rebuilds
 * the dialog through show with the stored listener and config.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

import app.analytics.ReportUtils;

public class PictureReadingCloseDlg extends NewStandardDlg {
    private CornerImageView topImage;
    private TextView tipText;
    private ContentConfig config = null;

    /**
     * Icon and text placed in the top image and the tip text by setConfig.
     */
    public static class ContentConfig {
        @DrawableRes
        public int iconRes = DrawableIds.pic_correct_voice;
        public String text;

        public ContentConfig(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    public PictureReadingCloseDlg(@NonNull Context context) {
        super(context);
    }

    public PictureReadingCloseDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureReadingCloseDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, ActionListener2 actionListener, ContentConfig config) {
        // A destroyed activity gets no dialog, and neither does one whose root view group can't be
        // found.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        Activity host = activity;
        // An activity embedded in a parent activity attaches the dialog to the parent's root
        // instead.
        if (host.getParent() != null) {
            host = host.getParent();
        }

        ViewGroup vg = ViewUtils.getRootViewGroup(host);
        if (vg == null) {
            return;
        }

        // Inflating without attaching keeps the XML layout params; the cast requires the layout
        // root to be a PictureReadingCloseDlg.
        PictureReadingCloseDlg dlg = (PictureReadingCloseDlg) LayoutInflater.from(host)
                .inflate(LayoutRes2.dlg_picture_close, vg, false);
        vg.addView(dlg);
        dlg.setDimissOnTouch(false);
        dlg.setOnActionListener(actionListener);
        dlg.setConfig(config);
        ReportUtils.reportTagged(host, "Intensive_Reading", "录绘本挽留弹框_弹出");
    }

    private void setConfig(ContentConfig config) {
        this.config = config;
        // Views are looked up lazily on the first non-null config, and the 18 dp radius rounds
        // only the top two corners. A null config leaves the current image and text unchanged.
        if (null != config) {
            if (this.topImage == null) {
                this.topImage = findViewById(ViewIds.topImg);
                int r = DeviceUtils.dpToPx(18.0F, getContext());
                this.topImage.setCorners(r, r, 0, 0);
            }
            if (this.tipText == null) {
                this.tipText = findViewById(ViewIds.tipText);
            }
            this.topImage.setImageResource(config.iconRes);
            this.tipText.setText(config.text);
        }

    }

    @Override
    public int getCloseRes() {
        return DrawableIds.pic_close;
    }

    private ActionListener2 actionListener;

    @Override
    public void handleScreenChange(Activity activity) {
        // Builds a new dialog on the given activity with the same listener and content.
        show(activity, this.actionListener, this.config);
    }

    public void setOnActionListener(ActionListener2 actionListener) {
        this.actionListener = actionListener;
    }

    @OnClick
    public void click(View view) {
        // Both buttons report an analytics event first. The left one calls onLeave and closes with
        // hide(false); the right one calls onContinue and closes with dismiss(). A null listener
        // skips only the callback.
        if (view.getId() == ViewIds.text_left) {
            ReportUtils.reportTagged(getContext(), "Intensive_Reading", "录绘本挽留弹框_点击狠心离开");
            if (null != this.actionListener) {
                this.actionListener.onLeave();
            }
            hide(false);
        } else if (view.getId() == ViewIds.text_right) {
            ReportUtils.reportTagged(getContext(), "Intensive_Reading", "录绘本挽留弹框_点击继续录绘本");
            if (null != this.actionListener) {
                this.actionListener.onContinue();
            }

            dismiss();
        }
    }

    public interface ActionListener2 {
        void onLeave();

        void onContinue();
    }
}
