/*
 * Holds the resolved settings one Lottie dialog reads through its getters. The nested Arguments
 * class is the builder-side copy with its own defaults, and applyTo moves it into a DialogParams
 * once the fragment exists. Only positive sizes and ids are copied, so unset values keep the
 * DialogParams field defaults.
 */
package com.alvevel.reading.commondialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.obvalia.utils.dialog.base.DialogHost;

import java.lang.ref.WeakReference;

public class DialogParams {
    private boolean touchOutsideCancel;
    private boolean cancelable;
    private boolean blurBackground;
    private float blurRadius;
    private int width;
    private int height;
    private int gravity = Gravity.CENTER;
    private int contentResId;
    private int styleResId;
    private int themeResId;
    private View view;
    private boolean animated = true;
    private String videoUrl;
    private String animationUrl;
    private DialogHost.CornerClickListener clickListener;
    private DialogHost.CloseListener closeListener;
    private DialogHost.ShowListener showListener;


    DialogParams(DialogHost dialogHost) {
        new WeakReference<DialogHost>(dialogHost);
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Called from onViewCreated, so getView returns the inflated root afterwards.
     */
    public void bindView(View view) {
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    public int getContentResId() {
        return contentResId;
    }

    public int getHeight() {
        return height;
    }

    public int getStyleResId() {
        return styleResId;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public int getGravity() {
        return gravity;
    }
    public int getThemeResId() {
        return themeResId;
    }

    public DialogHost.CloseListener getCloseListener() {
        return closeListener;
    }

    public DialogHost.CornerClickListener getClickListener() {
        return clickListener;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }


    /**
     * Collects builder input; its defaults are used when no setter is called.
     */
    public static class Arguments {
        FragmentManager fragmentManager;
        Context context;

        DialogHost.CornerClickListener clickListener;
        DialogHost.CloseListener closeListener;
        DialogHost.ShowListener showListener;

        public int gravity = Gravity.CENTER;
        boolean touchOutsideCancel = true;

        int styleResId = 0;
        int width = 0;
        /**
         * Stays -2 unless changed; applyTo ignores it because it is not positive.
         */
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        float blurRadius = 0f;

        int themeResId;
        View view;

        boolean blurBackground = false;
        boolean cancelable = false;
        int contentResId = 0;
        boolean animated = true;
        String videoUrl;
        String animationUrl;




        /**
         * A layout id above 0 wins and any view is ignored. With no layout id, a view is required,
         * otherwise this throws. Width, height and styleResId are copied only when positive, e.g.
         * width 0 leaves params.width at 0.
         */
        void applyTo(DialogParams params) {

            params.animated = this.animated;
            params.clickListener = this.clickListener;
            params.closeListener = this.closeListener;
            params.showListener = this.showListener;
            params.animationUrl = this.animationUrl;
            params.videoUrl = this.videoUrl;
            params.touchOutsideCancel = this.touchOutsideCancel;
            params.blurRadius = this.blurRadius;

            params.gravity = gravity;
            params.blurBackground = blurBackground;
            params.cancelable = cancelable;
            params.contentResId = contentResId;
            if (this.themeResId > 0) {
                params.setThemeResId(themeResId);
            } else if (this.view == null) {
                throw new IllegalArgumentException("Dialog View can't be null");
            } else {
                params.view = this.view;
            }
            if (this.width > 0) {
                params.width = width;
            }
            if (this.height > 0) {
                params.height = height;
            }
            if (this.styleResId > 0) {
                params.styleResId = styleResId;
            }
        }
    }
}
