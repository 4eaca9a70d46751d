/*
 * Turns the response's val into a GlobalCity with JsonUtil on every call to getCity, without
 * keeping the result.
 */
package com.braritor.http.result.city;

import com.braritor.data.GlobalCity;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;

/**
 * The answer of getCurCityByLatLng: the city at the location.
 */
public class CityResult extends RestResult {

    public GlobalCity getCity() {
        return JsonUtil.parseObject(getVal(), GlobalCity.class);
    }
}
