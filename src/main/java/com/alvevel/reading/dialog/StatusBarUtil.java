/*
 * Colors the status bar and shifts views so they clear it. applyStatusBar branches on API level:
 * 21 and up sets the window's bar color, 19 and 20 make the bar translucent and tint it with a
 * View added to the decor view, and 17 and 18 only let content extend under the bar. The view
 * helpers add getStatusBarHeight to a view's padding, height or margin.
 */
package com.alvevel.reading.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

        // 通知栏颜色
        public static int statusBarColor;
        // 默认通知栏 alpha
        public static float statusBarAlpha;

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The fallback is in dp and is converted to pixels only when the system dimension is
        // missing; at density 2.0 it becomes 48 px.
        int result = 24;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        } else {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, result, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }

    /**
     * 设置当前Activity状态栏色、透明度（使用默认参数）
     *
     * @param activity
     */
    public static void applyDefaultStatusBar(Activity activity) {
        // Uses the shared statusBarColor and statusBarAlpha. Until they are set both are 0, which
        // blends to fully transparent.
        setStatusBarColor(activity, statusBarColor, statusBarAlpha);
    }

    /**
     * 设置当前Activity状态栏，自定义参数
     *
     * @param activity
     * @param color
     * @param alpha
     */
    public static void setStatusBarColor(Activity activity, int color, float alpha) {
        Window window = activity.getWindow();
        applyStatusBar(window, color, alpha);
    }

    /**
     * 设置指定Window的状态栏颜色和透明度
     *
     * @param window
     * @param color
     * @param alpha
     */
    public static void applyStatusBar(Window window, int color, float alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, so both flags are handled first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(blendColorAlpha(color, alpha));
            // 内容延伸到状态栏下方
            int visibility = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visibility);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 用一个着色的View充当状态栏背景
            addStatusBarBackground((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT > 16) {
            // On 17 and 18 the color and alpha are not used; only the layout flags are set.
            int visibility = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * 增加View的高度和paddingTop,增加的值为状态栏高度
     *
     * @param context
     * @param view
     */
    public static void addStatusBarHeightToView(Context context, final View view) {
        if (Build.VERSION.SDK_INT >= 17) {
            // Requires existing layout params. The height grows with the added top padding so the
            // content is not squeezed.
            view.getLayoutParams().height += getStatusBarHeight(context);
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * 增加View上边距（MarginTop）,增加的值为状态栏高度
     *
     * @param context
     * @param view
     */
    public static void addStatusBarMargin(Context context, final View view) {
        if (Build.VERSION.SDK_INT >= 17) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += getStatusBarHeight(context);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 增加View的paddingTop（固定高度时同时增加高度）,增加的值为状态栏高度
     *
     * @param context
     * @param view
     */
    public static void addStatusBarPadding(Context context, final View view) {
        if (Build.VERSION.SDK_INT >= 17) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The height grows only when it is a fixed pixel size. MATCH_PARENT and WRAP_CONTENT
            // are negative and 0 is skipped, so those keep their mode.
            if (null != layoutParams && layoutParams.height > 0) {
                layoutParams.height += getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    public static void addStatusBarBackground(ViewGroup container, int color, float alpha) {
        if (Build.VERSION.SDK_INT >= 19) {
            color = blendColorAlpha(color, alpha);
            // The bar view carries the android.R.id.custom id, so later calls find it and recolor
            // it instead of adding another.
            View statusBarView = container.findViewById(android.R.id.custom);
            // A new view is added only when the blended color is not 0. An existing view is still
            // recolored, even to 0.
            if (statusBarView == null && color != 0) {
                statusBarView = new View(container.getContext());
                statusBarView.setId(android.R.id.custom);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(container.getContext()));
                container.addView(statusBarView, lp);
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            }
        }
    }

    // 将颜色的 alpha 乘以 alpha 系数，不带 alpha 的颜色按不透明处理
    public static int blendColorAlpha(int color, float alpha) {
        // An alpha byte of 0 is read as opaque. For example, 0x80FF0000 with alpha 0.5 gives 128 *
        // 0.5 = 64 and returns 0x40FF0000.
        int baseAlpha = (color & 0xFF000000) == 0 ? 255 : color >>> 24;
        // An alpha factor above 1 can push the product past 255, and only its low 8 bits survive
        // the shift.
        return color & 0x00FFFFFF | (int) (baseAlpha * alpha) << 24;
    }

}
