/*
 * A plain holder for a point's longitude and latitude, both 0 until set. It is Serializable so it
 * can be put into an Intent or a Bundle.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/** A factory point from GetGeography. */
public class locationInfo implements Serializable {
    private double lng, lat;

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
