/*
 * Part of the backend stand-in (the app's server cannot be had): the account calls, with the
 * platforms, countries and users of accounts.json. A user links at most one account per platform
 * (weiBo, weiXin, qq, found by the platform id the app sends). The app sends no user with its
 * calls, so this stand-in serves one client: the user last logged in or registered is the current
 * one. Users, links and SMS codes made by calls are kept in memory.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class AccountEndpoints {

    private final Map<String, String> platforms;
    private final Map<String, Map<String, String>> countries;
    private final List<Map<String, Object>> users;
    /** numbers that passed validataPhone */
    private final Set<String> validated = new HashSet<>();
    /** number → the SMS code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private Map<String, Object> current;

    @SuppressWarnings("unchecked")
    AccountEndpoints(BackendServer server) {
        Map<String, Object> data = (Map<String, Object>) server.data("accounts.json");
        platforms = (Map<String, String>) data.get("platforms");
        countries = (Map<String, Map<String, String>>) data.get("countries");
        users = new ArrayList<>((List<Map<String, Object>>) data.get("users"));
        server.on("loginThirdAccount", this::loginThirdAccount);
        server.on("bindPhoneThirdAccount", this::bindPhoneThirdAccount);
        server.on("validataPhone", this::validataPhone);
        server.on("sendRegSMS", this::sendRegSMS);
        server.on("registerPhoneThirdAccount", this::registerPhoneThirdAccount);
    }

    /** The SMS code last sent to a number (regphone), or null. */
    String smsCode(String regphone) {
        return codes.get(regphone);
    }

    /** The nickname of the user with that id, or null. */
    String nickname(String id) {
        for (Map<String, Object> user : users) {
            if (user.get("id").equals(id)) {
                return (String) user.get("nickname");
            }
        }
        return null;
    }

    /** (platformId, openId, unionid): the user with that account, who becomes current; val null if none. */
    private Reply loginThirdAccount(Args args) {
        Map<String, Object> user = owner(platform(args.string(0)), args.string(1));
        if (user == null) {
            return Reply.ok(null);
        }
        current = user;
        return Reply.okJson(bean(user));
    }

    /** (platformId, openId, unionid): links the account to the current user; val the user. */
    private Reply bindPhoneThirdAccount(Args args) {
        if (current == null) {
            return Reply.error(2, "not logged in");
        }
        String platform = platform(args.string(0));
        String openId = args.string(1);
        Map<String, Object> owner = owner(platform, openId);
        if (owner != null && owner != current) {
            return Reply.error(3, "this account is linked to another user");
        }
        accounts(current).put(platform, openId);
        return Reply.okJson(bean(current));
    }

    /** (cca2, callingCode, phone): val the full number (calling code and phone). */
    private Reply validataPhone(Args args) {
        Map<String, String> country = countries.get(args.string(0));
        String phone = args.string(2);
        if (country == null || !country.get("callingcode").equals(args.string(1))) {
            return Reply.error(2, "unknown country " + args.string(0) + " " + args.string(1));
        }
        if (phone == null || !phone.matches(country.get("phone"))) {
            return Reply.error(3, "invalid phone number " + phone);
        }
        String number = args.string(1) + phone;
        for (Map<String, Object> user : users) {
            if (number.equals(user.get("phone"))) {
                return Reply.error(4, "phone number already registered");
            }
        }
        validated.add(number);
        return Reply.ok(number);
    }

    /** (number from validataPhone): sends a new 6-digit code; param regphone the number. */
    private Reply sendRegSMS(Args args) {
        String number = args.string(0);
        if (!validated.contains(number)) {
            return Reply.error(2, "phone number not validated");
        }
        codes.put(number, String.format("%06d", random.nextInt(1000000)));
        return Reply.ok(null).param("regphone", number);
    }

    /**
     * (regphone, smsCode, password, platformId, openId, unionid, nickname, avatar): a new user with
     * that number and the account linked, who becomes current; val the user.
     */
    private Reply registerPhoneThirdAccount(Args args) {
        String number = args.string(0);
        String code = codes.get(number);
        if (code == null || !code.equals(args.string(1))) {
            return Reply.error(2, "wrong SMS code");
        }
        String platform = platform(args.string(3));
        if (owner(platform, args.string(4)) != null) {
            return Reply.error(3, "this account is linked to another user");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(1001 + users.size()));
        user.put("phone", number);
        user.put("nickname", args.string(6));
        user.put("avatar", args.string(7));
        user.put("accounts", new HashMap<>());
        accounts(user).put(platform, args.string(4));
        users.add(user);
        codes.remove(number);
        current = user;
        return Reply.okJson(bean(user));
    }

    private String platform(String platformId) {
        String platform = platforms.get(platformId);
        if (platform == null) {
            throw new IllegalArgumentException("unknown platform " + platformId);
        }
        return platform;
    }

    private Map<String, Object> owner(String platform, String openId) {
        for (Map<String, Object> user : users) {
            if (openId != null && openId.equals(accounts(user).get(platform))) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> accounts(Map<String, Object> user) {
        return (Map<String, String>) user.get("accounts");
    }

    /** The user as the app's User: id, avatar, thirdAccount {weiBo, weiXin, qq}. */
    private Map<String, Object> bean(Map<String, Object> user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"id", "avatar"}) {
            bean.put(key, user.get(key));
        }
        Map<String, Object> linked = new LinkedHashMap<>();
        for (String platform : platforms.values()) {
            linked.put(platform, accounts(user).containsKey(platform));
        }
        bean.put("thirdAccount", linked);
        return bean;
    }
}
