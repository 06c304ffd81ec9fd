/*
 * Wraps a one-key login SDK in static methods that share state. init3 stores the app id and starts
 * the SDK, and when initialization returns 1022 it prefetches phone info, whose code and result
 * are cached in static fields. startOneKeyLogin reads that cached code to decide whether to open
 * the authorization page or report failure at once, so it is useful only after init3 and the
 * prefetch have completed. The authorization flow then forwards SDK status codes to an
 * AuthCallback, passing the token and stored app id when login succeeds.
 */
package login.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import analytics.report.AnalyticsReporter;

import org.json.JSONObject;

public class OneKeyLogin {
    /**
     * This holds the last code from init or phone-info lookup. It stays 0 until either callback
     * runs, so an untouched state follows the failure path in startOneKeyLogin.
     */
    private static int phoneInfoCode;
    private static String phoneInfoResult;
    private static String appId;

    /**
     * These are the values loginState takes. It starts at stateNone and changes only when a
     * phone-info result arrives.
     */
    public static int stateNone = 0;
    public static int stateAvailable = 1;
    public static int stateUnavailable = 2;
    private static int loginState = stateNone;
    public interface PhoneInfoCallback {
        void onResult(int code, String result);
    }

    public interface AuthCallback {
        void onPhoneInfoFail(int code, String result);

        void onPhoneInfoSuccess(int code, String result);

        void onAuthFail(int code, String result);

        void onAuthSuccess(int code, String result);

        void onAuthActivityFinished(int code, String result);

        void onTokenObtained(String appid, String token);

        void onError(String result);
    }

    /**
     * Runs a lookup with no caller callback, used after a successful init just to fill the cached
     * code and result and update loginState.
     */
    public static void prefetchPhoneInfo() {
        getPhoneInfo2(null);
    }

    public static void getPhoneInfo2(final PhoneInfoCallback callback) {
        // Captured to report elapsed time; a request at 1000 ms answered at 1350 ms reports
        // flash_time:350.
        final long startTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

            @Override
            public void getPhoneInfoStatus(int code, String result) {
                long time = System.currentTimeMillis();
                AnalyticsReporter.reportEventSimple("Login_Page",
                        "flash_time:" + (time - startTime));
                // The cache is written before the caller's callback runs, but loginState only
                // after it returns, so getLoginState called inside the callback still shows the
                // previous state.
                phoneInfoCode = code;
                phoneInfoResult = result;
                if (callback != null) {
                    callback.onResult(code, result);
                }
                // 1022: phone info is ready, one-key login can be offered
                if (phoneInfoCode == 1022) {
                    loginState = stateAvailable;
                } else {
                    loginState = stateUnavailable;
                }
            }
        });
    }

    /**
     * Returns stateNone until the first phone-info result, then stateAvailable if that code was
     * 1022 and stateUnavailable otherwise.
     */
    public static int getLoginState() {
        return loginState;
    }

    public static void init3(Context context, String appid) {
        // A null context or empty app id makes this a no-op: appId keeps its previous value and no
        // init is attempted.
        if (context != null && !TextUtils.isEmpty(appid)) {
            appId = appid;
            OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {

                    if (code == 1022) {
                        prefetchPhoneInfo();
                        AnalyticsReporter.reportMessage("one_key_login",
                                "  initSuccess code  " + code + "  result  " + result);
                    } else {
                        // On init failure the init code is cached in place of a phone-info code,
                        // so startOneKeyLogin reports it through onPhoneInfoFail. loginState is
                        // left unchanged.
                        phoneInfoCode = code;
                        phoneInfoResult = result;
                        AnalyticsReporter.reportMessage("one_key_login",
                                "  initFail  code  " + code + "  result  " + result);
                    }
                }
            });
        }
    }

    /**
     * callback must be non-null, which startOneKeyLogin checks before calling. The first listener
     * reports whether the authorization page opened, treating 1000 as success. The second reports
     * the user's login outcome.
     */
    private static void openLoginAuth2(final AuthCallback callback) {
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                if (code == 1000) {
                    callback.onAuthSuccess(code, result);
                    AnalyticsReporter.reportMessage("one_key_login",
                            "  getOpenLoginAuthStatusSuccess code  " + code + "  result  " + result);
                } else {
                    callback.onAuthFail(code, result);
                    AnalyticsReporter.reportMessage("one_key_login",
                            "  getOpenLoginAuthStatusFail code  " + code + "  result  " + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                if (code == 1000) {
                    // the result carries the login token, so it is not logged
                    AnalyticsReporter.reportMessage("one_key_login",
                            "  getOneKeyLoginStatusSuccess code  " + code);
                    try {
                        // A parse failure lands in the catch and goes to onError, as does a
                        // missing or empty token.
                        JSONObject resultObject1 = new JSONObject(result);
                        final String token = resultObject1.optString("token");
                        if (TextUtils.isEmpty(token)) {
                            callback.onError(" result param is empty " + result);
                         } else {
                            // The app id passed is the one stored by init3. It is null if init3
                            // never accepted one.
                            callback.onTokenObtained(appId, token);
                        }
                    } catch (Exception e) {
                        callback.onError(e.toString());
                        e.printStackTrace();
                    }
                } else if (code == 1011) {
                    AnalyticsReporter.reportMessage("one_key_login",
                            "  finishAuthActivity  ");
                    callback.onAuthActivityFinished(code, result);
                } else {
                    callback.onError("code " + code + " result " + result);
                    AnalyticsReporter.reportMessage("one_key_login",
                            "  getOneKeyLoginStatusFail code  " + code + "  result  " + result);
                }
            }
        });
    }

    public static void startOneKeyLogin(final AuthCallback callback, ShanYanUIConfig uiConfig, ShanYanUIConfig uiConfig1) {
        // Any null argument returns without invoking the callback, so the caller gets no signal at
        // all.
        if (callback == null || uiConfig == null || uiConfig1 == null) {
            return;
        }

        // The decision uses the cached code rather than loginState. With no result yet the code is
        // 0 and the failure path runs.
        if (phoneInfoCode == 1022) {
            callback.onPhoneInfoSuccess(phoneInfoCode, phoneInfoResult);
            // The theme is set before openLoginAuth2 so the page opens with these configs.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, uiConfig1);
            openLoginAuth2(callback);
            AnalyticsReporter.reportMessage("one_key_login",
                    "  getPhoneInfoSuccess phoneInfoCode  " + phoneInfoCode + " phoneInfoResult " + phoneInfoResult);

        } else {
            callback.onPhoneInfoFail(phoneInfoCode, phoneInfoResult);
            AnalyticsReporter.reportMessage("one_key_login",
                    "  getPhoneInfoFail  phoneInfoCode  " + phoneInfoCode + " phoneInfoResult " + phoneInfoResult);

        }
    }
}
