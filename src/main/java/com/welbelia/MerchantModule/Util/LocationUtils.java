/*
 * Keeps one shared location source for the process. showLocation reads the last known fix from
 * every enabled provider and keeps the newest in mLocation. On the first call with permission, it
 * also registers mLocationListener, which then overwrites mLocation whenever a new fix arrives.
 * removeLocationUpdatesListener unregisters the listener and clears mListening, so a later
 * showLocation call registers it again. Without fine or coarse permission, nothing is read or
 * registered.
 */
package com.welbelia.MerchantModule.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * 当前位置：取最近一次的定位，并持续接收更新，直至 {@link #removeLocationUpdatesListener()}
 */
public class LocationUtils {

    /**
     * Both limits go to requestLocationUpdates: a new fix is delivered at most once every 60 000
     * ms, and only after a move of at least 50 m.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still produce
     * a single instance.
     */
    private static LocationUtils sLocationUtils;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;
    /**
     * True only while mLocationListener is registered. It stops a second registration and lets
     * removal skip the call when nothing is registered.
     */
    private boolean mListening;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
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

    private LocationUtils(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to an
        // Activity that was passed in.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (sLocationUtils == null) {
            // Only the first caller's context is used; contexts passed on later calls are ignored.
            sLocationUtils = new LocationUtils(context);
        }
        return sLocationUtils;
    }

    /**
     * @return 当前位置；没有定位权限或尚无定位时为 null
     */
    public Location showLocation() {
        if (mLocationManager == null || !hasPermission()) {
            return null;
        }
        // The fix with the later time wins. For example, with a cached fix at t=3000, a GPS fix at
        // t=1000 and a network fix at t=2000, the cached one stays.
        for (String provider : mLocationManager.getProviders(true)) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                mLocation = last;
            }
        }
        if (!mListening) {
            // The network provider is preferred. If it is off, GPS is tried. If both are off,
            // nothing is registered and mListening stays false, so the next call tries again.
            String provider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mLocationListener);
                mListening = true;
            }
        }
        // This can be a fix from an earlier call or from the listener even when no provider has a
        // last known location now; it is null only if no fix was ever seen.
        return mLocation;
    }

    public void removeLocationUpdatesListener() {
        if (mLocationManager != null && mListening) {
            mLocationManager.removeUpdates(mLocationListener);
            mListening = false;
        }
    }

    private boolean hasPermission() {
        // Either permission is enough to read and request locations.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
