/*
 * Upload result for one comment image: the original image url plus its height and width, all kept
 * as strings.
 */
package com.vallalia.hotel.model.response;

/**
 * 酒店点评图片上传
 *
 */
public class HotelCommentImageUploadResult extends BaseResult {

    private static final long serialVersionUID = 1L;

	public HotelCommentImageUploadData data;

	public static class HotelCommentImageUploadData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;

		public String url; //原图
		public String height;
		public String width;
	}



}
