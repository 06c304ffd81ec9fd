package com.alvevel.business.widget.input;

/**
 * 手机号输入框
 */
public interface PhoneNumberView {

    /**
     * 获取当前区号
     */
    String getCountryCode();

    /**
     * 手机号
     */
    String getPhone();


}
