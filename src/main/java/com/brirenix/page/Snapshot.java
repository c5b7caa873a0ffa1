package com.brirenix.page;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping a field changes its stored form. Longitude and latitude
 * have setters only and are never read in this class.
 */
public class Snapshot implements Serializable {

    private long sunset;
    private String country;
    private String city;
    private long sunrise;
    private float longitude;
    private float latitude;

    public long getSunset() {
        return sunset;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getSunrise() {
        return sunrise;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
