package com.Vallalia.sdk.pay.utils;

import java.io.Serializable;

/**
 * TYPE interface
 */
public interface Enums$ITypeDesc extends Serializable {
}
