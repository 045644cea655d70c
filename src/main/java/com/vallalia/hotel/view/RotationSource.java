/*
 * Empty interface that declares no methods.
 */
package com.vallalia.hotel.view;

public interface RotationSource {
}
