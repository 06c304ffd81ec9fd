/*
 * Contract for a widget that shows an image verification code loaded from a URL, reports taps on
 * the image and returns the typed code.
 */
package com.alvevel.business.widget.input;

import android.view.View;

/**
 * 展示图形验证码
 */
public interface ImageVerifyCodeView {

    View getView();

    /**
     * 填充图形验证码
     */
    void setImageCode(String url);

    /**
     * 点击图片事件
     */
    void setOnImageClickListener(View.OnClickListener clickListener);

    /**
     * 获取图形验证码
     */
    String getImageCode();

    /**
     * 清掉用户输入的内容
     */
    void clearInput();
}
