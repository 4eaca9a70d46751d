/*
 * Part of the backend stand-in (the app's server cannot be had): the scenic map calls, answered
 * from scenic.json ({"areas": {id: {"area", "headInfo", "consumptions", "mustPlayItems", "advs",
 * "customTel"}}}) and tour_products.json. getScenicMap answers an area (its children, facilities,
 * toilets, lines and tiles) with its head info, consumptions, must-play items and advertisements
 * as JSON params; seachTourMapValidate tells whether a spot's guide must be paid for: a spot with a
 * product is (valid, at the product's price in money, code "2", and its "coins" price, code "1", if
 * it has one), any other spot of an area is free.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class ScenicEndpoints {

    private final Map<String, Map<String, Object>> areas;
    private final List<Map<String, Object>> products;

    ScenicEndpoints(BackendServer server) {
        areas = (Map<String, Map<String, Object>>) ((Map<String, Object>) server.data("scenic.json")).get("areas");
        products = (List<Map<String, Object>>) server.data("tour_products.json");
        server.on("getScenicMap", this::getScenicMap);
        server.on("seachTourMapValidate", this::validate);
    }

    /** (id): the area; params headInfo, consumptions, mustPlayItems, advs. */
    private Reply getScenicMap(Args args) {
        Map<String, Object> data = areas.get(String.valueOf(args.integer(0)));
        if (data == null) {
            return Reply.error(2, "没有找到该景区");
        }
        Reply reply = Reply.okJson(data.get("area"));
        for (String name : new String[]{"headInfo", "consumptions", "mustPlayItems", "advs"}) {
            reply.param(name, Json.write(data.get(name)));
        }
        return reply;
    }

    /** (spotId, uuid): the TourMapValidate of the spot for this device. */
    private Reply validate(Args args) {
        int id = args.integer(0);
        if (args.string(1) == null || args.string(1).isEmpty()) {
            return Reply.error(2, "no device");
        }
        for (Map<String, Object> data : areas.values()) {
            if (contains((Map<String, Object>) data.get("area"), id)) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("valid", false);
                for (Map<String, Object> product : products) {
                    if (((Number) product.get("spotId")).intValue() == id) {
                        List<Map<String, Object>> prices = new ArrayList<>();
                        prices.add(price("2", Double.valueOf((String) product.get("amount"))));
                        if (product.containsKey("coins")) {
                            prices.add(price("1", product.get("coins")));
                        }
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("productId", product.get("productId"));
                        info.put("validates", prices);
                        answer.put("valid", true);
                        answer.put("priceInfo", info);
                        answer.put("customTel", data.get("customTel"));
                    }
                }
                return Reply.okJson(answer);
            }
        }
        return Reply.error(2, "没有该景点");
    }

    private static Map<String, Object> price(String code, Object price) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("code", code);
        entry.put("price", price);
        return entry;
    }

    private static boolean contains(Map<String, Object> spot, int id) {
        if (((Number) spot.get("id")).intValue() == id) {
            return true;
        }
        for (Object child : (List<Object>) spot.getOrDefault("childs", Collections.emptyList())) {
            if (contains((Map<String, Object>) child, id)) {
                return true;
            }
        }
        return false;
    }
}
