/*
 * A tour line built from an id and a title. There is no setter for spots and the constructor
 * leaves it unset, so getSpots returns null until the field is filled another way.
 */
package com.braritor.data.guide;

import java.util.List;

/**
 * A tour line of a scenic area: the spotIds of its spots in the order of the tour.
 */
public class MapLine {

    private String id;

    private String title;

    private List<String> spots;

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

    public List<String> getSpots() {
        return spots;
    }
}
