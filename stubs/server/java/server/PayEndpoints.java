/*
 * Part of the backend stand-in (the app's server cannot be had): the payment calls. payments.json
 * holds the merchant settings, the base of the result pages and the orders ({"id", "kind",
 * "amount", "orderType"}). Each call answers the payment request made from the order id and
 * amount: a WeChat pay request (JSON, signed with the merchant key), an Alipay order string, or a
 * UnionPay H5 answer. An order id not in payments.json is an error. Nothing is charged.
 */
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PayEndpoints {

    private final Map<String, Object> wechat;
    private final Map<String, Object> alipay;
    private final String pages;
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    PayEndpoints(BackendServer server) {
        Map<String, Object> data = (Map<String, Object>) server.data("payments.json");
        wechat = (Map<String, Object>) data.get("wechat");
        alipay = (Map<String, Object>) data.get("alipay");
        pages = (String) data.get("pages");
        for (Object order : (List<Object>) data.get("orders")) {
            orders.put((String) ((Map<String, Object>) order).get("id"), (Map<String, Object>) order);
        }
        server.on("wechatPay", args -> anyOrder(args, true));
        server.on("aliPay", args -> anyOrder(args, false));
        String[][] byKind = {{"line", "weixinPayLineOrder", "alipayLine"},
                {"ticketOrGood", "weixinPayTicketOrGood", "alipayTicketOrGood"},
                {"ah", "weixinPayAHOrder", "aliPayAHOrder"},
                {"hotel", "hotelOrderWeixinPay", "hotelOrderAliPay"},
                {"restaurant", "restaurantOrderWeixinPay", "restaurantOrderAliPay"},
                {"commodity", "commodityOrderWeixinPay", "commodityOrderAliPay"}};
        for (String[] names : byKind) {
            server.on(names[1], args -> order(args.string(0), names[0], true));
            server.on(names[2], args -> order(args.string(0), names[0], false));
        }
        server.on("keyPayment", this::keyPayment);
        server.on("yeePayApplyForH5", this::yeePayApplyForH5);
    }

    /** (orderId, "Wechat" or "AliPay"): pays a key order. */
    private Reply keyPayment(Args args) {
        String type = args.string(1);
        if (!"Wechat".equals(type) && !"AliPay".equals(type)) {
            return Reply.error(2, "unknown pay type " + type);
        }
        return order(args.string(0), "key", "Wechat".equals(type));
    }

    /** (orderId, cardNo, holderName, identityCard, cardType): the UnionPay H5 answer. */
    private Reply yeePayApplyForH5(Args args) {
        Map<String, Object> order = orders.get(args.string(0));
        if (order == null) {
            return Reply.error(2, "no order " + args.string(0));
        }
        // Only the form of the details is checked: the card number's Luhn digit, a non-empty
        // holder name, an ID number of 17 digits then a digit or X, and card type 1 or 2; no bank
        // is asked.
        String problem = !luhn(args.string(1)) ? "银行卡号有误"
                : empty(args.string(2)) ? "持卡人姓名不能为空"
                : args.string(3) == null || !args.string(3).matches("\\d{17}[\\dX]") ? "身份证号有误"
                : !"1".equals(args.string(4)) && !"2".equals(args.string(4)) ? "不支持的卡类型" : null;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("resultCode", problem == null ? "200" : "400");
        info.put("resultMessage", problem == null ? "成功" : problem);
        info.put("orderId", order.get("id"));
        if (problem == null) {
            String code = "YB" + md5(order.get("id") + ":" + args.string(1)).substring(0, 16);
            info.put("orderCode", code);
            info.put("paymentLink", pages + "unionpay?orderCode=" + code + "&amount=" + order.get("amount"));
        }
        return Reply.okJson(info);
    }

    /** (orderId, amount[, tradeType]): pays an order of any kind for the amount given. */
    private Reply anyOrder(Args args, boolean byWechat) {
        String id = args.string(0);
        if (!orders.containsKey(id)) {
            return Reply.error(2, "no order " + id);
        }
        return byWechat ? wechat(id, args.string(1), 0) : alipay(id, args.string(1));
    }

    private Reply order(String id, String kind, boolean byWechat) {
        Map<String, Object> order = orders.get(id);
        if (order == null || !kind.equals(order.get("kind"))) {
            return Reply.error(2, "no " + kind + " order " + id);
        }
        String amount = (String) order.get("amount");
        return byWechat ? wechat(id, amount, ((Number) order.get("orderType")).intValue()) : alipay(id, amount);
    }

    private Reply wechat(String id, String amount, int orderType) {
        long fen = fen(amount);
        if (empty(id) || fen <= 0) {
            return Reply.error(2, "no order or amount");
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("app_id", wechat.get("app_id"));
        pay.put("partner_id", wechat.get("partner_id"));
        // The prepay id is an MD5 of the order id and the amount in fen, made here, while WeChat's
        // own prepay id comes from its unified order call; the same order and amount always give
        // the same id.
        pay.put("prepay_id", "wx" + md5(id + ":" + fen).substring(0, 24));
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("packageValue", "Sign=WXPay");
        pay.put("sign", md5("appid=" + pay.get("app_id") + "&noncestr=" + pay.get("nonceStr") + "&package="
                + pay.get("packageValue") + "&partnerid=" + pay.get("partner_id") + "&prepayid="
                + pay.get("prepay_id") + "&timestamp=" + pay.get("timeStamp") + "&key=" + wechat.get("key")));
        pay.put("paySuccessURL", pages + "pay/success?orderId=" + id);
        pay.put("detailURL", pages + "order/detail?orderId=" + id);
        pay.put("orderType", orderType);
        return Reply.okJson(pay);
    }

    private Reply alipay(String id, String amount) {
        if (empty(id) || fen(amount) <= 0) {
            return Reply.error(2, "no order or amount");
        }
        String info = "partner=\"" + alipay.get("partner") + "\"&seller_id=\"" + alipay.get("seller_id")
                + "\"&out_trade_no=\"" + id + "\"&total_fee=\"" + amount + "\"";
        return Reply.ok(info + "&sign=\"" + md5(info + alipay.get("key")) + "\"&sign_type=\"MD5\"");
    }

    /** The amount in fen, 0 when it is none. */
    private static long fen(String amount) {
        try {
            // movePointRight(2).longValue drops fractions of a fen, so 12.345 gives 1234; a null
            // or non-numeric amount throws and gives 0.
            return new BigDecimal(amount).movePointRight(2).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
