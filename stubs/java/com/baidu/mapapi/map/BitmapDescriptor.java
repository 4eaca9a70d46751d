// Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker image, which the stand-in map never draws.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
