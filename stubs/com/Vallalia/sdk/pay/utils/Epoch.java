package com.Vallalia.sdk.pay.utils;

import java.security.MessageDigest;

/**
 * Stand-in for the payment module's native library epoch_1_0 (not to be had here). The first
 * commit's Epoch.java only bound that library's native method; this class takes its place with
 * the same call done in Java (README). es signs a request: the MD5 of its UTF-8 bytes, in
 * lower-case hex.
 */
public class Epoch {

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
