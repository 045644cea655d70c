package qunar.sdk.location;

import qunar.sdk.PermissionCallback;

/**
 * 定位结果监听器接口：定位结果会被回调给客户端。
 */
public interface LocationListener extends PermissionCallback {

    /**
     * 地理位置信息回调结果
     *
     * @param location 定位结果
     */
    public void onReceiveLocation(QLocation location);

}
