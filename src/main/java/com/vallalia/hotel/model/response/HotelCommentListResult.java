/*
 * Comment list response. data holds the hotel name, the overall score, counts per comment
 * category, a list of comments and a list of score tags.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$RoomImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店点评列表
 *
 */
public class HotelCommentListResult extends BaseResult {

    public static final String TAG = "HotelCommentListResult";

    private static final long serialVersionUID = 1L;

    /**
     * 数据实体
     */
    public HotelCommentListData data;

    public static class HotelCommentListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public String hotelName;
        public String score;//总体评分

        public int commentType;
        /**
         * total, allTotal, goodTotal, mediumTotal and badTotal are separate ints, and no relation
         * between them is computed here.
         */
        public int total; //共有多少条
        public int allTotal;
        public int goodTotal;
        public int mediumTotal;
        public int badTotal;

        public List<HotelCommentItem> comment;
        public List<HotelCommentTag> tagList;

        /**
         * Describes one comment type by its value, text and count.
         */
        public static class HotelCommtentType implements JsonParseable {

            private static final long serialVersionUID = 1L;

            public int typeValue;//类型值
            public String typeContent;//类型内容
            public int total;
        }
    }


    public static class HotelCommentItem implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String title;
        public int score;//分数
        public String author;
        public String date;  //日期
        public String content;
        /**
         * Images reuse the room image type from the hotel detail price result.
         */
        public ArrayList<HotelDetailPriceResult$RoomImage> imgs; // 图
        /**
         * Mutable flag that starts false on every item.
         */
        public boolean expanded = false;
    }

    /**
     * 总评中的各种点评，如【服务热情】【环境干净】等
     */
    public static class HotelCommentTag implements JsonParseable {

        private static final long serialVersionUID = 1L;
        /**
         * String marker for an avgScore that means no score. Compare it with equals, since
         * avgScore is a string.
         */
        public static final String NO_SCORE = "-1";
        public String name;
        public String avgScore;

    }

}
