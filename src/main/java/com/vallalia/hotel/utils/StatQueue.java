/*
 * Buffers statistic entries in memory and turns them into one string. addRecord either raises the
 * count of a matching type-2 entry or appends a new RecordEntry; serialize renders every entry by
 * its type code, joins them with |*| and then empties the list, so each entry is reported once.
 * One queue is shared through getInstance, and both methods change the public list in place
 * without locking.
 */
package com.vallalia.hotel.utils;

import java.util.ArrayList;

public final class StatQueue {

    /**
     * Kept in insertion order; serialize emits entries in that order and then clears the list.
     */
    public ArrayList<RecordEntry> items = null;

    protected static StatQueue instance = null;

    /**
     * Created lazily on first use without locking.
     */
    public static StatQueue getInstance() {
        if (null == instance) {
            instance = new StatQueue();
        }
        return instance;
    }

    private StatQueue() {
        items = new ArrayList<RecordEntry>();
    }

    /**
     * Each entry becomes its type number followed by fields joined with |#|; entries are joined
     * with |*|. Example: after addRecord(hotel, view, 1, list, top) twice this returns
     * 2|#|hotel|#|1|#|top|#|view|#|list|#|2 and leaves the queue empty. An empty queue returns the
     * empty string.
     */
    public final String serialize() {
        String r = "";
        for (int i = 0; i < items.size(); i++) {
            final RecordEntry e = items.get(i);
            String s = null;

            // Types 1 and 2 write their parts in the order 1, 3, 5, 2, 4 and then the count.
            if (e.type == 1) {
                final Type1Record record = e.type1Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("1|#|");
                builder.append(record.part1);
                builder.append("|#|");
                builder.append(record.part3);
                builder.append("|#|");
                builder.append(record.part5);
                builder.append("|#|");
                builder.append(record.part2);
                builder.append("|#|");
                builder.append(record.part4);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 2) {
                // For entries built by addRecord this reads category, domestic, tag, action,
                // sub-category, count.
                final Type2Record record = e.type2Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("2|#|");
                builder.append(record.part1);
                builder.append("|#|");
                builder.append(record.part3);
                builder.append("|#|");
                builder.append(record.part5);
                builder.append("|#|");
                builder.append(record.part2);
                builder.append("|#|");
                builder.append(record.part4);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 3) {
                // Types 3 and 4 write their four parts in declared order with no separate count.
                final Type3Record record = e.type3Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("3|#|");
                builder.append(record.part1);
                builder.append("|#|");
                builder.append(record.part2);
                builder.append("|#|");
                builder.append(record.part3);
                builder.append("|#|");
                builder.append(record.part4);
                s = builder.toString();
            } else if (e.type == 7) {
                // Types 7 and 6 carry an extra field between value and count; types 5, 8 and 9
                // have only name, value and count.
                final Type7Record record = e.type7Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("7|#|");
                builder.append(record.name);
                builder.append("|#|");
                builder.append(record.value);
                builder.append("|#|");
                builder.append(record.extra);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 6) {
                final Type6Record record = e.type6Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("6|#|");
                builder.append(record.name);
                builder.append("|#|");
                builder.append(record.value);
                builder.append("|#|");
                builder.append(record.extra);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 5) {
                final Type5Record record = e.type5Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("5|#|");
                builder.append(record.name);
                builder.append("|#|");
                builder.append(record.value);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 8) {
                final Type8Record record = e.type8Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("8|#|");
                builder.append(record.name);
                builder.append("|#|");
                builder.append(record.value);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 9) {
                final Type9Record record = e.type9Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("9|#|");
                builder.append(record.name);
                builder.append("|#|");
                builder.append(record.value);
                builder.append("|#|");
                builder.append(record.count);
                s = builder.toString();
            } else if (e.type == 10) {
                // Types 10 and 11 delegate to ActionRecord, whose string starts with the tag 10 in
                // both cases.
                s = e.type10Record.toRecordString();
            } else if (e.type == 11) {
                s = e.type11Record.toRecordString();
            } else {
                // Every other type value, 4 included, is read from type4Record.
                final Type4Record record = e.type4Record;
                final StringBuilder builder = new StringBuilder(32);
                builder.append("4|#|");
                builder.append(record.part1);
                builder.append("|#|");
                builder.append(record.part2);
                builder.append("|#|");
                builder.append(record.part3);
                builder.append("|#|");
                builder.append(record.part4);
                s = builder.toString();
            }
            if (null != s && s.length() > 0) {
                // The first piece goes in without a separator, so the result never starts with
                // |*|.
                if (0 == r.length()) {
                    r = s;
                } else {
                    r = r + "|*|" + s;
                }
            }
        }
        items.clear();
        return r;
    }

    /**
     * Matches type-2 entries on category, tag and action, ignoring case; domestic and subCat are
     * not compared, so a repeat differing only there raises the first entry's count and keeps its
     * values. Example: (Hotel, View) after (hotel, view) with the same tag leaves one entry with
     * count 2. A null category, tag or action never matches and starts a new entry.
     */
    public final void addRecord(final String cat, final String act, final String domestic, final String subCat, final String tag) {
        boolean dup = false;
        RecordEntry e;
        for (int i = 0; i < items.size(); i++) {
            e = items.get(i);
            if (e.type == 2) {
                if (e.type2Record.part1.equalsIgnoreCase(cat) && e.type2Record.part5.equalsIgnoreCase(tag)
                        && e.type2Record.part2.equalsIgnoreCase(act)) {
                    e.type2Record.count++;
                    items.set(i, e);
                    dup = true;
                }
            }
        }
        if (!dup) {
            // RecordEntry's constructor always creates type2Record, so it can be filled directly.
            e = new RecordEntry(this);
            e.type2Record.part1 = cat;
            e.type2Record.part2 = act;
            e.type2Record.part3 = domestic;
            e.type2Record.part5 = tag;

            e.type2Record.count = 1;
            e.type2Record.part4 = subCat;
            items.add(e);
        }
    }
}
