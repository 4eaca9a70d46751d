/*
 * Describes a spot of a scenic area as a tree. Each spot holds its child spots, facilities,
 * toilets, lines and indoor floors, plus the position, audio, tile and zoom data used on the map.
 * Only the plan position has setters; everything else is read-only. Derived answers are computed
 * from the fields on every call: the LatLng position, whether tiles or floors exist, which audio
 * to play, and whether a url is one of this spot's audios.
 */
package com.braritor.bean;

import com.baidu.mapapi.model.LatLng;
import com.braritor.data.guide.DeviceInfo;
import com.braritor.data.guide.MapLine;
import com.braritor.data.model.Submap;

import java.util.List;

/**
 * A spot of a scenic area (the area itself, its child spots and their children).
 */
public class BaiduFeatureSpot {

    private int id;

    private String spotId;

    private String name;

    private String pic;

    /** the spot's audio guide */
    private String audioUrl;

    /** the audio of the spot told as part of a line, if it has one */
    private String lineAudioUrl;

    private double lat;

    private double lng;

    /** radius of the play range, metres */
    private int scope;

    private int rotation;

    private String simpleRemark;

    private String address;

    private String openTime;

    private String ticketsPrice;

    private String tourTypeNames;

    private String hotSeason;

    /** address of the spot's VR tour, if it has one */
    private String ttyurl;

    /** 2: a big scenic area */
    private int tourScaleId;

    /** how the tiles lie in the attraction folder; none: no tiles */
    private String tilesInfo;

    private float max;

    private float initZoom;

    /**
     * May be null for a spot without children; SpotListAdapter treats null as zero children.
     */
    private List<BaiduFeatureSpot> childs;

    private List<DeviceInfo> devices;

    private List<DeviceInfo> toilet;

    private List<MapLine> maplines;

    /** the floors of an indoor attraction */
    private List<Submap> subsubmaps;

    /** position on the floor plan of the floor shown */
    private Double tourmapX;

    private Double tourmapY;

    public int getId() {
        return id;
    }

    public String getSpotId() {
        return spotId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getPosition() {
        // Builds a new LatLng on every call, from lat then lng.
        return new LatLng(lat, lng);
    }

    public int getScope() {
        return scope;
    }

    public int getRotation() {
        return rotation;
    }

    public String getSimpleRemark() {
        return simpleRemark;
    }

    public String getAddress() {
        return address;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getTicketsPrice() {
        return ticketsPrice;
    }

    public String getTourTypeNames() {
        return tourTypeNames;
    }

    public String getHotSeason() {
        return hotSeason;
    }

    public String getTtyurl() {
        return ttyurl;
    }

    public int getTourScaleId() {
        return tourScaleId;
    }

    public boolean hasTiles() {
        // Both null and empty mean no tiles.
        return tilesInfo != null && !tilesInfo.isEmpty();
    }

    public String getTilesInfo() {
        return tilesInfo;
    }

    public float getMax() {
        return max;
    }

    public float getInitZoom() {
        return initZoom;
    }

    public List<BaiduFeatureSpot> getChilds() {
        // Returns the list itself, so callers share it with this spot.
        return childs;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public List<DeviceInfo> getToilet() {
        return toilet;
    }

    public List<MapLine> getMaplines() {
        return maplines;
    }

    public boolean hasInDoor() {
        // A null or empty floor list means the spot has no indoor floors.
        return subsubmaps != null && !subsubmaps.isEmpty();
    }

    public List<Submap> getSubsubmaps() {
        return subsubmaps;
    }

    public Double getTourmapX() {
        return tourmapX;
    }

    public Double getTourmapY() {
        return tourmapY;
    }

    public void setTourmapX(Double tourmapX) {
        this.tourmapX = tourmapX;
    }

    public void setTourmapY(Double tourmapY) {
        this.tourmapY = tourmapY;
    }

    /**
     * The audio played for this spot: the line audio while a line is played and the spot has one.
     */
    public String getAudioUrl(boolean lineAudio) {
        // If lineAudio is true and a line audio is set, the line audio comes back. If lineAudio is
        // false, or the line audio is null or empty, the spot's own audio comes back.
        return lineAudio && lineAudioUrl != null && !lineAudioUrl.isEmpty() ? lineAudioUrl : audioUrl;
    }

    public boolean isContainAudioUrl(String url) {
        // Matches either audio, so a url that is playing can be traced to this spot whichever
        // audio it was. A null url never matches.
        return url != null && (url.equals(audioUrl) || url.equals(lineAudioUrl));
    }
}
