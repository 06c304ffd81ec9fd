/*
 * Shows a gender picker as an overlay on the activity's root view, preselects the gender stored by
 * the login manager, and reports a new choice to a listener when the bottom button is pressed.
 * showDialog inflates the layout and adds it to the root, then setConfig looks up the child views,
 * sizes the card and applies the stored choice. Clicks reach click through the separate binding
 * class. selectMale, selectFemale and the cancel branch share the sex field.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;
import app.core.AppController;
import app.core.AppGlobals;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class SexChangeDlg extends NewStandardDlg {
    private View container;
    private ImageView maleImage;
    private ImageView femaleImage;
    private TextView maleText;
    private TextView femaleText;

    /**
     * Kept only so handleScreenChange can pass it back to showDialog; the Config class has no
     * members.
     */
    private Config config = null;
    /**
     * -1 means nothing chosen yet; selectMale sets 1 and selectFemale sets 2, and the cancel
     * branch acts only on positive values.
     */
    private int sex = -1;

    private OnSexChangeListener listener;

    public SexChangeDlg(@NonNull Context context) {
        super(context);
    }

    /**
     * Logs a tagged analytics event, records 2, shows the female icon solid and the male icon
     * hollow, and marks only the female label selected. It uses the views looked up in setConfig,
     * so it must not run before setConfig.
     */
    private void selectFemale() {
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        ReportUtils.reportTagged(controller.getAppContext(), "Set_Page", "点击女生");
        sex = 2;
        AppGlobals.getLogger().loadImage(R.drawable.icon_male_hollow, maleImage);
        AppGlobals.getLogger().loadImage(R.drawable.icon_female_solid, femaleImage);
        maleText.setSelected(false);
        femaleText.setSelected(true);
    }

    private void selectMale() {
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        ReportUtils.reportTagged(controller.getAppContext(), "Set_Page", "点击男生");
        sex = 1;
        AppGlobals.getLogger().loadImage(R.drawable.icon_male_solid, maleImage);
        AppGlobals.getLogger().loadImage(R.drawable.icon_female_hollow, femaleImage);
        maleText.setSelected(true);
        femaleText.setSelected(false);
    }

    /**
     * Ignores every click once the host activity is destroyed, so no state changes or callbacks
     * run against a dead screen.
     */
    @OnClick
    public void click(View v) {
        if (BaseActivity.isDestroy(ViewUtils.getActivity(this))) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivMale:
            case R.id.tvMale: {
                selectMale();
            }
            break;
            case R.id.ivFemale:
            case R.id.tvFemale: {
                selectFemale();
            }
            break;
            case R.id.btnCancel: {
                // The listener fires only if a choice was made and it differs from the stored
                // gender. For example, with stored gender 1, tapping female and then the button
                // calls onSexChanged(2), while tapping male and then the button sends nothing. The
                // dialog is dismissed in every case.
                if (null != listener && sex > 0) {
                    if (AppGlobals.getLoginManager().getGender() != sex) {
                        listener.onSexChanged(sex);
                    }
                }
                dismiss();
            }
            break;
        }
    }

    /**
     * Builds a new dialog with the same listener and config. The new dialog starts again from the
     * stored gender, not from the choice made in this instance.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        showDialog(activity, listener, config);
    }

    public interface OnSexChangeListener {
        /**
         * 性别发生变化
         *
         * @param sex 现在的性别
         */
        void onSexChanged(int sex);
    }

    public static class Config {

    }

    /**
     * Returns without showing anything if the activity is destroyed or has no root view group. A
     * child activity is swapped for its parent so the overlay covers the whole screen.
     */
    public static void showDialog(Activity activity, OnSexChangeListener action, Config config) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup vgDecor = ViewUtils.getRootViewGroup(activity);
        if (vgDecor == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The root is passed so the layout gets its parent's layout params, but attachToRoot is
        // false; the view is added by hand on the next line.
        SexChangeDlg sexChangeDlg = (SexChangeDlg) inflater
                .inflate(R.layout.dialog_change_sex, vgDecor, false);
        vgDecor.addView(sexChangeDlg);

        sexChangeDlg.setDimissOnTouch(false);
        sexChangeDlg.setOnActionListener(action);
        // Runs after addView, so the lookups and the layout params that setConfig reads already
        // exist.
        sexChangeDlg.setConfig(config);
    }

    /**
     * Looks up the child views, resets both options to hollow and unselected, sizes the card, and
     * then preselects from the stored gender. A stored value other than 1 or 2 leaves both options
     * unselected and sex at -1.
     */
    private void setConfig(Config config) {
        this.config = config;
        container = findViewById(R.id.sexChangeDlg);
        maleText = findViewById(R.id.tvMale);
        maleImage = findViewById(R.id.ivMale);
        femaleImage = findViewById(R.id.ivFemale);
        femaleText = findViewById(R.id.tvFemale);
        AppGlobals.getLogger().loadImage(R.drawable.icon_male_hollow, maleImage);
        AppGlobals.getLogger().loadImage(R.drawable.icon_female_hollow, femaleImage);
        maleText.setSelected(false);
        femaleText.setSelected(false);

        // The cast requires the card's parent to be a ConstraintLayout. In portrait the card is
        // 82% of the parent's width; in landscape it is 50% of the parent's height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        Context context = getContext();
        if (context != null && layoutParams != null) {
            if (DeviceUtils.isPortrait(context)) { //竖屏
                layoutParams.matchConstraintPercentWidth = 0.82f;
            } else { //横屏
                layoutParams.matchConstraintPercentHeight = 0.5f;
            }
        }
        if (AppGlobals.getLoginManager().getGender() == 1) {
            selectMale();
        } else if (AppGlobals.getLoginManager().getGender() == 2) {
            selectFemale();
        }
    }

    public void setOnActionListener(OnSexChangeListener listener) {
        this.listener = listener;
    }

    public SexChangeDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SexChangeDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
