// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the filter that drops arriving messages.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
