package com.Vallalia.sdk.pay.utils;

import java.io.InputStream;

/**
 * The cashier's images. The module draws its screens in code and carries its images on the class
 * path, in /com/Vallalia/sdk/pay/assets/, so it needs no Android resources and no context.
 */
public final class AssetLoader {

    private static final String FOLDER = "/com/Vallalia/sdk/pay/assets/";

    private static final AssetLoader INSTANCE = new AssetLoader();

    private AssetLoader() {
    }

    public static AssetLoader getInstance() {
        return INSTANCE;
    }

    /**
     * A new stream over the named file, which the reader closes; null if there is no such file.
     */
    public InputStream open(String name) {
        return AssetLoader.class.getResourceAsStream(FOLDER + name);
    }

    /**
     * The same as open.
     */
    public InputStream loadAsset(String name) {
        return open(name);
    }
}
