/*
 * A dialog fragment whose window size, dim amount, gravity, cancel rules, animation and content
 * all come from a CommonDialogView controller, plus a Builder that fills in that controller's
 * settings and shows the fragment. The Builder collects values in a CommonDialogView.Builder and
 * applies them to a new fragment's controller. It then removes any fragment already added under
 * the shared tag "BYdialogTag" and adds the new one with a commit that tolerates state loss. At
 * view creation the controller handles the root view first, and only then does the optional
 * child-view listener receive that root and the layout id. The dismiss listener fires from
 * onDestroy, just before the controller is set to null, so controller-backed getters would throw
 * NullPointerException after that.
 */
package com.obvalia.utils.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.R;

import java.lang.reflect.Field;

public class BYDialogFragment extends BaseDialogFragment {
    /**
     * Holds every per-dialog setting the overrides below read. It is created in the constructor,
     * re-created in onCreate if missing, and cleared in onDestroy.
     */
    private CommonDialogView controller;
    private DialogHost.DismissListener dismissListener;
    private DialogHost.ChildViewListener childViewListener;

    public BYDialogFragment() {
        controller = new CommonDialogView(this);
    }

    @Override
    protected int getDialogHeight() {
        // The window height comes from the controller's getWidth value. BaseDialogFragment.onStart
        // uses it when it is positive and WRAP_CONTENT otherwise.
        return controller.getWidth();
    }

    @Override
    protected int getDialogWidth() {
        // The window width is read from controller.getHeight. A positive value becomes the window
        // width in onStart and in onConfigurationChanged; zero or less falls back to WRAP_CONTENT.
        return controller.getHeight();
    }

    @Override
    public float getDimAmount() {
        return controller.getDimAmount();
    }

    @Override
    protected int getGravity() {
        return controller.getGravity();
    }

    @Override
    public boolean isCancelable() {
        return controller.isCancelable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers an instance whose controller is null at creation, so the getters called later in
        // the lifecycle still have an object to read.
        if (controller == null) {
            controller = new CommonDialogView(this);
        }
    }

    @Override
    public void onDestroy() {
        // This runs on fragment destruction, not on dialog dismissal, so the listener also fires
        // when the host tears the fragment down.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        if (controller != null) {
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the child-view listener, so the listener gets the root view after
        // controller.show has processed it.
        controller.show(view);
        if (childViewListener != null) {
            // Skipped when onCreateView produced no view, which happens when the layout id is not
            // positive and there is no custom view.
            if (getBaseView() != null)
                childViewListener.onBuildChildView(this, getBaseView(), getLayoutId());
        }
    }

    @Override
    protected int getWindowAnimations() {
        // The window animation style is the controller's getIconRes value. onStart applies it only
        // when it is greater than zero.
        return controller.getIconRes();
    }

    @Override
    protected int getLandscapeDialogWidth() {
        return controller.getLandscapeWidth();
    }

    @Override
    protected View getCustomView() {
        return controller.getCustomView();
    }

    /**
     * Does the same job as DialogFragment.show but commits with commitAllowingStateLoss, so it
     * does not throw IllegalStateException after the host has saved its state. Reflection sets the
     * mDismissed and mShownByMe flags that show() would set. If those fields cannot be found, the
     * exception is swallowed and the transaction still commits.
     */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception ignored) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Nothing is added after the base class has re-applied the window width.
     */
    @Override
    protected void onDialogConfigChanged(Configuration newConfig) {
    }

    @Override
    protected int getLayoutId() {
        return controller.getLayoutRes();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return controller.isCanceledOnTouchOutside();
    }

    @Override
    protected boolean needBlurBackGround() {
        // Blur stays off, so BaseDialogFragment never creates a BlurHelper for this dialog.
        return false;
    }

    /**
     * Each setter writes into p and returns this for chaining. Nothing reaches a fragment until
     * build().
     */
    public static class Builder extends BaseDialogFragment.Builder {
        private CommonDialogView.Builder p;
        /**
         * Starts true and is not reassigned in this class, so dismissExisting always runs its
         * removal step.
         */
        private boolean dismissPrevious = true;
        private DialogHost.ChildViewListener childViewListener;
        private DialogHost.DismissListener dismissListener;

        public Builder(Context context) {
            // Only a FragmentActivity is accepted, because build() adds and removes the dialog
            // through its support FragmentManager. A null context, or any other kind, throws
            // IllegalArgumentException.
            if (context == null) {
                throw new IllegalArgumentException("Context can't be null");
            } else if (context instanceof FragmentActivity) {
                this.p = new CommonDialogView.Builder();
                this.p.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                this.p.context = context;
            } else {
                throw new IllegalArgumentException("Context must be Activity");
            }
        }

        private BYDialogFragment createFragment() {
            BYDialogFragment dialogFragment = new BYDialogFragment();
            // Copies the collected settings into the new fragment's controller. The two listeners
            // are stored on the fragment itself, not in p.
            this.p.apply(dialogFragment.controller);
            dialogFragment.childViewListener = this.childViewListener;
            dialogFragment.dismissListener = this.dismissListener;
            return dialogFragment;
        }

        //只展示一个对话框。BYdialogTag给所有对话框设置了同一个tag，所以只会展示一个
        private void dismissExisting() {
            // The transaction is committed even when no tagged fragment exists. State loss is
            // tolerated so the call does not throw after onSaveInstanceState.
            if (this.dismissPrevious) {
                FragmentTransaction fragmentTransaction = this.p.fragmentManager.beginTransaction();
                Fragment fragment = this.p.fragmentManager.findFragmentByTag("BYdialogTag");
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }

                fragmentTransaction.commitAllowingStateLoss();
            }

        }

        /**
         * Sets layoutRes to by_dialog and replaces a zero height or marginTop with a fraction of
         * the screen width. For example, on a 1080-pixel-wide screen height becomes 918 (0.85) and
         * marginTop 648 (0.6). Throws IllegalArgumentException when no cornerDrawable was set
         * through setTopBackground.
         */
        private void applyDefaults() {
            this.p.layoutRes = R.layout.by_dialog;
            if (this.p.height == 0) {
                this.p.height = (int) (DisplayUtils.getScreenWidth(this.p.context) * 0.85F);
            }

            if (this.p.marginTop == 0) {
                this.p.marginTop = (int) (DisplayUtils.getScreenWidth(this.p.context) * 0.6F);
            }

            if (this.p.cornerDrawable == null) {
                throw new IllegalArgumentException("请调用setTopBgDrawable方法设置顶部背景图");
            }
        }

        /**
         * Stores the value as p.rightTextSize, the same field setNegativeTextSize writes.
         */
        public Builder setTheme(int rightTextSize) {
            this.p.rightTextSize = rightTextSize;
            return this;
        }

        /**
         * Sets p.width to a fraction of the screen height, truncated by the int cast. For example,
         * 0.5 on a 2000-pixel-tall screen gives 1000.
         */
        public Builder setMarginPercent(float percent) {
            this.p.width = (int) (DisplayUtils.getScreenHeight(this.p.context) * percent);
            return this;
        }

        /**
         * Sets p.height to a fraction of the screen width, truncated. 0.85 is the fraction
         * applyDefaults uses when p.height is still zero.
         */
        public Builder setWidthPercent(float percent) {
            this.p.height = (int) (DisplayUtils.getScreenWidth(this.p.context) * percent);
            return this;
        }

        public Builder setTitle(String title) {
            this.p.titleText = title;
            return this;
        }

        public Builder setTopBackground(Drawable drawable) {
            this.p.cornerDrawable = drawable;
            return this;
        }

        /**
         * Writes p.height, the same field that setWidthPercent and applyDefaults set.
         */
        public Builder setWidth(int width) {
            this.p.height = width;
            return this;
        }

        public Builder setDimAmount(float amount) {
            this.p.dimAmount = amount;
            return this;
        }

        @Override
        public BYDialogFragment build() {
            // Defaults apply only when neither a layout resource nor a custom view was given.
            // Supplying either one therefore also skips the top-background check in applyDefaults.
            if (this.p.layoutRes <= 0 && this.p.customView == null) {
                this.applyDefaults();
            }

            BYDialogFragment dialogFragment = this.createFragment();
            Context context = this.p.context;
            // Without a context the fragment is returned unshown.
            if (context == null) {
                return dialogFragment;
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older
                    // devices check isFinishing alone. In either case a finishing activity gets
                    // the fragment back without it being shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return dialogFragment;
                        }
                    } else if (activity.isFinishing()) {
                        return dialogFragment;
                    }
                }

                // The removal is committed before the add, so the queued transactions run in that
                // order and only the new fragment keeps the shared tag.
                this.dismissExisting();
                dialogFragment.showAllowingLoss(this.p.fragmentManager, "BYdialogTag");
                // The commit is asynchronous, so onShow may run before the dialog is actually on
                // screen.
                if (this.p.showListener != null) {
                    this.p.showListener.onShow(dialogFragment);
                }

                return dialogFragment;
            }
        }

        /**
         * Same as build(), which already shows the dialog.
         */
        public BYDialogFragment show() {
            return build();
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.p.autoDismiss = cancel;
            return this;
        }

        public Builder setAnimation(int res) {
            this.p.iconRes = res;
            return this;
        }

        public Builder setChildViewListener(DialogHost.ChildViewListener listener) {
            this.childViewListener = listener;
            return this;
        }

        /**
         * Writes p.cancelable. setCancelable below writes p.cancelableOnTouchOutside instead.
         */
        public Builder setFullScreen(boolean cancelable) {
            this.p.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.p.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.p.messageText = message;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.p.layoutRes = layoutRes;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.p.customView = customView;
            return this;
        }

        /**
         * Writes p.gravity, the same field setGravity sets, so whichever of the two is called last
         * wins.
         */
        public Builder setPadding2(int paddingRight) {
            this.p.gravity = paddingRight;
            return this;
        }

        /**
         * Writes p.width, the field that setMarginPercent also computes.
         */
        public Builder setMargin(int paddingLeft) {
            this.p.width = paddingLeft;
            return this;
        }

        /**
         * Besides the text and listener, this marks the left button to be shown. The setConfirm*
         * methods below all delegate to these positive setters.
         */
        public Builder setPositiveButton(String text, DialogHost.ButtonListener positiveButtonClickListener) {
            this.p.leftListener = positiveButtonClickListener;
            this.p.leftText = text;
            this.p.showLeftButton = true;
            return this;
        }

        //确定（左）按钮的背景，颜色或drawable资源
        public Builder setPositiveBackground(int backgroundRes) {
            this.p.leftButtonBg = backgroundRes;
            return this;
        }

        //确定（左）按钮的文字颜色，如"#ECFBFF"
        public Builder setPositiveTextColor(String color) {
            this.p.leftTextColorString = color;
            return this;
        }

        public Builder setPositiveTextSize(int textSize) {
            this.p.leftTextSize = textSize;
            return this;
        }

        public Builder setConfirmBgColor(int backgroundRes) {
            return setPositiveBackground(backgroundRes);
        }

        public Builder setConfirmTextColor(String color) {
            return setPositiveTextColor(color);
        }

        public Builder setConfirmTextSize(int textSize) {
            return setPositiveTextSize(textSize);
        }

        public Builder setConfirmButton(String text, DialogHost.ButtonListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setFooter(String color) {
            this.p.leftButtonColor = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.p.gravity = gravity;
            return this;
        }

        /**
         * Writes p.leftTextSize, the same field setPositiveTextSize sets.
         */
        public Builder setTopMargin(int paddingRight) {
            this.p.leftTextSize = paddingRight;
            return this;
        }

        public Builder setKeyListener(DialogHost.CloseListener closeClickListener) {
            this.p.closeClickListener = closeClickListener;
            return this;
        }

        public Builder setDismissListener(DialogHost.DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setShowListener(DialogHost.ShowListener listener) {
            this.p.showListener = listener;
            return this;
        }

        /**
         * Writes p.marginTop, which applyDefaults fills from the screen width when it is zero.
         */
        public Builder setHeight(int height) {
            this.p.marginTop = height;
            return this;
        }

        /**
         * Uses the screen width, not the height. For example, 0.6 on a 1080-pixel-wide screen
         * gives 648, the same value the default produces.
         */
        public Builder setHeightPercent(float percent) {
            this.p.marginTop = (int) (DisplayUtils.getScreenWidth(this.p.context) * percent);
            return this;
        }

        /**
         * Sets the right button's listener and text and marks it to be shown. The setCancel*
         * methods below delegate to these negative setters.
         */
        public Builder setNegativeButton(String text, DialogHost.ButtonListener negativeButtonClickListener) {
            this.p.rightListener = negativeButtonClickListener;
            this.p.rightText = text;
            this.p.showRightButton = true;
            return this;
        }

        //取消（右）按钮的背景，颜色或drawable资源
        public Builder setNegativeBackground(int backgroundRes) {
            this.p.rightButtonBg = backgroundRes;
            return this;
        }

        //取消（右）按钮的文字颜色，如"#32d1ff"
        public Builder setNegativeTextColor(String color) {
            this.p.rightTextColorString = color;
            return this;
        }

        public Builder setNegativeTextSize(int textSize) {
            this.p.rightTextSize = textSize;
            return this;
        }

        public Builder setCancelBgColor(int backgroundRes) {
            return setNegativeBackground(backgroundRes);
        }

        public Builder setCancelTextColor(String color) {
            return setNegativeTextColor(color);
        }

        public Builder setCancelTextSize(int textSize) {
            return setNegativeTextSize(textSize);
        }

        public Builder setCancelButton(String text, DialogHost.ButtonListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public Builder setTopText(String color) {
            this.p.rightButtonColor = color;
            return this;
        }

        /**
         * Writes the int p.rightTextColor, a separate field from the rightTextColorString that
         * setNegativeTextColor sets.
         */
        public Builder setRoundRadius(int textColor) {
            this.p.rightTextColor = textColor;
            return this;
        }
    }
}
