/*
 * Shows a reward popup over an activity's root view: a background that scales in, a pop-up image
 * that bounces to size, an optional count or message, and an optional VIP banner and prompt. Each
 * static show method inflates the alert and applies its content setters, and only then calls
 * playEntrance, which reads the fields those setters stored. The popup closes itself after a delay
 * unless the VIP prompt is shown or an award intent is pending; in those cases a touch closes it.
 * Removal from the window posts an AdwardDismiss event on the default EventBus.
 */
package com.alvevel.reading.profile.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.Keep;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.config.AppConfig;
import app.network.ServiceList;
import com.obvalia.utils.EventMessage;

import com.alvevel.reading.service.ReadingServiceProvider;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.ExchangeEvent;
import app.ui.handler.ActivityHandler;
import app.analytics.ReportUtils;
import app.res.string.DrawableIds;
import common.shared.res.LayoutIds;
import app.res.string.SoundIds;
import app.res.string.StringRes;
import app.res.string.ViewIds;
import app.router2.Router;

import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.SoundPlayer;
import app.widget.ViewUtils;

public class ExperienceGetAlert extends FrameLayout {
    private ImageView bgImage;
    private ImageView popUpImage;
    private ImageView vipBgImage;
    private ImageView vipBannerImage;
    private TextView countText;
    private TextView messageText;
    private TextView tipText;
    private VipAnimTextView vipPromptText;
    /**
     * Kept so that dismiss can cancel the bounce if the alert is closed before the bounce
     * finishes.
     */
    private ObjectAnimator scaleAnimator;
    private ViewGroup popUpContainer = null;
    private boolean vipEnabled = false;
    private boolean promptEnabled = false;
    private boolean flowerMode = false;
    private boolean dismissing = false;
    /**
     * Stays 0 until setImvPopUp receives a non-zero id; applyLayoutSizes loads its bitmap from
     * this value.
     */
    private int popUpResId = 0;
    /**
     * Set by playEntrance. When true, the alert stays until touched, and the touch posts
     * AdwardDisIntent.
     */
    private boolean awardIntent = false;

    public ExperienceGetAlert(Context context) {
        super(context);
    }

    public ExperienceGetAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceGetAlert(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(ExchangeEvent.AdwardDismiss));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.popUpImage = (ImageView) findViewById(ViewIds.imvPopUp);
        this.bgImage = (ImageView) findViewById(ViewIds.imvBg);
        this.countText = (TextView) findViewById(ViewIds.tvCount);
        this.messageText = (TextView) findViewById(ViewIds.tvMessage);
        this.vipBgImage = (ImageView) findViewById(ViewIds.imvVipBg);
        this.popUpContainer = (ViewGroup) findViewById(ViewIds.vgPopUp);
        this.vipPromptText = (VipAnimTextView) findViewById(ViewIds.tvVipPrompt);
        TextView openIconAd = (TextView) findViewById(ViewIds.openIconAd);
        this.vipBannerImage = (ImageView) findViewById(ViewIds.imvVipBanner);
        this.tipText = (TextView) findViewById(ViewIds.tipText);
    }

    /**
     * Must be called before playEntrance, because applyLayoutSizes picks the yellow banner from
     * this flag.
     */
    public void setFlower(boolean flower) {
        this.flowerMode = flower;
    }

    /**
     * The context must be an Activity, since it is cast directly. An embedded child activity is
     * swapped for its parent, so the alert goes on the parent's root view. vipEnabled and
     * promptEnabled take effect only when the channel config service reports logging enabled, and
     * the VIP flag also selects the VIP layout.
     */
    public static void show(Context context, long count, CharSequence msg, int resId, boolean vipEnabled, boolean promptEnabled, String url) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!BaseActivity.isDestroy(activity)) {
                if (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                boolean vip = vipEnabled && ChannelConfigLocator.getService().isLogEnabled();
                boolean prompt = promptEnabled && ChannelConfigLocator.getService().isLogEnabled();
                ViewGroup root = ViewUtils.getRootViewGroup(activity);
                ExperienceGetAlert experienceGetAlert = (ExperienceGetAlert) LayoutInflater.from(activity).inflate(vip ? LayoutIds.view_alert_experience_get_vip : LayoutIds.view_alert_experience_get, root, false);
                root.addView(experienceGetAlert);
                // setText runs before setCount because a non-empty message hides the count view,
                // and setCount changes only the text, not the visibility.
                experienceGetAlert.setText(msg);
                experienceGetAlert.setCount(count);
                experienceGetAlert.setImvPopUp(resId);
                experienceGetAlert.setupVipPrompt(vip, prompt, url);
                // All content setters must run before this call, since playEntrance reads
                // popUpResId, vipEnabled, promptEnabled and flowerMode.
                experienceGetAlert.playEntrance(false);
            }
        }
    }

    /**
     * Follows the same flow as show, plus the flower flag that makes a VIP banner use the yellow
     * artwork.
     */
    public static void showWithFlower(Context context, long count, CharSequence msg, int resId, boolean vipEnabled, boolean promptEnabled, String url, boolean isFlow) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!BaseActivity.isDestroy(activity)) {
                if (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                boolean vip = vipEnabled && ChannelConfigLocator.getService().isLogEnabled();
                boolean prompt = promptEnabled && ChannelConfigLocator.getService().isLogEnabled();
                ViewGroup root = ViewUtils.getRootViewGroup(activity);
                ExperienceGetAlert experienceGetAlert = (ExperienceGetAlert) LayoutInflater.from(activity).inflate(vip ? LayoutIds.view_alert_experience_get_vip : LayoutIds.view_alert_experience_get, root, false);
                root.addView(experienceGetAlert);
                experienceGetAlert.setText(msg);
                experienceGetAlert.setCount(count);
                experienceGetAlert.setFlower(isFlow);
                experienceGetAlert.setImvPopUp(resId);
                experienceGetAlert.setupVipPrompt(vip, prompt, url);
                experienceGetAlert.playEntrance(false);
            }
        }
    }

    /**
     * tipStr is a format string given exp as its single long argument; for example, "Got %d" with
     * exp 5 gives "Got 5", and the count view shows +5. The tip uses the plain layout, hides the
     * VIP prompt, fixes the seashell image and pulls the count text up by 30dp. awardIntent
     * decides whether the tip closes on its own.
     */
    public static void showTip(Context context, String tipStr, long exp, boolean awardIntent) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (!BaseActivity.isDestroy(activity)) {
                if (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                ViewGroup root = ViewUtils.getRootViewGroup(activity);
                ExperienceGetAlert experienceGetAlert = (ExperienceGetAlert) LayoutInflater.from(activity).inflate(LayoutIds.view_alert_experience_get, root, false);
                root.addView(experienceGetAlert);
                experienceGetAlert.setCount(exp);
                experienceGetAlert.setTipText(String.format(tipStr, Long.valueOf(exp)));
                // promptEnabled stays false here, so playEntrance takes the timed-dismiss path.
                experienceGetAlert.hideVipPrompt();
                experienceGetAlert.setImvPopUp(DrawableIds.profile_img_seashell_popup);
                experienceGetAlert.setCountTextMargin(DeviceUtils.dpToPx(-30.0f, context));
                experienceGetAlert.playEntrance(awardIntent);
            }
        }
    }

    /**
     * Consumes all touches not handled by a child, so the page behind is blocked while the alert
     * is up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        // The intent event is posted on every touch, even one that arrives while the fade-out is
        // already running.
        if (this.awardIntent) {
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(ExchangeEvent.AdwardDisIntent));
        }
        return true;
    }

    private void playEntrance(boolean needIntent) {
        this.awardIntent = needIntent;
        applyLayoutSizes();
        // Starts fully transparent, with the background and pop-up scaled to zero, so the
        // animations below grow them from nothing.
        setAlpha(0.0f);
        this.bgImage.setScaleX(0.0f);
        this.bgImage.setScaleY(0.0f);
        this.popUpContainer.setScaleX(0.0f);
        this.popUpContainer.setScaleY(0.0f);
        // Timeline: fade-in runs 0–300 ms, the background grows 300–600 ms, and the pop-up bounces
        // 300–1300 ms through 0, 1.2, 0.9, 1.1 and 1.0 of its size.
        animate().alpha(1.0f).setDuration(300L).start();
        this.bgImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setStartDelay(300L).setInterpolator(new LinearInterpolator()).start();
        this.scaleAnimator = ObjectAnimator.ofFloat(this, "popUpScale", 0.0f, 1.2f, 0.9f, 1.1f, 1.0f);
        this.scaleAnimator.setStartDelay(300L);
        this.scaleAnimator.setDuration(1000L);
        this.scaleAnimator.start();
        SoundPlayer.play(getContext(), SoundIds.achievement_get);
        // Without a visible prompt, the alert closes itself at 2200 ms, about 900 ms after the
        // bounce ends, unless an award intent is pending. With the prompt shown, it stays open and
        // the prompt starts its bling at 1800 ms.
        if (!this.promptEnabled || this.vipPromptText == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ExperienceGetAlert.this.awardIntent) {
                        ExperienceGetAlert.this.dismiss();
                    }
                }
            }, 2200L);
        } else {
            this.vipPromptText.setVisibility(0);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExperienceGetAlert.this.vipPromptText.startBlingAnimation();
                }
            }, 1800L);
        }
    }

    private void applyLayoutSizes() {
        // Sizes scale from the screen's short side. Example: a short side of 1080 gives a
        // background of 864, a pop-up of (int)(0.74034005 × 864) = 639 and a VIP background of
        // (int)(0.7 × 639) = 447 px.
        int shortSide = DeviceUtils.getShortSide(getContext());
        int bgSize = (int) (0.8f * shortSide);
        int popUpSize = (int) (0.74034005f * bgSize);
        int vipMainSize = (int) (0.7f * popUpSize);
        ViewGroup.LayoutParams params2 = this.bgImage.getLayoutParams();
        params2.width = bgSize;
        params2.height = bgSize;
        this.bgImage.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = this.popUpImage.getLayoutParams();
        params3.width = popUpSize;
        params3.height = popUpSize;
        this.popUpImage.setLayoutParams(params3);
        // The pop-up bitmap is loaded here rather than in setImvPopUp, so the resource id must be
        // set before playEntrance.
        this.popUpImage.setImageBitmap(AppHolder.getInstance().getImageLoader().getBitmap(getContext(), this.popUpResId));
        // The VIP views are checked for null as well as the flag, so a layout without them skips
        // this block.
        if (this.vipEnabled && this.vipBannerImage != null && this.vipBgImage != null) {
            ViewGroup.LayoutParams vipBgParams = this.vipBgImage.getLayoutParams();
            vipBgParams.width = vipMainSize;
            vipBgParams.height = vipMainSize;
            this.vipBgImage.setLayoutParams(vipBgParams);
            ViewGroup.LayoutParams vipBannerParams = this.vipBannerImage.getLayoutParams();
            // The banner is 90% of the pop-up width, with a height ratio of about 0.33; with a 639
            // px pop-up it becomes 575 × 190 px.
            vipBannerParams.width = (int) (popUpSize * 0.9f);
            vipBannerParams.height = (int) ((popUpSize * 0.33045977f) * 0.9f);
            this.vipBannerImage.setLayoutParams(vipBannerParams);
            if (this.flowerMode) {
                AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.banner_vip_reward_yellow, this.vipBannerImage);
            } else {
                AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.banner_vip_reward, this.vipBannerImage);
            }
        }
    }

    /**
     * Called before playEntrance, so the flags it stores decide the banner sizing and the
     * dismissal path.
     */
    private void setupVipPrompt(boolean vipEnabled, boolean promptEnabled, String url) {
        this.vipEnabled = vipEnabled;
        this.promptEnabled = promptEnabled;
        if (promptEnabled && this.vipPromptText != null) {
            this.vipPromptText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the remote config URL is set, it takes precedence over the built-in
                    // be-VIP service handler.
                    String url2 = AppConfig.getInstance().getStringOrDefault("vip_shell_prompt_url", "");
                    if (TextUtils.isEmpty(url2)) {
                        ServiceList profileServiceList = (ServiceList) ReadingServiceProvider.getService("/profile/be_vip");
                        // If no service is registered under the path, the tap opens nothing but
                        // still reports and dismisses.
                        if (!(profileServiceList == null || profileServiceList.first() == null)) {
                            ((ActivityHandler) profileServiceList.first()).handle(ContextUtils.getActivity(ExperienceGetAlert.this.getContext()));
                        }
                    } else {
                        Router.getInstance().open(ViewUtils.getActivity(ExperienceGetAlert.this), url2);
                    }
                    ReportUtils.reportTagged(ExperienceGetAlert.this.getContext(), "Shell_Popup", "开通会员贝壳翻倍点击");
                    ExperienceGetAlert.this.dismiss();
                }
            });
            // A non-empty url argument becomes the prompt's label; otherwise the default prompt
            // string is used.
            if (TextUtils.isEmpty(url)) {
                this.vipPromptText.setText(StringRes.vip_shell_dlg_prompt);
            } else {
                this.vipPromptText.setText(url);
            }
            // The exposure report fires when the prompt is set up, before the entrance animation
            // plays.
            ReportUtils.reportTagged(getContext(), "Shell_Popup", "升级贝壳翻倍曝光");
        } else if (this.vipPromptText != null) {
            this.vipPromptText.setVisibility(8);
        }
    }

    private void hideVipPrompt() {
        this.vipPromptText.setVisibility(8);
    }

    private void dismiss() {
        // Cancelling the bounce stops it from rescaling the pop-up during the fade-out. The
        // animator is then dropped, so a later call skips this step.
        if (this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
            this.scaleAnimator.cancel();
            this.scaleAnimator = null;
        }
        // The flag makes repeated calls, from touches, the timer or the prompt, start only one
        // fade-out.
        if (!this.dismissing) {
            this.dismissing = true;
            animate().alpha(0.0f).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup root = (ViewGroup) ExperienceGetAlert.this.getParent();
                    // The parent may already be gone, for example after the window's views were
                    // removed, so removal is skipped in that case.
                    if (root != null) {
                        root.removeView(ExperienceGetAlert.this);
                    }
                }
            }).start();
        }
    }

    // Setter for the "popUpScale" property animated by the ObjectAnimator
    @Keep
    public void setPopUpScale(float scale) {
        this.popUpContainer.setScaleX(scale);
        this.popUpContainer.setScaleY(scale);
    }

    private void setText(CharSequence msg) {
        // An empty message hides only the message view and leaves the count view visible.
        if (TextUtils.isEmpty(msg)) {
            this.messageText.setVisibility(8);
            return;
        }
        this.messageText.setText(msg);
        this.countText.setVisibility(8);
        this.messageText.setVisibility(0);
    }

    private void setCount(long count) {
        // Example: a count of 5 shows +5, while zero or a negative count clears the text but keeps
        // the view visible.
        if (count > 0) {
            this.countText.setText("+" + Long.toString(count));
            return;
        }
        this.countText.setText("");
    }

    private void setImvPopUp(int resId) {
        // A zero id leaves the previously set image id in place.
        if (resId != 0) {
            this.popUpResId = resId;
        }
    }

    private void setCountTextMargin(int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.countText.getLayoutParams();
        layoutParams.topMargin = topMargin;
        this.countText.setLayoutParams(layoutParams);
    }

    private void setTipText(String tip) {
        if (tip != null) {
            this.tipText.setText(tip);
        }
    }
}
