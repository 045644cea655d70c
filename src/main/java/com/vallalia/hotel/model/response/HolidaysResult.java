/*
 * Holiday query response. data holds a version number and a list of holidays, each with a date,
 * title, duration and main.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

/**
 * 假期查询结果
 */
public class HolidaysResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public HolidayData data;

    /**
     * The payload is typed through BaseResult.BaseData, like the other result payloads.
     */
    public static class HolidayData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public int ver;

        public ArrayList<Holiday> holidays;
    }

    public static class Holiday implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String date;
        public String title;
        public int duration;
        public String main;

        @Override
        public String toString() {
            // Debug text listing all four fields. Null strings appear as "null".
            return "Holiday [date=" + date + ", title=" + title
                    + ", duration=" + duration + ", main=" + main + "]";
        }
    }
}
