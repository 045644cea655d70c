/*
 * Response model for a contact list, parsed from JSON into the nested ContactData whose contacts
 * list holds one Contact per entry. Each Contact keeps its phone both as a plain string and as a
 * display and value pair, and reuses the address type from the add-contact parameter package.
 */
package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.BaseResult.BaseData;
import com.vallalia.hotel.model.response.DisplayAndValue;

import java.util.ArrayList;
import java.util.List;

public class ContactListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "ContactListResult";
    
    public ContactData data;

    /**
     * From JSON:
     * "data": {
     *     "contacts": [
     *     ]
     * }
     */
    public static class ContactData implements BaseData{
        private static final long serialVersionUID = 1L;
        public static final String TAG = "ContactData";

        /**
         * Has no initializer, so it stays null when the parsed data carries no contacts key; check
         * before iterating.
         */
        public ArrayList<Contact> contacts;
    }

    /**
     * 联系人：id、姓名、邮箱、电话及地址列表
     */
    public static class Contact implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public static final String TAG = "Contact";

        /**
         * Not set by any code shown here; starts false.
         */
        public boolean isChecked;
        public String id;
        public String name;
        public String email;
        /** 展示值 **/
        public DisplayAndValue telObj;
        /**
         * Plain phone string; telObj carries the display and value form of the same number.
         */
        public String tel;
        /**
         * Typed with the add-contact parameter's address class, so addresses read here have the
         * same shape as those sent in an add request.
         */
        public List<UCAddContactParam$Address> addresses;
    }
}
