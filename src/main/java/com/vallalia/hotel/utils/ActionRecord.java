/*
 * Holds one action statistic made of four text parts and a total, all starting empty or zero, and
 * renders it as a single record string.
 */
package com.vallalia.hotel.utils;

public final class ActionRecord {
    String part1;
    String part2;
    String part3;
    String part4;
    int total;
    final StatQueue owner;

    public ActionRecord(final StatQueue owner) {
        this.owner = owner;
        part1 = "";
        part2 = "";
        part3 = "";
        part4 = "";
        total = 0;
    }

    /**
     * Example: parts a, b, c, d and total 3 give 10|#|a|#|b|#|c|#|d|#|3; the tag 10 is written
     * whichever entry field holds this record.
     */
    public final String toRecordString() {
        final StringBuilder builder = new StringBuilder(32);
        builder.append("10|#|");
        builder.append(part1);
        builder.append("|#|");
        builder.append(part2);
        builder.append("|#|");
        builder.append(part3);
        builder.append("|#|");
        builder.append(part4);
        builder.append("|#|");
        builder.append(total);
        return builder.toString();
    }
}
