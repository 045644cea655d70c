/*
 * Lists the three coordinate systems the Baidu client accepts and maps each to the option string
 * that BaiduLocationProvider.start passes to setCoorType.
 */
package qunar.sdk.location;

/**
 * 百度定位SDK支持的坐标系类型
 */
public enum BDGPSCoorType {
    /**
     * 国测局坐标系 (gcj02)
     */
    GCJTYPE,

    /**
     * 百度墨卡托坐标系 (bd09)
     */
    MKTTYPE,

    /**
     * 百度经纬度坐标系 (bd09ll)
     */
    JWDTYPE;
    public static String toCoorString(BDGPSCoorType gpsCoorType) {
        // The gcj02 default is overwritten by whichever case matches, and every constant has a
        // case.
        String result = "gcj02";
        switch (gpsCoorType) {
            case GCJTYPE:
                result = "gcj02";
                break;
            case MKTTYPE:
                result = "bd09";
                break;
            case JWDTYPE:
                result = "bd09ll";
                break;
        }
        return result;
    }
}
