package qunar.sdk.location;

import android.content.Context;

/**
 * LocaionProvider 负责异步定位并将 {@link QLocation} 通知调用者。
 */
abstract class LocationProvider {

    protected Context context;

    protected LocationListener listener;

    // 期望的地理信息参数
    protected LocationOptions options;

    // 上次成功定位的数据
    protected QLocation currentLocation;

    // 当前定位的精度
    protected float accuracy;
    /**
     * Static and shared by all services; LocationService.saveState and the Bundle constructor also
     * read and write it.
     */
    public static QLocation lastLocation;

    /**
     * Accuracy starts at 0. Listener, options and currentLocation stay null until they are set.
     */
    public LocationProvider(Context context) {
        this.accuracy = 0;
        this.context = context;
    }

    /**
     * 设置参数
     *
     * @param o 定位参数
     */
    public void setOptions(LocationOptions o) {
        this.options = o;
    }

    /**
     * 设置定位结果通知的监听器
     *
     * @param l 监听器
     */
    public void setListener(LocationListener l) {
        this.listener = l;
    }

    /**
     * 开始进行异步定位
     */
    protected abstract void start();

    /**
     * 停止定位
     */
    protected abstract void stop();

    /**
     * 释放定位服务
     */
    protected abstract void release();

    /**
     * 暂停定位服务
     */
    public abstract void pause();

}
