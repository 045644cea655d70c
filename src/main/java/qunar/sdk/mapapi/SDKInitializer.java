package qunar.sdk.mapapi;

import android.content.Context;

/**
 * Holds the application context and the map type chosen at start-up; map views inflated from a
 * layout take their type from here.
 */
public final class SDKInitializer {

    /**
     * Static, so shared by every map view until destroy clears it.
     */
    private static Context appContext;
    private static QunarMapType mapType;

    private SDKInitializer() {
    }

    /**
     * Initialises the map SDK for the given type; the application context is kept, not the
     * activity.
     */
    public static void initialize(Context context, QunarMapType type) {
        if (context != null) {
            // Falls back to the given context itself when it reports no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // A null context leaves the earlier one in place, but the type is always overwritten, even
        // with null.
        mapType = type;
    }

    /**
     * @return the context given at initialisation, or null when the SDK is not initialised
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * @return the map type given at initialisation, or null
     */
    public static QunarMapType getMapType() {
        return mapType;
    }

    /**
     * Forgets the context and the type; the next map screen initialises again.
     */
    public static void destroy() {
        appContext = null;
        mapType = null;
    }
}
