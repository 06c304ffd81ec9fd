/*
 * Builds the one-key login screen layout by writing sizes, offsets, colours and two custom views
 * into a ShanYanUIConfig builder. The layout depends on the orientation (0 is portrait, anything
 * else is mostly treated as landscape) and on whether the device is a tablet. applyLayout is the
 * single entry point and calls each private helper once on the same builder. The helpers share the
 * dp screen sides and the scale computed in the constructor. Clicks on the added views are
 * forwarded to a LoginActionListener.
 */
package com.obvalia.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.StringResources;
import com.obvalia.login.v2.widget.ThirdLoginView;
import com.obvalia.utils.FontManager;
import app.util.DeviceUtils;

/**
 * 闪验 SDK 布局配置辅助类
 * 负责处理手机和平板的布局适配
 */
public class ShanYanLayoutHelper {
    /**
     * Short side of the display in dp, fixed at construction whatever the orientation, so
     * landscape code uses it as the vertical extent; screenHeight holds the long side.
     */
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Ratio of the short side to a 768 dp reference; a 800 dp tablet gives about 1.0417 and a 360
     * dp phone 0.46875, and landscape values are multiplied by it.
     */
    private final float scale;
    /**
     * May be null; every click callback checks it before forwarding.
     */
    private LoginActionListener listener;

    /**
     * 构造函数
     * @param activity Activity 实例
     * @param listener 登录操作监听器
     */
    public ShanYanLayoutHelper(Activity activity, LoginActionListener listener) {
        this.screenWidth = (int) DeviceUtils.pxToDp(DeviceUtils.getShortSide(activity), activity);
        this.screenHeight = (int) DeviceUtils.pxToDp(DeviceUtils.getLongSide(activity), activity);
        this.scale = screenWidth * 1.0f / 768f;
        this.listener = listener;
    }

    /**
     * 配置导航栏
     */
    private void configureNavigation(ShanYanUIConfig.Builder builder, Activity activity) {
        // Hides the navigation return image and blanks its title, so the screen shows no back
        // control or heading text.
        builder.setNavReturnImgHidden(true);
        builder.setNavText("");
        // Enables the builder's dp text-size option, under which the plain numeric text sizes set
        // by the other helpers are given.
        builder.setTextSizeIsdp(true);
        // Toast text shown when login is attempted with the agreements unticked.
        builder.setPrivacyCustomToastText("请阅读并勾选协议");
    }

    /**
     * 配置登录按钮
     */
    private void configureLoginButton(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Sets the main login button, a white label on a filled rounded #3389ff drawable, sized
        // and placed per orientation and device type.
        builder.setLogBtnTextColor(Color.WHITE);

        // Only 0 counts as portrait here; every other value takes the landscape branch, for phones
        // as well as tablets.
        if (orientation == 0) { // 竖屏
            // Width scales against a 768 dp tablet or 375 dp phone design width and is capped: a
            // 768 dp tablet gets 435, a 360 dp phone 360*335/375 = 321 after integer division.
            if (DeviceUtils.isTablet(activity)) {
                // 平板竖屏
                builder.setLogBtnWidth(Math.min(screenWidth * 435 / 768, 435));
                builder.setLogBtnHeight(65);
                builder.setLogBtnImgPath(DrawableFactory.createRoundedDrawable(
                        DeviceUtils.dpToPx(33, activity),
                        "#3389ff"
                ));
                builder.setLogBtnTextSize(21);
                // Offsets are fractions of the long side, e.g. a 1280 dp tablet gives 512 and a
                // 780 dp phone 296; addOtherPhoneLoginView reuses the same expressions.
                builder.setLogBtnOffsetY((int) (screenHeight * 0.4));
            } else {
                // 手机竖屏
                builder.setLogBtnWidth(Math.min(screenWidth * 335 / 375, 335));
                builder.setLogBtnHeight(50);
                builder.setLogBtnImgPath(DrawableFactory.createRoundedDrawable(
                        DeviceUtils.dpToPx(25, activity),
                        "#3389ff"
                ));
                builder.setLogBtnTextSize(16);
                builder.setLogBtnOffsetY((int) (screenHeight * 0.38));
            }
        } else { // 横屏
            // Computed the same way as screenWidth and screenHeight, so these equal those fields.
            int shortSide = (int) DeviceUtils.pxToDp(DeviceUtils.getShortSide(activity), activity);
            int longSide = (int) DeviceUtils.pxToDp(DeviceUtils.getLongSide(activity), activity);

            // For 800x1280 dp: 1280*435/1024 = 543, capped to 435, times 1.0417 gives 453.
            builder.setLogBtnWidth((int) (Math.min(longSide * 435 / 1024, 435) * scale));
            builder.setLogBtnHeight((int) (65 * scale));
            builder.setLogBtnImgPath(DrawableFactory.createRoundedDrawable(
                    DeviceUtils.dpToPx(33, activity),
                    "#3389ff"
            ));
            builder.setLogBtnTextSize((int) (21 * scale));
            // Half the short side scaled, e.g. 800*0.5*1.0417 = 416.
            builder.setLogBtnOffsetY((int) (shortSide * 0.5 * scale));
        }
    }

    /**
     * 配置Logo
     */
    private void configureLogo(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // The same logo drawable is used in both orientations; only its size and offset change.
        builder.setLogoImgPath(ContextCompat.getDrawable(activity, DrawableRes2.login_landing_logo_portrait));

        if (orientation == 0) { // 竖屏
            if (DeviceUtils.isTablet(activity)) {
                builder.setLogoWidth(245);
                builder.setLogoHeight(99);
                // 1280*0.032 gives 40 on a tablet; a 780 dp phone gets 780*0.022 = 17.
                builder.setLogoOffsetY((int) (screenHeight * 0.032));
            } else {
                builder.setLogoWidth(188);
                builder.setLogoHeight(81);
                builder.setLogoOffsetY((int) (screenHeight * 0.022));
            }
        } else if (orientation == 1) { // 横屏
            builder.setLogoWidth((int) (245f * scale));
            builder.setLogoHeight((int) (99f * scale));
            // Landscape offset uses the short side, e.g. 800*0.01*1.0417 = 8.
            builder.setLogoOffsetY((int) ((screenWidth * 0.01) * scale));
        }
    }

    /**
     * 添加其他手机号登录按钮
     */
    private void addOtherPhoneLoginView(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Outlined secondary button for logging in with another number, drawn as a TextView with a
        // #3389ff stroke and the same corner radius as the login button.
        TextView otherPhoneLogin = new TextView(activity);
        otherPhoneLogin.setText(activity.getResources().getString(StringResources.login_shanyan_ohter_phone_login));
        otherPhoneLogin.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The params object is attached before its size and margin are set; the view keeps this
        // same object, so the later field writes are what it is laid out with.
        otherPhoneLogin.setLayoutParams(params);

        // One dp stroke, converted to pixels once and shared by all three background branches.
        int strokeWidth = DeviceUtils.dpToPx(1, activity);

        if (orientation == 0) { // 竖屏
            if (DeviceUtils.isTablet(activity)) {
                params.width = DeviceUtils.dpToPx(Math.min(screenWidth * 435 / 768, 435), activity);
                params.height = DeviceUtils.dpToPx(65, activity);
                otherPhoneLogin.setBackground(DrawableFactory.createStrokeDrawable(
                        DeviceUtils.dpToPx(33, activity),
                        "#3389ff",
                        strokeWidth
                ));
                otherPhoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                // Top margin reuses the login button offset expression plus 90 dp, the 65 dp
                // button height and 25 more; the phone branch adds 75, its 50 dp height plus 25.
                params.topMargin = DeviceUtils.dpToPx((int) (screenHeight * 0.4) + 90, activity);
            } else {
                params.width = DeviceUtils.dpToPx(Math.min(screenWidth * 335 / 375, 335), activity);
                params.height = DeviceUtils.dpToPx(50, activity);
                otherPhoneLogin.setBackground(DrawableFactory.createStrokeDrawable(
                        DeviceUtils.dpToPx(25, activity),
                        "#3389ff",
                        strokeWidth
                ));
                otherPhoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                params.topMargin = DeviceUtils.dpToPx((int) (screenHeight * 0.38) + 75, activity);
            }
        } else { // 横屏
            // screenHeight is the long side here, matching the login button's landscape width
            // calculation.
            params.width = DeviceUtils.dpToPx((int) (Math.min(screenHeight * 435 / 1024, 435) * scale), activity);
            params.height = DeviceUtils.dpToPx(65 * scale, activity);
            otherPhoneLogin.setBackground(DrawableFactory.createStrokeDrawable(
                    DeviceUtils.dpToPx(33, activity),
                    "#3389ff",
                    strokeWidth
            ));
            otherPhoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21 * scale);
            // E.g. (800*0.5 + 85)*1.0417 = 505 dp before conversion to pixels.
            params.topMargin = DeviceUtils.dpToPx((int) ((screenWidth * 0.5 + 85) * scale), activity);
        }

        // The view's click is routed through the builder's custom-view callback, which forwards to
        // the listener when one is set.
        builder.addCustomView(otherPhoneLogin, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if (listener != null) {
                    listener.onOtherPhoneLoginClick();
                }
            }
        });

        // The font is applied to the same TextView instance that was handed to the builder.
        FontManager.getInstance().applyFont(otherPhoneLogin);
    }

    /**
     * 配置slogan
     */
    private void configureSlogan(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Colours the slogan and positions the phone-number field, with the slogan placed a fixed
        // step below the number.
        builder.setSloganTextColor(ContextCompat.getColor(activity, ColorRes2.text_color_99));

        if (DeviceUtils.isTablet(activity)) {
            // Vertical extent is the long side in portrait and the short side in landscape.
            int height = orientation == 0 ? screenHeight : screenWidth;
            if (orientation == 0) { // 竖屏
                // For a 1280 dp tablet the number sits at 320 and the slogan at 372.
                builder.setNumFieldOffsetY((int) (height * 0.25));
                builder.setSloganOffsetY((int) (height * 0.25) + 52);
            } else {
                // For an 800 dp short side: 800*0.28*1.0417 = 233, slogan (224 + 52)*1.0417 = 287.
                builder.setNumFieldOffsetY((int) (height * 0.28 * scale));
                builder.setSloganOffsetY((int) ((height * 0.28 + 52) * scale));
            }
            builder.setNumberSize((int) (orientation == 0 ? 36f : 36f * scale));
            builder.setSloganTextSize((int) (orientation == 0 ? 14f : 14f * scale));
        } else {
            // Phones use these fixed values in both orientations.
            builder.setNumFieldOffsetY((int) (screenHeight * 0.25));
            builder.setSloganOffsetY((int) (screenHeight * 0.25) + 40);
            builder.setNumberSize(25);
            builder.setSloganTextSize(11);
        }
    }

    /**
     * 配置隐私协议
     */
    private void configurePrivacy(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Three agreement links, each a resource title with a URL, joined by the five
        // setPrivacyText strings: a prefix, three separators and a suffix.
        builder.setAppPrivacyOne(activity.getResources().getString(StringResources.user_service),
                        "https://www.app.example/main/info/policy/user")
                .setAppPrivacyTwo(activity.getResources().getString(StringResources.privacy_policy),
                        "https://www.app.example/daltenix/app/privacypolicy-details.html")
                .setAppPrivacyThree(activity.getResources().getString(StringResources.child_privacy_policy),
                        "https://www.app.example/main/info/policy/childprivacy");
        // Normal text grey, link text in the same blue as the buttons.
        builder.setAppPrivacyColor(Color.parseColor("#c2c2c2"), Color.parseColor("#3389ff"));

        builder.setCheckedImgPath(ContextCompat.getDrawable(activity, DrawableRes2.login_privacy_agree_icon));
        builder.setUncheckedImgPath(ContextCompat.getDrawable(activity, DrawableRes2.login_privacy_not_agree_icon));

        // Tablets scale margin and checkbox size only in landscape, e.g. 18*1.0417 = 18 and
        // 14*1.0417 = 14 after truncation.
        if (DeviceUtils.isTablet(activity)) {
            int checkboxMargin = 18;
            int height = 14;
            if (orientation == 0) { // 竖屏
                builder.setPrivacyOffsetBottomY(20);
                builder.setPrivacyTextSize(14);
                builder.setPrivacyText("请阅读并接受", "和", "、", "、", "后进行登录或注册");
            } else {
                builder.setPrivacyOffsetBottomY((int) (20 * scale));
                builder.setPrivacyTextSize((int) (14 * scale));
                checkboxMargin = (int) (checkboxMargin * scale);
                height = (int) (height * scale);
                builder.setPrivacyText("请阅读并接受", "和", "、", "、", "后进行登录或注册");
            }
            // The computed checkbox margin goes into the last argument and the size into both
            // width and height.
            builder.setCheckBoxMargin(0, 0, 2, checkboxMargin);
            builder.setCheckBoxWH(height, height);
        } else {
            builder.setPrivacyOffsetBottomY(20);
            builder.setPrivacyTextSize(11);
            // Only phones set line spacing, converted from 16 dp to pixels.
            builder.setPrivacyTextLineSpacing(DeviceUtils.dpToPx(16, activity), 0f);
            builder.setPrivacyText("请阅读并接受", "和", "、", "、", "后进行登录或注册");
            builder.setCheckBoxMargin(2, 0, 2, 30);
            builder.setCheckBoxWH(11, 11);
        }

        // Hides the SDK's own slogan, so only the text configured in configureSlogan is shown.
        builder.setShanYanSloganHidden(true);
    }

    /**
     * 添加第三方登录图标视图
     */
    private void addThirdLoginView(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Row of third-party icons pinned to the bottom of the parent, full width, with its inner
        // width, margins, icon size and padding taken from a UIConfig.
        ThirdLoginView thirdLoginView = new ThirdLoginView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thirdLoginView.setLayoutParams(params);

        ThirdLoginView.UIConfig uiConfig = new ThirdLoginView.UIConfig();

        if (DeviceUtils.isTablet(activity)) {
            if (orientation == 0) { // 竖屏
                // Portrait tablet width is 60% of the short side capped at 370 dp, e.g. 768*0.6 =
                // 460 becomes 370.
                uiConfig.width = DeviceUtils.dpToPx((int) Math.min(370, screenWidth * 0.6), activity);
                DeviceUtils.dpToPx((int) Math.min(120, screenWidth * 0.15), activity);
                uiConfig.topMargin = DeviceUtils.dpToPx(20, activity);
                uiConfig.iconSize = DeviceUtils.dpToPx(45, activity);
                uiConfig.textSize = 14;
                uiConfig.bottomPadding = (int) ((screenHeight * 0.05) + DeviceUtils.dpToPx(80, activity));
            } else {
                // Landscape tablet width takes half the long side capped at 370 dp, converts to
                // pixels, then scales.
                uiConfig.width = (int) (DeviceUtils.dpToPx((int) Math.min(370, screenHeight * 0.5), activity) * scale);
                DeviceUtils.dpToPx((int) Math.min(120, screenHeight * 0.11), activity);
                uiConfig.topMargin = (int) (DeviceUtils.dpToPx(20, activity) * scale);
                uiConfig.iconSize = (int) (DeviceUtils.dpToPx(45, activity) * scale);
                uiConfig.textSize = (int) (14 * scale);
                uiConfig.bottomPadding = (int) ((screenWidth * 0.05 * scale) + DeviceUtils.dpToPx(40 * scale + 20, activity));
            }
        } else {
            // Phones keep 94 dp of total side margin, e.g. 360 - 94 = 266 dp of icon row.
            uiConfig.width = DeviceUtils.dpToPx(screenWidth - 94, activity);
            DeviceUtils.dpToPx(65, activity);
            uiConfig.topMargin = DeviceUtils.dpToPx(16, activity);
            uiConfig.iconSize = DeviceUtils.dpToPx(35, activity);
            uiConfig.textSize = 11;
            uiConfig.bottomPadding = (int) (screenHeight * 0.4);
        }

        thirdLoginView.setUIConfig(uiConfig);

        // Each of the four icon callbacks forwards to a different numbered listener method; with
        // no listener the click is dropped.
        thirdLoginView.setIconClickListener(new ThirdLoginView.IconClickListener() {
            @Override
            public void wxClick() {
                if (listener != null) {
                    listener.onThirdLoginFourthClick();
                }
            }

            @Override
            public void dushulangClick() {
                if (listener != null) {
                    listener.onThirdLoginFirstClick();
                }
            }

            @Override
            public void qqClick() {
                if (listener != null) {
                    listener.onThirdLoginSecondClick();
                }
            }

            @Override
            public void honorClick() {
                if (listener != null) {
                    listener.onThirdLoginThirdClick();
                }
            }
        });

        // Added without a builder click callback; clicks arrive only through the IconClickListener
        // above.
        builder.addCustomView(thirdLoginView, false, false, null);
    }

    /**
     * 应用布局配置
     * @param builder Builder 实例
     * @param activity Activity 实例
     * @param orientation 屏幕方向 (0=竖屏, 1=横屏)
     */
    public void applyLayout(ShanYanUIConfig.Builder builder, Activity activity, int orientation) {
        // Runs every helper once on the same builder; the two custom views are added after the
        // logo, slogan and login button are configured.
        configureNavigation(builder, activity);
        configureLogo(builder, activity, orientation);
        configureSlogan(builder, activity, orientation);
        configureLoginButton(builder, activity, orientation);
        addOtherPhoneLoginView(builder, activity, orientation);
        addThirdLoginView(builder, activity, orientation);
        configurePrivacy(builder, activity, orientation);
    }

    /**
     * 登录操作监听器接口
     */
    public interface LoginActionListener {
        /**
         * 其他手机号登录点击
         */
        void onOtherPhoneLoginClick();

        /**
         * 第一个第三方登录图标点击
         */
        void onThirdLoginFirstClick();

        /**
         * 第二个第三方登录图标点击
         */
        void onThirdLoginSecondClick();

        /**
         * 第三个第三方登录图标点击
         */
        void onThirdLoginThirdClick();

        /**
         * 第四个第三方登录图标点击
         */
        void onThirdLoginFourthClick();
    }
}
