// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the message observation (answered in memory by NimServices).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
