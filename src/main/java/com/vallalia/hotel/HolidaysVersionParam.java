/*
 * Request parameter that keeps the HolidaysVersionCallback passed to its constructor in outer; all
 * else comes from BaseParam.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.model.param.BaseParam;

class HolidaysVersionParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    final HolidaysVersionCallback outer;

    HolidaysVersionParam(HolidaysVersionCallback holidaysVersionCallback) {
        outer = holidaysVersionCallback;
    }

}
