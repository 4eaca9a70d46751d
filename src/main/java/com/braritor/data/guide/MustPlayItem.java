/*
 * Holds only a spot's id, read through getSpotId.
 */
package com.braritor.data.guide;

/**
 * A spot on the area's must-play list.
 */
public class MustPlayItem {

    private String spotId;

    public String getSpotId() {
        return spotId;
    }
}
