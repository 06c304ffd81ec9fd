/*
 * A vertical title bar that inflates its own children into itself once XML inflation finishes. It
 * then binds the back image and title text, and sizes the padding, back icon and title font for
 * either a tablet or a phone. The sizing has to run after binding because it dereferences imgBack
 * and textTitle, which stay null until ButterKnife.bind fills them. Callers afterwards set the
 * title, attach a back click listener or hide the back icon.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;

import app.util.DeviceUtils;
import app.util.NavBarUtils;

/**
 * 登录页面标题栏组件
 */
public class LoginTitleView extends LinearLayout {

    @BindView(LoginResourceIds.img_back)
    ImageView imgBack;
    
    @BindView(LoginResourceIds.text_title)
    TextView textTitle;

    public LoginTitleView(Context context) {
        super(context);
    }

    public LoginTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With this view as root and attachToRoot true, the inflated layout becomes children of
        // this LinearLayout instead of a separate tree.
        LayoutInflater.from(getContext())
                .inflate(LoginLayoutIds.login_title_view, this, true);
        // This view is both target and source, so the bound ids must exist in the layout just
        // inflated; a missing id makes the binding constructor throw.
        ButterKnife.bind(this, this);
        applyResponsiveLayout();
        NavBarUtils.adjustForNavBar(getContext(), this);
        setOrientation(LinearLayout.VERTICAL);
    }
    
    /**
     * 应用响应式布局
     */
    private void applyResponsiveLayout() {
        if (DeviceUtils.isTablet(getContext())) {
            // 平板布局
            int paddingVertical = DeviceUtils.dpToPx(16, getContext());
            // Tablet sizes derive from one 16dp unit. Side padding is 32dp, top and bottom padding
            // is 16dp, and the back icon is 32dp wide by 48dp tall with 16dp bottom padding.
            int paddingHorizontal = paddingVertical * 2;
            
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            imgBack.setPadding(0, 0, 0, paddingVertical);
            
            // 调整返回按钮大小
            ViewGroup.LayoutParams backParams = imgBack.getLayoutParams();
            backParams.width = paddingHorizontal;
            backParams.height = paddingVertical * 3;
            
            // 调整标题字体大小
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        } else {
            // 手机布局
            int backPadding = DeviceUtils.dpToPx(12, getContext());
            // Phone values: the bar gets 20dp sides and 8dp top and bottom, and the back icon gets
            // 12dp bottom padding and is 24dp wide by 36dp tall.
            int paddingVertical = DeviceUtils.dpToPx(8, getContext());
            int paddingHorizontal = DeviceUtils.dpToPx(20, getContext());
            
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            imgBack.setPadding(0, 0, 0, backPadding);
            
            // 调整返回按钮大小
            ViewGroup.LayoutParams backParams = imgBack.getLayoutParams();
            backParams.width = backPadding * 2;
            backParams.height = backPadding * 3;
            
            // 调整标题字体大小
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
    }
    
    /**
     * 设置标题文本
     */
    public void setTitle(String title) {
        textTitle.setText(title);
    }
    
    /**
     * 设置返回按钮点击事件
     */
    public void setOnBackListener(OnClickListener listener) {
        imgBack.setOnClickListener(listener);
    }
    
    /**
     * 隐藏返回按钮
     */
    public void hideBackButton() {
        // INVISIBLE keeps the icon's space, so the title does not shift when the back button is
        // hidden.
        imgBack.setVisibility(View.INVISIBLE);
    }
}
