/*
 * Keeps one marker and at most one circle on the Baidu map and redraws them through show whenever
 * the GPS fix, the beacon, the style or the bearing changes. The beacon position wins over the GPS
 * fix while it is set, and the circle is replaced on each beacon update. The marker is created on
 * the first show that has a position, and onDestroy removes both overlays.
 */
package com.braritor.view;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.braritor.bean.LocationViewStyle;
import com.braritor.slidemenuframe.R;

/**
 * The user's place on the scenic map: a mark at the last fix, or, while a Bluetooth beacon is set,
 * at the beacon's spot with a circle of the distance to it (the beacon overrides the GPS position).
 * In line mode the mark is an arrow turned towards the target spot.
 */
public class MapLocationView {

    private final BaiduMap baiduMap;
    /**
     * Created by the first show that has a position and reused after that.
     */
    private Marker marker;
    private Overlay blueToothRange;
    private LatLng gpsLatLng, blueToothLatLng;
    private LocationViewStyle style = LocationViewStyle.DEFAULT;
    /**
     * The bearing from the last setTarge call; it is not updated when the location changes later.
     */
    private float bearing;

    public MapLocationView(Context context, BaiduMap baiduMap, MapView mapView) {
        this.baiduMap = baiduMap;
    }

    public void onLocationChanged(BDLocation location) {
        gpsLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        show();
    }

    public void setLocationViewStyle(LocationViewStyle style) {
        this.style = style;
        show();
    }

    /** The arrow of line mode points from the location to the target. */
    public void setTarge(LatLng target, BDLocation location) {
        float[] result = new float[2];
        // distanceBetween puts the distance in result[0] and the initial bearing in degrees in
        // result[1].
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), target.latitude, target.longitude, result);
        bearing = result[1];
        show();
    }

    /** The beacon's spot and the distance to it; a null spot clears it. */
    public void setBlueToothInfo(LatLng latLng, double distance) {
        blueToothLatLng = latLng;
        if (blueToothRange != null) {
            // The old circle is removed first, so at most one is on the map.
            blueToothRange.remove();
            blueToothRange = null;
        }
        if (latLng != null) {
            // The radius is rounded up to whole metres, so 3.2 gives 4.
            blueToothRange = baiduMap.addOverlay(new CircleOptions().center(latLng).radius((int) Math.ceil(distance)).fillColor(0x333949AB));
        }
        show();
    }

    /** The position shown: the beacon's while set, else the last fix; null before both. */
    public LatLng getLocationLatlng() {
        return blueToothLatLng != null ? blueToothLatLng : gpsLatLng;
    }

    public void onDestroy() {
        // Clears the beacon spot and removes its circle through the same path as a null spot.
        setBlueToothInfo(null, 0);
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private void show() {
        LatLng position = getLocationLatlng();
        // Before the first fix or beacon there is nothing to show, and no marker is created.
        if (position == null) {
            return;
        }
        if (marker == null) {
            // The anchor centres the icon on the position, so the arrow turns about its middle.
            marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(position).anchor(0.5f, 0.5f));
        }
        boolean line = style == LocationViewStyle.LINE_MODE;
        marker.setPosition(position);
        // The icon is set on every call so a change of style takes effect at once.
        marker.setIcon(BitmapDescriptorFactory.fromResource(line ? R.drawable.map_location_arrow : R.drawable.map_location));
        // Only line mode turns the icon, by the negated bearing; the default mark is always
        // upright.
        marker.setRotate(line ? -bearing : 0);
    }
}
