/*
 * Location parameters a provider receives; BaiduLocationProvider copies both fields into client
 * options.
 */
package qunar.sdk.location;

public abstract class LocationOptions {

    public int scanSpan;

    //外部调用传过来的timeout，同步到内部，该timeout为每个get到gps latlng时开始到onReceivedLocation的阀值 (Baidu)
    public int timeout;

}
