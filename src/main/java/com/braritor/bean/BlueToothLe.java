/*
 * Holds only a nested type giving the spot id a beacon stands at, read through getLocationId.
 */
package com.braritor.bean;

/**
 * A Bluetooth beacon of a scenic area.
 */
public class BlueToothLe {

    /**
     * Where a beacon stands: the id of the child spot it belongs to.
     */
    public static class LocationInfo {

        private int locationId;

        public int getLocationId() {
            return locationId;
        }
    }
}
