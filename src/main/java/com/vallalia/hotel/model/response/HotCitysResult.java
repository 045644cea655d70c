/*
 * City list response. data holds a version number and six SimpleCity arrays, each null until
 * filled.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

/**
 * 城市信息获取结果
 */
public class HotCitysResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public HotCitysData data;

    public static class HotCitysData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public int ver;

        public SimpleCity[] hCityi;
        public SimpleCity[] hCityd;
        public SimpleCity[] fCityi;
        public SimpleCity[] fCitydArrive;
        public SimpleCity[] fCityiArrive;
        public SimpleCity[] fCityd;
    }
}
