package com.motorola.gault.model;

/**
 * One GPS point of a recorded workout's route, as the web service sends it.
 */
public class RouteGpx implements java.io.Serializable {

    private Double latitude;

    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
