/*
 * Paged comment-list request for one hotel, filtered by comment type. Four int type codes map to
 * Chinese labels through getCommentTypeName. equals matches two requests for the same hotel, city,
 * page and filter, and toString prints those query fields with the hash code appended.
 */
package com.vallalia.hotel.model.param;

/**
 * 点评列表请求参数
 */
public class HotelCommentListParam extends BaseCommonParam {
	public static final String TAG = "HotelCommentListParam";
	private static final long serialVersionUID = 1L;
	
	public static final int COMMENT_TYPE_ALL = 0;
	public static final int COMMENT_TYPE_GOOD = 1;
	public static final int COMMENT_TYPE_BAD = 2;
	public static final int COMMENT_TYPE_MIDDLE = 3;
	
	public static final String COMMENT_TYPE_ALL_CONTENT = "全部";
	public static final String COMMENT_TYPE_GOOD_CONTENT = "好评";
	public static final String COMMENT_TYPE_BAD_CONTENT = "差评";
	public static final String COMMENT_TYPE_MIDDLE_CONTENT = "中评";
	public static final String COMMENT_TYPE_UNKNOW_CONTENT = "未知评论";
	
	/**
	 * 城市名称
	 */
	public String cityUrl;
	public String cityName;
	
	/**
	 * 点评对象（酒店seq）
	 */
	public String hotelSeq;
	
	/**
	 * 请求点评的页数
	 */
	public int pageNum;
	
	/**
	 * 该页的显示点评的数量
	 */
	public int pageSize = 15;
	
	/**
	 * 请求点评的类型
	 */
	public int commentType = COMMENT_TYPE_ALL;
	
	/**
	 * 获取类型对应的内容
	 * @param commentType
	 * @return
	 */
	public static String getCommentTypeName(int commentType){
		// Codes outside 0 to 3 take the default branch; for example, 5 or -1 return the same text
		// as COMMENT_TYPE_UNKNOW_CONTENT.
		switch(commentType){
		case COMMENT_TYPE_ALL:
			return COMMENT_TYPE_ALL_CONTENT;
		case COMMENT_TYPE_GOOD:
			return COMMENT_TYPE_GOOD_CONTENT;
		case COMMENT_TYPE_BAD:
			return COMMENT_TYPE_BAD_CONTENT;
		case COMMENT_TYPE_MIDDLE:
			return COMMENT_TYPE_MIDDLE_CONTENT;
		default:
			return "未知评论";
		}
	}
	
	/**
	 * 日志版本
	 */
	public int isLog;
	
	@Override
	public boolean equals(Object o) {
		// Two instances of the same class are equal when the compared fields below match.
		if(o==null || getClass() != o.getClass())
			return false;
		HotelCommentListParam h = (HotelCommentListParam) o;
		// isLog is left out of the comparison, so requests that differ only in it are equal; a
		// null string field matches only another null.
		return (cat == null ? h.cat == null : cat.equals(h.cat)) &&
				(cityUrl == null ? h.cityUrl == null : cityUrl.equals(h.cityUrl)) &&
				(cityName == null ? h.cityName == null : cityName.equals(h.cityName)) &&
				(hotelSeq == null ? h.hotelSeq == null : hotelSeq.equals(h.hotelSeq)) &&
				commentType == h.commentType &&
				pageNum == h.pageNum &&
				pageSize == h.pageSize;
	}
	
	@Override
	public String toString() {
		// hashCode is not overridden in the shown classes, so the suffix after @ comes from the
		// inherited hashCode, not from the fields.
		return "HotelCommentListParam [cityUrl=" + cityUrl + ", cityName="
				+ cityName + ", hotelSeq=" + hotelSeq +
				", pageNum=" + pageNum + ", pageSize=" + pageSize +
				", commentType=" + commentType + "]@" + hashCode();
	}
}
