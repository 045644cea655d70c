/*
 * Holds one named request part as bytes, with type recording which setter filled it; every setter
 * replaces all three fields.
 */
package com.vallalia.hotel.task;

import android.net.Uri;

import com.vallalia.hotel.log.ElapsedClock;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ParamPart implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int TYPE_BINARY = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_URI = 3;
    private int type;
    private String name;
    
    private byte[] value;
    
    public String getName() {
        return name;
    }
    
    public byte[] getValue() {
        return value;
    }
    
    public int getType() {
        return type;
    }
    
    public void setValue(String name, byte[] value) {
        this.type = TYPE_BINARY;
        this.name = name;
        // The array is stored as given, not copied, so later changes by the caller show through.
        this.value = value;
    }
    
    public void setValue(String name, String value) {
        this.type = TYPE_STRING;
        this.name = name;
        try {
            // UTF-8 is always supported in Java, so this catch does not run in practice; if it
            // did, value would keep its old contents while type and name change.
            this.value = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ElapsedClock.noop4();
        }
    }
    
    public void setValue(String name, File file) {
        this.type = TYPE_FILE;
        this.name = name;
        try {
            // Only the absolute path is stored, not the file's contents.
            this.value = file.getAbsolutePath().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        	ElapsedClock.noop4();
        }
    }
    
    public void setValue(String name, Uri uri) {
        this.type = TYPE_URI;
        this.name = name;
        try {
            this.value = uri.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        	ElapsedClock.noop4();
        }
    }
}
