package com.Vallalia.sdk.pay.utils;

/**
 * TYPE interface
 */
public interface Enums$IType extends Enums$ITypeCode, Enums$ITypeDesc {
}
