/*
 * Builds the binding variant of the one-tap login screen by filling in a ShanYanUIConfig.Builder.
 * buildLayout runs a fixed series of private steps. These set the number field, slogan, login
 * button, privacy line and navigation, and add custom TextViews for a title, an "other phone" link
 * and a skip link. Every size and offset is worked out from the screen's short and long sides in
 * dp, which the constructor measures once. Orientation 0 uses fixed phone or tablet values, and
 * any other orientation scales tablet values by a short-side ratio. Taps on the two link views go
 * to the LoginCallback held by the instance.
 */
package com.obvalia.login.v2.shanyan.bind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import app.util.DeviceUtils;

public class ShanYanUiLayout {
    /**
     * Receives taps on the custom link views; when no callback was supplied the taps do nothing.
     */
    public interface LoginCallback {
        void onOtherPhoneClick();
        void onSkipClick();
    }
    private LoginCallback callback;
    /**
     * Short side of the screen in dp, so its value does not change with rotation; screenHeight
     * holds the long side the same way.
     */
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Ratio of the short side to a 768 dp reference, applied when orientation is not 0; a 1024 dp
     * short side gives about 1.333, so a 65 dp height becomes 86.
     */
    private final float scale ;

    /**
     * The activity is used here only to measure the screen, and callback may be null.
     */
    public ShanYanUiLayout(Activity context, LoginCallback callback) {
        this.screenWidth = (int)DeviceUtils.pxToDp(DeviceUtils.getShortSide(context),context);
        this.screenHeight = (int)DeviceUtils.pxToDp(DeviceUtils.getLongSide(context),context);
        scale = screenWidth*1.0f/768.0f;
        this.callback = callback;
    }

    private void configureBase(ShanYanUIConfig.Builder builder) {
        builder.setNavText("");
        // Makes the builder read the text sizes set below as dp, matching the COMPLEX_UNIT_DIP
        // sizes used on the custom views.
        builder.setTextSizeIsdp(true);
        builder.setPrivacyCustomToastText("请阅读并勾选协议");
    }

    private void configureLoginButton(ShanYanUIConfig.Builder builder, Activity context, int orientation) {
        //登录按钮文字色值
        builder.setLogBtnTextColor(Color.WHITE);
        // Orientation 0 picks fixed tablet or phone values; any other value takes tablet values
        // multiplied by scale.
        if(orientation == 0){
            int screenWidth = this.screenWidth;
            int screenHeight = this.screenHeight;
            if(DeviceUtils.isTablet(context)){
                // Integer math with a 435 cap: a 600 dp side gives 261000/768 = 339, while any
                // side of 768 dp or more gives 435.
                builder.setLogBtnWidth(Math.min(screenWidth*435/768,435));
                builder.setLogBtnHeight(65);
                //登录按钮图片（带圆角效果）
                builder.setLogBtnImgPath(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(33.0F,context),"#32d1ff"));
                builder.setLogBtnTextSize(21);
                //登录按钮的y轴偏移量
                builder.setLogBtnOffsetY((int)(screenHeight*0.4));
            }else {
                // Phone reference is 375 dp with a 335 cap: a 360 dp side gives 120600/375 = 321.
                builder.setLogBtnWidth(Math.min(screenWidth*335/375,335));
                builder.setLogBtnHeight(50);
                builder.setLogBtnImgPath(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(25.0F,context),"#32d1ff"));
                builder.setLogBtnTextSize(16);
                builder.setLogBtnOffsetY((int)(screenHeight*0.38));
            }
        }else {
            int screenWidth = (int)DeviceUtils.pxToDp(DeviceUtils.getShortSide(context),context);
            int screenHeight = (int)DeviceUtils.pxToDp(DeviceUtils.getLongSide(context),context);
            // Width here comes from the long side: a 1366 dp long side gives min(580, 435) = 435,
            // times scale 1.333 gives 580.
            builder.setLogBtnWidth((int)(Math.min(screenHeight*435/1024,435)*scale));
            builder.setLogBtnHeight((int)(65*scale));
            builder.setLogBtnImgPath(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(33.0F,context),"#32d1ff"));
            builder.setLogBtnTextSize((int)(21*scale));
            // This offset, half the short side times scale, is recomputed by both link views as
            // their vertical base.
            builder.setLogBtnOffsetY((int)(screenWidth*0.5*scale));
        }
        //登录按钮文字
        builder.setLogBtnText(context.getResources().getString(StringResources.bind_phone_and_login));
    }

    private void addSkipView(ShanYanUIConfig.Builder builder,Activity context, ShanYanBindHelper.BindOptions options, int orientation) {
        // The skip link exists only when the checkbox option is off, which is the same case where
        // configureNavAndTitle hides the back button.
        if(options.showCheckBox){
            return;
        }
        TextView skipView = new TextView(context);
        skipView.setText(context.getResources().getString(StringResources.next_time_to_say));
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.parseColor("#32d2ff"));
        skipView.setPadding(0, 0, 0, DeviceUtils.dpToPx(12.0F,context)); // 添加文字与下边框的间距
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        skipView.setLayoutParams(layoutParams);
        if(orientation == 0){
            int screenHeight = this.screenHeight;
            if(DeviceUtils.isTablet(context)){
                skipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
                ((ViewGroup.MarginLayoutParams)skipView. getLayoutParams()).topMargin=DeviceUtils.dpToPx((int)(screenHeight*0.4)+200,context);
            }else {
                skipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                ((ViewGroup.MarginLayoutParams)skipView.getLayoutParams()).topMargin=DeviceUtils.dpToPx((int)(screenHeight*0.38)+160,context);
            }
        }else {
            int screenWidth = (int)DeviceUtils.pxToDp(DeviceUtils.getShortSide(context),context);
            // Same value as the login button's offset in this orientation; the 190 dp added below
            // is not multiplied by scale.
            int offset = (int)(screenWidth*0.5*scale);
            skipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            ((ViewGroup.MarginLayoutParams)skipView.getLayoutParams()).topMargin=DeviceUtils.dpToPx(offset+190,context);
        }
        // The callback field is read at tap time, so a null callback only drops the tap.
        builder.addCustomView(skipView, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if( callback != null){
                    callback.onSkipClick();
                }
            }
        });
    }

    private void addOtherPhoneView(ShanYanUIConfig.Builder builder,Activity context,int orientation) {
        TextView otherPhoneView = new TextView(context);
        otherPhoneView.setText(context.getResources().getString(StringResources.login_bind_other_phone));
        otherPhoneView.setGravity(Gravity.CENTER);//设置文字内容垂直居中，水平也居中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherPhoneView.setLayoutParams(layoutParams);

        // Border width is converted to pixels once and reused by every branch.
        int borderWidth = DeviceUtils.dpToPx(1.0F,context);
        if(orientation == 0){
            int width = this.screenWidth;
            int height = this.screenHeight;
            if(DeviceUtils.isTablet(context)){
                // Same width formula as the tablet login button, passed through dpToPx because
                // layout params are in pixels.
                layoutParams.width=DeviceUtils.dpToPx(Math.min(width*435/768,435),context);
                layoutParams.height=DeviceUtils.dpToPx(65.0F,context);
                otherPhoneView.setBackground(DrawableFactory.createStrokeDrawable(DeviceUtils.dpToPx(33.0F,context),"#00A7F0",borderWidth));
                otherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,21);
                // +90 dp places the top 25 dp below the 65 dp login button that starts at 40% of
                // the long side.
                layoutParams.topMargin=DeviceUtils.dpToPx((int)(height*0.4)+90,context);
            }else {
                layoutParams.width=DeviceUtils.dpToPx(Math.min(width*335/375,335),context);
                layoutParams.height=DeviceUtils.dpToPx(50.0F,context);
                otherPhoneView.setBackground(DrawableFactory.createStrokeDrawable(DeviceUtils.dpToPx(25.0F,context),"#00A7F0",borderWidth));
                otherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                // +75 dp is the 50 dp button height plus a 25 dp gap under the button at 38% of
                // the long side.
                layoutParams.topMargin=DeviceUtils.dpToPx((int)(height*0.38)+75,context);
            }
        }else {
            int width = this.screenWidth;
            int height = this.screenHeight;
            int w = (int)(Math.min(height*435/1024,435)*scale);
            layoutParams.width=DeviceUtils.dpToPx(w,context);
            layoutParams.height=DeviceUtils.dpToPx(65*scale,context);
            otherPhoneView.setBackground(DrawableFactory.createStrokeDrawable(DeviceUtils.dpToPx(33.0F,context),"#00A7F0",borderWidth));
            otherPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,21*scale);
            // Equals the button offset (0.5 × width × scale) plus 85 × scale, which is 20 × scale
            // below the 65 × scale button.
            layoutParams.topMargin=DeviceUtils.dpToPx((int)((0.5*width+85)*scale),context);
        }
        builder.addCustomView(otherPhoneView, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if( callback != null){
                    callback.onOtherPhoneClick();
                }
            }
        });
    }

    /*配置副标题*/
    private void configureSlogan(ShanYanUIConfig.Builder builder, Activity context, int orientation) {
        builder.setSloganTextColor(ContextCompat.getColor(context, ColorRes2.text_color_99));
        // Phones always measure from the long side; only tablets switch the base dimension with
        // orientation.
        if(DeviceUtils.isTablet(context)){
            int heightOrWidth;
            if(orientation == 0){
                heightOrWidth = this.screenHeight;
            }else {
                heightOrWidth = this.screenWidth;
            }
            if (orientation == 0) {
                // A 1280 dp long side puts the number field at 320 and the slogan at 372.
                int o = (int) (heightOrWidth * 0.25);
                builder.setNumFieldOffsetY(o);
                builder.setSloganOffsetY(o + 52);
            } else {
                // An 800 dp short side gives o = 224; with scale 1.0417 the number field sits at
                // 233 and the slogan at 287.
                double o = heightOrWidth * 0.28;
                builder.setNumFieldOffsetY((int)(o*scale));
                builder.setSloganOffsetY((int)((o + 52)*scale));
            }
            builder.setNumberSize(orientation == 0 ? 36:(int)(36*scale));
            builder.setSloganTextSize(orientation == 0 ? 14:(int)(14*scale));
        }else {
            int heightOrWidth = this.screenHeight;
            // An 800 dp long side puts the number field at 200 and the slogan 40 dp lower at 240.
            int offset = (int) (heightOrWidth * 0.25);
            builder.setNumFieldOffsetY(offset);
            builder.setSloganOffsetY(offset + 40);
            builder.setNumberSize(25);
            builder.setSloganTextSize(11 );
        }
    }

    private void configurePrivacy(ShanYanUIConfig.Builder builder, Activity context, int orientation) {
        // Three agreements, each given as a resource-string label paired with its page address.
        builder.setAppPrivacyOne(context.getResources().getString(StringResources.user_service), "https://www.company.example/main/info/policy/user")
                .setAppPrivacyTwo(context.getResources().getString(StringResources.privacy_policy), "https://www.company.example/daltenix/app/privacypolicy-details.html")
                .setAppPrivacyThree(context.getResources().getString(StringResources.child_privacy_policy), "https://www.company.example/main/info/policy/childprivacy");

        builder.setAppPrivacyColor(Color.parseColor("#c2c2c2"), Color.parseColor("#46d6ff"));

        // Both checkbox images come from app drawables and are used for the agreed and not-agreed
        // states.
        builder.setCheckedImgPath(ContextCompat.getDrawable(context, DrawableRes2.login_privacy_agree_icon));
        builder.setUncheckedImgPath(ContextCompat.getDrawable(context, DrawableRes2.login_privacy_not_agree_icon));

        if(DeviceUtils.isTablet(context)){
            // size serves as both text size and checkbox edge, and height is the checkbox's bottom
            // margin.
            int size = 14;
            int height = 18;
            if (orientation == 0) {
                builder.setPrivacyOffsetBottomY(20);
                builder.setPrivacyTextSize(0 == orientation ? size:(int)(size*scale));
                builder.setPrivacyText("请阅读并接受","和","、","、","后进行登录或注册");
            } else {
                builder.setPrivacyOffsetBottomY((int) (20 * scale));
                builder.setPrivacyTextSize(0 == orientation ? size:(int)(size*scale));
                // Only this branch scales these values before they reach the checkbox calls: at
                // scale 1.333, 18 becomes 23 and 14 becomes 18.
                height = (int) (height * scale);
                size = (int)(size*scale);
                builder.setPrivacyText("请阅读并接受","和","、","、","后进行登录或注册");
            }
            builder.setCheckBoxMargin(0, 0, 2, height);
            builder.setCheckBoxWH(size, size);
        }else {
            builder.setPrivacyOffsetBottomY(20);
            builder.setPrivacyTextSize(11 );
            // Line spacing is converted to pixels, unlike the dp-based offsets around it.
            builder.setPrivacyTextLineSpacing(DeviceUtils.dpToPx(16.0F,context),0);
            builder.setPrivacyText("请阅读并接受","和","、","、","后进行登录或注册");
            builder.setCheckBoxMargin(2, 0, 2, 30);
            builder.setCheckBoxWH(11, 11);
        }
        // Hides the provider's own slogan line, leaving only the slogan styled in configureSlogan.
        builder.setShanYanSloganHidden(true);
    }

    private void configureNavAndTitle(ShanYanUIConfig.Builder builder, Activity context, ShanYanBindHelper.BindOptions options) {
        //预设左上角标题
        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleView_params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleView_params);
        // 设置标题内容
        titleView.setText(context.getResources().getString(StringResources.bind_phone_number));
        // 设置标题文字样式
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));

        // The back button appears only with the checkbox option on; otherwise it is hidden and the
        // skip link added by addSkipView is shown instead.
        if(options.showCheckBox){
            if(DeviceUtils.isTablet(context)){
                builder.setNavReturnBtnHeight(32);
                builder.setNavReturnBtnWidth(32);
                builder.setNavReturnBtnOffsetX(30);
            }else {
                builder.setNavReturnBtnHeight(24);
                builder.setNavReturnBtnWidth(24);
                builder.setNavReturnBtnOffsetX(16);
            }
            builder.setNavReturnImgHidden(false );
            builder.setNavReturnImgPath(ContextCompat.getDrawable(context, DrawableRes2.login_back_icon)); //设置导航栏图标
        }else {
            builder.setNavReturnImgHidden(true);
        }
        // 设置标题的左外边距
        if(DeviceUtils.isTablet(context)){
            ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).leftMargin=DeviceUtils.dpToPx(36.0F,context);
        }else {
            ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).leftMargin=DeviceUtils.dpToPx(24.0F,context);
        }
        // The title gets no click listener, and its left margin above is set in pixels on the
        // layout params.
        builder.addCustomView(titleView, false, false, null); //设置自定义view为标题
    }

    /**
     * Every step writes into the same builder, and custom views are added in the order title,
     * other-phone link, skip link. Orientation is passed straight through to the steps.
     */
    public void buildLayout(ShanYanUIConfig.Builder builder, Activity context, ShanYanBindHelper.BindOptions options, int orientation) {
        configureBase(builder);
        configureNavAndTitle(builder, context, options);
        configureSlogan(builder, context, orientation);
        configureLoginButton(builder, context, orientation);
        addOtherPhoneView(builder, context, orientation);
        addSkipView(builder, context, options, orientation);
        configurePrivacy(builder, context, orientation);
    }
}
