// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the account and token of an IM login
// (the in-memory login needs neither).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    /**
     * Nothing is stored here, unlike the NIM SDK's LoginInfo, which keeps the account and token
     * for getAccount and getToken.
     */
    public LoginInfo(String account, String token) {
    }
}
