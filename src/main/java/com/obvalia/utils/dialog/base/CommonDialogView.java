/*
 * Holds the display settings for a dialog's content view and binds them onto that view. A Builder
 * collects settings, and apply() copies them into an instance created around a DialogHost. show()
 * then attaches the view and wires the corner image, close icon, left and right buttons and
 * message text. The host is held only weakly, so most binding steps and both click handlers check
 * that it still exists. The getters expose size, margin, gravity, dim and cancel settings to
 * whatever code sizes and configures the window.
 */
package com.obvalia.utils.dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.R;
import com.obvalia.utils.dialog.widget.BYCornerImageView;

import java.lang.ref.WeakReference;

/**
 * dialog通用模板视图设置
 */
public class CommonDialogView {


    /**
     * A mutable settings holder whose fields are package-private. It is filled by code in this
     * package, then pushed into a CommonDialogView by apply().
     */
    public static class Builder {
        Context context;


        DialogHost.CornerClickListener cornerClickListener;

        DialogHost.CloseListener closeClickListener;

        int rightButtonBg;

        int leftButtonBg;

        DialogHost.ShowListener showListener;


        Drawable cornerDrawable;

        /**
         * Button text sizes are applied in dip units, not sp.
         */
        int rightTextSize;

        /**
         * A color resource id, resolved through the host's Resources at bind time. A non-empty
         * rightTextColorString set on the same button replaces it.
         */
        int rightTextColor;

        int leftTextSize;

        int leftTextColor;


        boolean autoDismiss;

        /**
         * Labels are parsed as HTML. A null or empty label falls back to the ok or cancel string
         * resource.
         */
        String leftText;

        /**
         * In apply(), only a value above zero counts, and it takes precedence over customView.
         */
        int layoutRes;

        View customView;

        String rightText;

        /**
         * A Color.parseColor string. When set, the button gets a new rounded GradientDrawable of
         * this color instead of the leftButtonBg or rightButtonBg drawable resource.
         */
        String leftButtonColor;

        String rightButtonColor;

        //按钮文字颜色，如"#ECFBFF"；设置了就代替leftTextColor/rightTextColor
        String leftTextColorString;

        String rightTextColorString;

        int marginTop;

        /**
         * A value of zero or less leaves the controller's height at 0, because apply() copies only
         * positive values.
         */
        int height;

        /**
         * Defaults to WRAP_CONTENT (-2), which apply() does not copy. The controller therefore
         * keeps width 0 unless a positive value is set here.
         */
        int width;

        float dimAmount;

        public int gravity = Gravity.CENTER;

        /**
         * apply() copies this unconditionally, so this default of false overrides the controller's
         * own default of true.
         */
        boolean cancelableOnTouchOutside;

        boolean cancelable;

        int iconRes;

        FragmentManager fragmentManager;

        /**
         * The message text size is in dip. contentColor is a color resource id, not a color value.
         */
        int contentTextSize = 18;

        int contentColor = R.color.black;

        DialogHost.ButtonListener rightListener;
        DialogHost.ButtonListener leftListener;

        String titleText;

        String messageText;

        /**
         * These flags select which buttons are shown. With both false, bindContent does not touch
         * the buttons, and they keep the visibility the layout gives them.
         */
        boolean showLeftButton;

        boolean showRightButton;

        String titleColor;

        /**
         * Defaults: auto-dismiss on, no cancel by back key or outside touch, no icon, 18dip button
         * text, and drawable resources for both button backgrounds.
         */
        public Builder() {
            autoDismiss = true;
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelableOnTouchOutside = false;
            cancelable = false;
            iconRes = 0;
            rightButtonBg = R.drawable.bg_orange_stroke_corner_24;
            leftButtonBg = R.drawable.bg_f0_stroke_corner_24;
            rightTextSize = 18;
            rightTextColor = R.color.white;
            leftTextSize = 18;
            leftTextColor = R.color.bg_bb;
            marginTop = 0;
            height = 0;
            dimAmount = 0f;
        }

        /**
         * Copies the settings into the controller and must run before controller.show(), because
         * bindContent reads only the copied fields. It throws IllegalArgumentException when
         * neither a positive layoutRes nor a customView was given.
         */
        void apply(CommonDialogView controller) {
            controller.cornerClickListener = cornerClickListener;
            controller.closeClickListener = closeClickListener;
            controller.showListener = showListener;
            controller.rightButtonColor = rightButtonColor;
            controller.leftButtonColor = leftButtonColor;
            controller.autoDismiss = autoDismiss;
            controller.titleColor = titleColor;
            controller.rightButtonBg = rightButtonBg;
            controller.leftButtonBg = leftButtonBg;
            controller.rightTextSize = rightTextSize;
            controller.rightTextColor = rightTextColor;
            controller.leftTextSize = leftTextSize;
            controller.leftTextColor = leftTextColor;
            controller.rightTextColorString = rightTextColorString;
            controller.leftTextColorString = leftTextColorString;
            controller.contentColor = contentColor;
            controller.contentTextSize = contentTextSize;
            controller.cornerDrawable = cornerDrawable;
            controller.dimAmount = dimAmount;
            controller.gravity = gravity;
            controller.cancelableOnTouchOutside = cancelableOnTouchOutside;
            controller.cancelable = cancelable;
            controller.iconRes = iconRes;
            controller.titleText = titleText;
            controller.messageText = messageText;
            controller.rightText = rightText;
            controller.leftText = leftText;
            controller.showLeftButton = showLeftButton;
            controller.showRightButton = showRightButton;
            controller.rightListener = rightListener;
            controller.leftListener = leftListener;

            // A layout id wins over a custom view. When layoutRes is positive, customView is not
            // copied at all.
            if (layoutRes > 0) {
                controller.setLayoutRes(layoutRes);
            } else if (customView != null) {
                controller.customView = customView;
            } else {
                throw new IllegalArgumentException("Dialog View can't be null");
            }

            // Size and margin are copied only when positive, so the controller's zero values
            // remain otherwise. For example, the Builder's width of WRAP_CONTENT (-2) fails the
            // check and the controller width stays 0.
            if (height > 0) {
                controller.height = height;
            }

            if (width > 0) {
                controller.width = width;
            }

            if (marginTop > 0) {
                controller.marginTop = marginTop;
            }
        }
    }

    //对话框显示宽度
    private int width;

    public int getIconRes() {
        return iconRes;
    }

    public int getWidth() {
        return width;
    }

    public int getMarginTop() {
        return marginTop;
    }

    //横屏时的对话框宽度，WRAP_CONTENT表示沿用竖屏宽度
    private int landscapeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int getLandscapeWidth() {
        return landscapeWidth;
    }

    //控制外边距
    private int marginTop;

    private View customView;

    //对话框显示高度
    private int height;

    //背景透明度
    private float dimAmount;

    public View getCustomView() {
        return customView;
    }

    public int getHeight() {
        return height;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    //对话框显示的位置，对应view中的gravity和layout gravity
    private int gravity = Gravity.CENTER;

    public int getGravity() {
        return gravity;
    }

    //布局id
    private int layoutRes;

    public int getLayoutRes() {
        return layoutRes;
    }

    //触摸对话框外部时，dialog被取消则为true，若不取消则为false
    private boolean cancelableOnTouchOutside = true;

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    //判断对话框是否是可取消的，获取点击返回按钮会有响应
    private boolean cancelable;

    private DialogHost.ButtonListener rightListener;

    private DialogHost.ButtonListener leftListener;


    /**
     * Attaches the given view and binds it using the settings copied by apply(). With a null view,
     * bindContent returns at once and nothing is wired. A later call rebinds the same settings
     * onto the new view.
     */
    public void show(View view) {
        setCustomView(view);
        bindContent(rightListener, leftListener,
                titleText, messageText, showLeftButton, leftText, showRightButton, rightText);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    //弱引用持有dialog
    private WeakReference<DialogHost> dialogRef;

    CommonDialogView(DialogHost dialogHost) {
        dialogRef = new WeakReference<>(dialogHost);
    }


    /**
     * Looks up each optional child view by id and configures only those present, so a layout may
     * omit any of them. Text colors, backgrounds and content color need the host to still exist,
     * because they are resolved from its Context.
     */
    private void bindContent(
            final DialogHost.ButtonListener rightListener, final DialogHost.ButtonListener leftListener,
            String titleText, String message, boolean leftTextShow, String leftText, boolean rightTextShow,
            String rightText) {

        if (customView == null) {
            return;
        }

        this.leftListener = leftListener;

        this.rightListener = rightListener;

        final BYCornerImageView cornerImageView = customView.findViewById(R.id.img_corner_top);
        // The corner image is styled and made clickable only when a drawable was supplied, the
        // layout contains the view and the host is still reachable.
        if (cornerDrawable != null && cornerImageView != null && dialogRef.get() != null) {
            cornerImageView.setBackground(cornerDrawable);
            cornerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cornerClickListener != null) {
                        cornerClickListener.onClick(cornerImageView);
                    }
                }
            });
        }

        final ImageView closeView = customView.findViewById(R.id.common_dlg_close);
        if (null != closeView) {
            // Dismisses the host first, then notifies closeClickListener with the close view. The
            // listener still runs after the host has been collected.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHost dialogHost = dialogRef.get();
                    if (null != dialogHost) {
                        dialogHost.dismiss();
                    }
                    if (null != closeClickListener) {
                        closeClickListener.onClick(closeView);
                    }
                }
            });
        }

        //确定按钮和取消按钮
        rightButton = customView.findViewById(R.id.tv_right);
        // Both buttons are kept in fields so buttonClickListener can tell them apart by identity.
        leftButton = customView.findViewById(R.id.tv_left);


        //判断按钮的数量
        if (rightTextShow && leftTextShow) {
            // When both flags are set, each present button gets the same steps: visible, colored,
            // backgrounded, sized, labelled and given the shared click listener.
            if (null != rightButton) {
                rightButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    // The resource color is applied first, and a non-empty color string then
                    // replaces it. Color.parseColor throws IllegalArgumentException on a malformed
                    // string.
                    rightButton.setTextColor(dialogRef.get().getContext().getResources().getColor(rightTextColor));
                    if (!TextUtils.isEmpty(rightTextColorString)) {
                        rightButton.setTextColor(Color.parseColor(rightTextColorString));
                    }
                    if (!TextUtils.isEmpty(rightButtonColor)) {
                        // The 24dp corner radius is converted to pixels for the host's context, so
                        // it scales with screen density.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(rightButtonColor));
                        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(24.0f, dialogRef.get().getContext()));
                        rightButton.setBackground(gradientDrawable);
                    } else {
                        rightButton.setBackground(dialogRef.get().getContext().getResources().getDrawable(rightButtonBg));
                    }

                }
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTextSize);
                // An empty label falls back to R.string.ok, looked up through the host's context.
                rightButton.setText(Html.fromHtml(TextUtils.isEmpty(rightText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.ok) :
                        rightText));
                // The click goes through the shared listener, which dispatches by view identity.
                rightButton.setOnClickListener(buttonClickListener);

            }

            if (null != leftButton) {
                leftButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    leftButton.setTextColor(dialogRef.get().getContext().getResources().getColor(leftTextColor));
                    if (!TextUtils.isEmpty(leftTextColorString)) {
                        leftButton.setTextColor(Color.parseColor(leftTextColorString));
                    }
                    if (!TextUtils.isEmpty(leftButtonColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(leftButtonColor));
                        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(24.0f, dialogRef.get().getContext()));
                        leftButton.setBackground(gradientDrawable);
                    } else {
                        leftButton.setBackground(dialogRef.get().getContext().getResources().getDrawable(leftButtonBg));
                    }
                }
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftTextSize);
                // An empty label falls back to R.string.cancel.
                leftButton.setText(Html.fromHtml(TextUtils.isEmpty(leftText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.cancel) : leftText));
                leftButton.setOnClickListener(buttonClickListener);

            }
        } else if (rightTextShow) {
            if (null != rightButton) {
                rightButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    rightButton.setTextColor(dialogRef.get().getContext().getResources().getColor(rightTextColor));
                    if (!TextUtils.isEmpty(rightTextColorString)) {
                        rightButton.setTextColor(Color.parseColor(rightTextColorString));
                    }
                    if (!TextUtils.isEmpty(rightButtonColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(rightButtonColor));
                        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(24.0f, dialogRef.get().getContext()));
                        rightButton.setBackground(gradientDrawable);
                    } else {
                        rightButton.setBackground(dialogRef.get().getContext().getResources().getDrawable(rightButtonBg));
                    }
                }
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTextSize);
                rightButton.setText(Html.fromHtml(TextUtils.isEmpty(rightText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.ok) :
                        rightText));
                rightButton.setOnClickListener(buttonClickListener);

            }
            //只显示1个按钮时，要隐藏不显示的按钮
            if (null != leftButton) {
                leftButton.setVisibility(View.GONE);
            }
        } else if (leftTextShow) {
            if (null != leftButton) {
                leftButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    leftButton.setTextColor(dialogRef.get().getContext().getResources().getColor(leftTextColor));
                    if (!TextUtils.isEmpty(leftTextColorString)) {
                        leftButton.setTextColor(Color.parseColor(leftTextColorString));
                    }
                    if (!TextUtils.isEmpty(leftButtonColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(leftButtonColor));
                        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(24.0f, dialogRef.get().getContext()));
                        leftButton.setBackground(gradientDrawable);
                    } else {
                        leftButton.setBackground(dialogRef.get().getContext().getResources().getDrawable(leftButtonBg));
                    }
                }
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftTextSize);
                leftButton.setText(Html.fromHtml(TextUtils.isEmpty(leftText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.cancel) : leftText));
                leftButton.setOnClickListener(buttonClickListener);

            }
            //只显示1个按钮时，要隐藏不显示的按钮
            if (null != rightButton) {
                rightButton.setVisibility(View.GONE);
            }
        }

        final TextView contentView = customView.findViewById(R.id.tv_content);
        if (contentView != null) {
            // The message view is hidden when the message is null or empty. A null message is
            // passed to fromHtml as an empty string.
            contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            contentView.setText(Html.fromHtml(message == null ? "" : message));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
            if (dialogRef.get() != null) {
                // The message color is applied only while the host exists. Size and text are set
                // regardless.
                contentView.setTextColor(dialogRef.get().getContext().getResources().getColor(contentColor));
            }
        }
    }

    /**
     * Shared by both buttons. It matches the clicked view against the leftButton and rightButton
     * fields set in bindContent, then passes the live host to the matching listener. It does
     * nothing when the host has been collected or no listener is set, and it does not dismiss the
     * dialog itself.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == leftButton) {
                if (dialogRef.get() == null) {
                    return;
                }
                if (null != leftListener) {
                    leftListener.onClick(dialogRef.get());
                }

            } else if (v == rightButton) {
                if (dialogRef.get() == null) {
                    return;
                }
                if (null != rightListener) {
                    rightListener.onClick(dialogRef.get());
                }
            }
        }
    };

    private DialogHost.ShowListener showListener;

    private boolean autoDismiss;

    private Drawable cornerDrawable;

    //标题
    private String titleText;

    //内容
    private String messageText;

    //左右按钮
    private String rightText;

    private String leftText;

    /**
     * Assigned in bindContent. It is null before that call, or when the layout lacks the view.
     */
    private TextView rightButton;

    private TextView leftButton;

    private int rightButtonBg;

    private int leftButtonBg;

    private int iconRes;

    private int rightTextSize;

    private int rightTextColor;

    private String rightTextColorString;

    private String rightButtonColor;

    private int leftTextSize;

    private int leftTextColor;

    private String leftTextColorString;

    private int contentTextSize;

    private int contentColor;

    private String titleColor;

    private String leftButtonColor;

    /**
     * Copied from the Builder by apply() and passed to bindContent by show().
     */
    boolean showLeftButton;

    boolean showRightButton;

    private DialogHost.CornerClickListener cornerClickListener;

    private DialogHost.CloseListener closeClickListener;
}
