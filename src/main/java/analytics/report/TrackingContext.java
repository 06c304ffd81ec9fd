/*
 * Process-wide singleton that collects app, device, network, location and identity values once and
 * stamps them into JSON report payloads. init must run before any builder: initContext fetches the
 * application context first because each later step reads it, and fields read before then keep
 * their placeholder defaults or null. buildLogJson assembles the full nested payload from these
 * fields plus per-call event data, while the get…Json methods each return one section, or null if
 * building it fails. The OAID arrives through a callback, so payloads built before it fires carry
 * no oaid key.
 */
package analytics.report;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.Util;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppState;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.device.ChannelInfo;
import com.obvalia.utils.device.OaidHelper;
import app.key.DottedKey;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

public class TrackingContext {

  /**
   * 9 is a placeholder: initAppInfo throws when product is still 9 after lookup, and
   * mapProductCode returns 9 for unknown scene types.
   */
  private int product = 9;
  private String channel;
  private String language;
  private String versionName;
  private String versionCode;
  private String packageName;

  private int platform = 2;
  /**
   * Stays 3 until initDeviceInfo sets 2 for a tablet or 1 otherwise.
   */
  private int subPlatform = 3;
  private String osVersion;
  private String brand;
  private String model;
  private String imei;
  private String imsi;
  private String scale;
  private String oaid;

  /**
   * Placeholder until initNetwork reads the current net type.
   */
  private int networkType = 8;
  private String isp;

  private String country;
  private String province;
  private String city;
  private String county;
  private String street;

  private Double latitude;
  private Double longitude;

  private String deviceId;
  private String timeZone;
  private Context appContext;

  private String opUser = "";

  /**
   * When true, buildLogJson adds a test section carrying opUser.
   */
  private boolean isTest = false;

  /**
   * volatile so the double-checked locking in getInstance publishes a fully constructed object.
   */
  private static volatile TrackingContext instance;

  private TrackingContext() {
  }

  /**
   * Concatenates "1", then the user id or "guest" when the id is 0, then whole seconds since the
   * epoch with no grouping; user 42 at 5000 ms gives "1425". The result becomes the leaf of each
   * resource key, not the session section's id.
   */
  private String buildSessionId() {
    StringBuilder builder = new StringBuilder();

    builder.append("1");

    long uid = AppConfig.getInstance().getUserId();
    if (0 == uid) {
      builder.append("guest");
    } else {
      builder.append(uid);
    }

    builder.append(new DecimalFormat("#").format(System.currentTimeMillis() / 1000));
    return builder.toString();
  }

  private void initAppInfo() {
    ChannelInfo channelInfo = new ChannelInfo(appContext);
    channel = channelInfo.getPackageChannel();
    language = Locale.getDefault().getLanguage();
    versionName = AppVersionUtil.getVersionName(appContext);
    versionCode = String.valueOf(AppVersionUtil.getVersionCode(appContext));
    packageName = appContext.getPackageName();
    // A cached scene type takes precedence; only when it is -1 is the raw scene value mapped, for
    // example scene 3 to product 1.
    if (ChannelInfo.getCachedSceneType() != -1) {
      product = ChannelInfo.getCachedSceneType();
    } else {
      product = mapProductCode(ChannelInfo.getSceneTypeValue());
    }

    // The exception propagates out of init, so the network, device, id and location steps after
    // initAppInfo do not run.
    if (product == 9) {
      throw new RuntimeException("need set app produce value");
    }
  }

  private void initDeviceInfo() {
    subPlatform = DisplayUtils.isTablet(appContext) ? 2 : 1;
    osVersion = DisplayUtils.getOsVersion();
    brand = DisplayUtils.getBrand();
    model = DisplayUtils.getModel();
    imei = DisplayUtils.getImei(appContext);
    imsi = DisplayUtils.getImsi(appContext);
    // A lookup starts only when OAID is supported; the callback may fire after this method
    // returns, and until then oaid stays null.
    if (!OaidHelper.isOaidUnsupported()) {
      OaidHelper.getOaid(
          appContext,
          new OaidHelper.OaidCallback() {
            @Override
            public void onOaid(String oaid) {
              TrackingContext.this.oaid = oaid;
            }
          });
    }
    scale = DisplayUtils.getScale(appContext);
  }

  private void initDeviceId() {
    deviceId = DisplayUtils.getDeviceId(appContext);
  }

  /**
   * Text fields become null and coordinates 0.0; buildLogJson then omits the null text keys
   * because org.json drops null values.
   */
  private void resetLocation() {
    country = null;
    province = null;
    city = null;
    county = null;
    street = null;
    latitude = 0.0;
    longitude = 0.0;
  }

  /**
   * Order matters: appContext is set first because the app, network, device and id steps all read
   * it.
   */
  private void initContext() {
    appContext = AppContext.getInstance().getApplicationContext();
    timeZone = String.valueOf(DateUtils2.getTimeZone());
    initAppInfo();
    initNetwork();
    initDeviceInfo();
    initDeviceId();
    resetLocation();
  }

  public static TrackingContext getInstance() {
    if (instance == null) {
      synchronized (TrackingContext.class) {
        if (instance == null) {
          instance = new TrackingContext();
        }
      }
    }
    return instance;
  }

  /**
   * Mutates the caller's DottedKey, setting its root to the product code and its leaf to the
   * session id, before storing its string form; a failed put is ignored.
   */
  private void appendSpm(
      JSONObject jsonObject, DottedKey dottedKey, String sessionId, String category) {

    dottedKey.setRoot(String.valueOf(product));
    dottedKey.setLeaf(sessionId);

    try {
      jsonObject.put(category, dottedKey.toString());
    } catch (Exception e) {

    }
  }

  public JSONObject getAppJson() {
    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("product", product);
      jsonObject.put("channel", channel);
      jsonObject.put("language", language);
      jsonObject.put("version_code", versionCode);
      jsonObject.put("version_name", versionName);
      jsonObject.put("package_name", packageName);
    } catch (Exception e) {
      return null;
    }

    return jsonObject;
  }

  public JSONObject getPlatformJson() {
    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("platform", platform);
      jsonObject.put("sub_platform", subPlatform);
      jsonObject.put("os_version", osVersion);
      jsonObject.put("brand", brand);
      jsonObject.put("imei", imei);
      jsonObject.put("model", model);
      jsonObject.put("imsi", imsi);
      jsonObject.put("scale", scale);
      jsonObject.put("oaid", oaid);
    } catch (Exception e) {
      return null;
    }

    return jsonObject;
  }

  public JSONObject getIdentifierJson() {
    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("device_id", deviceId);
      // user_id is read from AppConfig on every call, unlike device_id, which is fixed at init.
      jsonObject.put("user_id", AppConfig.getInstance().getUserId());
    } catch (Exception e) {
      return null;
    }

    return jsonObject;
  }

  /**
   * Unlike buildLogJson, this writes empty strings for the text fields whatever they hold; only
   * the coordinates come from state.
   */
  public JSONObject getLocationJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("country", "");
      jsonObject.put("province", "");
      jsonObject.put("city", "");
      jsonObject.put("county", "");
      jsonObject.put("street", "");
      jsonObject.put("latitude", latitude);
      jsonObject.put("longitude", longitude);
    } catch (Exception e) {
      return null;
    }
    return jsonObject;
  }

  public JSONObject getNetworkJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("network_type", networkType);
      jsonObject.put("isp", isp);
    } catch (Exception e) {
      return null;
    }
    return jsonObject;
  }

  /**
   * Returns the payload as a string even when a step throws: the catch keeps the sections added
   * before the failure and drops the rest. Null field values are left out, since org.json removes
   * keys put with null.
   */
  public String buildLogJson(
      long logId,
      long clientTs,
      int logType,
      int eventType,
      int autoType,
      DottedKey[] dottedKeys,
      String bizContent,
      String eventContent) {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject buriedPoint = new JSONObject();
      buriedPoint.put("logtype", logType);
      buriedPoint.put("log_id", logId);
      buriedPoint.put("event_type", eventType);
      buriedPoint.put("auto_track", autoType);
      jsonObject.put("buried_point", buriedPoint);

      JSONObject identifier = new JSONObject();
      identifier.put("device_id", deviceId);
      identifier.put("user_id", AppConfig.getInstance().getUserId());
      jsonObject.put("identifier", identifier);

      JSONObject time = new JSONObject();
      time.put("client_ts", clientTs);
      time.put("time_zone", timeZone);
      jsonObject.put("time", time);

      JSONObject app = new JSONObject();
      app.put("product", product);
      app.put("channel", channel);
      app.put("language", language);
      app.put("version_code", versionCode);
      app.put("version_name", versionName);
      app.put("package_name", packageName);
      jsonObject.put("app", app);

      JSONObject device = new JSONObject();
      device.put("platform", platform);
      device.put("sub_platform", subPlatform);
      device.put("os_version", osVersion);
      device.put("brand", brand);
      device.put("imei", imei);
      device.put("model", model);
      device.put("imsi", imsi);
      device.put("scale", scale);
      device.put("oaid", oaid);
      jsonObject.put("device", device);

      JSONObject network = new JSONObject();
      network.put("network_type", networkType);
      network.put("isp", isp);
      jsonObject.put("network", network);

      JSONObject location = new JSONObject();
      location.put("country", country);
      location.put("province", province);
      location.put("city", city);
      location.put("county", county);
      location.put("street", street);
      location.put("latitude", latitude);
      location.put("longitude", longitude);
      jsonObject.put("location", location);

      if (dottedKeys != null) {
        JSONObject spm = new JSONObject();
        // One session id per call, shared by all resource keys in this payload.
        String sessionId = buildSessionId();
        int keyCount = dottedKeys.length;
        // Keys fill spm_curr, spm and spm_refer in order. A null at index 1 also skips index 2,
        // and lengths other than 1 to 3 leave resource_position as an empty object.
        switch (keyCount) {
          case 3:
            appendSpm(spm, dottedKeys[0], sessionId, "spm_curr");
            if (dottedKeys[1] != null) {
              appendSpm(spm, dottedKeys[1], sessionId, "spm");
              if (dottedKeys[2] != null) {
                appendSpm(spm, dottedKeys[2], sessionId, "spm_refer");
              }
            }
            break;
          case 2:
            appendSpm(spm, dottedKeys[0], sessionId, "spm_curr");
            if (dottedKeys[1] != null) {
              appendSpm(spm, dottedKeys[1], sessionId, "spm");
            }
            break;
          case 1:
            appendSpm(spm, dottedKeys[0], sessionId, "spm_curr");
            break;
        }
        jsonObject.put("resource_position", spm);
      }

      JSONObject session = new JSONObject();
      // The session section reads AppState.sessionId, a value separate from the resource keys'
      // leaf.
      session.put("session_id", String.valueOf(AppState.sessionId));
      jsonObject.put("session", session);

      JSONObject custom = new JSONObject();
      // biz_content is omitted when null or empty; event_content is always put, so a null one is
      // dropped by org.json.
      if (!TextUtils.isEmpty(bizContent)) {
        custom.put("biz_content", bizContent);
      }
      custom.put("event_content", eventContent);
      jsonObject.put("custom", custom);

      if (isTest) {
        JSONObject test = new JSONObject();
        test.put("is_test", isTest);
        test.put("opuser", opUser);
        jsonObject.put("test", test);
      }
    } catch (Exception e) {
    }

    return jsonObject.toString();
  }

  public JSONObject getSessionJson() {
    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("session_id", String.valueOf(AppState.sessionId));
    } catch (Exception e) {
      return null;
    }
    return jsonObject;
  }

  JSONObject getTestJson() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("is_test", isTest);
      jsonObject.put("opuser", opUser);
      return jsonObject;
    } catch (Exception e) {

    }
    return null;
  }

  public void init() {
    initContext();
  }

  boolean isTest() {
    return isTest;
  }

  /**
   * Public so callers can refresh network values; it reads appContext, so init must have run
   * first.
   */
  public void initNetwork() {
    networkType = Util.getCurrentNetType();
    isp = Util.getSimOperatorInfo(appContext);
  }

  /**
   * Maps scene types to product codes, for example 1 to 5 and 10 to 10; anything unlisted gives 9,
   * which initAppInfo rejects.
   */
  private int mapProductCode(int sceneType) {
    int productCode;
    switch (sceneType) {
      case 1:
        productCode = 5;
        break;
      case 2:
        productCode = 4;
        break;
      case 3:
        productCode = 1;
        break;
      case 4:
        productCode = 2;
        break;
      case 5:
        productCode = 3;
        break;
      case 9:
        productCode = 6;
        break;
      case 10:
        productCode = 10;
        break;
      default:
        productCode = 9;
        break;
    }
    return productCode;
  }
}
