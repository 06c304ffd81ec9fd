/*
 * Subclass adding nothing; it runs the phone-and-code login screen unchanged.
 */
package com.obvalia.login.v2.login;

public class PhoneAndVerifyCodeLoginLandActivity extends PhoneAndVerifyCodeLoginActivity {
}
