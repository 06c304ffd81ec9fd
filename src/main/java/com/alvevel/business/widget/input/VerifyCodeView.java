/*
 * Contract for a verification code row: a request button with enabled and waiting styles, its
 * click listener, and the typed code.
 */
package com.alvevel.business.widget.input;

import android.view.View;

public interface VerifyCodeView {

    View getView();

    void showGetVerifyCodeButton();

    void setWaitStyle(String text);

    void setOnVerifyClickListener(View.OnClickListener clickListener);

    String getVerifyCode();
}
