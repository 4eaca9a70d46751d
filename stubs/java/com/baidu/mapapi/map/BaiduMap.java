// Stand-in for the Baidu Map SDK's BaiduMap (renderer stand-in): it keeps the overlays, tile layers,
// map status and listeners it is given and draws nothing (map type and UI settings change nothing).
// A status update is applied at once (also an "animated" one); the visible bound is worked out from
// target and zoom for a nominal 720 x 1280 px screen at 2^(18 - zoom) metres per pixel, and the
// status listener hears each change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final int WIDTH = 720, HEIGHT = 1280;
    private static final double METRES_PER_DEGREE = 111320;

    final List<Overlay> overlays = new ArrayList<>();
    final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private float minZoom = 4, maxZoom = 21;
    private MapStatus status = make(new LatLng(0, 0), 12, 0);
    private OnMapStatusChangeListener statusChangeListener;
    /**
     * These two listeners are kept but never called in this stub, while the real map calls them
     * when a marker or the map is tapped.
     */
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileLayer(TileOverlayOptions options) {
        // The options, and so their tile provider, are ignored here, while the real map asks the
        // provider for tiles as it draws.
        TileOverlay tileOverlay = new TileOverlay(this);
        tileOverlays.add(tileOverlay);
        return tileOverlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
    }

    public void setMapType(int mapType) {
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = make(status.target, status.zoom, status.rotate);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    private void apply(MapStatusUpdate u) {
        LatLng target = u.target != null ? u.target : status.target;
        float zoom = Float.isNaN(u.zoom) ? status.zoom : u.zoom;
        float rotate = Float.isNaN(u.rotate) ? status.rotate : u.rotate;
        if (u.bounds != null) {
            // Fit the bounds into the screen with a 10% margin.
            target = u.bounds.getCenter();
            double lat = u.bounds.northeast.latitude - u.bounds.southwest.latitude;
            double lng = (u.bounds.northeast.longitude - u.bounds.southwest.longitude) * Math.cos(Math.toRadians(target.latitude));
            double metresPerPixel = 1.1 * METRES_PER_DEGREE * Math.max(lat / HEIGHT, lng / WIDTH);
            zoom = metresPerPixel > 0 ? (float) (18 - Math.log(metresPerPixel) / Math.log(2)) : maxZoom;
        }
        status = make(target, zoom, rotate);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    private MapStatus make(LatLng target, float zoom, float rotate) {
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        double metresPerPixel = Math.pow(2, 18 - zoom);
        double dLat = metresPerPixel * HEIGHT / 2 / METRES_PER_DEGREE;
        double dLng = metresPerPixel * WIDTH / 2 / (METRES_PER_DEGREE * Math.max(1e-6, Math.cos(Math.toRadians(target.latitude))));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + dLat, target.longitude + dLng))
                .include(new LatLng(target.latitude - dLat, target.longitude - dLng)).build();
        return new MapStatus(rotate, target, zoom, bound);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
