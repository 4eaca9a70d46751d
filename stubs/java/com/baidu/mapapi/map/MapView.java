// Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout where the real SDK renders the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    MapView(Context context) {
        super(context);
    }

    /** The stand-in draws no scale. */
    public void showScaleControl(boolean show) {
    }
}
