/*
 * Same shape as the type-3 record; StatQueue renders it under tag 4 for any entry type it does not
 * otherwise list.
 */
package com.vallalia.hotel.utils;

public final class Type4Record {
    String part1;
    String part2;
    String part3;
    int part4;
    final StatQueue owner;

    public Type4Record(final StatQueue owner) {
        this.owner = owner;
        part1 = "";
        part2 = "";
        part3 = "";
        part4 = 0;
    }
}
