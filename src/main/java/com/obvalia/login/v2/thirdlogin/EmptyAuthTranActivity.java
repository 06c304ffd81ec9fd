/*
 * A blank host activity that starts the authorization page from onCreate and receives its result
 * in onActivityResult. For REQUEST_CODE_HONOR_AUTH it parses the result with HonorAuthHelper,
 * exchanges it on the server for login info, and passes a non-null result to the static
 * HonorAuthHelper.pendingCallback after closing the OneKeyLoginManager auth activity. It then
 * clears that callback and finishes.
 */
package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import app.analytics.ReportUtils;

/***
 * 空白的中间页，用来跳转授权页以及接收授权成功失败的回调
 */
public class EmptyAuthTranActivity extends Activity {

    /**
     * The key serves as both the REQUEST_KEY extra read in onCreate and the request code, so only
     * REQUEST_CODE_HONOR_AUTH makes onCreate start anything.
     */
    public static void launchForResult(Activity activity, int key) {
        try {
            Intent intent = new Intent(activity, EmptyAuthTranActivity.class);
            intent.putExtra("REQUEST_KEY", key);
            activity.startActivityForResult(intent, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HonorAuthHelper.REQUEST_CODE_HONOR_AUTH) {
            h.g.a.c.a.d.a authResult = HonorAuthHelper.parseAuthResult(requestCode, resultCode, data);
            if (authResult == null) {
                ReportUtils.reportTaggedDefault("Login_One_Click_Page", "荣耀授权数据获取失败");
                finish();
                return;
            }
            ReportUtils.reportTaggedDefault("Login_One_Click_Page", "荣耀授权数据获取成功");
            HonorAuthHelper.loginWithHonorCode(this, authResult, new HonorAuthHelper.HonorPhoneCallback() {
                @Override
                public void onResult(ThirdLoginInfo info) {
                    if (HonorAuthHelper.pendingCallback != null && info != null) {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        HonorAuthHelper.pendingCallback.onAuthSuccess(info);
                    }
                    // Cleared on the failure path as well, so the same listener is never notified
                    // twice.
                    HonorAuthHelper.pendingCallback = null;
                    EmptyAuthTranActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int key = getIntent().getIntExtra("REQUEST_KEY", 0);
        if (key == HonorAuthHelper.REQUEST_CODE_HONOR_AUTH) {
            HonorAuthHelper.startHonorAuth(this);
        }
    }
}
