// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the login service (answered in memory by NimServices).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Succeeds in memory: the online-status observers hear LOGINED, then the callback gets the info. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    /** The online-status observers hear UNLOGIN. */
    void logout();
}
