/*
 * Empty interface; the worker task casts its second argument to this type.
 */
package com.Vallalia.sdk.pay.utils;

public interface WorkerCallback {

}
