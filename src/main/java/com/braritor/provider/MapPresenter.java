/*
 * Turns one scenic area's data into map overlays: setUp stores the map and the area, indexes every
 * spot of the child tree by id, splits facilities from toilets and draws the first mode.
 * refreshMap tears down and rebuilds all markers and labels for the current head mode, while
 * refreshIcons only restyles the existing markers from the selected id, the playing url and the
 * played set. The played set is loaded from and written back to SharedPreferences under the area's
 * spotId, so setUp must run before any other call.
 */
package com.braritor.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.braritor.ARoadTourismApp;
import com.braritor.GeoUtil;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ConsumptionBean;
import com.braritor.data.guide.DeviceInfo;
import com.braritor.data.guide.MapLine;
import com.braritor.data.guide.MustPlayItem;
import com.braritor.enu.ConsumptionType;
import com.braritor.enu.HeadType;
import com.braritor.enu.MarkerType;
import com.braritor.fragment.BaiduMapFragment;
import com.braritor.slidemenuframe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The markers of the scenic map as its head mode asks: the play spots (named on the map when it
 * has no drawn tiles), the toilets, the must-play items, the facilities and toilets switched on,
 * the spots of a line or the consumptions of one type. Each marker's extra info holds its "id" and
 * its MarkerType as "type"; its icon tells the selected, playing and played spots apart. Also the
 * play range of a spot, the spots played (kept per scenic area) and the next one of a line.
 */
public class MapPresenter {

    /**
     * Name of the preferences file that holds, for each scenic spotId, the string set of played
     * spotIds.
     */
    private static final String PLAYED_PREFS = "map_played_spots";

    /** Shows the button back to the scenic area while the area is out of view. */
    public BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) {
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // A missing bound reports false; otherwise the button shows exactly when the visible
            // bounds leave out the area's position.
            fragment.setReturnScenicBtnStatus(status.bound != null && !status.bound.contains(scenic.getPosition()));
        }
    };

    private final BaiduMapFragment fragment;
    private final boolean hasTiles;
    private BaiduMap baiduMap;
    private BaiduFeatureSpot scenic;
    /**
     * Every spot of the tree at any depth, by spotId; play-spot and must-play markers are looked
     * up here.
     */
    private final Map<String, BaiduFeatureSpot> spots = new HashMap<>();
    private final Map<String, DeviceInfo> devices = new HashMap<>();
    private final Map<String, DeviceInfo> toilets = new HashMap<>();
    /**
     * Only the markers of the current mode, by id; emptied on each rebuild, so getMarkerById
     * returns null for ids of other modes.
     */
    private final Map<String, Marker> markers = new HashMap<>();
    /**
     * Every marker and label drawn by refreshMap, removed together on the next rebuild; the play
     * range is kept apart, so mode changes leave it in place.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    private List<ConsumptionBean> consumptions;
    private List<MustPlayItem> mustPlayItems;
    private Set<String> playedSpots;
    /**
     * Starts in the play-spot mode until refreshMapForHeadChange changes it.
     */
    private HeadType headType = HeadType.MODE_PLAY_SPOT;
    private String lineId, consumptionType, selectedId, playingUrl;
    /**
     * In the facility mode, facilities start shown and toilets hidden.
     */
    private boolean showDevices = true, showToilets;
    private Overlay playRange;
    private LatLng location;

    public MapPresenter(BaiduMapFragment fragment, boolean hasTiles) {
        this.fragment = fragment;
        this.hasTiles = hasTiles;
    }

    /** The spotIds played in the scenic area of this spotId. */
    public static Set<String> getPlayedSpots(String scenicSpotId) {
        // Android forbids changing the returned set, which is why callers copy it; an area with
        // nothing played yields an empty set.
        return prefs().getStringSet(scenicSpotId, Collections.<String>emptySet());
    }

    private static SharedPreferences prefs() {
        return ARoadTourismApp.getInstance().getSharedPreferences(PLAYED_PREFS, Context.MODE_PRIVATE);
    }

    public void setUp(BaiduMap baiduMap, BaiduFeatureSpot scenic) {
        this.baiduMap = baiduMap;
        this.scenic = scenic;
        // A private copy, so adding played spots never alters the instance owned by the
        // preferences.
        playedSpots = new HashSet<>(getPlayedSpots(scenic.getSpotId()));
        index(scenic.getChilds());
        for (DeviceInfo device : getAllDevices()) {
            (device.isWc() ? toilets : devices).put(device.getId(), device);
        }
        refreshMap();
    }

    private void index(List<BaiduFeatureSpot> list) {
        if (list != null) {
            for (BaiduFeatureSpot spot : list) {
                spots.put(spot.getSpotId(), spot);
                index(spot.getChilds());
            }
        }
    }

    public void updateLocation(double lat, double lng) {
        // Only getNextLineNotPlayedSpotInfo reads this; it stays null until the first call.
        location = new LatLng(lat, lng);
    }

    public List<ConsumptionBean> getConsumptions() {
        return consumptions;
    }

    public void initConsumptionData(List<ConsumptionBean> consumptions) {
        this.consumptions = consumptions;
    }

    /** The consumption type (its tab name) whose markers the consumption mode shows. */
    public void setConsumptionType(String typeName) {
        // Only stored; the markers change at the next refreshMapForHeadChange.
        consumptionType = typeName;
    }

    /** A null line or list keeps the one given before. */
    public void refreshMapForHeadChange(HeadType headType, String lineId, List<MustPlayItem> mustPlayItems) {
        this.headType = headType;
        if (lineId != null) this.lineId = lineId;
        if (mustPlayItems != null) this.mustPlayItems = mustPlayItems;
        refreshMap();
    }

    private void refreshMap() {
        // Removes the previous mode's markers and labels before new ones are added, so modes never
        // mix.
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        markers.clear();
        switch (headType) {
            case MODE_TOILET:
                addDevices(toilets, MarkerType.TYPE_TOILET);
                break;
            case MODE_RECOMMEND:
                if (mustPlayItems != null) {
                    for (MustPlayItem item : mustPlayItems) {
                        BaiduFeatureSpot spot = spots.get(item.getSpotId());
                        // Items whose spotId is not in the area's tree are skipped without notice.
                        if (spot != null) addMarker(spot.getSpotId(), spot.getPosition(), MarkerType.TYPE_RECOMMEND);
                    }
                }
                break;
            case MODE_AUXILIARY:
                // With both switches off this mode leaves the map empty.
                if (showDevices) addDevices(devices, MarkerType.TYPE_AUXILIARY);
                if (showToilets) addDevices(toilets, MarkerType.TYPE_TOILET);
                break;
            case MODE_LINE:
                for (BaiduFeatureSpot spot : getLineSpots()) {
                    addSpot(spot);
                }
                break;
            case MODE_CONSUMPTION:
                if (consumptions != null) {
                    for (ConsumptionBean bean : consumptions) {
                        // A consumption needs a point and a type whose name equals the chosen tab
                        // name; a bean whose type maps to another name, or to none, is left out.
                        if (bean.getPoint() != null && ConsumptionType.nameOf(bean.getType()) != null
                                && ConsumptionType.nameOf(bean.getType()).equals(consumptionType)) {
                            addMarker(bean.getId(), new LatLng(bean.getPoint().getLat(), bean.getPoint().getLng()), MarkerType.TYPE_CONSUMPTION);
                        }
                    }
                }
                break;
            default:
                // The default covers the play-spot mode: only the area's direct children get
                // markers, not deeper spots.
                if (scenic.getChilds() != null) {
                    for (BaiduFeatureSpot spot : scenic.getChilds()) {
                        addSpot(spot);
                    }
                }
        }
        // Markers are created with the plain spot icon; this pass gives each one its real icon
        // once all of them exist.
        refreshIcons();
    }

    private void addSpot(BaiduFeatureSpot spot) {
        addMarker(spot.getSpotId(), spot.getPosition(), MarkerType.TYPE_PLAY_SPOT);
        if (!hasTiles) {
            // The labels join overlays, so the next rebuild removes them together with the
            // markers.
            overlays.add(baiduMap.addOverlay(new TextOptions().text(spot.getName()).position(spot.getPosition())
                    .fontSize(24).fontColor(0xFF333333)));
        }
    }

    private void addDevices(Map<String, DeviceInfo> list, MarkerType type) {
        for (DeviceInfo device : list.values()) {
            // Coordinates of zero or below count as unset and get no marker.
            if (device.getLat() > 0 && device.getLng() > 0) addMarker(device.getId(), device.getPosition(), type);
        }
    }

    private void addMarker(String id, LatLng position, MarkerType type) {
        Bundle extra = new Bundle();
        extra.putString("id", id);
        // refreshIcons reads this type back to choose the icon.
        extra.putSerializable("type", type);
        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(position).extraInfo(extra)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_spot)));
        markers.put(id, marker);
        overlays.add(marker);
    }

    private void refreshIcons() {
        for (Map.Entry<String, Marker> entry : markers.entrySet()) {
            String id = entry.getKey();
            // Null for ids that are not spots; it is only read in the last branches, which only
            // play-spot markers reach, and their ids come from the indexed tree.
            BaiduFeatureSpot spot = spots.get(id);
            MarkerType type = (MarkerType) entry.getValue().getExtraInfo().getSerializable("type");
            // Order decides: a must-play marker keeps its icon even when selected; otherwise
            // selection wins, then the type icons, and a play spot shows playing before played.
            // For example, a selected spot whose audio is playing shows the selected icon.
            int icon = type == MarkerType.TYPE_RECOMMEND ? R.drawable.map_marker_recommend
                    : id.equals(selectedId) ? R.drawable.map_marker_selected
                    : type == MarkerType.TYPE_AUXILIARY ? R.drawable.map_marker_device
                    : type == MarkerType.TYPE_TOILET ? R.drawable.map_marker_toilet
                    : type == MarkerType.TYPE_CONSUMPTION ? R.drawable.map_marker_consumption
                    : spot.isContainAudioUrl(playingUrl) ? R.drawable.map_marker_playing
                    : playedSpots.contains(id) ? R.drawable.map_marker_played : R.drawable.map_marker_spot;
            entry.getValue().setIcon(BitmapDescriptorFactory.fromResource(icon));
        }
    }

    private List<BaiduFeatureSpot> getLineSpots() {
        List<BaiduFeatureSpot> list = new ArrayList<>();
        if (scenic.getMaplines() != null) {
            for (MapLine line : scenic.getMaplines()) {
                // Spots keep the line's order; ids missing from the area are dropped, and lines
                // sharing the id are joined.
                if (line.getId() != null && line.getId().equals(lineId) && line.getSpots() != null) {
                    for (String spotId : line.getSpots()) {
                        if (spots.containsKey(spotId)) list.add(spots.get(spotId));
                    }
                }
            }
        }
        return list;
    }

    /** In line mode the unplayed spot of the line nearest to the user (without a fix, the first); else none. */
    public BaiduFeatureSpot getNextLineNotPlayedSpotInfo() {
        BaiduFeatureSpot next = null;
        if (headType == HeadType.MODE_LINE) {
            for (BaiduFeatureSpot spot : getLineSpots()) {
                // The first unplayed spot is taken; a later one replaces it only when a location
                // exists and it is strictly nearer, so ties keep line order and without a location
                // the first one wins.
                if (!playedSpots.contains(spot.getSpotId()) && (next == null || location != null
                        && GeoUtil.getDistance(location, spot.getPosition()) < GeoUtil.getDistance(location, next.getPosition()))) {
                    next = spot;
                }
            }
        }
        return next;
    }

    /** Records the spots as played in the scenic area of this spotId. */
    public void updatePlayedSpot(String scenicSpotId, BaiduFeatureSpot[] played) {
        for (BaiduFeatureSpot spot : played) {
            playedSpots.add(spot.getSpotId());
        }
        // Writes a fresh copy rather than the live set, and apply() saves in the background; spots
        // are only ever added, never removed.
        prefs().edit().putStringSet(scenicSpotId, new HashSet<>(playedSpots)).apply();
        refreshIcons();
    }

    /** The facilities, then the toilets. */
    public List<DeviceInfo> getAllDevices() {
        List<DeviceInfo> all = new ArrayList<>();
        // Either list may be null and is then skipped.
        if (scenic.getDevices() != null) all.addAll(scenic.getDevices());
        if (scenic.getToilet() != null) all.addAll(scenic.getToilet());
        return all;
    }

    /** Which of the facilities (show) and toilets (isWc) the facility mode shows. */
    public void updateShowDeviceType(boolean show, boolean isWc) {
        showDevices = show;
        showToilets = isWc;
    }

    public void showPlayRange(LatLng center, int scope) {
        // Only one range exists at a time; a new one replaces the old.
        removePlayRange();
        // The alpha byte 0x33 keeps the fill mostly transparent, and the circle stays outside
        // overlays, so refreshMap leaves it.
        playRange = baiduMap.addOverlay(new CircleOptions().center(center).radius(scope).fillColor(0x332E9E5B));
    }

    public void removePlayRange() {
        if (playRange != null) {
            playRange.remove();
            playRange = null;
        }
    }

    /** true when the spot is one of the area's, whose range can be shown. */
    public boolean setSelectedSpotId(String spotId) {
        select(spotId);
        // The id is selected even when it is not a spot; the result only tells the caller whether
        // a range applies.
        return spots.containsKey(spotId);
    }

    public void setSelectedDeviceId(String id) {
        select(id);
    }

    public void setSelectedConsumptionId(String id) {
        select(id);
    }

    private void select(String id) {
        // Spots, facilities and consumptions share this one selected id, so selecting any of them
        // takes the selected icon off the previous one.
        selectedId = id;
        refreshIcons();
    }

    /** The audio playing (null: none); its spot's marker shows it. */
    public void setPlayingUrl(String url) {
        playingUrl = url;
        refreshIcons();
    }

    public Marker getMarkerById(String id) {
        return markers.get(id);
    }

    public BaiduFeatureSpot getInfoById(String spotId) {
        return spots.get(spotId);
    }

    public DeviceInfo getDeviceById(String id) {
        // Toilets live in their own map, so a toilet id returns null here; getToiletById finds
        // them.
        return devices.get(id);
    }

    public DeviceInfo getToiletById(String id) {
        return toilets.get(id);
    }

    public ConsumptionBean getConsumptionById(String id) {
        if (consumptions != null) {
            for (ConsumptionBean bean : consumptions) {
                // Linear search returning the first bean with a matching id, or null when none
                // matches or no list was given.
                if (bean.getId().equals(id)) return bean;
            }
        }
        return null;
    }

    public void onDestroy() {
        // Drops only the drawing; the indexed data stays, so a later mode change can rebuild the
        // markers.
        removePlayRange();
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        markers.clear();
    }
}
