/*
 * Record of one offline map: its id, scenic name, picture, file url, size, and the download's id,
 * time and status. Values are written through setters, and only the id and the load status are
 * read back here.
 */
package com.braritor.base;

/**
 * A downloaded (or downloading) offline map, kept as JSON in the preferences.
 */
public class OfflineMapInfo {

    private String id;

    private String scenicName;

    private String imageUrl;

    private String downFileUrl;

    /**
     * The size is stored as text, as given, not as a number.
     */
    private String mapSize;

    private int downLoadId;

    private long downLoadTime;

    /** FileDownloader's status of the download */
    private byte loadStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDownFileUrl(String downFileUrl) {
        this.downFileUrl = downFileUrl;
    }

    public void setMapSize(String mapSize) {
        this.mapSize = mapSize;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public void setDownLoadTime(long downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    public void setLoadStatus(byte loadStatus) {
        this.loadStatus = loadStatus;
    }

    public byte getLoadStatus() {
        return loadStatus;
    }
}
