package com.Vallalia.sdk.pay.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;

/**
 * Stand-in for the payment module's native library epoch_1_0 (not to be had here). Robolectric,
 * the app's host here, runs the first commit's Epoch with this method in place of its native one
 * (registered in src/test/resources/robolectric.properties; README). es signs a request: the MD5
 * of its UTF-8 bytes, in lower-case hex.
 */
@Implements(Epoch.class)
public class ShadowEpoch {

    @Implementation
    public static String es(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
