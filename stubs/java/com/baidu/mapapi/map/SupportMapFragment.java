// Stand-in for the Baidu Map SDK's SupportMapFragment: a support Fragment that owns one BaiduMap
// (made at once, with the options' status) and one MapView, its plain view.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final BaiduMap map = new BaiduMap();
    private MapView mapView;

    public static SupportMapFragment newInstance(BaiduMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        if (options.mapStatus != null) {
            fragment.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(options.mapStatus));
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null) {
            mapView = new MapView(inflater.getContext());
        }
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return map;
    }

    /** Null until the fragment has made its view. */
    public MapView getMapView() {
        return mapView;
    }
}
