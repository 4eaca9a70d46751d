/*
 * Part of the backend stand-in (the app's server cannot be had): the orders of the scenic guides'
 * purchase prompts. tour_products.json holds the guides' products ({"productId", "spotId",
 * "amount"}); createTourOrder makes a key order for one of them, which keyPayment then pays.
 */
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TourOrderEndpoints {

    private final Map<String, Map<String, Object>> products = new HashMap<>();
    private final PayEndpoints pay;
    private int next = 8001;

    @SuppressWarnings("unchecked")
    TourOrderEndpoints(BackendServer server, PayEndpoints pay) {
        this.pay = pay;
        for (Object product : (List<Object>) server.data("tour_products.json")) {
            products.put((String) ((Map<String, Object>) product).get("productId"), (Map<String, Object>) product);
        }
        server.on("createTourOrder", this::createTourOrder);
    }

    /** (spotId, productId, uuid): the id of a new key order for the spot's product. */
    private synchronized Reply createTourOrder(Args args) {
        Map<String, Object> product = products.get(args.string(1));
        if (product == null || ((Number) product.get("spotId")).intValue() != args.integer(0)) {
            return Reply.error(2, "没有该景点的商品");
        }
        String uuid = args.string(2);
        if (uuid == null || uuid.isEmpty()) {
            return Reply.error(2, "no device");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "K" + next++);
        order.put("kind", "key");
        order.put("amount", product.get("amount"));
        order.put("orderType", 7);
        pay.orders.put((String) order.get("id"), order);
        return Reply.ok((String) order.get("id"));
    }
}
