// Stand-in for the Baidu Map SDK's UiSettings: the gesture and compass switches of a BaiduMap, which
// change nothing on the stand-in map (it draws nothing and takes no gestures).
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
