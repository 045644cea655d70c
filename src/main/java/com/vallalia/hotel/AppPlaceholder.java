/*
 * Empty final class with no fields or methods, so it carries no state or behavior.
 */
package com.vallalia.hotel;

public final class AppPlaceholder {
}
