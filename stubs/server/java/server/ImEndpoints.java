/*
 * Part of the backend stand-in (the app's server cannot be had): the IM account calls. An account
 * is made for each id; each token call gives it a new token.
 */
package server;

import java.util.Locale;
import java.util.UUID;

final class ImEndpoints {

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
        return Reply.ok(token).param("account", account).param("token", token);
    }
}
