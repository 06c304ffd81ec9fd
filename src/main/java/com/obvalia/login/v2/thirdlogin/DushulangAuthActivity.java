/*
 * Extends RBStandardAuthActivity so that each auth or login callback first runs the base handling
 * and then sends one tagged report under Login_Verification_Code_Page. When onAuthResult gets user
 * info, it packs selected fields into JSON, encrypts that with RsaUtils and the embedded key, and
 * hands the ciphertext back as the encryptedData extra before finishing. Callers open it through
 * startForResult and read the outcome in their onActivityResult.
 */
package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvevel.business.util.RsaUtils;
import com.dralatro.personalsettingauth.RBStandardAuthActivity;
import com.dralatro.personalsettingauth.model.StatusInfo;

import app.analytics.ReportUtils;

import org.json.JSONObject;

public class DushulangAuthActivity extends RBStandardAuthActivity {

    /**
     * Uses request code 5000, so the caller's onActivityResult must match 5000 to pick up
     * encryptedData.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, DushulangAuthActivity.class);
        activity.startActivityForResult(intent, 5000);
    }

    /**
     * Maps both null and "" to "", so each put below stores a string rather than removing the key,
     * which JSONObject.put does for a null value.
     */
    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public void onLoginFailed(int statusCode, String statusMsg) {
        super.onLoginFailed(statusCode, statusMsg);
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onUserLoginDataError");
    }

    @Override
    public void onServerFailed(int statusCode, String statusMsg) {
        super.onServerFailed(statusCode, statusMsg);
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onUserLoginNetFailed");
    }

    @Override
    public void onInputMissing() {
        super.onInputMissing();
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onUserLoginInfoEmpty");
    }

    @Override
    public void onAuthDenied() {
        super.onAuthDenied();
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onGetUserInfoTokenInvalid");
    }

    @Override
    public void onAuthCancelled() {
        super.onAuthCancelled();
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onGetUserInfoUserNull");
    }

    @Override
    public void onAuthResult(StatusInfo userInfo, boolean isNewUser) {
        super.onAuthResult(userInfo, isNewUser);
        // A null userInfo only sends a report: no result is set and the activity is not finished
        // here.
        if (userInfo != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("uid", Long.valueOf(userInfo.getPrimary()));
                data.put("mobile", nullToEmpty(userInfo.getQuinary()));
                data.put("avatar", nullToEmpty(userInfo.getQuaternary()));
                data.put("realname", nullToEmpty(userInfo.getSecondary()));
                data.put("age", userInfo.getCount());
                // An empty tertiary value gives gender 0 and "2" gives 2; text that is not a whole
                // number makes parseInt throw, which lands in the catch below and ends with
                // RESULT_CANCELED.
                data.put("gender", Integer.parseInt(TextUtils.isEmpty(userInfo.getTertiary()) ? "0" : userInfo.getTertiary()));
                String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu4Vq3N7Tt2meouIM5GehgL8ZEzkGyquoEeErDURgpyzFIG8JJdoSf24UHRz+ZttEA/jwsSeIji2XiucN2orMeXzJU5CBYOuSzv79uO6fPNQwfJk+sCTXF3piR6DOtfnj8BWafmefcAdCPRI5Ccv5r29qWyMOKGj0PNUxB2Q6oqX4IUe8mQXXd6YXp/h0pvnVocaAwKfJ61QkaHAwQ4kkyMex0zkRFI2+ejDipUrogSQ0sOf81mWHWRQi/LTIt1uuLFq29OwwtxaBhuWNbuIpkOsRt3RxttloJUR3mClomLSbgIXc02EuyFS67cPy87hzdpVPq9JMvF7n3Jn1KMWSVwIDAQAB";
                String encrypted = RsaUtils.rsaEncrypt(data.toString(), key);
                // An empty ciphertext is only reported; the code still goes on to return RESULT_OK
                // with that empty extra.
                if (TextUtils.isEmpty(encrypted)){
                    ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_encryptByPublicKeyError");
                }
                Intent intent = new Intent();
                intent.putExtra("encryptedData", encrypted);
                setResult(Activity.RESULT_OK, intent);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(Activity.RESULT_CANCELED);
                ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_" + e.getMessage());
            }
            // Reached on both the success and exception paths, so the caller receives whichever
            // result was set last.
            finish();
        }else {
            ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_userInfoEmpty");
        }
    }

    @Override
    public void onAuthStarted() {
        super.onAuthStarted();
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onAppAuthInfoEmpty");
    }

    @Override
    protected void onNoAuthVersion() {
        super.onNoAuthVersion();
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_NotAuthVersionCallBack");
    }

    @Override
    protected void onLoginPageShown() {
        super.onLoginPageShown();
        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_onPersonalSettingNotLoginCallBack");
    }
}
