package qunar.sdk.mapapi;

/**
 * Options a map view is built with; the provider reads them once, when it creates its view.
 */
public class QunarMapInitOptions {
    /**
     * Every option starts on and the provider starts as Baidu; set fields before the view is
     * created.
     */
    public QunarMapType mapType = QunarMapType.BAIDU;
    public boolean compassEnabled = true;
    public boolean overlookingGesturesEnabled = true;
    public boolean rotateGesturesEnabled = true;
    public boolean scaleControlEnabled = true;
    public boolean zoomControlsEnabled = true;
    public boolean zoomGesturesEnabled = true;
}
