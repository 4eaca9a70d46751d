/*
 * Parses the response's val as JSON into a CityData on every call to getCityData; nothing is
 * cached, so each call parses again.
 */
package com.braritor.http.result;

import com.braritor.data.CityData;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;

/**
 * The answer of getTourSitesWithForeign: the Chinese and foreign city lists.
 */
public class TourSitesResult extends RestResult {

    public CityData getCityData() {
        return JsonUtil.parseObject(getVal(), CityData.class);
    }
}
