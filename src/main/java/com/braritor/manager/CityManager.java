/*
 * Keeps the app's city state in one lazily created instance. That state is the city catalogue
 * (stored as JSON through PreferenceUtil and parsed on first read), the chosen default city, the
 * located city and a history of chosen cities. getCities flattens the catalogue's China and
 * foreign letter groups, and getCityId searches that flat list; getCity looks in only the group
 * keyed by the name's pinyin initial. setCity saves the choice, moves it to the end of the history
 * and posts a CityChangeEvent on EventBus. setDefaultCity instead builds the city from
 * AppInitEvent values and registers it as a push tag through bindBaiduTag.
 */
package com.braritor.manager;

import android.text.TextUtils;

import com.baidu.push.Utils;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.braritor.AppInitEvent;
import com.braritor.ARoadTourismApp;
import com.braritor.bean.Point;
import com.braritor.data.CityData;
import com.braritor.data.GlobalCity;
import com.braritor.event.CityChangeEvent;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;
import com.braritor.util.KeyJsonUtil;
import com.braritor.util.LogUtil;
import com.braritor.util.SpUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CityManager {

    /**
     * Preference file name and key under which the catalogue JSON is stored.
     */
    final String cityInfoKey = "cityData_info";
    final String cityKey = "cityData_key";

    private CityData cityData;
    /**
     * 默认选择的城市与下次进入app自动选择的首选
     */
    private GlobalCity defaultCity;
    /**
     * 当前定位的城市
     */
    private GlobalCity locationCity;

    /**
     * 历史列表
     */
    private List<GlobalCity> historyCities;

    /**
     * Created on the first getInstance() call and shared afterwards.
     */
    private static CityManager instance;

    public static CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    public void setCityData(CityData cityData) {
        // The JSON is written before the cache is set, so a later start reads the same data back
        // through getCityData.
        PreferenceUtil.saveData(cityInfoKey, cityKey, KeyJsonUtil.toJson(cityData));
        this.cityData = cityData;
    }

    public CityData getCityData() {
        // The cache is filled only when the stored JSON is non-empty. With nothing stored, the
        // method returns null and leaves the field null, so the next call reads preferences again.
        if (cityData == null) {
            String json = (String) PreferenceUtil.getData(cityInfoKey, cityKey, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            cityData = KeyJsonUtil.parseObject(json, CityData.class);
        }
        return cityData;
    }



    public List<GlobalCity> getCities() {
        List<GlobalCity> allCities = null;
        // Returns null when there is no catalogue.
        if (getCityData() == null) {
            //没有城市数据时返回null
        } else {
            allCities = new ArrayList<>();
            LinkedHashMap<String, List<GlobalCity>> china = getCityData().getChina();
            LinkedHashMap<String, List<GlobalCity>> foreign = getCityData().getForeign();

            LogUtil.d("china: " + china);
            LogUtil.d("china: " + china.size());
            LogUtil.d("foreign: " + foreign);
            LogUtil.d("foreign: " + foreign.size());

            // China groups come first, then foreign ones. Each map's groups are walked from the
            // last inserted to the first, while cities inside a group keep their order: groups A,
            // B, C give C's cities, then B's, then A's. The debug logs read element 0 of each
            // group, so every group must hold at least one city.
            List<Map.Entry<String, List<GlobalCity>>> mappingList;
            //可以迭代的链表(相比hashMap,保持了添加的顺序)
            mappingList = new ArrayList<>(china.entrySet());
            //倒序遍历
            // 中国
            ListIterator<Map.Entry<String, List<GlobalCity>>> chinaIterator =
                    mappingList.listIterator(china.size());
            // Starting the iterator at size() puts the cursor after the last entry, so previous()
            // walks backwards from there.
            while (chinaIterator.hasPrevious()) {
                Map.Entry<String, List<GlobalCity>> entry = chinaIterator.previous();
                LogUtil.d("city: " + entry.getValue().get(0).getCity());
                allCities.addAll(entry.getValue());
            }
            // 国外
            mappingList = new ArrayList<>(foreign.entrySet());
            ListIterator<Map.Entry<String, List<GlobalCity>>> foreignIterator =
                    mappingList.listIterator(foreign.size());
            while (foreignIterator.hasPrevious()) {
                Map.Entry<String, List<GlobalCity>> entry = foreignIterator.previous();
                LogUtil.d("city: " + entry.getValue().get(0).getCity());
                allCities.addAll(entry.getValue());
            }

            LogUtil.d("allCities: " + allCities.size());
        }
        return allCities;
    }

    /**
     * 通过城市名字获取城市id
     *
     * @param name
     * @return
     */
    public int getCityId(String name) {
        // Falls back to 59 when there is no catalogue or no exact name match. The first match in
        // getCities order wins, so a name present in both the China and foreign data resolves to
        // the China entry.
        int cityId = 59;
        if (getCityData() != null) {
            List<GlobalCity> allCities = getCities();

            for (GlobalCity city : allCities) {
                if (city.getCity().equals(name)) {
                    cityId = city.getId();
                    break;
                }
            }
        }

        return cityId;
    }

    /**
     * 通过城市名字获取GlobalCity
     * @return
     */
    public GlobalCity getCity(String cityName) {
        // getCityData() loads the data from preferences when needed. The name
        // must be non-empty and start with a Chinese character, since pinyin4j returns null
        // otherwise. Only the first reading is used, so a "shang4" reading gives key "S".
        String cityPinyin = PinyinHelper.toHanyuPinyinStringArray(cityName.charAt(0))[0];
        String cityFirst = cityPinyin.substring(0, 1).toUpperCase();
        // getCityData() must not be null here. The China group for the letter is searched first,
        // then the foreign group with the same letter, using only exact equals matches. Null comes
        // back when neither group has the name.
        List<GlobalCity> cityList = getCityData().getChina().get(cityFirst);
        if (cityList != null && cityList.size() != 0){
            for(GlobalCity mCity: cityList){
                if (mCity.getCity().equals(cityName)){
                    return mCity;
                }
            }
        }
        cityList = getCityData().getForeign().get(cityFirst);
        if (cityList != null && cityList.size() != 0){
            for(GlobalCity mCity: cityList){
                if (mCity.getCity().equals(cityName)){
                    return mCity;
                }
            }
        }

        return null;
    }

    /**
     * 前台选择的当前城市
     */
    public void setCity(GlobalCity city) {
        // 数据保存
        if (defaultCity == null || defaultCity.getId() != city.getId()) {
            // "global_city" is written only when there is no default yet or the id differs.
            // Reselecting the same city skips the write but still updates the history and posts
            // the event.
            SpUtils.putString(ARoadTourismApp.getInstance(), "global_city", JsonUtil.toJSONString(city));
        }
        // 更新历史列表
        addHistoryCity(city);
        this.defaultCity = city;
        // The event is posted after the field is set, so a subscriber calling getDefaultCity
        // already sees the new city.
        EventBus.getDefault().post(new CityChangeEvent(city));
    }

    /**
     * 获取默认选择的城市
     */
    public GlobalCity getDefaultCity() {

        // When nothing has been chosen, a city built from AppInitEvent.cityName and cityId is
        // cached, so this method does not return null.
        if (defaultCity == null) {
            GlobalCity back = new GlobalCity();
            back.setCity(AppInitEvent.cityName);
            back.setId(AppInitEvent.cityId);

            this.defaultCity = back;
        }
        return defaultCity;
    }

    /**
     * 后台开机置位默认城市
     *
     */
    public void setDefaultCity(Point location) {

        // Always replaces the default with the AppInitEvent city, adding coordinates only when a
        // location is given. Unlike setCity, it writes no history and posts no event.
        GlobalCity back = new GlobalCity();
        back.setCity(AppInitEvent.cityName);
        back.setId(AppInitEvent.cityId);

        if (location != null) {
            back.setLat(location.getLat());
            back.setLng(location.getLng());
        }

        bindBaiduTag(back);

        this.defaultCity = back;
    }

    public String getDefaultCityName() {
        // These two read the field directly, so before any default exists they give "北京" and 12
        // rather than the AppInitEvent values that getDefaultCity would build.
        return defaultCity == null ? "北京" : defaultCity.getCity();
    }

    public int getDefaultCityId() {
        return defaultCity == null ? 12 : defaultCity.getId();
    }

    /**
     * push绑定城市的tag
     *
     * @param globalCity 城市信息
     */
    public void bindBaiduTag(GlobalCity globalCity) {
        // Does nothing for null. Otherwise it stores the city under "city", reads the push channel
        // id through Utils.getChannelId and sends the city name as a tag; the response is ignored.
        if (globalCity != null) {
            SpUtils.putString(ARoadTourismApp.getInstance(), "city", JsonUtil.toJSONString(globalCity));
            String recordUid = Utils.getChannelId(ARoadTourismApp.getInstance());
            RestClient.getRestMethod().baiduPushSetTag(globalCity.getCity(), recordUid, 1, new OnRestCompletedListener<RestResult>() {
                @Override
                public void onCompleted(RestResult restResult) {
                }
            });
        }
    }

    //-----选择城市历史-----------------------------------------------------------------------------------------------------------//
    /**
     * 添加城市历史
     */
    private void addHistoryCity(GlobalCity globalCity) {
        // The history runs from oldest to newest. A city already present with the same id is
        // removed and then appended, so [A, B, C] plus B becomes [A, C, B]. Breaking right after
        // the remove keeps the for-each loop off the changed list. The whole list is then saved as
        // JSON.
        List<GlobalCity> list = getHistoryCityList();
        if (list.size() > 0) {
            for (GlobalCity city : list) {
                if (globalCity.getId() == city.getId()) {
                    historyCities.remove(city);//先删除已有记录，之后再添加到末尾
                    break;
                }
            }
        }
        historyCities.add(globalCity);
        SpUtils.putString(ARoadTourismApp.getInstance(), "history_city", JsonUtil.toJSONString(historyCities));
    }

    /**
     * 获取历史列表
     */
    public List<GlobalCity> getHistoryCityList() {
        // Loaded once from "history_city"; a missing or empty value gives a new empty list.
        if (historyCities == null) {
            String json = SpUtils.getString(ARoadTourismApp.getInstance(), "history_city");
            if (TextUtils.isEmpty(json)) {
                historyCities = new ArrayList<>();
            } else {
                historyCities = JsonUtil.parseArray(json, GlobalCity.class);
            }
        }
        return historyCities;
    }

    /**
     * 清除历史列表
     */
    public void removeHistoryCityList() {
        // Clears both the stored value and the in-memory list.
        SpUtils.putString(ARoadTourismApp.getInstance(), "history_city", null);
        historyCities.clear();
    }

    /**
     * 获取定位的城市
     *
     * @return 定位的城市，未定位时返回默认城市
     */
    public GlobalCity getLocationCity() {
        // Falls back to getDefaultCity() until a location has been recorded.
        return locationCity == null ? getDefaultCity() : locationCity;
    }

    public void setLocationCity(GlobalCity locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * 定位的城市与保存的当前城市不一致时，返回true，否则返回false
     *
     * @return 是否需要被改变
     */
    public boolean isCityChanged(GlobalCity city) {
        boolean isChange;
        // 当定位失败时，返回false
        if (city == null) {
            isChange = false;
        } else {
            // The city is stored before the comparison, so getLocationCity reports it whether or
            // not it differs. A null city leaves locationCity unchanged.
            setLocationCity(city);
            // With no chosen city, getDefaultCity builds one from AppInitEvent, so the comparison
            // is then against AppInitEvent.cityId.
            if (getDefaultCity() != null && getDefaultCity().getId() == city.getId()) {
                isChange = false;
            } else {
                isChange = true;
            }
        }
        return isChange;
    }
}
