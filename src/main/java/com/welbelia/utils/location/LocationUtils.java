package com.welbelia.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * 当前位置：创建时（有定位权限时）开始监听网络与 GPS 定位，showLocation 返回最近的位置。
 */
public class LocationUtils {

    private static final long MIN_TIME_MILLIS = 2000;
    private static final float MIN_DISTANCE_METERS = 10;
    private static LocationUtils sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }
    };

    private LocationUtils(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (hasPermission()) {
            for (String provider : mLocationManager.getProviders(true)) {
                if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    mLocationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, mLocationListener,
                            Looper.getMainLooper());
                }
            }
        }
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @return 最近的位置；还没有定位结果时为各定位方式中最新的已知位置；没有权限或没有位置时为 null
     */
    public Location showLocation() {
        if (mLocation != null || !hasPermission()) {
            return mLocation;
        }
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * 停止监听；之后 getInstance 重新开始
     */
    public void removeLocationUpdatesListener() {
        mLocationManager.removeUpdates(mLocationListener);
        synchronized (LocationUtils.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
