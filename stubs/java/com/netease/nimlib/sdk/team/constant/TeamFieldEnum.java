// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the fields of a team that an update can change.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    ICON
}
