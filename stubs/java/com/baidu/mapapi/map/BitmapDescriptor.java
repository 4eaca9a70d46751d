// Stand-in for the Baidu Map SDK's BitmapDescriptor: names a marker image by its drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
