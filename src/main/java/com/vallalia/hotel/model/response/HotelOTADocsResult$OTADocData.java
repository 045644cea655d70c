/*
 * Payload of the OTA documents response: the list of OTADoc entries.
 */
package com.vallalia.hotel.model.response;

import java.util.List;

public class HotelOTADocsResult$OTADocData implements BaseResult.BaseData {
   public List<HotelOTADocsResult$OTADoc> otaDocs;
   private static final long serialVersionUID = 1L;
}
