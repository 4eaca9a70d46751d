package com.braritor.data.guide;

/**
 * A tour line of a scenic area.
 */
public class MapLine {

    private String id;

    private String title;

    public MapLine(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
