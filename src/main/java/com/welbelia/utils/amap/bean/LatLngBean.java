/*
 * Holds a latitude/longitude pair that is set once by the constructor, latitude first, and read
 * only through getters.
 */
package com.welbelia.utils.amap.bean;

/**
 * 经纬度对象
 */
public class LatLngBean {
    private double Lat;
    private double Lng;

    public LatLngBean(double Lat, double Lng) {
        this.Lat = Lat;
        this.Lng = Lng;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }
}
