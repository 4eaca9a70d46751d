// Stand-in for the Baidu Map SDK's UiSettings: the gesture and compass switches of a BaiduMap.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean rotateGestures = true, overlookingGestures = true, compass = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
