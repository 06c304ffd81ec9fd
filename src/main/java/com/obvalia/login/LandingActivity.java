/*
 * Holds a privacy checkbox filled by its view binding, and the three QR login states.
 */
package com.obvalia.login;

import android.widget.CheckBox;

import butterknife.BindView;

public class LandingActivity {
  @BindView(LoginResourceIds.cbPrivacy)
  CheckBox cbPrivacy;

  public enum QrLoginState {
    QR_AUTH_SUCC,
    QR_AUTH_FAIL,
    QR_START_LOGIN
  }
}
