/*
 * Reads, once and in the constructor, the newest last-known location among the enabled providers
 * and returns its latitude and longitude as strings. It also offers a static spherical distance
 * helper that shares nothing with the instance.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 最近一次的定位（网络或 GPS）；没有定位或权限时为 0,0
 */
public class GetLocation {

    /**
     * This is the Earth's equatorial radius in metres, used as the radius of the sphere for
     * distances.
     */
    private static final double EARTH_RADIUS_M = 6378137;

    private double mLat;
    private double mLng;

    public GetLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location best = null;
        try {
            // Only enabled providers are listed, and the fix with the latest timestamp wins. For
            // example, a network fix from 10 seconds ago beats a GPS fix from 5 minutes ago.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, the lookup throws SecurityException; it is only
            // printed, and both coordinates stay 0.
            e.printStackTrace();
        }
        if (best != null) {
            mLat = best.getLatitude();
            mLng = best.getLongitude();
        }
    }

    public String getLocationLat() {
        return String.valueOf(mLat);
    }

    public String getLocationLong() {
        return String.valueOf(mLng);
    }

    /**
     * @return 两点间的距离（米，球面距离）
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula: s is the central angle in radians, and multiplying by the radius
        // gives metres. One degree of latitude, for example, gives about 111,319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS_M;
    }
}
