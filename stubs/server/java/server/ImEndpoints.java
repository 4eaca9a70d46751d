/*
 * Part of the backend stand-in (the app's server cannot be had): the IM account calls. An account
 * is made for each id; each token call gives it a new token, kept in memory.
 */
package server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ImEndpoints {

    /** IM account → its current token */
    private final Map<String, String> tokens = new HashMap<>();

    ImEndpoints(BackendServer server) {
        server.on("getYXToken", this::getYXToken);
    }

    /** (accountId): params account and token. */
    private Reply getYXToken(Args args) {
        String id = args.string(0);
        if (id == null || id.isEmpty()) {
            return Reply.error(2, "no account id");
        }
        String account = "im" + id.toLowerCase(Locale.ROOT);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account, token);
        return Reply.ok(token).param("account", account).param("token", token);
    }
}
