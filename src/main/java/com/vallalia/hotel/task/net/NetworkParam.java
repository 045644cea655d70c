package com.vallalia.hotel.task.net;

import android.util.Base64;

import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.BaseParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.task.IServiceMap;
import com.vallalia.hotel.task.ParamPart;
import com.vallalia.hotel.task.net.Request.RequestFeature;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One request: what is asked (key, param), how (features, host), and, once it has run, its reply
 * (result). The same object travels to the screen's callbacks and can be started again.
 */
public class NetworkParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The service called; its name goes to the server and its result class parses the reply. */
    public IServiceMap key;
    /** The request's own fields, sent as JSON; null sends nothing and ends in a server error. */
    public BaseParam param;
    /** Anything the caller wants back in its callbacks. */
    public Serializable ext;
    /** The URL to post to; empty posts to the hotel server set in the settings. */
    public String hostPath;
    public String progressMessage;
    /** The screen shows a progress dialog while the request runs. */
    public boolean block;
    /** The progress dialog can be cancelled, which cancels the request. */
    public boolean cancelAble;
    /** Extra parts of a multipart upload (services with code 2). */
    public ArrayList<ParamPart> paramParts;
    /** The key the reply of this request is tied to; set when the request is sent. */
    public String ke;
    /** The parsed reply, or null when the request failed. */
    public BaseResult result;

    /**
     * Read by NetworkManager to decide on cancelling, disk caching and queueing.
     */
    final EnumSet<RequestFeature> features = EnumSet.noneOf(RequestFeature.class);

    /**
     * Encrypts a value for the request body: AES over the UTF-8 text with the MD5 of the key,
     * Base64 without line breaks. Returns null when it cannot.
     */
    public static String convertValue(String value, String key) {
        // MD5 turns a key of any length into 16 bytes, an AES-128 key. A 5-byte value pads to one
        // 16-byte block, 24 Base64 characters. A null value or key ends in the catch and gives
        // null.
        try {
            byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            ElapsedClock.noop4();
            return null;
        }
    }
}
