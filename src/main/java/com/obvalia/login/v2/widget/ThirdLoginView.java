/*
 * Row of third-party login icons (QQ, WeChat, imgDushulang, imgHonor) under a title, where each
 * icon is shown only if its service can be used on the device. Construction inflates the layout,
 * binds the views, then calls refreshVisibility. refreshVisibility fills a state array in the same
 * order as the icon array and hides the whole row when no icon is left. Icon clicks go through the
 * @OnClick methods to one IconClickListener supplied by the caller. setUIConfig needs the view's
 * layout params to exist, and it spreads the four icons evenly across the given or default width.
 */
package com.obvalia.login.v2.widget;

import com.alvevel.reading.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import com.alvevel.business.share.QQShareHelper;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.mode.AppModeManager;
import com.dralatro.personalsettingauth.AuthUtils;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.v2.thirdlogin.HonorAuthHelper;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.FontManager;

public class ThirdLoginView extends ConstraintLayout {

    /**
     * Optional sizes, all in pixels except textSize, which is applied in dp; a zero field, or a
     * non-positive iconSize, keeps the layout's default.
     */
    public static class UIConfig {
        public int width;
        public int bottomPadding;
        public int textSize;
        public int iconSize;
        public int topMargin;
    }

    public interface IconClickListener {
        void wxClick();

        void dushulangClick();

        void qqClick();

        void honorClick();
    }

    @BindView(R.id.img_qq)
    ImageView imgQQ;
    @BindView(R.id.img_wx)
    ImageView imgWX;
    @BindView(R.id.img_dushulang)
    ImageView imgDushulang;
    @BindView(R.id.img_honor)
    ImageView imgHonor;
    @BindView(R.id.text_title)
    TextView textTitle;

    /**
     * icons and states are parallel arrays: index 0 is QQ, 1 WeChat, 2 imgDushulang, 3 imgHonor,
     * and refreshVisibility depends on this order.
     */
    private ImageView[] icons;
    private Boolean[] states;

    private int iconSpacing;
    private IconClickListener clickListener;

    public ThirdLoginView(Context context) {
        super(context);
        initView();
    }

    public ThirdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_third_login_view, this, true);
        ButterKnife.bind(this, this);
        // Must come after ButterKnife.bind, otherwise the array would hold null views.
        icons = new ImageView[]{imgQQ, imgWX, imgDushulang, imgHonor};
        states = new Boolean[icons.length];
        refreshVisibility();
        for (int i = 0; i < icons.length; i++) {
            FontManager.getInstance().apply(icons[i]);
        }
    }

    public void refreshVisibility() {
        boolean isFirst;
        states[0] = QQShareHelper.isQQInstalled(getContext());
        states[1] = WeChatShare.isWeChatAvailable(getContext());
        states[2] = isAuthAvailable();
        states[3] = HonorAuthHelper.isHonorInstalled();
        // A forced WeChat login shows the WeChat icon even when the availability check returned
        // false.
        if (DeviceUtils.isWeChatLoginForced(getContext())) {
            states[1] = true;
        }
        isFirst = true;
        // isFirst stays true only if every state is false, meaning no icon is visible.
        for (int i = 0; i < states.length; i++) {
            icons[i].setVisibility(states[i] ? VISIBLE : GONE);
            isFirst = isFirst && !states[i];
        }
        // no login option available at all
        if (isFirst) {
            // INVISIBLE keeps the row's space in the parent layout, unlike GONE.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

        // Exposure events fire on every call while the icon is visible, so repeated refreshes
        // report again.
        if (states[2]) {
            ReportUtils.onEvent("第三方登录", "读书郎授权按钮_曝光");
        }
        if (states[3]) {
            ReportUtils.onEvent("第三方登录", "荣耀授权按钮_曝光");
        }
    }

    public boolean isAuthAvailable() {
        return AuthUtils.isSupported() && !AuthUtils.isDisabled();
    }

    /**
     * In restricted mode the row shows only if auth is available, and the QQ, WeChat and imgHonor
     * icons are hidden; imgDushulang keeps whatever visibility refreshVisibility gave it. Outside
     * restricted mode the whole row is removed.
     */
    public void refreshForLoginState() {
        if (AppModeManager.getInstance().isRestrictedMode()) {
            setVisibility(isAuthAvailable() ? VISIBLE : GONE);
            imgQQ.setVisibility(GONE);
            imgWX.setVisibility(GONE);
            imgHonor.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    @OnClick
    public void onWXClick() {
        // Clicks made before setIconClickListener is called are ignored; the same holds for the
        // other three handlers.
        if (clickListener != null) {
            clickListener.wxClick();
        }
    }

    @OnClick
    public void onQQClick() {
        if (clickListener != null) {
            clickListener.qqClick();
        }
    }

    @OnClick
    public void onDushulangClick() {
        if (clickListener != null) {
            clickListener.dushulangClick();
        }
    }

    @OnClick
    public void onHonorClick() {
        if (clickListener != null) {
            clickListener.honorClick();
        }
    }

    public void setIconClickListener(IconClickListener iconClickListener) {
        this.clickListener = iconClickListener;
    }

    public void setUIConfig(UIConfig uiConfig) {
        if (uiConfig.width != 0) {
            // getLayoutParams() returns null until the view has layout params, so calling this
            // earlier throws NullPointerException.
            getLayoutParams().width = uiConfig.width;
        }
        if (uiConfig.textSize != 0) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.textSize);
        }
        int width = (int) (0.9 * DeviceUtils.getScreenWidth(AppContext.get()));
        if (uiConfig.width != 0)
            width = uiConfig.width;
        int iconSize = DeviceUtils.dpToPx(45f, AppContext.get());
        if (uiConfig.iconSize > 0)
            iconSize = uiConfig.iconSize;
        // Shares the leftover width equally: on a 1080 px screen the width is 972, and if dpToPx
        // gives 135, spacing is (972 - 540) / 4 = 108, so each icon slot is 243 px wide with 54 px
        // padding on each side.
        iconSpacing = (width - iconSize * icons.length) / icons.length;
        for (int i = 0; i < icons.length; i++) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                    icons[i].getLayoutParams();
            if (uiConfig.topMargin != 0) {
                lp.topMargin = uiConfig.topMargin;
            }
            lp.width = iconSize + iconSpacing;
            lp.height = iconSize;
            // Half the spacing on each side keeps the image centred in its widened slot.
            icons[i].setPadding(iconSpacing / 2, 0, iconSpacing / 2, 0);
            icons[i].setLayoutParams(lp);
        }
        if (uiConfig.bottomPadding != 0) {
            setPadding(0, 0, 0, uiConfig.bottomPadding);
        }
    }
}
