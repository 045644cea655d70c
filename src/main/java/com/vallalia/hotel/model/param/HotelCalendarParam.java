/*
 * Date-picker state for a hotel stay: the start date and range offered, the chosen check-in and
 * check-out dates, and a before-dawn flag. It implements Serializable directly instead of
 * extending BaseParam, so it has no newCacheKey.
 */
package com.vallalia.hotel.model.param;

import java.io.Serializable;
import java.util.Calendar;

public class HotelCalendarParam implements Serializable {

    public static final String TAG = "FlightDatepickerParam";

    private static final long serialVersionUID = 7966491862557163621L;

    /**
     * 表示入住时间
     */
    public Calendar startDate = null;

    /**
     * 表示间隔天数
     */
    public int dateRange = 0;

    /**
     * 选择的入住时间
     */
    public Calendar checkInDate = null;

    /**
     * 选择的离开时间
     */
    public Calendar checkOutDate = null;

    /**
     * 标识是否为凌晨前入住<br>
     * false表示非凌晨前入住<br>
     * true表示凌晨前入住
     */
    public boolean isBeforeDawn;
}
