/*
 * Address-picker response that holds root and second lists of code and name pairs plus a hasNext
 * flag.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.List;

public class DeliveryAddressResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public AddressData data;

    /**
     * Unlike the other nested types, it is not JsonParseable. code and name start empty, not null.
     */
    public static class AddressContent {
        public String code = "";
        public String name = "";
    }

    public static class AddressData implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public boolean hasNext = true;
        public List<AddressContent> root = null;
        public List<AddressContent> second = null;
    }
}
