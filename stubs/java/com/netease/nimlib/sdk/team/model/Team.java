// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: a chat team.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getIcon();
}
