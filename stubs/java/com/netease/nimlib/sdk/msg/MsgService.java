// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the message service (answered in memory by NimServices).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.team.model.IMMessageFilter;

public interface MsgService {
    void registerIMMessageFilter(IMMessageFilter filter);
}
