/*
 * Shows a promotional dialog with an image, a looping Lottie animation that takes a click
 * listener, and a countdown label. The setters store their value in a field and apply it straight
 * away only if the views already exist. onCreateView finds the views, sizes them from the dialog's
 * size and then replays the stored values, so the setters work whether they are called before or
 * after creation. The countdown only advances once startCountdown has been called: a Handler
 * message ticks every second until zero. Any dismissal stops the ticks in onDismiss.
 */
package com.obvalia.daltenix.vip.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.cydevex.ui.widget.LottieFixView;
import com.airbnb.lottie.LottieDrawable;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.dialog.base.BaseDialogFragment;

import java.lang.reflect.Field;
import java.util.Locale;

public class SpecialOfferDlg extends BaseDialogFragment {
    private ImageView closeImage;
    private TextView timeText;
    private TextView labelText;
    private LottieFixView lottieView;
    private LinearLayout timeLayout;
    private Bitmap bitmap;
    private String url;
    private View.OnClickListener clickListener;
    private int countdownSeconds;
    private SpecialOfferDlg.OnDialogDismissListener dismissListener;
    private boolean largeText = false;
    /**
     * Each tick with what 0 takes one second off, shows the new value and schedules the next tick;
     * once the count is at zero it hides the time layout and stops rescheduling. Starting from 2,
     * the first tick shows "0分" free "1秒", the second shows "0秒", and the third hides the layout.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (countdownSeconds > 0) {
                --countdownSeconds;
                String formatTime = formatTime(countdownSeconds);
                timeText.setText(formatTime);
                countdownHandler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                timeLayout.setVisibility(View.INVISIBLE);
            }

        }
    };

    /**
     * Splits the total into whole minutes and leftover seconds, and leaves out the minutes part
     * when it is zero: 125 gives "2分5秒", 45 gives "45秒" and 0 gives "0秒".
     */
    public static String formatTime(int sec) {
        StringBuilder sbBuilder = new StringBuilder();
        int min = sec / 60;
        sec %= 60;
        if (min > 0) {
            sbBuilder.append(String.format(Locale.getDefault(), "%d分", min));
        }

        sbBuilder.append(String.format(Locale.getDefault(), "%d秒", sec));
        return sbBuilder.toString();
    }

    public void clearLottieAnimation() {
        if (this.lottieView != null) {
            this.lottieView.clearAnimation();
        }

    }

    public void hideTimeLayout() {
        if (this.timeLayout != null) {
            this.timeLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The flag is kept so that onCreateView applies the 24dp size again when this is called before
     * the views exist.
     */
    public void setLargeText() {
        this.largeText = true;
        if (this.labelText != null) {
            // Only labelText is null-checked, since both views are found in the same onCreateView
            // pass.
            this.labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
            this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
        }

    }

    public void startLottieAnimation() {
        if (this.lottieView != null) {
            this.lottieView.playAnimation();
            this.lottieView.setRepeatCount(LottieDrawable.INFINITE);
        }

    }

    /**
     * A null or empty url is ignored and any earlier url is kept; otherwise it is stored for
     * onCreateView and loaded now if the view exists.
     */
    public void setAnimationUrl(String url) {
        if (url != null && !"".equals(url)) {
            this.url = url;
            if (this.lottieView != null) {
                this.lottieView.setAnimationFromUrl(url);
            }

        }
    }

    /**
     * The bitmap is shown in the img_back view; null is stored and applied like any other value.
     */
    public void setDialogBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.closeImage != null) {
            this.closeImage.setImageBitmap(bitmap);
        }

    }

    public void setLottieClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        if (this.lottieView != null) {
            this.lottieView.setOnClickListener(listener);
        }

    }

    /**
     * Only stores the value; the label is not refreshed until the first tick, one second after
     * startCountdown.
     */
    public void setCountdownSeconds(int sec) {
        this.countdownSeconds = sec;
    }

    public void setDismissListener(SpecialOfferDlg.OnDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The tag lookup keeps a second copy of the dialog from being added while one is already in
     * this manager.
     */
    public void showSpecialOffer(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("SpecialOfferDialog") == null) {
            this.showAllowingLoss(fragmentManager, "SpecialOfferDialog");
        }

    }

    /**
     * stopCountdown removes every pending tick with what 0, including any chains queued by
     * repeated calls here.
     */
    public void startCountdown() {
        this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    public void stopCountdown() {
        this.countdownHandler.removeMessages(0);
    }

    public void showTimeLayout() {
        if (this.timeLayout != null) {
            this.timeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing unless the fragment is attached to a manager; otherwise it dismisses allowing
     * state loss and then clears the Lottie animation.
     */
    @Override
    public void dismiss() {
        if (this.getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
            this.clearLottieAnimation();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes2.dlg_spcial_offer;
    }

    @Override
    protected int getDialogHeight() {
        // The height follows the width at a 1.18 ratio: a width of 720 gives (int) 849.6 = 849.
        return (int) ((double) this.getDialogWidth() * 1.18D);
    }

    @Override
    protected int getDialogWidth() {
        // Takes 72% of the screen width: a 1000px screen gives 720.
        return (int) ((double) DisplayUtils.getScreenWidth(this.getContext()) * 0.72D);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // The Lottie view is made a square 38% of the dialog width, with a bottom margin of 0.3 ×
        // height − side/2 so that its centre sits 30% of the height up from the bottom. For a
        // 1000px screen the side is 273, the margin is (int)(254.7 − 136) = 118, and the time
        // layout's top margin is (int) 382.05 = 382.
        View result = super.onCreateView(inflater, container, bundle);
        this.closeImage = result.findViewById(ViewIds.img_back);
        this.lottieView = result.findViewById(ViewIds.btn_lottie);
        ConstraintLayout.LayoutParams lottieViewLayoutParams = (ConstraintLayout.LayoutParams) this.lottieView.getLayoutParams();
        int heightWidth = (int) ((double) this.getDialogWidth() * 0.38D);
        lottieViewLayoutParams.bottomMargin = (int) ((double) this.getDialogHeight() * 0.3D - heightWidth / 2);
        lottieViewLayoutParams.width = heightWidth;
        lottieViewLayoutParams.height = heightWidth;
        this.lottieView.setLayoutParams(lottieViewLayoutParams);
        this.timeLayout = result.findViewById(ViewIds.linearlayout_time);
        ConstraintLayout.LayoutParams timeLayoutParams = (ConstraintLayout.LayoutParams) this.timeLayout.getLayoutParams();
        timeLayoutParams.topMargin = (int) ((double) this.getDialogHeight() * 0.45D);
        this.timeLayout.setLayoutParams(timeLayoutParams);
        this.timeText = result.findViewById(ViewIds.text_time);
        this.labelText = result.findViewById(ViewIds.label_time);
        // Replays the values given before the views existed, so setters called earlier take effect
        // now.
        this.setDialogBitmap(this.bitmap);
        this.setAnimationUrl(this.url);
        this.startLottieAnimation();
        this.setLottieClickListener(this.clickListener);
        if (this.largeText) {
            this.setLargeText();
        }

        return result;
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    @Override
    protected void onDialogConfigChanged(Configuration newConfig) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every way of closing ends here, a tap outside too, so the countdown stops here.
        this.stopCountdown();
        // The listener is called after the countdown has stopped and receives this dialog.
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed(this);
        }

    }

    // Sets DialogFragment's private shown state by reflection so the add can be committed after state loss.
    public void showAllowingLoss(FragmentManager manager, String tag) {
        // If a field lookup or write fails, the exception is dropped and the add still runs.
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (Exception ignored) {
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Committing allowing state loss lets the dialog be added even after the host has saved
        // its state.
        transaction.commitAllowingStateLoss();
    }

    public interface OnDialogDismissListener {
        void onDismissed(SpecialOfferDlg dialog);
    }
}
