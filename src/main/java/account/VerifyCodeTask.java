/*
 * Checks an SMS code the user typed against the server for a given phone and purpose. It passes
 * back the verdict together with any extra fields the server returned. send() posts the code with
 * version 1 to the kCheckVerifyCode path, or to customPath when that is set. onTaskFinish copies
 * the reply's 'ext' object into a map and calls Callback2.
 */
package account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

/**
 * 校验验证码
 */

public class VerifyCodeTask implements HttpTask.TaskFinishListener {

    private String customPath;
    private String area;
    private String phone;
    private CaptchaTask.CaptchaType vtype;
    private String code;
    private Callback2 callback;

    HttpTask request;


    public VerifyCodeTask(String area,
                          String phone,
                          String code,
                          CaptchaTask.CaptchaType vtype,
                          Callback2 callback) {
        this.phone = phone;
        this.vtype = vtype;
        this.code = code;
        this.area = area;
        this.callback = callback;
    }

    public void cancel() {
        if (null != request) {
            request.cancel();
        }
    }

    public void send() {

        final JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("area", area);
            if (null != vtype) {
                json.put("vtype", vtype.toString());
            }
            json.put("version", 1);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request = AccountManager.getHost().sendJson(
                TextUtils.isEmpty(customPath) ? AccountApi.kCheckVerifyCode.getPath() : customPath, json, this);

    }

    /**
     * Unlike the other tasks, callback is neither null-checked nor cleared here. It must therefore
     * be set, and every reply invokes it.
     */
    @Override
    public void onTaskFinish(HttpTask task) {
        // Always passed to the callback, so callers get an empty map, never null, on failure or
        // when 'ext' is absent.
        HashMap<String, Object> result = new HashMap<>();

        HttpClient.HttpResult httpResult = task.response;
        if (httpResult.success) {
            JSONObject ent = httpResult.data;
            if (null != ent) {
                JSONObject entObj = ent.optJSONObject("ent");
                // The code passes only when an 'ent' object exists and its 'ok' is true; a missing
                // ok reads as false.
                boolean pass = null != entObj && entObj.optBoolean("ok");
                JSONObject ext = ent.optJSONObject("ext");
                if (null != ext) {
                    // Each top-level key of 'ext' is copied with its stored value, so nested
                    // objects arrive as JSONObject instances.
                    Iterator iterator = ext.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        Object value = ext.opt(key);
                        result.put(key, value);
                    }
                }
                if (pass) {
                    // Every branch echoes the submitted code back, so a caller can match the reply
                    // to its input.
                    callback.onResult(true, this.code, false, null, result);
                    return;
                }
            }

            callback.onResult(false, this.code, false, null, result);
        } else {
            // Error code -4 maps to needPictureCode true, the same code CaptchaTask uses to flag a
            // needed picture code.
            if (httpResult.errorCode == -4) {
                callback.onResult(false, this.code, true, httpResult.getErrorMessage(), result);
            } else {
                callback.onResult(false, this.code, false, httpResult.getErrorMessage(), result);
            }
        }
    }

    public interface Callback2 {
        void onResult(boolean success, String code, boolean needPictureCode, String error, @NonNull HashMap<String, Object> ext);
    }
}
