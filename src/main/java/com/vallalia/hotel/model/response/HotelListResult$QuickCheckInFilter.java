/*
 * Models the quick check-in toggle as a filter item whose identity is its value string. getName
 * picks the label from subTitle or subTitleOn according to that value, and VALUE_OPENED names the
 * "1" value.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.HotelFilterItem;
import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$QuickCheckInFilter implements HotelFilterItem<HotelListResult$QuickCheckInFilter>, JsonParseable {
   private static final long serialVersionUID = 1L;
   public String mainTitle;
   public String subTitle;
   public String subTitleOn;
   public String value;
   public static final String VALUE_OPENED = "1";

   public HotelListResult$QuickCheckInFilter() {
   }

   public HotelListResult$QuickCheckInFilter(String subTitle, String value) {
      this.subTitle = subTitle;
      this.value = value;
   }

   /**
    * The result is 31 plus the hash of value, or 31 for a null value, so it stays consistent with
    * equals.
    */
   @Override
   public int hashCode() {
      byte result = 1;
      int result1 = 31 * result + (this.value == null?0:this.value.hashCode());
      return result1;
   }

   /**
    * Only value is compared, so the three title fields do not affect equality.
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
         HotelListResult$QuickCheckInFilter other = (HotelListResult$QuickCheckInFilter)obj;
         if(this.value == null) {
            if(other.value != null) {
               return false;
            }
         } else if(!this.value.equals(other.value)) {
            return false;
         }

         return true;
      }
   }

   /**
    * The arguments arrive as (value, name), but the constructor takes (subTitle, value). They are
    * swapped here, so name ends up in subTitle.
    */
   @Override
   public HotelListResult$QuickCheckInFilter newInstance(String value, String name) {
      return new HotelListResult$QuickCheckInFilter(name, value);
   }

   @Override
   public String getValue() {
      return this.value;
   }

   /**
    * A value of "0" gives subTitle. Any other value, including "1" and null, gives subTitleOn.
    */
   @Override
   public String getName() {
      return "0".equals(this.getValue())?this.subTitle:this.subTitleOn;
   }
}
