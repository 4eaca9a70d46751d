// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the app's provider of locations for location messages.
// No code here asks it for anything, so it declares no methods.
package com.netease.nim.uikit;

public interface LocationProvider {
}
