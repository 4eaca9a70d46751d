// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: a user's details with whether the user liked them, stored as JSON.
package com.netease.nim.uikit.yilule_bean;

public class ImUserDetailInfo {
    private boolean isZan;
    private UserDetail userDetail;

    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }
}
