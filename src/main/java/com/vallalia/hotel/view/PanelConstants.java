/*
 * Package-private final class that declares no members.
 */
package com.vallalia.hotel.view;

final class PanelConstants {
}
