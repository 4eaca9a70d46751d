/*
 * Turns one DrivingRouteLine into Baidu map overlay options. It adds an arrow marker at each
 * step's entrance, turned to that step's direction, and an arrow at the exit of the last step. It
 * also adds start and end markers and one polyline through the steps' waypoints. setData must
 * supply a route before the OverlayManager base asks for getOverlayOptions, which otherwise
 * returns null. Markers sit at zIndex 10, above the polyline at zIndex 0.
 */
package com.braritor.manager;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.braritor.slidemenuframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示驾车路线的overlay
 */
public class DrivingRouteOverlay extends OverlayManager {

    boolean enabled = false;

    /**
     * Route drawn by getOverlayOptions; null until setData is called.
     */
    private DrivingRouteLine route = null;

    /**
     * 构造函数
     *
     * @param baiduMap 该DrivingRouteOvrlay引用的 BaiduMap
     */
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }


    /**
     * 设置路线数据
     *
     * @param route 路线数据
     */
    public void setData(DrivingRouteLine route) {
        this.route = route;
    }


    @Override
    public final List<OverlayOptions> getOverlayOptions() {

        // Returning null rather than an empty list is how a missing route is reported to the base
        // class.
        if (route == null) {
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<>();
        //获取步骤中关键点位置的图层信息
        if (route.getAllStep() != null && route.getAllStep().size() > 0) {

            for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
                // The step's position in the list is attached as extraInfo, so a marker handler
                // can read "index" to find its step.
                Bundle b = new Bundle();
                b.putInt("index", route.getAllStep().indexOf(step));
                if (step.getEntrance() != null) {

                    // The arrow is rotated by 360 minus the step direction, e.g. a direction of 90
                    // gives a rotation of 270.
                    markerList.add(new MarkerOptions()
                            .position(step.getEntrance().getLocation())
                            .anchor((float) 0.5, (float) 0.5)
                            .zIndex(10)
                            .rotate(360 - step.getDirection())
                            .extraInfo(b)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.ic_map_navi_arrow)));
                }
                // Only the final step adds an exit arrow, which carries no rotation and no
                // extraInfo bundle.
                if (route.getAllStep().indexOf(step) == route.getAllStep().size() - 1) {

                    if (step.getExit() != null) {

                        markerList.add(new MarkerOptions()
                                .position(step.getExit().getLocation())
                                .anchor((float) 0.5, (float) 0.5)
                                .zIndex(10)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.ic_map_navi_arrow)));
                    }
                }

            }
        }

        //获取起始位置图层信息
        if (route.getStarting() != null) {

            markerList.add(new MarkerOptions()
                    .position(route.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_start))
                    .zIndex(10));
        }

        //获取结束位置的信息
        if (route.getTerminal() != null) {
            markerList.add(new MarkerOptions()
                    .position(route.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_navi_end))
                    .zIndex(10));
        }

        //获取轨迹显示信息
        if (route.getAllStep() != null && route.getAllStep().size() > 0) {
            List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
            int n = steps.size();
            List<LatLng> points = new ArrayList<>();
            // Every step but the last adds its waypoints without the final one, and the last step
            // adds all of its own. For example, steps with 4, 3 and 5 points give 3 + 2 + 5 = 10
            // points on the line.
            for (int i = 0; i < n; i++) {

                if (i == n - 1) {
                    points.addAll(steps.get(i).getWayPoints());
                } else {
                    points.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
                }
            }
            // 0xFF00A8FF is an opaque ARGB color. The line is 10 pixels wide and sits below the
            // markers.
            markerList.add(new PolylineOptions()
                    .points(points)
                    .width(10)
                    .color(0xFF00A8FF)
                    .zIndex(0));
        }


        return markerList;
    }
}
