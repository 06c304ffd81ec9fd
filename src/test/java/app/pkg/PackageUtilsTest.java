/*
 * Installs a second package in Robolectric's package manager, with a string resource for its
 * label. PackageUtils.getAppLabel must return that label both while AuthUtils.appContext is unset
 * and after it is set to the application.
 */
package app.pkg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dralatro.personalsettingauth.AuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageUtilsTest {

    @Test
    public void labelOfAnotherPackageComesFromThatPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // This id only has to match in two places: the installed ApplicationInfo's labelRes and
        // the string resource registered for that package.
        int labelRes = 0x7f0e0001;
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.other";
        info.labelRes = labelRes;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = info.packageName;
        packageInfo.applicationInfo = info;
        shadowOf(pm).installPackage(packageInfo);
        // The label string is registered under the other package's name, so only a lookup in that
        // package's resources finds "Other App".
        shadowOf(pm).addStringResource(info.packageName, labelRes, "Other App");

        assertEquals("Other App", PackageUtils.getAppLabel(app, info.packageName));
        // Setting the static appContext must not change the result; the label still comes from the
        // other package.
        AuthUtils.appContext = app;
        try {
            assertEquals("Other App", PackageUtils.getAppLabel(app, info.packageName));
        } finally {
            // Reset in finally, so that later tests see the static field as null even when the
            // assertion fails.
            AuthUtils.appContext = null;
        }
    }
}
