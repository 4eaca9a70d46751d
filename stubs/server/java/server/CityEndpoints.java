/*
 * Part of the backend stand-in (the app's server cannot be had): the city calls, answered from
 * cities.json ({"china": [...], "foreign": [...]}, each city {"id", "city", "latin", "lat", "lng"},
 * latin being the pinyin of the city's name, which the app groups foreign cities by too).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CityEndpoints {

    private final List<Map<String, Object>> china;
    private final List<Map<String, Object>> foreign;

    @SuppressWarnings("unchecked")
    CityEndpoints(BackendServer server) {
        Map<String, Object> data = (Map<String, Object>) server.data("cities.json");
        china = (List<Map<String, Object>>) data.get("china");
        foreign = (List<Map<String, Object>>) data.get("foreign");
        server.on("getPointsById", this::getPointsById);
        server.on("getTourSitesWithForeign", this::getTourSitesWithForeign);
        server.on("getCurCityByLatLng", this::getCurCityByLatLng);
        server.on("baiduPushSetTag", this::baiduPushSetTag);
    }

    /** (cityId, type): the city's point {lat, lng}. */
    private Reply getPointsById(Args args) {
        int id = args.integer(0);
        for (Map<String, Object> city : all()) {
            if (((Number) city.get("id")).intValue() == id) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("lat", city.get("lat"));
                point.put("lng", city.get("lng"));
                return Reply.okJson(point);
            }
        }
        return Reply.error(2, "no city " + id);
    }

    /** (): {china, foreign}, each a map of first letter → cities, letters in order. */
    private Reply getTourSitesWithForeign(Args args) {
        Map<String, Object> sites = new LinkedHashMap<>();
        sites.put("china", byLetter(china));
        sites.put("foreign", byLetter(foreign));
        return Reply.okJson(sites);
    }

    /** (lat, lng): the nearest city. */
    private Reply getCurCityByLatLng(Args args) {
        double lat = args.number(0);
        double lng = args.number(1);
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> city : all()) {
            double distance = distance(lat, lng, ((Number) city.get("lat")).doubleValue(),
                    ((Number) city.get("lng")).doubleValue());
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        return nearest == null ? Reply.error(2, "no cities") : Reply.okJson(bean(nearest));
    }

    /** (tag, channelId, type): the tag, set for the push channel (no push is ever sent). */
    private Reply baiduPushSetTag(Args args) {
        String tag = args.string(0);
        String channelId = args.string(1);
        if (channelId == null || channelId.isEmpty()) {
            return Reply.error(2, "no push channel id");
        }
        return Reply.ok(tag);
    }

    private List<Map<String, Object>> all() {
        List<Map<String, Object>> all = new ArrayList<>(china);
        all.addAll(foreign);
        return all;
    }

    private static Map<String, List<Object>> byLetter(List<Map<String, Object>> cities) {
        List<Map<String, Object>> sorted = new ArrayList<>(cities);
        sorted.sort(Comparator.comparing(city -> ((String) city.get("latin")).toUpperCase()));
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Map<String, Object> city : sorted) {
            String letter = ((String) city.get("latin")).substring(0, 1).toUpperCase();
            groups.computeIfAbsent(letter, key -> new ArrayList<>()).add(bean(city));
        }
        return groups;
    }

    /** The city as the app's GlobalCity: id, city, lat, lng. */
    private static Map<String, Object> bean(Map<String, Object> city) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"id", "city", "lat", "lng"}) {
            bean.put(key, city.get(key));
        }
        return bean;
    }

    /** Great-circle distance in kilometres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
