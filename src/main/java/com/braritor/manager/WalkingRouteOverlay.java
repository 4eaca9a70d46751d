/*
 * Turns the route given to setData into the marker and line options that OverlayManager draws:
 * arrows at the steps, start and end icons, then one blue polyline. Until setData is called, or
 * after it is given null, getOverlayOptions returns null rather than an empty list. The list is
 * rebuilt on every call, and the method is final, so subclasses keep this layout.
 */
package com.braritor.manager;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.braritor.slidemenuframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示步行路线的overlay: the same markers and line as DrivingRouteOverlay, for a walking route.
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine route = null;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine route) {
        this.route = route;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        if (route == null) {
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<>();
        List<WalkingRouteLine.WalkingStep> steps = route.getAllStep();
        if (steps != null && steps.size() > 0) {
            // an arrow at each step's entrance, turned to its heading, and one at the last exit
            for (int i = 0; i < steps.size(); i++) {
                WalkingRouteLine.WalkingStep step = steps.get(i);
                Bundle b = new Bundle();
                // The step's index travels on the marker as extra info, so a tapped arrow can be
                // traced back to its step.
                b.putInt("index", i);
                if (step.getEntrance() != null) {
                    // The arrow's rotation is 360 minus the step's direction, so a direction of 90
                    // gives a rotation of 270.
                    markerList.add(new MarkerOptions().position(step.getEntrance().getLocation())
                            .anchor(0.5f, 0.5f).zIndex(10).rotate(360 - step.getDirection()).extraInfo(b)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_arrow)));
                }
                // Only the last step's exit gets an arrow, and that arrow carries no rotation and
                // no index.
                if (i == steps.size() - 1 && step.getExit() != null) {
                    markerList.add(new MarkerOptions().position(step.getExit().getLocation())
                            .anchor(0.5f, 0.5f).zIndex(10)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_arrow)));
                }
            }
        }
        if (route.getStarting() != null) {
            // The start and end icons share the arrows' zIndex of 10.
            markerList.add(new MarkerOptions().position(route.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_start)).zIndex(10));
        }
        if (route.getTerminal() != null) {
            markerList.add(new MarkerOptions().position(route.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_end)).zIndex(10));
        }
        if (steps != null && steps.size() > 0) {
            // the line through every step's way points, each step's last point being the next one's first
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < steps.size(); i++) {
                List<LatLng> wayPoints = steps.get(i).getWayPoints();
                // Every step except the last drops its final point, so a shared point appears
                // once: steps of 3 and 4 points give 2 + 4 = 6 points.
                points.addAll(i == steps.size() - 1 ? wayPoints : wayPoints.subList(0, wayPoints.size() - 1));
            }
            // zIndex 0 keeps the line under the markers at 10.
            markerList.add(new PolylineOptions().points(points).width(10).color(0xFF00A8FF).zIndex(0));
        }
        return markerList;
    }
}
