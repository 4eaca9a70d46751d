/*
 * Two public int fields, read and written directly with no accessors.
 */
package com.braritor.bean;

/**
 * The tour map a scanned site link names: its id and kind (see AppInitEvent.redirectData).
 */
public class TourData {

    public int Id;

    public int ScaleType;
}
