/*
 * Empty abstract base type that declares no members, so subclasses inherit nothing from it.
 */
package com.vallalia.hotel.view;

public abstract class AbstractPanelBase {
}
