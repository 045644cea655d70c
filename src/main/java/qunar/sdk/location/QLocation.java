/*
 * An Android Location filled either from a Baidu fix or from bare coordinates, extended with
 * country data and an abroad flag. The provider creates and updates it from each fix, listeners
 * receive it, and LocationService stores it in a Bundle and in the cached list.
 */
package qunar.sdk.location;

import android.location.Location;

import com.baidu.location.BDLocation;

import java.io.Serializable;

/**
 * QLocation is a data holder class for Location data. the data are populated from {@link BDLocation}.
 */
public class QLocation extends Location implements Serializable {

    private static final long serialVersionUID = 1L;

    private String country = "";
    private String countryCode = "";
    private boolean isAbroad = false;

    /**
     * Country fields stay empty and isAbroad false; LocationService builds these from
     * Bundle-restored and mock coordinates.
     */
    public QLocation(double latitude, double longitude) {
        super("bmap");
        super.setLatitude(latitude);
        super.setLongitude(longitude);
    }

    public QLocation(BDLocation bdLoc) {
        super("bmap");
        updateFrom(bdLoc);
    }

    /**
     * update QLocation from supplied BDLocation
     *
     * @param bdLoc BDLocation
     */

    public final void updateFrom(BDLocation bdLoc) {
        // reset clears every Location field, so nothing carries over from the previous fix, and
        // the provider name is set again because reset clears it.
        super.reset();
        super.setProvider("bmap");
        super.setLatitude(bdLoc.getLatitude());
        super.setLongitude(bdLoc.getLongitude());
        super.setAltitude(bdLoc.getAltitude());
        super.setAccuracy(bdLoc.getRadius());
        super.setBearing(bdLoc.getDirection());

        // This is the time the fix was received here; LocationService drops cached fixes whose
        // time is five minutes or more in the past.
        super.setTime(System.currentTimeMillis());
        if (bdLoc.hasSpeed()) {
            super.setSpeed(bdLoc.getSpeed());
        } else {
            super.removeSpeed();
        }
        this.country = bdLoc.getCountry();
        this.countryCode = bdLoc.getCountryCode();
        // Any non-empty country code other than "0" counts as abroad, while null, "" and "0" give
        // false.
        if (this.countryCode != null && !"".equals(this.countryCode) && !"0".equals(this.countryCode)) {
            isAbroad = true;
        } else {
            isAbroad = false;
        }
    }

    /**
     * @return true if current location is abroad
     */
    public final boolean isAbroad() {
        return isAbroad;
    }

}
