/*
 * Wraps one queued statistic as a type code plus the record object matching it; StatQueue reads
 * only the field that type selects, and the other fields stay null.
 */
package com.vallalia.hotel.utils;

public final class RecordEntry {
    Type1Record type1Record;
    Type2Record type2Record;
    Type3Record type3Record;
    Type4Record type4Record;
    Type7Record type7Record;
    Type6Record type6Record;
    Type5Record	type5Record;
    Type8Record type8Record;
    Type9Record type9Record;
    ActionRecord type10Record;
    ActionRecord type11Record;
    int type;
    final StatQueue owner;

    public RecordEntry(final StatQueue owner) {
        this.owner = owner;
        type3Record = null;
        type2Record = null;
        type1Record = null;
        type4Record = null;
        type7Record = null;
        type6Record = null;
        type5Record = null;
        type8Record = null;
        type9Record = null;
        type10Record = null;
        type11Record= null;
        // Type is fixed at 2 here, so the chain always creates only type2Record, which
        // StatQueue.addRecord fills right after construction.
        type = 2;
        if (type == 1) {
            type1Record = new Type1Record(owner);
        } else if (type == 2) {
            type2Record = new Type2Record(owner);
        } else if (type == 3) {
            type3Record = new Type3Record(owner);
        } else if (type == 7) {
            type7Record = new Type7Record(owner);
        } else if (type == 6) {
            type6Record = new Type6Record(owner);
        } else if (type == 5) {
            type5Record = new Type5Record(owner);
        } else if (type == 8) {
            type8Record = new Type8Record(owner);
        } else if (type == 9) {
            type9Record = new Type9Record(owner);
        } else if (type == 10) {
            type10Record = new ActionRecord(owner);
        } else if (type == 11) {
            type11Record = new ActionRecord(owner);
        } else {
            // Any type not listed, 4 included, would get a Type4Record, matching the last branch
            // of StatQueue.serialize.
            type4Record = new Type4Record(owner);
        }
    }
}
