/*
 * Models one selectable hotel brand in the list filters, identified by its bid alone. The
 * filter-item methods give bid as the value and name as the label, and newInstance builds a fresh
 * entry from those two strings.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.HotelFilterItem;
import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$HotelBrand implements HotelFilterItem<HotelListResult$HotelBrand>, JsonParseable {
   private static final long serialVersionUID = 1L;
   public String bid;
   public String name;
   public boolean selected;

   public HotelListResult$HotelBrand() {
   }

   public HotelListResult$HotelBrand(String bid, String name) {
      this.bid = bid;
      this.name = name;
   }

   /**
    * The result is 31 plus the hash of bid, or just 31 when bid is null. It uses the same field as
    * equals, so equal brands share a hash.
    */
   @Override
   public int hashCode() {
      byte result = 1;
      int result1 = 31 * result + (this.bid == null?0:this.bid.hashCode());
      return result1;
   }

   /**
    * Only bid is compared, so name and selected are ignored and two entries with null bids are
    * equal. Lookups and removals in brand lists therefore match on the id alone.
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
         HotelListResult$HotelBrand other = (HotelListResult$HotelBrand)obj;
         if(this.bid == null) {
            if(other.bid != null) {
               return false;
            }
         } else if(!this.bid.equals(other.bid)) {
            return false;
         }

         return true;
      }
   }

   @Override
   public HotelListResult$HotelBrand newInstance(String id, String name) {
      return new HotelListResult$HotelBrand(id, name);
   }

   @Override
   public String getValue() {
      return this.bid;
   }

   @Override
   public String getName() {
      return this.name;
   }
}
