/*
 * Request parameter that keeps the HotCityVersionCallback passed to its constructor in outer; all
 * else comes from BaseParam.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.model.param.BaseParam;

class HotCityVersionParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    final HotCityVersionCallback outer;

    HotCityVersionParam(HotCityVersionCallback hotCityVersionCallback) {
        outer = hotCityVersionCallback;
    }

}
