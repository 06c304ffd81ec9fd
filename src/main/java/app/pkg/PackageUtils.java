/*
 * Static helpers that ask the Android PackageManager about installed packages, fill AuthHelper's
 * static string fields through AuthHelper.decode, and compute a whole-year age from a yyyy-MM-dd
 * date. Version checks build on getVersionCode, which returns 0 when a lookup fails, so a missing
 * package always reads as too old. The class keeps no state of its own beyond two public strings.
 * It only writes AuthHelper fields and reads AuthUtils.appContext.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dralatro.personalsettingauth.AuthHelper;
import com.dralatro.personalsettingauth.AuthUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PackageUtils {

    /**
     * Public and non-final, so any caller can reassign these shared strings for every other user
     * of the class.
     */
    public static String percentSign = "%";
    public static String isoCharsetName = "ISO-8859-1";

    /**
     * 解码并初始化 AuthHelper 中的常量
     */
    public static void initConstants() {
        // Each field gets the result of AuthHelper.decode on a percent-terminated list of numbers.
        // Changing a value means writing the new one in the same encoded form that
        // AuthHelper.decode reads.
        AuthHelper.reservedFirst = AuthHelper.decode("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%124%144%143%131%73%92%94%111%100%106%105%122%103%106%98%100%105%");
        AuthHelper.reservedSecond = AuthHelper.decode("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%124%144%143%131%73%92%94%111%100%106%105%122%103%106%98%100%105%122%97%92%100%103%96%95%");
        AuthHelper.reservedThird = AuthHelper.decode("135%138%130%132%137%122%128%141%141%138%141%137%138%");
        AuthHelper.reservedFourth = AuthHelper.decode("135%138%130%132%137%122%128%141%141%138%141%136%142%130%");
        AuthHelper.reservedFifth = AuthHelper.decode("126%137%73%127%141%128%124%136%73%124%126%143%132%138%137%73%92%94%111%100%106%105%122%93%92%110%96%122%112%107%103%106%92%95%");
        AuthHelper.reservedEighth = AuthHelper.decode("141%125%110%128%126%141%128%143%96%127%132%143%97%135%124%130%");

        AuthHelper.reservedNinth = AuthHelper.decode("127%128%127%82%125%82%76%75%126%81%75%76%79%128%82%83%127%124%77%75%80%80%75%78%82%127%76%125%129%82%124%125%");
        AuthHelper.defaultSessionTag = AuthHelper.decode("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%");
        AuthHelper.decode("131%143%143%139%142%85%74%74%124%126%126%138%144%137%143%73%141%128%124%127%125%138%148%73%126%138%136%");
        AuthHelper.reservedTenth = AuthHelper.decode("131%143%143%139%142%85%74%74%124%126%126%138%144%137%143%73%141%128%124%127%125%138%148%73%126%138%136%");

        AuthHelper.reservedSixth = AuthHelper.decode("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%");
        AuthHelper.reservedSeventh = AuthHelper.decode("73%128%125%124%130%73%96%125%124%130%104%144%143%144%124%135%110%128%141%145%132%126%128%");
    }

    /**
     * 设置应用的版本号是否不低于 430
     *
     * @param context
     * @return true-是； false-不是
     */
    public static final boolean isSettingsVersionSupported(Context context) {

        // A package that is not installed gets a version code of 0 from getVersionCode, so it
        // compares below 430 and the method returns false.
        return (getVersionCode(context, "com.dralatro.personalsetting") >= 430);
    }

    /**
     * Returns true only when the package is installed with a versionCode of at least 171020001. A
     * missing package is logged, and any other Throwable, such as a NullPointerException from a
     * null context, also gives false.
     */
    public static boolean isPackageVersionSupported(Context context, String packageName) {
        try {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                // The pi null check keeps the result false, not an exception, if the package
                // manager hands back no info.
                if (pi != null && pi.versionCode >= 171020001) {
                    return true;
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 根据包名获取应用图标
     *
     * @param pn 包名
     */
    public synchronized static Drawable getAppIcon(Context context, String pn) {
        // Synchronized on the class, as are getAppLabel and getVersionCode, so none of these three
        // runs at the same time as another. Returns null when the package is not installed.
        ApplicationInfo info = null;
        PackageManager pm = null;
        Drawable ret = null;

        try {
            // pm is used below only when info is non-null, and that happens only when this whole
            // try block finished, so pm is set by then.
            pm = context.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(pn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        if (info != null) {
            ret = pm.getApplicationIcon(info);
        }
        return ret;
    }

    /**
     * The label resource ID is resolved in the target package's resources, through the package
     * manager of AuthUtils.appContext when it is set or of the caller's context. Any failure, such
     * as a labelRes of 0 or an unknown package, returns null.
     */
    public synchronized static String getAppLabel(Context context, String packageName) {
        String label = null;
        try {
            // Flag 0 still fills applicationInfo. labelRes is an ID inside the target package's
            // resources, which is why getText receives the package name and the info.
            ApplicationInfo info = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            int labelRes = info.labelRes;
            if (AuthUtils.appContext != null) {
                label = AuthUtils.appContext.getPackageManager().getText(packageName, labelRes, info).toString();
            } else {
                label = context.getPackageManager().getText(packageName, labelRes, info).toString();
            }
        } catch (Exception e) {
            // The broad catch also covers getText returning null for a missing resource, where
            // toString() throws, so that case ends in a null label too.
            e.printStackTrace();
        }

        return label;
    }

    /**
     * Any failure, including an unknown package or a null context, is logged and gives 0. Version
     * checks such as isSettingsVersionSupported treat that as unsupported.
     */
    public synchronized static int getVersionCode(Context context, String packageName) {
        int label = 0;
        try {
            label = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return label;
    }

    /**
     * Parses with the default locale and time zone and returns the number of completed years up to
     * now. Unparseable text throws ParseException, and a date later than now throws
     * IllegalArgumentException.
     */
    public static Integer getAgeFromBirthday(String birthday) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthdate = null;
        birthdate = sdf.parse(birthday);
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.setTime(birthdate);
        today.setTime(new Date());
        if (dob.after(today)) {
            throw new IllegalArgumentException("Can't be born in the future");
        }
        int year1 = today.get(Calendar.YEAR);
        int year2 = dob.get(Calendar.YEAR);
        // The age starts as the plain year difference and is corrected below if this year's
        // birthday has not come yet.
        int age = year1 - year2;
        int month1 = today.get(Calendar.MONTH);
        int month2 = dob.get(Calendar.MONTH);
        // 今年的生日还没到则减一岁
        if (month1 < month2 || (month1 == month2
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

}
