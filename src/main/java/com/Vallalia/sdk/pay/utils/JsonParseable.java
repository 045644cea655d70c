/*
 * Marker interface with no methods that only adds Serializable to the types implementing it.
 */
package com.Vallalia.sdk.pay.utils;

import java.io.Serializable;

public interface JsonParseable extends Serializable{
}
