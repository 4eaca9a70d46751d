// Stand-in for the Baidu Map SDK's RoutePlanSearch (route-service stand-in): a walking or driving
// search is answered on the main looper with one route of one straight step from the start node to
// the end node. After destroy() no answer is given.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteLine line = new WalkingRouteLine(new WalkingRouteLine.WalkingStep(option.from.location, option.to.location));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(new WalkingRouteResult(Collections.singletonList(line)));
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteLine line = new DrivingRouteLine(new DrivingRouteLine.DrivingStep(option.from.location, option.to.location));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(new DrivingRouteResult(Collections.singletonList(line)));
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
