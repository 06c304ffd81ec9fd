/*
 * Returns the device's last known location only when the context is an Activity and
 * PermissionHelper reports location permission. Among enabled providers it prefers GPS over
 * network, and otherwise it returns null.
 */
package ad.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.obvalia.utils.media.PermissionHelper

fun getLastLocation(context: Context?): Location? {
    val activity = context as? Activity ?: return null
    if (PermissionHelper.getInstance().hasLocationPermission(activity)) {
        return queryLastKnownLocation(activity)
    }
    return null
}

@SuppressLint("MissingPermission")
private fun queryLastKnownLocation(activity: Activity): Location? {
    val locationManager =
        activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // getProviders(true) lists only enabled providers, so with neither GPS nor network enabled the
    // function returns null.
    val providers = locationManager.getProviders(true)

    val provider = when {
        providers.contains(LocationManager.GPS_PROVIDER) -> {
            LocationManager.GPS_PROVIDER
        }
        providers.contains(LocationManager.NETWORK_PROVIDER) -> {
            LocationManager.NETWORK_PROVIDER
        }
        else -> {
            return null
        }
    }
    // Either fine or coarse permission is enough here; with both missing the function returns
    // null.
    if (ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return null
    }
    // The result can still be null when the provider has no cached fix.
    return locationManager.getLastKnownLocation(provider)
}
