/*
 * Data for the comment-edit page: hotel name and logo, date, scores, the comment text and the
 * allowed length bounds for that text.
 */
package com.vallalia.hotel.model.response;

/**
 * 酒店点评编辑页面
 *
 */
public class HotelCommentEditResult extends BaseResult {

    private static final long serialVersionUID = 1L;

	public HotelCommentEditData data;

	public static class HotelCommentEditData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;


		public String hotelName;// 酒店名
		public String hotelLogo;// 酒店logo
		public String date;// 点评日期
		public String score;// 平均分
		public int commentTotal;// 点评总数
		public String userComment;// 点评内容
		/**
		 * The length limits arrive with the data, and nothing here checks userComment against
		 * them.
		 */
		public int maxContentLength;// 最大内容长度
		public int minContentLength;// 最小内容长度
		public int userScore;// 点评分数
		
		public long commentId;// 点评id
	}

}
