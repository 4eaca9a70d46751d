// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: an entry of the recent-contact list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();
}
