/*
 * Base class for drawing one group of Baidu map overlays. A subclass supplies the OverlayOptions.
 * addToMap first removes whatever this manager drew before, then adds the new set, keeping each
 * returned Overlay so that removeFromMap and zoomToSpan can act on it later. Each of these three
 * methods returns at once when the map is null.
 */
package com.braritor.manager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：用于管理地图中的标注物
 */

public abstract class OverlayManager {

    BaiduMap map = null;
    private List<OverlayOptions> overlayOptions = null;
    List<Overlay> overlays  = null;

    public OverlayManager(BaiduMap map) {
        this.map = map;
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    /**
     * Called on every addToMap; a null result adds nothing.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将所有Overlay 添加到地图上
     */
    public final void addToMap() {
        if (this.map == null) {
            return;
        }
        // Removing first keeps repeated addToMap calls from stacking duplicate overlays.
        removeFromMap();
        if (this.getOverlayOptions() != null) {
            overlayOptions.addAll(this.getOverlayOptions());
        }

        for (OverlayOptions option : overlayOptions) {
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * 将所有Overlay 从 地图上删除
     */
    public final void removeFromMap() {
        if (this.map == null) {
            return;
        }
        for (Overlay marker : overlays) {
            marker.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * 注： 该方法只对Marker类型的overlay有效
     */
    public void zoomToSpan() {
        if (map == null) {
            return;
        }
        // Only Marker positions feed the bounds; other overlay types are skipped.
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }


}
