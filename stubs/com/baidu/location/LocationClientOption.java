package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served): the settings of a LocationClient.
 */
public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private int scanSpan;
    private boolean openGps;
    private String coorType = "gcj02";
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int timeOut;
    private String addrType;

    /**
     * @param scanSpan ms between fixes; under 1000 a start gives a single fix
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getAddrType() {
        return addrType;
    }
}
