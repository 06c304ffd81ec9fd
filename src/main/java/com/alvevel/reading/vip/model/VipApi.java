/*
 * Static wrappers over ApiClient.request for four VIP endpoints. Each builds a JSON body, posts
 * it, and in the finish listener reads the response's "ent" object (and "ext" for the coupon) into
 * plain values or model objects before handing them to a caller-supplied callback. Callbacks may
 * be null and are checked before each call. Only fetchVipCoupon reports failure; the other three
 * call back only on success with usable data and otherwise stay silent.
 */
package com.alvevel.reading.vip.model;

import android.text.TextUtils;

import app.net.ApiClient;
import com.alvevel.business.util.JsonUtil;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipApi {

    public static void fetchVipCoupon(long uid, final CouponCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // put throws only for a null key, so this catch is not expected to run; it only
            // satisfies the checked exception.
            object.put("uid", uid);
        } catch (JSONException ignored) {
        }

        ApiClient.request("/base/growthsystem/user/vip/coupon/get", object, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    JSONObject ext = task.response.data.optJSONObject("ext");
                    // A product is created even when "ent" is missing, so onSuccess can receive
                    // one with price 0 and null strings; its route comes from "ext", not from
                    // "ent".
                    VipProduct vipProduct = new VipProduct();
                    if (ent != null) {
                        vipProduct.parse(ent);
                    }

                    if (ext != null) {
                        vipProduct.setRoute(ext.optString("route"));
                    }

                    if (callback != null) {
                        callback.onSuccess(vipProduct);
                    }

                } else {
                    if (callback != null) {
                        // The server's error message is passed through unchanged as the only
                        // failure signal any of these fetches gives.
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void fetchNewUserCoupon(String src, final NewUserCouponCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("src", src);
        } catch (JSONException ignored) {

        }

        ApiClient.request("/base/growthsystem/newuser/vip/coupon/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {

                        // All values are read before the flag is checked; the callback fires only
                        // when "isshowvipcoupon" is true, and missing keys give false, "" or 0.
                        boolean isShowVipCoupon = ent.optBoolean("isshowvipcoupon", false);
                        String couponRoute = ent.optString("vipcouponroute");
                        String tips = ent.optString("vipcoupontext");
                        // "deadline" arrives in seconds and formatDate takes milliseconds, so
                        // 86400 becomes 86400000; a missing deadline gives 0, which is still
                        // formatted.
                        String date = DateUtils2.formatDate(ent.optLong("deadline") * 1000, "-");

                        if (isShowVipCoupon) {
                            if (callback != null) {
                                callback.onCoupon(tips, date, couponRoute);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void fetchFriendRemind(final FriendRemindCallback callback) {
        JSONObject params = new JSONObject();
        ApiClient.request("/ugc/daltenix/vipfriendremind/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {
                        List<String> list = new ArrayList<>();
                        // A missing "vipfriendsavatar" array leaves the list empty, and a missing
                        // element becomes "" through the default.
                        JSONArray array = ent.optJSONArray("vipfriendsavatar");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                list.add(array.optString(i, ""));
                            }
                        }

                        // Both values have defaults, so the callback always gets a non-null remind
                        // text and a count of at least the fallback 0.
                        int count = ent.optInt("vipfriendsamount", 0);
                        String remind = ent.optString("remind", "");

                        if (callback != null) {
                            callback.onRemind(remind, list, count);
                        }
                    }
                }
            }
        });
    }

    public static void fetchFreeVipSuccessList(final SuccessListCallback callback) {
        JSONObject params = new JSONObject();

        ApiClient.request("/ugc/daltenix/freevipactivity/succ/user/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // "ent" is read as text even when it holds an array, because optString turns a
                    // JSON array into its string form; JsonUtil.parseList then builds
                    // VipRemindInfo objects from that text. A missing or empty "ent" skips the
                    // callback.
                    String strJson = task.response.data.optString("ent");

                    if (!TextUtils.isEmpty(strJson)) {
                        List<VipRemindInfo> infos = JsonUtil.parseList(strJson, VipRemindInfo.class);
                        if (callback != null) {
                            callback.onSuccessList(infos);
                        }
                    }
                }
            }
        });
    }

    /**
     * onSuccess receives the parsed product, onError the server's message; exactly one of them is
     * called per finished request when a callback is given.
     */
    public interface CouponCallback {
        void onSuccess(VipProduct product);

        void onError(String error);
    }

    public interface NewUserCouponCallback {
        void onCoupon(String tips, String date, String couponRoute);
    }

    public interface FriendRemindCallback {
        void onRemind(String remind, List<String> avatars, int count);
    }

    public interface SuccessListCallback {
        void onSuccessList(List<VipRemindInfo> infos);
    }
}
