/*
 * Carries the coordinate system, location mode, timeout and a fixed scan span that
 * BaiduLocationProvider.start translates into Baidu client options.
 */
package qunar.sdk.location;

//百度定位请求参数
public final class LocationRequest extends LocationOptions {
    //是否使用GPS
    private boolean enabled = false;
    private BDGPSCoorType coorType;
    private BDGPSLocationMode locationMode;

    public LocationRequest(BDGPSCoorType coorType, BDGPSLocationMode locationMode, int timeout) {
        // Every constructed request enables GPS, so isEnabled returns true for any instance.
        this.enabled = true;
        this.coorType = coorType;
        this.locationMode = locationMode;
        //时间间隔
        this.scanSpan = 5000;

        this.timeout = timeout;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取定位所使用的坐标系
     *
     * @return 定位所使用的坐标系
     */
    public final BDGPSCoorType getCoorType() {
        return coorType;
    }

    /**
     * 获取定位所使用的定位模式
     *
     * @return 定位所使用的定位模式
     */
    public final BDGPSLocationMode getLocationMode() {
        return locationMode;
    }

}
