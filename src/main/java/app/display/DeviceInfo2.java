/*
 * Collects device, screen, network and app identity values into a process-wide singleton and sends
 * them as a JSON report. getInstance builds the object on first use, and the constructor's init
 * reads every cached field once. toJson and fillDeviceInfo copy those fields into JSON;
 * fillDeviceInfo also adds build properties from putBuildInfo and an app section. reportDevice
 * sends the report: it fills a body, waits for an OAID lookup when that is supported, and
 * reportWithOaid adds the OAID under "device" before handing the body to AppLauncher.
 */
package app.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alvevel.business.util.HardwareUtil;
import com.umeng.umzid.R;
import com.obvalia.network.NetworkStateReceiver;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.TimeSync;
import com.obvalia.utils.device.OaidHelper;
import com.obvalia.utils.media.PermissionHelper;

import app.ad.AdManager;
import app.core.AppController;
import app.core.AppGlobals;
import app.util.AppLauncher;
import app.util.DeviceUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 implements TimeSync {


    // 整个应用共享一份设备
    private volatile static DeviceInfo2 sInstance;

    /**
     * Three states for checkRooted: -1 means not yet checked, 0 means no su file was found and 1
     * means one was found. Because it is static, the result is computed at most once per process.
     */
    @SuppressLint("StaticFieldLeak")
    private static int jailbreakCache = -1;

    /**
     * Holds the context from the first getInstance call; later calls with other contexts get the
     * same instance and this same context.
     */
    private final Context context;


    /**
     * 初始化设备信息
     * @param context 设置上下文环境
     */
    private DeviceInfo2(Context context) {
        this.context = context;
        // init must run after context is assigned, because nearly every step in it reads context.
        init();
    }


    /**
     * 填充系统指定字段
     */
    public static void putBuildInfo(JSONObject obj) {

        // The values are written in three separate try blocks, so a failure in one group, such as
        // the reflective property read, does not stop the other groups from being written.
        try {
            obj.put("product-name", Build.PRODUCT);
            obj.put("product-board", Build.BOARD);
            obj.put("product-brand", Build.BRAND);
            obj.put("product-device", Build.DEVICE);
            obj.put("product-model", Build.MODEL);
            obj.put("product-manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Build.getString is not public API, so the hidden API exemption is requested first;
            // on API 28 and above the platform may block reflective access to non-public members.
            unlockHiddenApi();
            Class<?> hideSettingsClass = Class.forName("android.os.Build");
            // getString takes a system property name and returns its value; it is static, so
            // invoke gets null as its receiver.
            Method getStringMethod = hideSettingsClass.getDeclaredMethod("getString", String.class);
            getStringMethod.setAccessible(true);
            String ro = (String) getStringMethod.invoke(null, "ro.product.vendor.brand");
            String ro_device = (String) getStringMethod.invoke(null, "ro.product.vendor.device");
            String ro_name = (String) getStringMethod.invoke(null, "ro.product.vendor.name");
            String ro_model = (String) getStringMethod.invoke(null, "ro.product.vendor.model");
            String ro_manufacture = (String) getStringMethod.invoke(null, "ro.product.vendor.manufacturer");
            // All five reads come before any put, so if any invoke throws, none of the vendor keys
            // are written.
            obj.put("product-vendor-brand", ro);
            obj.put("product-vendor-device", ro_device);
            obj.put("product-vendor-name", ro_name);
            obj.put("product-vendor-model", ro_model);
            obj.put("product-vendor-manufacturer", ro_manufacture);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The count is also used to size the frequency query. Arrays.toString turns the result
        // into text, such as "[1, 2]" for a two-element array.
        int count = HardwareUtil.getCpuCount();
        try {
            obj.put("cpu-count", count);
            obj.put("cpu-freqs", Arrays.toString(HardwareUtil.getCpuFreqs(count)));
            obj.put("memory-total", HardwareUtil.getTotalMemory(AppContext.get()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设备型号
    private String model;
    // 操作系统名称
    private String os;
    // 操作系统版本新号
    private String osVersion;
    // 分辨率
    private String resolution;
    // dpi
    private int dpi;
    /**
     * Per-axis pixel density values taken directly from DisplayMetrics in init, stored alongside
     * the dpi value from DeviceUtils.
     */
    private float xdpi;
    private float ydpi;
    // 是否越狱
    private int jailbroken;
    // 无线网卡地址
    private String mac;
    // 运营商名字
    private String carrier;

    // app名字和版本号
    private String appName;
    /**
     * Set once in init and sent only by fillDeviceInfo, inside the "app_setup" section.
     */
    private String appVersion;
    private String packageName;
    private String channel;

    // telephony manager
    private TelephonyManager telephonyManager;

    // 获取运营商名称
    private String getCarrierName() {
        String name = "";
        String imsi = "";
        // getSubscriberId can throw a SecurityException when phone-state access is missing; the
        // exception is ignored and imsi stays empty, which leads to "unknown".
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        // Only the first five digits are compared, so an IMSI starting "46002" takes the first
        // named branch. Null, empty or unlisted prefixes all give "unknown".
        if (imsi == null || "".equals(imsi)) {
            name = "unknown";
        } else if (imsi.startsWith("46000")
                || imsi.startsWith("46002")) {
            name = "中国移动";
        } else if (imsi.startsWith("46001")) {
            name = "中国联通";
        } else if (imsi.startsWith("46003")) {
            name = "中国电信";
        } else {
            name = "unknown";
        }

        return name;
    }

    // 初始化各属性
    private void init() {
        // Must be set before getCarrierName runs below, because that method reads it.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        model = Build.MODEL;

        os = "Android";
        osVersion = Build.VERSION.RELEASE;

        // The getLongSide value is written first and the getShortSide value second, joined with
        // "x" as in "1920x1080".
        int w = DeviceUtils.getLongSide(context);
        int h = DeviceUtils.getShortSide(context);
        resolution = w + "x" + h;
        dpi = DeviceUtils.getDensityDpi(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        mac = DeviceUtils.getWifiMac(context);
        jailbroken = checkRooted();
        // Without phone-state permission, the carrier field holds the app channel instead of a
        // carrier name. Readers of "carrier" can therefore receive either kind of value.
        if (PermissionHelper.getInstance().hasPhoneStatePermission(context)) {
            carrier = getCarrierName();
        } else {
            carrier = DeviceUtils.getAppChannel(context);
        }

        appName = context.getString(R.string.app_name);
        appVersion = AppVersionUtil.getVersionName(context);
        packageName = AppController.getInstance().getPackageName();

        // Read from stored prefs, not from the DeviceUtils channel used as the carrier fallback
        // above.
        channel = AppGlobals.getPrefsHolder().getChannel();
    }

    private int checkRooted() {
        // A cached 0 or 1 is returned at once; only the initial -1 goes on to the file scan.
        if (jailbreakCache == 1) {
            return 1;
        } else if (jailbreakCache == 0) {
            return 0;
        }

        // Each directory ends with a slash, so appending "su" gives paths such as
        // "/system/xbin/su".
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

        int result = 0;

        // The loop stops at the first match. If an exception is thrown before any match, result
        // stays 0 and that 0 is cached.
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists()) {
                    result = 1;
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Even a 0 is cached, so an su file that appears later in this process is not detected.
        jailbreakCache = result;

        return result;
    }

    // 实现json的接口
    @Override
    public JSONObject toJson() {
        // Holds only the cached device fields plus "isreg" and "package"; unlike fillDeviceInfo,
        // it has no build properties, imei, android_id or app section.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("model", model);
            jsonObject.put("os", os);
            jsonObject.put("os_ver", osVersion);
            jsonObject.put("resolution", resolution);
            jsonObject.put("dpi", dpi);
            jsonObject.put("xdpi", xdpi);
            jsonObject.put("ydpi", ydpi);
            jsonObject.put("is_jailbreak", jailbroken);
            jsonObject.put("mac", mac);
            jsonObject.put("carrier", carrier);
            // Registration is read on every call rather than cached: a registered user is sent as
            // 0 and any other user as 1.
            jsonObject.put("isreg", AppGlobals.getLoginManager().isRegistered() ? 0 : 1);
            jsonObject.put("package", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static DeviceInfo2 getInstance(Context context) {

        if (sInstance == null) {
            synchronized (DeviceInfo2.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfo2(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * 把设备信息填充进body中
     * @param body 参数，JsonObject类型
     * @return 添加了设备信息的json对象
     */
    private JSONObject fillDeviceInfo(JSONObject body) {

        try {
            // The device object starts with putBuildInfo's "product-" keys; the later keys have
            // different names, so none of them overwrite those.
            JSONObject deviceInfoJ = new JSONObject();
            putBuildInfo(deviceInfoJ);
            JSONObject appInfoJ = new JSONObject();
            deviceInfoJ.put("model", model);
            deviceInfoJ.put("os", os);
            deviceInfoJ.put("os_ver", osVersion);
            deviceInfoJ.put("resolution", resolution);
            deviceInfoJ.put("dpi", dpi);
            deviceInfoJ.put("xdpi", xdpi);
            deviceInfoJ.put("ydpi", ydpi);
            deviceInfoJ.put("is_jailbreak", jailbroken);
            deviceInfoJ.put("mac", mac);
            deviceInfoJ.put("carrier", carrier);
            //是否注册
            deviceInfoJ.put("isreg", AppGlobals.getLoginManager().isRegistered() ? 0 : 1);
            // imei and android_id are read on every call rather than cached in init.
            deviceInfoJ.put("imei", DeviceUtils.getImei(context));
            deviceInfoJ.put("android_id", DeviceUtils.getAndroidId(AppController.getInstance().getAppContext()));
            // Both "app_key" and "package" carry the package name.
            appInfoJ.put("app_key", packageName);
            appInfoJ.put("app_name", appName);
            appInfoJ.put("app_ver", appVersion);
            appInfoJ.put("package", packageName);
            appInfoJ.put("channel", channel);
            // The two sections are attached last, so if any earlier put throws, body gets neither
            // section.
            body.put("device", deviceInfoJ);
            body.put("app_setup", appInfoJ);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    private void reportWithOaid(JSONObject body, String oaid) {
        try {
            // Expects body to already hold the "device" object built by fillDeviceInfo; the OAID
            // goes into that inner object, not into body itself.
            JSONObject deviceJson = body.optJSONObject("device");
            deviceJson.put("oaid", oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The context is set on AppLauncher before reportEvent sends the body as it now stands.
        AppLauncher.setAppContext(context);
        AppLauncher.updateTimestamp(5000L);
        AppLauncher.reportEvent(body);
    }

    // 上报设备信息
    public void reportDevice() {
        // Declared final so the anonymous callback below can capture it.
        final JSONObject body = new JSONObject();
        // 填充设备信息
        fillDeviceInfo(body);


        // When OAID is unsupported, the report is sent at once with an empty OAID. Otherwise it is
        // sent only when the callback fires, which may be later.
        if (OaidHelper.isOaidUnsupported()) {
            reportWithOaid(body, "");
        } else {
            try {
                OaidHelper.getOaid(context, new OaidHelper.OaidCallback() {
                    @Override
                    public void onOaid(String oaid) {
                        // Besides sending the report, the callback stores the OAID in AdManager
                        // and sets its user id from the network subtype name.
                        AdManager.getInstance().setOaid(oaid);
                        AdManager.getInstance().setUserId(NetworkStateReceiver.getSubtypeName());
                        reportWithOaid(body, oaid);
                    }
                });
            } catch (Exception e) {
                // If starting the lookup throws, the report is still sent, with an empty OAID. If
                // the callback never fires, nothing is sent.
                e.printStackTrace();
                reportWithOaid(body, "");
            }
        }
    }


    // 通过 VMRuntime.setHiddenApiExemptions 放开隐藏 API 的访问限制
    private static void unlockHiddenApi() {
        // Hidden API restrictions begin at API 28, so earlier versions return without doing
        // anything.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }

        try {
            // VMRuntime and its methods are looked up through Class methods that are themselves
            // obtained by reflection, rather than by direct calls.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);

            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApi = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            Object runtimeObj = getRuntime.invoke(null);

            // setHiddenApiExemptions takes an array of signature prefixes; here it gets the single
            // prefix "L". Any Throwable is printed and ignored, so callers continue either way.
            setHiddenApi.invoke(runtimeObj, new Object[]{new String[]{"L"}});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
