// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: a user known to the IM service.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public interface NimUserInfo extends UserInfoProvider.UserInfo {
}
