/*
 * A full-screen VIP payment overlay: a content panel holding a renew tab, a single-purchase tab, a
 * pay button and an optional hint. onFinishInflate finds the child views and wires the clicks.
 * bindInfo fills in the price text, the default option and the hint, and show and hide animate the
 * overlay in and out. The chosen option is held only in the selected state of renewLabel and
 * singleLabel, which the tabs, bindInfo and the pay click read or write. Taps outside the panel
 * hide the overlay, and a pay tap reports the choice to the PayListener before hiding.
 */
package com.alvevel.reading.vip.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevel.business.widget.hint.HintBuilder;
import com.alvevel.business.widget.hint.HintTextView;
import com.alvevel.business.widget.hint.LeftHintStyle;
import com.alvevel.phonics.course.StringResourceIds;
import com.rendavel.tvcast.R;

import app.util.DeviceUtils;
import app.util.PriceFormatter;
import app.widget.HtmlImageText;
import app.core.AppGlobals;
import app.text.FixedSizeTextSpan;

/**
 * VIP支付选择面板
 */
public class VGVipPay extends FrameLayout {
    /**
     * All view fields are assigned only in onFinishInflate, so hide, show and bindInfo need the
     * view to be inflated from a layout that has these ids.
     */
    private View contentPanel;
    private TextView renewLabel;
    private View renewTab;
    private TextView singleLabel;
    private View singleTab;
    private TextView payButton;
    private PayListener payListener;
    /**
     * Non-null only while a fade-out runs; show cancels it, and the end listener clears it.
     */
    private Animator hideAnimator;
    /**
     * Non-null only while the slide-in set runs, so a show during that time does not restart it.
     */
    private AnimatorSet showSet;
    private HintTextView hintView;

    /**
     * Tracks the requested state, not the drawn one: hide clears it before the fade ends.
     */
    private boolean visible = false;

    public VGVipPay(@NonNull Context context) {
        super(context);
    }

    public void hide() {
        // The tabs are disabled and the pay button made non-clickable before the fade starts, so
        // the panel stops taking input for the length of the fade.
        visible = false;
        singleTab.setEnabled(false);
        renewTab.setEnabled(false);
        payButton.setClickable(false);
        // A hide during a running fade does nothing; the first fade finishes and sets both views
        // GONE.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    contentPanel.setVisibility(GONE);
                    hideAnimator = null;
                }
            });
            hideAnimator.start();
        }
    }

    public boolean isShowing() {
        return visible;
    }


    /**
     * 绑定点击事件
     */
    public void bindClickListeners() {
        // Tab taps set the label selection, not the tab's own state, and report the option to the
        // listener on every tap, even when it was already selected.
        singleTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                singleLabel.setSelected(true);
                renewLabel.setSelected(false);
                if (payListener != null) {
                    payListener.onTabSelected(false);
                }
            }
        });

        renewTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                renewLabel.setSelected(true);
                singleLabel.setSelected(false);
                if (payListener != null) {
                    payListener.onTabSelected(true);
                }
            }
        });

        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    // Sends whether renew is selected, then hides; with no listener set, the tap
                    // does nothing and the panel stays.
                    payListener.onPay(renewLabel.isSelected());
                    hide();
                }
            }
        });

        // 拦截面板内的点击，避免触发外层的关闭
        contentPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Taps on the overlay outside the content panel reach this listener and hide the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }


    /**
     * 填充数据
     *
     * @param listener      监听器
     * @param price         价格
     * @param payPrice      大于0时一并显示的价格
     * @param reportTag     提示文案
     * @param reportContent 不为空时不显示提示
     * @param defaultOption 是否默认选中续费选项
     */
    public void bindInfo(PayListener listener, int price, int payPrice, String reportTag, String reportContent,
                         boolean defaultOption) {
        // The listener is kept even when the context check below returns early.
        payListener = listener;
        if (getContext() == null) {
            return;
        }
        // With a reduced price, both prices go into one string, and everything after the first
        // occurrence of the original price text is drawn at a fixed 12dp. For example, if the
        // formatted original is 5 characters and is first found at index 4, the span runs from
        // index 9 to the end.
        if (payPrice > 0) {
            String orignal = PriceFormatter.formatPrice(price);
            String actual = PriceFormatter.formatPrice(payPrice);
            String fullText = getContext().getString(StringResourceIds.vip_pay_with_reduce_confirm, PriceFormatter.getYenSymbol(),
                    orignal, actual);
            int startSpace = fullText.indexOf(orignal) + orignal.length();
            int endSpan = fullText.length();
            SpannableString content = new SpannableString(fullText);
            int priceSize = DeviceUtils.dpToPx(12, getContext());
            content.setSpan(new FixedSizeTextSpan(priceSize), startSpace, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(content);
        } else {
            String actual = PriceFormatter.formatPrice(price);
            String content = getContext().getString(StringResourceIds.vip_pay_confirm, PriceFormatter.getYenSymbol(),
                    actual);
            payButton.setText(content);
        }


        // The selection is reset on every call, so a tab choice made earlier is replaced by
        // defaultOption.
        if (defaultOption) {
            renewLabel.setSelected(true);
            singleLabel.setSelected(false);
        } else {
            renewLabel.setSelected(false);
            singleLabel.setSelected(true);
        }

        // The hint shows only when reportTag has text and reportContent is empty; any other
        // combination hides it.
        if (!TextUtils.isEmpty(reportTag)
                && TextUtils.isEmpty(reportContent)) {
            hintView.setVisibility(VISIBLE);
            Context ctx = getContext();
            HintBuilder builder = new HintBuilder(ctx);
            builder.setBackground(ContextCompat.getColor(ctx, R.color.orange), DeviceUtils.dpToPx(18, ctx));
            builder.setMinWidth(DeviceUtils.dpToPx(140, ctx));
            builder.setText(HtmlImageText.parseHtml(ctx, reportTag));
            builder.setTextColor(Color.WHITE);
            builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
            builder.setIcon(2131233698);
            builder.setIconAlign(0.65f);
            builder.setIconMargin(DeviceUtils.dpToPx(10, ctx));
            builder.setStyle(new LeftHintStyle());
            builder.attach(hintView);
        } else {
            hintView.setVisibility(GONE);
        }
    }

    public void show() {
        // Cancelling a running fade also runs its end listener, which sets this view and the panel
        // GONE, so the VISIBLE calls below must come after the cancel.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        visible = true;
        setVisibility(VISIBLE);
        contentPanel.setVisibility(VISIBLE);
        singleTab.setEnabled(true);
        renewTab.setEnabled(true);
        payButton.setClickable(true);
        // Restores full opacity if a cancelled fade left the overlay partly transparent.
        setAlpha(1f);

        // The panel fades from 0.3 to full opacity while it slides up from 230dp below its resting
        // place; the overlay's own alpha is not animated here.
        if (showSet == null) {
            showSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(contentPanel, "alpha", 0.3f, 1f);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(contentPanel, "translationY",
                    DeviceUtils.dpToPx(230, getContext()), 0f);
            showSet.playTogether(alpha, moveY);
            showSet.start();
            showSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showSet = null;
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentPanel = findViewById(R.id.panelContent);
        renewLabel = findViewById(R.id.lableRenew);
        renewTab = findViewById(R.id.tabRenew);
        singleLabel = findViewById(R.id.labelSingle);
        singleTab = findViewById(R.id.tabSingle);
        payButton = findViewById(R.id.labelPay);
        hintView = findViewById(R.id.labelHint);

        // The renew tab is only ever made visible here; when the user info hides renew, the tab
        // keeps whatever visibility the layout gives it.
        if (!AppGlobals.getUserInfo().isRenewHidden()) {
            renewTab.setVisibility(View.VISIBLE);
        }

        bindClickListeners();
    }

    public VGVipPay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGVipPay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onTabSelected fires on every tab tap, and onPay is called before hide runs.
     */
    public interface PayListener {
        /**
         * 点击tab事件
         *
         * @param isRenew true表示选中续费选项
         */
        void onTabSelected(boolean isRenew);

        /**
         * 点击支付事件
         *
         * @param isRenew true表示选中续费选项
         */
        void onPay(boolean isRenew);
    }
}
