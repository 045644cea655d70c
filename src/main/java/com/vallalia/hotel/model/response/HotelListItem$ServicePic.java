/*
 * Service facility picture for a hotel list item; the class is final, so it cannot be subclassed.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

/** 
 * 服务设施的图片
 */
public final class HotelListItem$ServicePic implements JsonParseable {

    private static final long serialVersionUID = 6642436447399633712L;
    
    public String url; //图片url
    public String name; //标题
    public String tag; //标签
}
