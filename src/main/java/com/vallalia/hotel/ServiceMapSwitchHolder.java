/*
 * An empty final class with no fields or methods.
 */
package com.vallalia.hotel;

final class ServiceMapSwitchHolder {
}
