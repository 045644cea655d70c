/*
 * Occupancy for one room in a booking: adult and child counts, adult names, the bed type and the
 * children's ages. Bed type and ages can each arrive as plain strings or as Table entries, and the
 * getters prefer the Table form, reading its value.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.Table;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

public class HotelBookParam$GuestInfo implements JsonParseable {
    private static final long serialVersionUID = 4820419438096368078L;
    public int adultsNum = 2; // 成人数
    public int childrenNum = 0; // 儿童数
    public String bedType; // like "bt": "double"\"single",
    public Table bed; // like "bt": "double"\"single",
    /**
     * adultNames starts as a one-slot array whose slot is null.
     */
    public String[] adultNames = new String[1];
    public ArrayList<String> childrenAges; // like  "ages": [3.5, 6, 7]
    public ArrayList<Table> cAges; // like  "ages": [3.5, 6, 7]

    public ArrayList<String> getChildrenAges() {
        // When cAges has entries, their values are copied into a new list in order; otherwise
        // childrenAges is returned unchanged, which may be null.
        if (QArrays.isEmpty(cAges)) {
            return childrenAges;
        } else {
            ArrayList<String> childrenArray = new ArrayList<String>();
            for (Table o : cAges) {
                childrenArray.add(o.value);
            }
            return childrenArray;
        }

    }

    public String getBedType() {
        // A set bed overrides bedType; for example, bed with value "double" returns "double"
        // whatever bedType holds.
        return null == bed ? bedType : bed.value;
    }
}
