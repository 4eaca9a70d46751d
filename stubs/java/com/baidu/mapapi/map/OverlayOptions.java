// Stand-in for the Baidu Map SDK's OverlayOptions: the description of an overlay BaiduMap.addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
