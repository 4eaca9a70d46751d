// Stand-in for the Baidu Map SDK's TextOptions: a text label, as a plain Overlay on the map (the
// stand-in map draws nothing, so its settings change nothing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    public TextOptions text(String text) {
        return this;
    }

    public TextOptions position(LatLng position) {
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        return this;
    }

    @Override
    Overlay create() {
        return new Overlay(this);
    }
}
