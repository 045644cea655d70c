/*
 * Names the three location modes a LocationRequest can carry and converts each to the same-named
 * LocationClientOption.LocationMode, which BaiduLocationProvider.start hands to the client.
 */
package qunar.sdk.location;

import com.baidu.location.LocationClientOption;

//定位模式
public enum BDGPSLocationMode {
    //低功耗：只用网络定位
    Battery_Saving,

    /**
     * Maps to LocationClientOption.LocationMode.Device_Sensors.
     */
    Device_Sensors,

    //高精度：网络定位，gps定位
    Hight_Accuracy;

    public static LocationClientOption.LocationMode toSdkMode(BDGPSLocationMode gpsLocationMode) {
        // The result stays null only if no case matches; each constant has a case, so any non-null
        // argument yields a mode, while a null argument throws from the switch.
        LocationClientOption.LocationMode result = null;
        switch (gpsLocationMode) {
            case Battery_Saving:
                result = LocationClientOption.LocationMode.Battery_Saving;
                break;
            case Device_Sensors:
                result = LocationClientOption.LocationMode.Device_Sensors;
                break;
            case Hight_Accuracy:
                result = LocationClientOption.LocationMode.Hight_Accuracy;
                break;
        }
        return result;
    }
}
