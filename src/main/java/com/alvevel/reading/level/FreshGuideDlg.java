/*
 * One-time guide overlay that is inflated straight into an activity's root view group. showGuide
 * checks that the activity is alive and has a root, then asks shouldShowGuide. That check uses a
 * per-page, per-user preference flag, so each page's guide is shown at most once per user, and
 * only when the profile is missing or has no products. bindContent fills the views and stores its
 * arguments, and handleScreenChange uses them to rebuild an identical overlay.
 */
package com.alvevel.reading.level;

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

import butterknife.BindView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;
import app.widget.ViewUtils;
import app.core.AppGlobals;

public class FreshGuideDlg extends NewStandardDlg {

    @BindView(R.id.imgBg)
    ImageView imgBg;

    @BindView(R.id.textGuide)
    TextView textGuide;

    @BindView(R.id.textConfirm)
    TextView textConfirm;

    /**
     * Kept from bindContent so handleScreenChange can rebuild the overlay with the same content.
     */
    private String guideText;
    private int bgResId;
    private int pageType;
    private FreshGuideDlg.DismissListener dismissListener;

    public FreshGuideDlg(@NonNull Context context) {
        super(context);
    }

    public FreshGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreshGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static boolean shouldShowGuide(final int pageType) {
        // This runs first, and isGuideShown sets the flag on its first read, so the flag is spent
        // even for a user whom the product check then rejects.
        if (FreshGuideDlg.isGuideShown(pageType)) {
            return false;
        }

        if (UserProfileManager.getInstance().getProfile() != null
                && UserProfileManager.getInstance().getProfile().getProductCount() > 0) {
            return false;
        }

        return true;
    }

    private static boolean isGuideShown(final int pageType) {
        // The key joins the prefix, page type and user id with no separator; page type 2 and user
        // id 57 give fresh_guide257.
        boolean guideShown = AppGlobals.getPrefs().getBoolean(
                "fresh_guide" + pageType + AppGlobals.getAccount().getUserId(),
                false
        );

        // 显示过一次之后，再次点击就不显示了
        if (!guideShown) {
            // Marking on the first read makes this a check-and-set, so only the first caller sees
            // false.
            markGuideShown(pageType);
        }

        return guideShown;
    }

    private static void markGuideShown(final int pageType) {
        AppGlobals.getPrefs().edit()
                .putBoolean("fresh_guide" + pageType + AppGlobals.getAccount().getUserId(), true)
                .apply();
    }

    public static void showGuide(
            Activity activity,
            int bgResId,
            String guideText,
            int pageType,
            FreshGuideDlg.DismissListener dismissListener
    ) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // An embedded activity is swapped for its parent, so the overlay attaches to the parent's
        // root view.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup decorView = ViewUtils.getRootViewGroup(activity);
        if (decorView == null) {
            return;
        }

        // Tested after the activity and root checks, so the flag is not spent when the overlay
        // cannot be attached.
        if (!shouldShowGuide(pageType)) {
            return;
        }

        // Inflated without attaching, so the layout params come from the root; the view is then
        // added explicitly.
        FreshGuideDlg dlg = (FreshGuideDlg) LayoutInflater.from(activity)
                .inflate(R.layout.layout_fresh_guide_dlg, decorView, false);
        decorView.addView(dlg);
        dlg.bindContent(bgResId, guideText, pageType, dismissListener);
    }

    public void bindContent(int bgResId, String guideText,
                            int pageType, DismissListener dismissListener) {
        this.pageType = pageType;
        this.guideText = guideText;
        this.bgResId = bgResId;
        this.dismissListener = dismissListener;

        textGuide.setText(guideText);
        imgBg.setImageBitmap(AppGlobals.getLogger().loadBitmap(getContext(),bgResId));
        textConfirm.setOnClickListener(v -> {
            // Page type 1 reports under NewPiclist_Page and any other type under Ears_Playlist;
            // the overlay then dismisses.
            if (pageType == 1) {
                ReportUtils.reportTagged(getContext(), "NewPiclist_Page",
                        "新手引导我知道了点击");
            } else {
                ReportUtils.reportTagged(getContext(), "Ears_Playlist",
                        "新手引导我知道了点击");
            }
            dismiss();
        });

        View container = findViewById(R.id.constraint_container);
        // An empty listener makes the container clickable, so taps on it are consumed and do not
        // reach views behind the overlay.
        container.setOnClickListener(v -> {});

        // Page type 2 gets a 307:313 width-to-height ratio; other types keep the layout's ratio.
        if (pageType == 2) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            params.dimensionRatio  = "307:313";
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Builds a new overlay with the stored content in the given activity. It skips
     * shouldShowGuide, so the spent flag does not block it.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup decorView = ViewUtils.getRootViewGroup(activity);
        if (decorView == null) {
            return;
        }
        FreshGuideDlg dlg = (FreshGuideDlg) LayoutInflater.from(activity)
                .inflate(R.layout.layout_fresh_guide_dlg, decorView, false);
        decorView.addView(dlg);
        dlg.bindContent(this.bgResId, this.guideText, this.pageType, this.dismissListener);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
