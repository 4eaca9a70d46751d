/*
 * Part of the backend stand-in (the app's server cannot be had): the key calls. Keys unlock paid
 * guides, so these calls are a licence server, and its stand-in always refuses: every key is
 * refused with a message, and a device holds no key.
 */
package server;

import java.util.Collections;

final class KeyEndpoints {

    KeyEndpoints(BackendServer server) {
        for (String call : new String[]{"getKeyType", "useInviteKey", "useCombinationKey", "bindKey"}) {
            server.on(call, args -> Reply.error(2, "Key不存在"));
        }
        server.on("getKeys", args -> Reply.okJson(Collections.emptyList()));
    }
}
