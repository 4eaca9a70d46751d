// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the online-status observation (answered in memory by NimServices).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
