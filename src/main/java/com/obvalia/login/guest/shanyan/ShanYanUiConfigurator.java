/*
 * Fills a ShanYanUIConfig.Builder for the one-key login dialog. It sets the dialog size and
 * background, the nav close icon and title, the number and slogan placement, and the login button.
 * Pads and phones get separate fixed sizes and offsets. configureAll runs the four steps in a
 * fixed order on one builder.
 */
package com.obvalia.login.guest.shanyan;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.StringResources;
import com.obvalia.utils.DisplayUtils;

public class ShanYanUiConfigurator {
    private void configureNav(
        ShanYanUIConfig.Builder builder,
        Activity activity,
        boolean showCloseIcon,
        boolean closeAndReturnHidden
    ) {
        // The close icon appears if either flag is true; with both false it is hidden.
        if (showCloseIcon || closeAndReturnHidden) {
            // Pads get a 32×32 icon offset 10 from the right; phones get 24×24 offset 8. The top
            // offset is 10 on both.
            if (DisplayUtils.isPad(activity)) {
                builder.setNavReturnBtnHeight(32);
                builder.setNavReturnBtnWidth(32);
                builder.setNavReturnBtnOffsetRightX(10);
                builder.setNavReturnBtnOffsetY(10);

            } else {
                builder.setNavReturnBtnWidth(24);
                builder.setNavReturnBtnHeight(24);
                builder.setNavReturnBtnOffsetRightX(8);
                builder.setNavReturnBtnOffsetY(10);
            }
            builder.setNavReturnImgPath(ContextCompat.getDrawable(activity, DrawableRes2.guest_login_dlg_close_icon));
            builder.setNavReturnImgHidden(false);
        } else {
            builder.setNavReturnImgHidden(true);
        }

        builder.setNavTextBold(true);
        if (DisplayUtils.isPad(activity)) {
            builder.setNavText(activity.getString(StringResources.guest_login_dlg_title));
            builder.setNavTextSize(26);
        } else {
            // Phones get a trailing newline after the title; pads do not.
            builder.setNavText(activity.getString(StringResources.guest_login_dlg_title) + "\n");
            builder.setNavTextSize(18);
        }
        builder.setNavTextColor(Color.parseColor("#ff5532"));
    }


    /**
     * Dialog height is fixed at 431 on pads and 300 on phones. Only the width depends on the
     * screen.
     */
    public void configureDialog(ShanYanUIConfig.Builder builder, Activity activity, boolean isVertical) {
        int width;
        int height;
        builder.setAuthBGImgPath(activity.getResources().getDrawable(DrawableRes2.bg_top_corner_white_24));
        // Despite the name, this holds the screen height when isVertical is false, so the
        // landscape dialog is sized from the height.
        int screenWidth = isVertical ? DisplayUtils.getScreenWidth(activity) : DisplayUtils.getScreenHeight(activity);
        width = (int) DisplayUtils.px2dp(screenWidth, activity);
        height = DisplayUtils.isPad(activity) ? 431 : 300;
        builder.setDialogTheme(true, width, height, 0, 0, true);
        builder.setCheckBoxHidden(true);
        // 将隐私协议文案移出可见区域
        builder.setPrivacyOffsetY(10000);
    }


    public void configureLoginButton(ShanYanUIConfig.Builder builder, Activity activity) {
        int width;
        int height;
        if (DisplayUtils.isPad(activity)) {
            int screenWidth = DisplayUtils.getScreenWidth(activity);
            // Pad button width is the screen width minus 330dp, in pixels. If the screen is
            // narrower than 330dp the result is negative, and half the screen width is used
            // instead before converting to dp.
            int remaining = screenWidth - DisplayUtils.dp2px(330.0F, activity);
            width = (int) DisplayUtils.px2dp(remaining < 0 ? screenWidth / 2 : remaining, activity);
            height = 65;
            builder.setLogBtnWidth(width);
            builder.setLogBtnHeight(height);
            builder.setLogBtnImgPath(DrawableFactory.createRoundRectDrawable(DisplayUtils.dp2px(33.0F, activity), "#46d6ff"));
            builder.setLogBtnTextSize(21);
            builder.setLogBtnOffsetY(230);
        } else {
            // Phone button width is the full screen width minus 40dp, converted back to dp.
            width = (int) DisplayUtils.px2dp(DisplayUtils.getScreenWidth(activity)
                    - DisplayUtils.dp2px(40.0F, activity), activity);
            height = 48;
            builder.setLogBtnWidth(width);
            builder.setLogBtnHeight(height);
            builder.setLogBtnImgPath(DrawableFactory.createRoundRectDrawable(DisplayUtils.dp2px(25.0F, activity), "#32d1ff"));
            builder.setLogBtnTextSize(18);
            builder.setLogBtnOffsetY(130);
        }
        String btnText = activity.getString(StringResources.guest_login_dlg_shanyan_btn);
        builder.setLogBtnText(btnText);
    }

    /**
     * Sets the phone-number field and slogan positions and sizes; pads use larger values
     * throughout.
     */
    public void configureSlogan(ShanYanUIConfig.Builder builder, Activity activity) {
        builder.setSloganTextColor(ContextCompat.getColor(activity, ColorRes2.text_color_99));
        if (DisplayUtils.isPad(activity)) {
            builder.setNumFieldOffsetY(65);
            builder.setNumberSize(36);
            builder.setSloganTextSize(14);
            builder.setSloganOffsetY(115);
        } else {
            builder.setNumFieldOffsetY(18);
            builder.setNumberSize(25);
            builder.setSloganTextSize(11);
            builder.setSloganOffsetY(56);
        }
    }

    public void configureAll(
        ShanYanUIConfig.Builder builder,
        Activity activity,
        boolean showCloseIcon,
        boolean closeAndReturnHidden,
        boolean isVertical
    ) {
        configureDialog(builder, activity, isVertical);
        // The two flags are passed in swapped positions, but configureNav only uses their OR, so
        // the result is unaffected.
        configureNav(builder, activity, closeAndReturnHidden, showCloseIcon);
        configureSlogan(builder, activity);
        configureLoginButton(builder, activity);
    }
}
