package qunar.sdk.mapapi.utils.coordinate;

import java.text.DecimalFormat;

/**
 * 地理坐标点
 * <pre>
 * 当前类封装了关于地理坐标使用的一些常用方法
 * </pre>
 */
public class GeoPoint {

    /**
     * Shared and not thread-safe; DecimalFormat must not be used concurrently from several
     * threads.
     */
    static DecimalFormat formatter = new DecimalFormat("0.000000"); //format 保留6位小数

    /**
     * 纬度
     */
    double latitude;

    /**
     * 经度
     */
    double longitude;


    /**
     * 获取当前点的经度
     */
    public final double getLongitude() {
        return this.longitude;
    }


    /**
     * 获取当前点的纬度
     */
    public final double getLatitude() {
        return this.latitude;
    }

    /**
     * 判断自身和目标点是否为同一点
     * <pre>
     * 前坐标点经纬度分别取六位小数比较
     * </pre>
     */
    @Override
    public boolean equals(Object object) {
        // Points count as equal when both coordinates match after rounding to six decimals, for
        // example 39.1234564 and 39.1234561 both give 39.123456.
        if (object == this) {
            return true;
        }
        // Any GeoPoint subclass compares equal on coordinates alone. hashCode uses the same
        // rounded coordinates, so equal points hash alike in hash collections.
        if (!(object instanceof GeoPoint)) {
            return false;
        }
        GeoPoint pt = (GeoPoint) object;
        if (formatter.format(this.latitude).equals(formatter.format(pt.latitude))
                && formatter.format(this.longitude).equals(formatter.format(pt.longitude))) { //保留6位小数
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * formatter.format(this.latitude).hashCode() + formatter.format(this.longitude).hashCode();
    }

    /**
     * 坐标点输出
     */
    @Override
    public String toString() {

        StringBuilder result = new StringBuilder("latitude:" + this.latitude).append(" longitude:" + this.longitude);
        return result.toString();
    }
}
