// Stand-in for the Baidu Map SDK's RouteStep: one straight leg of a route, from its entrance to its
// exit, with its way points and its bearing (degrees clockwise from north).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteStep {
    private final RouteNode entrance, exit;

    protected RouteStep(LatLng from, LatLng to) {
        entrance = new RouteNode(from);
        exit = new RouteNode(to);
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public List<LatLng> getWayPoints() {
        return new ArrayList<>(Arrays.asList(entrance.getLocation(), exit.getLocation()));
    }

    /** Initial great-circle bearing from entrance to exit, 0..359. */
    public int getDirection() {
        double f1 = Math.toRadians(entrance.getLocation().latitude), f2 = Math.toRadians(exit.getLocation().latitude);
        double dl = Math.toRadians(exit.getLocation().longitude - entrance.getLocation().longitude);
        double deg = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2),
                Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
        return (int) Math.round(deg + 360) % 360;
    }
}
