/*
 * Turns a device location into addresses through the platform Geocoder and reports them through
 * LocationCallback. The listener reverse-geocodes each non-null fix. Each attempt then removes the
 * listener from locationManager, so at most one result is delivered per registration. Context,
 * locationManager and callback must be set before a fix arrives.
 */
package com.alvevel.reading.app.reciteword.share;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    public interface LocationCallback{
        void onAddress(List<Address> addressList);

        void onFail();
    }

    private LocationCallback callback;

    Context context;
    LocationManager locationManager;

    /**
     * Only location changes matter; the provider status callbacks are left empty.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                reverseGeocode(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Asks for at most one address. A geocoding exception calls only onFail, while a null location
     * still calls onAddress with null. The listener is unregistered on every path, including
     * failure.
     */
    private void reverseGeocode(Location location) {
        List<Address> addresses = null;
        boolean failed = false;
        if (location != null) {
            try {
                // Create a Geocoder with the current device's locale
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                // Perform reverse geocoding using the location's latitude and longitude
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                if (callback != null) {
                    callback.onFail();
                }
            }
        }

        // addresses stays null when the location is null; a geocoding failure reports only onFail.
        if (callback != null && !failed) {
            callback.onAddress(addresses);
        }

        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

}
