/*
 * Response wrapper whose data holds the OTA document list.
 */
package com.vallalia.hotel.model.response;

public class HotelOTADocsResult extends BaseResult {

   private static final long serialVersionUID = 1L;
   public HotelOTADocsResult$OTADocData data;
}
