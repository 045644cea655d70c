package com.igexin.sdk.aidl;

/**
 * Stand-in for the push service's tag (the push SDK is not served): a named tag that a device
 * subscribes to.
 */
public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
