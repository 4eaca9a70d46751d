// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: a user's details as the app's server sends them.
package com.netease.nim.uikit.yilule_bean;

public class UserDetail {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
