// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the online status of the IM connection.
package com.netease.nimlib.sdk;

public enum StatusCode {
    NET_BROKEN, UNLOGIN, CONNECTING, LOGINING, LOGINED, PWD_ERROR, KICK_BY_OTHER_CLIENT, KICKOUT;

    /** A wrong password or being logged out by another login ends the automatic relogin. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == KICK_BY_OTHER_CLIENT || this == KICKOUT;
    }
}
