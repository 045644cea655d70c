/*
 * Payload of an order link response: one list of successes and one list of failures, both as
 * strings.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class HotelOrderLinkResult$HotelOrderLinkData implements BaseResult.BaseData {
   private static final long serialVersionUID = 1L;
   public ArrayList<String> successList;
   public ArrayList<String> failList;
}
