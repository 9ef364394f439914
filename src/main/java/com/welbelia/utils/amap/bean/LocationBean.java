/*
 * Serializable holder for a location's longitude, latitude and title, all kept as strings, so the
 * whole location can travel as one extra; no value is parsed or checked.
 */
package com.welbelia.utils.amap.bean;

import java.io.Serializable;

public class LocationBean  implements Serializable {

    private String Lng;
    private String Lat;
    private String Title;

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
