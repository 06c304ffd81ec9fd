/*
 * Builds the JSON body sent to fetch ads. A Builder collects a position id, a count, filter ids
 * and a debug flag. toJson turns one request into a body, and buildBatch turns many into one body
 * with a "positions" array. Each call draws a new request id per position and adds the user id and
 * a device header read from AdManager and platform APIs. It also adds an auth value digested from
 * the request id plus a fixed suffix. toJson places auth inside the header, while buildBatch puts
 * it on each position entry. Exceptions are printed and swallowed, so the returned JSON may be
 * only partly filled.
 */
package cn.cydevex.ad.model;

import android.content.Context;
import android.os.Build;

import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.env.AppEnv;

import app.ad.AdManager;

import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告请求
 */
public class AdRequest {
    /**
     * Also forms the zero-padded prefix of every generated request id.
     */
    private long positionId; // 广告位置
    /**
     * A value of zero or below, including the Builder default of 0, is sent as 1.
     */
    private int num; // 请求广告数量 默认为一个
    /**
     * Sent as a JSON array, empty when this is null.
     */
    private Long[] filterAdIds; // 过滤的广告
    private boolean debug; // debug模式

    /**
     * Builds a fresh header object on each call from the app Context and the AdManager singleton.
     * If any call throws, the keys put before it stay and the rest are missing.
     */
    private static JSONObject buildHeader() {
        JSONObject jsonObject = new JSONObject();
        try {
            Context context = AppContext.getContext();
            AdManager adManager = AdManager.getInstance();

            //获取app包名
            jsonObject.put("pack_name", context.getPackageName());
            //app版本号
            jsonObject.put("ver_code", AppVersionUtil.getVersionCode(context));
            //场景类型
            jsonObject.put("app_name", String.valueOf(AppEnv.sceneType));
            //操作系统 默认android
            jsonObject.put("os", "android");
            //操作系统版本
            jsonObject.put("os_version", android.os.Build.VERSION.RELEASE);
            //运营商
            jsonObject.put("carrier", adManager.getCarrier());
            //网络连接类型
            jsonObject.put("conn", adManager.getConnectionType());
            //设备id
            jsonObject.put("device_id", adManager.getDeviceId());
            //设备类型
            jsonObject.put("device_type", 0);
            //设备厂商
            jsonObject.put("device_vendor", adManager.getDeviceVendor());
            //设备型号
            jsonObject.put("device_model", adManager.getDeviceModel());

            //imei
            jsonObject.put("imei", adManager.getImei());
            //androidId
            jsonObject.put("android_id", adManager.getAndroidId());
            //oaid
            jsonObject.put("oaid", adManager.getOaid());
            //mac地址
            jsonObject.put("mac", adManager.getMac());
            //浏览器ua标识
            jsonObject.put("ua", adManager.getUserAgent());
            //imsi 国际移动用户识别码（IMSI）是区别移动用户的标志，储存在SIM卡中
            jsonObject.put("imsi", adManager.getImsi());
            // 屏幕的宽度
            jsonObject.put("screen_width", adManager.getScreenWidth());
            // 屏幕的高度
            jsonObject.put("screen_height", adManager.getScreenHeight());

            // 屏幕像素点密度
            jsonObject.put("dpi", adManager.getDpi());
            // 纬度
            jsonObject.put("lat", adManager.getLatitude());
            // 经度
            jsonObject.put("lon", adManager.getLongitude());
            // 使用的语言指示符
            jsonObject.put("lc", Locale.getDefault().toLanguageTag());
            // 时区
            jsonObject.put("zone", DateUtils2.getTimeZone());
            // 时区名称
            jsonObject.put("zone_name", TimeZone.getDefault().getDisplayName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null, though possibly partial after an exception.
        return jsonObject;
    }

    /**
     * 创建批量请求
     *
     * @param adRequests 广告请求
     * @return jsonObject
     */
    public static JSONObject buildBatch(AdRequest[] adRequests) {
        JSONObject body = new JSONObject();
        try {

            // A null array gives an empty "positions" array, but uid and header are still added.
            int itemCount = adRequests == null ? 0 : adRequests.length;

            JSONArray positions = new JSONArray();
            JSONObject itemJsonObject;
            AdRequest request;
            for (int i = 0; i < itemCount; i++) {
                request = adRequests[i];
                itemJsonObject = new JSONObject();
                // Each position gets its own id from its own positionId, so two entries for the
                // same position still differ in timestamp or random digits.
                String requestId = generateRequestId(request.positionId);

                itemJsonObject.put("position_id", request.positionId);
                itemJsonObject.put("request_id", requestId);
                itemJsonObject.put("num", request.num <= 0 ? 1 : request.num);
                itemJsonObject.put("filter_ad_ids", toJsonArray(request.filterAdIds));
                itemJsonObject.put("debug", request.debug);
                // Because the request id embeds a timestamp and random digits, the auth digest
                // changes on every call and must be sent with the id it was made from.
                itemJsonObject.put("auth",
                        CharUtils.digest(requestId + "YOUR_AUTH_SALT"));

                positions.put(itemJsonObject);
            }

            body.put("positions", positions);
            // uid and the header appear once for the whole batch, not per position.
            body.put("uid", AppConfig.getInstance().getUserId());

            JSONObject header = buildHeader();
            body.put("header", header);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }

    private static JSONArray toJsonArray(Long[] objects) {
        JSONArray result = new JSONArray();
        // A null array gives count 0 and thus an empty JSONArray rather than null.
        int count = objects == null ? 0 : objects.length;
        try {
            for (int i = 0; i < count; i++) {
                result.put(objects[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 生成请求id 规则为 广告位 + 时间戳 + 随机数
     *
     * @param positionId 广告位id
     * @return requestId
     */
    private static String generateRequestId(long positionId) {
        // Produces the padded position id, then the millisecond timestamp, then five random
        // digits.
        StringBuilder requestIdBuilder = new StringBuilder();
        requestIdBuilder.append(positionId);

        // Left-pads to at least 7 characters without truncating longer ids; for example,
        // positionId 42 becomes "0000042".
        if (requestIdBuilder.length() < 7) {
            int offset = 7 - requestIdBuilder.length();
            for (int i = 0; i < offset; i++) {
                requestIdBuilder.insert(0, "0");
            }
        }

        requestIdBuilder.append(System.currentTimeMillis());

        // A new Random each call appends five digits 0 to 9. With positionId 42 and a 13-digit
        // timestamp, the result has 7 + 13 + 5 = 25 characters.
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            requestIdBuilder.append(random.nextInt(10));
        }

        return requestIdBuilder.toString();
    }

    /**
     * Single-request form: carries the same position fields as a batch entry, plus uid and header
     * at the top level.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            String requestId = generateRequestId(positionId);

            jsonObject.put("position_id", positionId);
            jsonObject.put("request_id", requestId);
            jsonObject.put("num", num <= 0 ? 1 : num);
            jsonObject.put("filter_ad_ids", toJsonArray(filterAdIds));
            jsonObject.put("debug", debug);
            jsonObject.put("uid", AppConfig.getInstance().getUserId());
            JSONObject header = buildHeader();
            // The header is built fresh for this call, so adding auth to it does not touch any
            // other request's header.
            header.put("auth",
                    CharUtils.digest(requestId + "YOUR_AUTH_SALT"));
            jsonObject.put("header", header);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Only reachable through Builder.build; it copies the Builder's values, and filterAdIds keeps
     * the same array reference.
     */
    private AdRequest(Builder builder) {
        positionId = builder.positionId;
        num = builder.num;
        filterAdIds = builder.filterAdIds;
        debug = builder.debug;
    }

    /**
     * The defaults are positionId 0, num 0 (sent as 1), filterAdIds null (sent as []) and debug
     * false.
     */
    public static final class Builder {
        private long positionId;
        private int num;
        private Long[] filterAdIds;
        private boolean debug;

        public Builder() {
        }

        /**
         * Performs no validation; each call makes a new AdRequest from the Builder's current
         * values.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }

        /**
         * Sets the {@code debug} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param debug the {@code debug} to set
         * @return a reference to this Builder
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Sets the {@code num} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param num the {@code num} to set
         * @return a reference to this Builder
         */
        public Builder setNum(int num) {
            this.num = num;
            return this;
        }

        /**
         * Sets the {@code positionId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param positionId the {@code positionId} to set
         * @return a reference to this Builder
         */
        public Builder setPositionId(long positionId) {
            this.positionId = positionId;
            return this;
        }
    }
}
