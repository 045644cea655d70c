/*
 * Models one selectable hotel type in the list filters, identified by its key. The filter-item
 * methods give key as the value and name as the label, and newInstance builds an entry from those
 * two strings.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.HotelFilterItem;
import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$HotelType implements HotelFilterItem<HotelListResult$HotelType>, JsonParseable {

   private static final long serialVersionUID = 1L;
   public String name;
   public String key;
   public boolean selected;
   public static final String KEY_HOTEL_CHAIN = "CHAIN_HOTEL";

   public HotelListResult$HotelType() {
   }

   public HotelListResult$HotelType(String key, String name) {
      this.key = key;
      this.name = name;
   }

   /**
    * The result is 31 plus the hash of key, or 31 when key is null. This keeps it consistent with
    * equals.
    */
   @Override
   public int hashCode() {
      byte result = 1;
      int result1 = 31 * result + (this.key == null?0:this.key.hashCode());
      return result1;
   }

   /**
    * Only key is compared, so name and selected are ignored and two types with null keys are
    * equal.
    */
   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         HotelListResult$HotelType other = (HotelListResult$HotelType)obj;
         if(this.key == null) {
            if(other.key != null) {
               return false;
            }
         } else if(!this.key.equals(other.key)) {
            return false;
         }

         return true;
      }
   }

   /**
    * The first argument becomes key and the second becomes name, matching the constructor's order.
    */
   @Override
   public HotelListResult$HotelType newInstance(String key, String name) {
      return new HotelListResult$HotelType(key, name);
   }

   @Override
   public String getValue() {
      return this.key;
   }

   @Override
   public String getName() {
      return this.name;
   }
}
