/*
 * Value holder for one list entry: a display name and coordinates kept as strings so they can go
 * straight into text fields.
 */
package com.vallalia.hotel.cfg;

final class LocationPreset {

    String name;

    String latitude;

    String longitude;

    public LocationPreset(String name, String latitude, String longitude) {
        super();
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
