/*
 * Drives the driving and walking route overlays with RoutePlanSearch results between two points,
 * then inspects the map's own overlay list. The search callbacks run on the main looper and hand
 * the first route line to setData; only after that does addToMap have anything to draw. The loop
 * then checks drawing, fitting and removal the same way for both OverlayManager subclasses.
 */
package com.braritor.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteOverlayTest {

    /**
     * Both searches run from A to B, so the markers of both overlays and the fitted bounds are
     * checked against these two points.
     */
    private static final LatLng A = new LatLng(39.90, 116.30), B = new LatLng(39.95, 116.40);

    /**
     * JUnit creates a new test instance for each method, so every test gets a fresh map and fresh
     * overlays.
     */
    private final BaiduMap map = SupportMapFragment.newInstance(new BaiduMapOptions()).getBaiduMap();
    private final DrivingRouteOverlay driving = new DrivingRouteOverlay(map);
    private final WalkingRouteOverlay walking = new WalkingRouteOverlay(map);

    @Test
    public void routesGoOnTheMapOnceAndOffAgainAndTheMapFitsThem() {
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult r) { walking.setData(r.getRouteLines().get(0)); }
            public void onGetTransitRouteResult(TransitRouteResult r) { }
            public void onGetMassTransitRouteResult(MassTransitRouteResult r) { }
            public void onGetDrivingRouteResult(DrivingRouteResult r) { driving.setData(r.getRouteLines().get(0)); }
            public void onGetIndoorRouteResult(IndoorRouteResult r) { }
            public void onGetBikingRouteResult(BikingRouteResult r) { }
        });
        // Before setData there is no route, and addToMap must then add nothing.
        driving.addToMap();
        assertTrue("no route, nothing on the map", onMap().isEmpty());
        search.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(A)).to(PlanNode.withLocation(B)));
        search.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(A)).to(PlanNode.withLocation(B)));
        // Runs the queued search callbacks, which fill both overlays through setData.
        shadowOf(Looper.getMainLooper()).idle();

        for (OverlayManager overlay : new OverlayManager[]{driving, walking}) {
            overlay.addToMap();
            // A second add must replace rather than duplicate: the map still holds exactly the
            // overlay's own list.
            overlay.addToMap();
            List<Overlay> shown = overlay.overlays;
            assertEquals(shown, onMap());
            // arrows at the step's entrance and exit, the start and end markers, then the line
            assertEquals(5, shown.size());
            List<LatLng> positions = new ArrayList<>();
            for (Overlay o : shown.subList(0, 4)) {
                positions.add(((Marker) o).getPosition());
            }
            // The single step's entrance and exit markers come first, then the start and end
            // markers, all at A or B.
            assertEquals(List.of(A, B, A, B), positions);
            assertFalse(shown.get(4) instanceof Marker);

            // zoomToSpan changes the map's status; its bound is read back from the map, not from
            // the overlay.
            overlay.zoomToSpan();
            MapStatus status = map.getMapStatus();
            assertTrue(status.bound.contains(A) && status.bound.contains(B));

            // Removal clears both the map and the overlay's own list, so a later addToMap starts
            // from nothing.
            overlay.removeFromMap();
            assertTrue(onMap().isEmpty());
            assertTrue(overlay.overlays.isEmpty());
        }
    }

    private List<Overlay> onMap() {
        // BaiduMap keeps its overlays in a private field named overlays; reading it shows what is
        // really on the map, apart from the overlay's own bookkeeping.
        return ReflectionHelpers.getField(map, "overlays");
    }
}
