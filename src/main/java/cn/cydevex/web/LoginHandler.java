/*
 * Bridge handler that reads the phone, area, code and pw strings from the incoming JSON and passes
 * them to the account config's modifyPhone call, together with a LoginResultCallback that reports
 * the outcome to the bridge callback.
 */
package cn.cydevex.web;

import com.obvalia.utils.AppConfig;

import account.AccountService;
import analytics.report.JsonMap;

class LoginHandler implements WebBridge.BridgeHandler {
    LoginHandler(WebBridge bridge, boolean returnData) {
        this.returnData = returnData;
    }

    @Override
    public boolean handle(JsonMap json, WebBridge.ResultCallback callback) {
        String phone = json.getString("phone");
        String area = json.getString("area");
        String code = json.getString("code");
        String pw = json.getString("pw");

        ((AccountService) AppConfig.getAccount())
                .getConfig().modifyPhone(
                        area,
                        phone,
                        pw,
                        code,
                        new LoginResultCallback(this, callback));

        // Returning true does not mean success; the outcome reaches the bridge only through the
        // callback.
        return true;
    }

    final boolean returnData;

}
