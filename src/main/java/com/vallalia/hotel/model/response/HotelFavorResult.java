/*
 * Response wrapper for the favorite action with named status constants: 0 for success, -1 for
 * failure, -2 for full and 600 for the invalidate case.
 */
package com.vallalia.hotel.model.response;

public class HotelFavorResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    
    public static final int RESULT_STATUS_CODE_FAIL = -1;
    public static final int RESULT_STATUS_CODE_SUCCESS = 0;
    public static final int RESULT_STATUS_CODE_FULL = -2;
    
    public static final int RESULT_STATUS_CODE_INVALIDATE = 600;
    
    public HotelFavorResult$HotelAddFavorData data;
}
