/*
 * Response wrapper whose data holds a list of HelpInfoItem entries; the list is null until filled.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class UserGuideResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public static final String TAG = "UserGuideResult";
	
	public UserGuideData data;

	public static class UserGuideData implements BaseData {
		private static final long serialVersionUID = 1L;
		
		public ArrayList<HelpInfoItem> list = null;
	}
	
}
