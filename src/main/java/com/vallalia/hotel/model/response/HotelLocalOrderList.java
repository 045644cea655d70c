/*
 * Keeps hotel orders on the device in AppCache as a single string under "hotelLocalOrders": the
 * list's JSON run through Twoeggs.ea, with the boolean "hotelLocalOrdersEncrypt" set once that
 * form is written. Each operation loads the whole list through getLocalOrders, changes it in
 * memory and writes it all back through insertLocalOrders. Orders are matched by orderNo.
 */
package com.vallalia.hotel.model.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.utils.AppCache;

import java.util.ArrayList;
import java.util.Iterator;

import qunar.lego.utils.Twoeggs;

public class HotelLocalOrderList implements JsonParseable {
   private static final long serialVersionUID = 1L;
   private static final String TAG = "hotelLocalOrders";
   private static final String TAG_ENCRYPT = "hotelLocalOrdersEncrypt";
   public ArrayList<HotelLocalOrdersItem> orders;

   /**
    * Inserts the item at index 0, so the newest order comes first. A null item leaves storage
    * untouched.
    */
   public static void save(HotelLocalOrdersItem item) {
      if(item != null) {
         HotelLocalOrderList list = getLocalOrders();
         list.orders.add(0, item);
         insertLocalOrders(list);
      }

   }

   /**
    * Never returns null. It falls back to an empty list when nothing is stored or parsing yields
    * null, and it replaces a null orders field with an empty list. When the flag is false, the
    * plain JSON is parsed and then rewritten at once, which also sets the flag.
    */
   public static HotelLocalOrderList getLocalOrders() {
      boolean isEncrypted = AppCache.getBoolean("hotelLocalOrdersEncrypt", false);
      String ordersJson = AppCache.getString("hotelLocalOrders", "");
      HotelLocalOrderList list = null;
      if(!TextUtils.isEmpty(ordersJson)) {
         if(isEncrypted) {
            String t = Twoeggs.da(ordersJson);
            list = JSON.parseObject(t, HotelLocalOrderList.class);
         } else {
            list = JSON.parseObject(ordersJson, HotelLocalOrderList.class);
            // migrate plain-text storage to the encrypted form
            insertLocalOrders(list);
         }
      }

      if(list == null) {
         list = new HotelLocalOrderList();
      }

      if(list.orders == null) {
         list.orders = new ArrayList();
      }

      return list;
   }

   /**
    * Returns the first order whose orderNo equals the argument. It returns null for an empty
    * orderNo, an empty list, or no match.
    */
   public static HotelLocalOrdersItem getLocalOrder(String orderNo) {
      if(TextUtils.isEmpty(orderNo)) {
         return null;
      } else {
         HotelLocalOrderList localOrdersList = getLocalOrders();
         if(localOrdersList != null && localOrdersList.orders != null && !localOrdersList.orders.isEmpty()) {
            Iterator iterator = localOrdersList.orders.iterator();

            HotelLocalOrdersItem item;
            do {
               if(!iterator.hasNext()) {
                  return null;
               }

               item = (HotelLocalOrdersItem)iterator.next();
            } while(!orderNo.equals(item.orderNo));

            return item;
         } else {
            return null;
         }
      }
   }

   /**
    * Sets orderPrice on the first matching order and rewrites the list even when nothing matched.
    * An empty stored list leads to no write.
    */
   public static void updateLocalOrder(String orderNo, String orderPrice) {
      HotelLocalOrderList localOrdersList = getLocalOrders();
      if(localOrdersList != null && localOrdersList.orders != null && localOrdersList.orders.size() != 0) {
         Iterator iterator = localOrdersList.orders.iterator();

         while(iterator.hasNext()) {
            HotelLocalOrdersItem ordersItem = (HotelLocalOrdersItem)iterator.next();
            if(ordersItem.orderNo.equals(orderNo)) {
               ordersItem.orderPrice = orderPrice;
               break;
            }
         }

         insertLocalOrders(localOrdersList);
      }
   }

   /**
    * Copies every order except those matching orderNo. If nothing is left, it clears the string
    * instead of saving an empty list.
    */
   public static void deleteLocalOrderById(String orderNo) {
      if(!TextUtils.isEmpty(orderNo)) {
         HotelLocalOrderList localOrdersList = getLocalOrders();
         if(localOrdersList != null && localOrdersList.orders != null && !localOrdersList.orders.isEmpty()) {
            ArrayList list = new ArrayList(localOrdersList.orders.size());
            Iterator iterator = localOrdersList.orders.iterator();

            while(iterator.hasNext()) {
               HotelLocalOrdersItem item = (HotelLocalOrdersItem)iterator.next();
               if(!orderNo.equals(item.orderNo)) {
                  list.add(item);
               }
            }

            if(list.isEmpty()) {
               deleteAllLocalOrder();
            } else {
               localOrdersList.orders = list;
               insertLocalOrders(localOrdersList);
            }

         }
      }
   }

   /**
    * An exception thrown before putString leaves the stored string as it was. Exceptions are
    * printed and not rethrown.
    */
   public static void insertLocalOrders(HotelLocalOrderList list) {
      try {
         AppCache.putString("hotelLocalOrders", Twoeggs.ea(JSON.toJSONString(list)));
         AppCache.putBoolean("hotelLocalOrdersEncrypt", true);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Only the orders string is cleared. getLocalOrders then finds it empty and returns an empty
    * list.
    */
   public static void deleteAllLocalOrder() {
      AppCache.putString("hotelLocalOrders", "");
   }
}
