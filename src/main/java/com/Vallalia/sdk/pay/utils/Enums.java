/*
 * An enum with no constants and no members, so it can never have instances.
 */
package com.Vallalia.sdk.pay.utils;

public enum Enums{;
}
