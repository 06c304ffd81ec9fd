/*
 * Shows a full-screen reward overlay on the activity's root view with a "+count" figure, an
 * optional message, an optional custom pop-up image and, in the VIP layout, a banner and a
 * clickable upgrade prompt. The static show and showWithImage methods inflate the layout, attach
 * it, copy their inputs into fields and then call playEntrance. The setters must run first because
 * playEntrance and updateLayout read popUpImageRes, isVip and vipPromptEnabled. playEntrance sizes
 * the views from the screen width, fades and scales them in, plays a sound, and then either starts
 * the prompt shine or schedules a dismissal. dismiss fades the overlay out and removes it from its
 * parent, and a touch on the overlay triggers it.
 */
package com.alvevel.reading.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.util.DeviceUtil;
import app.core.AppGlobals;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.utils.SoundUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.analytics.Analytics;

/**
 * 经验弹出框
 */
public class ExperienceGetAlert extends FrameLayout {

    private ImageView bgView;
    private TextView countView;
    private TextView messageView;
    private ImageView popUpView;
    /**
     * Set once the fade-out starts, so repeated touches or the delayed dismissal cannot start a
     * second fade.
     */
    private boolean exiting = false;
    /**
     * Drives setPopUpScale during the entrance; dismiss cancels and clears it if it is still
     * running.
     */
    private ObjectAnimator popUpAnimator;
    /**
     * Resource id for a custom pop-up image; 0 means the image set by the layout is kept.
     */
    private int popUpImageRes = 0;
    private ViewGroup popUpContainer;
    private VipAnimTextView vipPromptView;
    /**
     * Copied in by applyVipState; show and showWithImage have already combined both flags with the
     * user's VIP-enabled setting.
     */
    private boolean isVip;
    private boolean vipPromptEnabled;
    private ImageView vipBgView;
    private ImageView vipBannerView;


    public ExperienceGetAlert(Context context) {
        super(context);
    }

    public ExperienceGetAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceGetAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExperienceGetAlert(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // The VIP-only views are absent from the plain layout, so those lookups return null there,
        // which is why later code checks them before use.
        super.onFinishInflate();
        popUpView = (ImageView) findViewById(R.id.imvPopUp);
        bgView = (ImageView) findViewById(R.id.imvBg);
        countView = (TextView) findViewById(R.id.tvCount);
        messageView = (TextView) findViewById(R.id.tvMessage);

        vipBgView = (ImageView) findViewById(R.id.imvVipBg);
        popUpContainer = (ViewGroup) findViewById(R.id.vgPopUp);
        vipPromptView = (VipAnimTextView) findViewById(R.id.tvVipPrompt);
        vipBannerView = (ImageView) findViewById(R.id.imvVipBanner);

        ServiceLocator.getImageLoader().displayResource(R.drawable.bg_exp_get, bgView);
    }

    /**
     * 显示
     *
     * @param context  上下文
     * @param count    数量
     * @param message  显示信息
     */
    public static void show(Context context, long count, CharSequence message, boolean isVipLayout, boolean vipPromptEnabled, String vipPrompt) {
        // Any non-null context must be an Activity, or the cast below fails.
        if (context == null) {
            return;
        }

        Activity activity = (Activity)context;
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }

        // A child activity hosted inside another activity is swapped for its parent, so the
        // overlay covers the outer window.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        // The caller's VIP flags count only when the current user has VIP enabled, so that user
        // state alone can force the plain layout and hide the prompt.
        isVipLayout = isVipLayout && AppGlobals.getUserInfo().isVipEnabled();
        vipPromptEnabled = vipPromptEnabled && AppGlobals.getUserInfo().isVipEnabled();

        ViewGroup vg = UiUtil.getRootViewGroup(activity);
        // Inflating against the root with attachToRoot false gives the view the root's layout
        // params without adding it; addView then attaches it once.
        ExperienceGetAlert expGetAlert = (ExperienceGetAlert) LayoutInflater.from(activity).inflate(isVipLayout ? R.layout.view_alert_experience_get_vip : R.layout.view_alert_experience_get, vg, false);

        vg.addView(expGetAlert);
        expGetAlert.setText(message);
        expGetAlert.setCount(count);
        // applyVipState has to come before playEntrance, which reads both VIP fields to size views
        // and to choose between the shine and the auto-dismiss.
        expGetAlert.applyVipState(isVipLayout, vipPromptEnabled, vipPrompt);
        expGetAlert.playEntrance();
    }

    /**
     * 显示
     *
     * @param context  上下文
     * @param count    数量
     * @param message  显示信息
     */
    public static void showWithImage(Context context, long count, CharSequence message, int image, boolean isVipLayout, boolean vipPromptEnabled, String vipPrompt) {
        if (context == null) {
            return;
        }

        Activity activity = (Activity)context;
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        isVipLayout = isVipLayout && AppGlobals.getUserInfo().isVipEnabled();
        vipPromptEnabled = vipPromptEnabled && AppGlobals.getUserInfo().isVipEnabled();

        ViewGroup vg = UiUtil.getRootViewGroup(activity);
        ExperienceGetAlert expGetAlert = (ExperienceGetAlert) LayoutInflater.from(activity).inflate(isVipLayout ? R.layout.view_alert_experience_get_vip : R.layout.view_alert_experience_get, vg, false);
        vg.addView(expGetAlert);
        expGetAlert.setText(message);
        expGetAlert.setCount(count);
        // Only stored here; updateLayout loads the bitmap when playEntrance runs.
        expGetAlert.setImvPopUp(image);
        expGetAlert.applyVipState(isVipLayout, vipPromptEnabled, vipPrompt);
        expGetAlert.playEntrance();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch so views behind the overlay do not get it; clicks
        // handled by a clickable child such as the VIP prompt do not reach this method.
        dismiss();
        return true;
    }

    private void dismiss() {

        // The pop-up animation is stopped even when a fade is already under way, so the scale
        // freezes where it was.
        if (popUpAnimator != null && popUpAnimator.isRunning()) {
            popUpAnimator.cancel();
            popUpAnimator = null;
        }

        if (exiting) {
            return;
        }

        exiting = true;
        // After the 300 ms fade the view removes itself; the null check covers a view that is
        // already detached.
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup vg = (ViewGroup) getParent();
                if (vg != null) {
                    vg.removeView(ExperienceGetAlert.this);
                }
            }
        }).start();
    }

    private void playEntrance() {
        // Timeline: the overlay fades in over 0–300 ms, the background grows from 300 to 600 ms,
        // and the pop-up runs from 300 to 1300 ms through the keyframes 0, 1.2, 0.9, 1.1 and 1,
        // spread evenly at 250 ms per step.
        updateLayout();
        // Start values are set before any animator starts, so the first frame shows nothing rather
        // than the full-size layout.
        setAlpha(0.0f);
        bgView.setScaleX(0);
        bgView.setScaleY(0);
        popUpContainer.setScaleX(0);
        popUpContainer.setScaleY(0);

        animate().alpha(1).setDuration(300).start();
        bgView.animate().scaleX(1).scaleY(1).setDuration(300).setStartDelay(300).setInterpolator(new LinearInterpolator()).start();
        // The "popUpScale" property is resolved by reflection to setPopUpScale, which scales the
        // container on both axes.
        popUpAnimator = ObjectAnimator.ofFloat(this, "popUpScale", 0, 1.2f, 0.9f, 1.1f, 1);
        popUpAnimator.setStartDelay(300);
        popUpAnimator.setDuration(1000);
        popUpAnimator.start();

        SoundUtils.play(getContext(), R.raw.achievement_get);

        // While the prompt is shown, the overlay stays until it is touched or the prompt is
        // clicked; only the other path schedules the 2200 ms auto-dismissal.
        if (vipPromptEnabled && vipPromptView != null) {
            vipPromptView.setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    vipPromptView.startShine();
                }
            }, 1800);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2200);
        }
    }

    //根据宽度更新高度比例
    private void updateLayout() {

        //宽度为屏幕的80%
        int width = (int) ((float)DeviceUtil.getScreenWidth(getContext()) * 0.8f);

        //气球及VIP背景的尺寸按背景宽度等比计算
        int balloonWidth = (int) ((float)width * 0.74034005f);
        // On a 1080 px wide screen: width 864, balloonWidth 639, vipBgSize 447, bannerWidth 575
        // and bannerHeight 190, each truncated by the int cast.
        int vipBgSize = (int) (0.7f * (float)balloonWidth);

        //横幅宽度为气球宽度的90%
        int bannerWidth = (int) ((float)balloonWidth * 0.9f);
        // The height comes from the balloon width with the same 0.9 factor as bannerWidth, so the
        // banner keeps a height-to-width ratio of 0.330459770.
        int bannerHeight = (int) ((float)balloonWidth * 0.330459770f * 0.9f);


        ViewGroup.LayoutParams bgLayoutParams = bgView.getLayoutParams();
        // The background is a square whose side is 80% of the screen width.
        bgLayoutParams.height = width;
        bgLayoutParams.width = width;
        bgView.setLayoutParams(bgLayoutParams);

        ViewGroup.LayoutParams balloonLayoutParam = popUpView.getLayoutParams();
        balloonLayoutParam.height = balloonWidth;
        balloonLayoutParam.width = balloonWidth;
        popUpView.setLayoutParams(balloonLayoutParam);
        // The custom image replaces the layout's image only when setImvPopUp stored one.
        if (popUpImageRes != 0) {
            popUpView.setImageBitmap(ServiceLocator.getImageLoader().loadBitmap(getContext(), popUpImageRes));
        }

        // VIP sizing and images apply only when isVip is set and both views exist in the inflated
        // layout.
        if (isVip && vipBannerView != null && vipBgView != null) {
            ViewGroup.LayoutParams bgLayoutParamsVip = vipBgView.getLayoutParams();
            bgLayoutParamsVip.height = vipBgSize;
            bgLayoutParamsVip.width = vipBgSize;
            vipBgView.setLayoutParams(bgLayoutParamsVip);

            ViewGroup.LayoutParams bannerLayoutParams = vipBannerView.getLayoutParams();
            bannerLayoutParams.width = bannerWidth;
            bannerLayoutParams.height = bannerHeight;
            vipBannerView.setLayoutParams(bannerLayoutParams);

            ServiceLocator.getImageLoader().loadImage(R.drawable.bg_vip_reward, vipBgView);
            ServiceLocator.getImageLoader().loadImage(R.drawable.banner_vip_reward, vipBannerView);
        }
    }

    private void setCount(long count) {
        // Zero or negative counts blank the label; a count of 5 shows as "+5".
        if (count > 0) {
            String c = "+" + Long.toString(count);
            countView.setText(c);

        } else {
            countView.setText("");
        }
    }

    private void setImvPopUp(int res) {
        // Zero is ignored, so popUpImageRes keeps its "no custom image" value.
        if (res == 0) {
            return;
        }
        popUpImageRes = res;
    }

    private void applyVipState(boolean isVip, boolean vipPromptEnabled, String vipPrompt) {
        this.isVip = isVip;
        this.vipPromptEnabled = vipPromptEnabled;
        // vipPromptView is null in the plain layout, so both branches check it; when the prompt is
        // off it is hidden.
        if (this.vipPromptEnabled && vipPromptView != null) {
            vipPromptView.setOnClickListener(new OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    Analytics.onEvent(getContext(), "Shell_Popup", "开通会员贝壳翻倍点击");
                    // Opens the VIP profile page and then fades the overlay out.
                    VipProfileActivity.launch(getContext(), 10);
                    dismiss();
                }
            });
            // A null or empty prompt falls back to the default string resource.
            if (TextUtils.isEmpty(vipPrompt)) {
                vipPromptView.setText(R.string.vip_shell_dlg_prompt);
            } else {
                vipPromptView.setText(vipPrompt);
            }
        } else if (vipPromptView != null) {
            vipPromptView.setVisibility(GONE);
        }
    }

    private void setText(CharSequence text) {
        // Null or empty text hides the message view so it takes no space.
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setText(text);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Keep
    public void setPopUpScale(float scale) {
        popUpContainer.setScaleX(scale);
        popUpContainer.setScaleY(scale);
    }
}
