/*
 * Marker interface with no members of its own; it only adds Serializable.
 */
package com.vallalia.hotel.model;

import java.io.Serializable;

public interface JsonParseable extends Serializable {
}
