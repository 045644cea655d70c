/*
 * Models one selectable hotel condition in the list filters, identified by its param string. The
 * filter-item methods give param as the value and nameCn as the label, and newInstance creates an
 * entry from those two strings.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.HotelFilterItem;
import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$HotelCondition implements HotelFilterItem<HotelListResult$HotelCondition>, JsonParseable {
   private static final long serialVersionUID = 1L;
   public String nameCn;
   public boolean selected;
   public String param;

   public HotelListResult$HotelCondition() {
   }

   public HotelListResult$HotelCondition(String param, String nameCn) {
      this.param = param;
      this.nameCn = nameCn;
   }

   /**
    * The result is 31 plus the hash of param, or 31 for a null param. It matches equals, which
    * also looks only at param.
    */
   @Override
   public int hashCode() {
      byte result = 1;
      int result1 = 31 * result + (this.param == null?0:this.param.hashCode());
      return result1;
   }

   /**
    * Only param is compared, so nameCn and selected do not affect equality; two conditions with
    * null param are equal.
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
         HotelListResult$HotelCondition other = (HotelListResult$HotelCondition)obj;
         if(this.param == null) {
            if(other.param != null) {
               return false;
            }
         } else if(!this.param.equals(other.param)) {
            return false;
         }

         return true;
      }
   }

   /**
    * The first argument becomes param and the second becomes nameCn, in the same order the
    * constructor takes them.
    */
   @Override
   public HotelListResult$HotelCondition newInstance(String param, String name) {
      return new HotelListResult$HotelCondition(param, name);
   }

   @Override
   public String getValue() {
      return this.param;
   }

   @Override
   public String getName() {
      return this.nameCn;
   }
}
