/*
 * Read-only holder of a key: status and message are text, Type is an int, and it names either one
 * location or an array of them.
 */
package com.braritor.bean;

/**
 * A key that unlocks the paid guide of a location (LocationId) or of several (LocationIds), as the
 * backend gives it; Status "1" is a usable key, Msg the text shown for it.
 */
public class Key {

    private String Status;
    private int Type;
    private String LocationId;
    /**
     * The getter returns this array itself, not a copy, so changes to it show in the key.
     */
    private String[] LocationIds;
    private String Msg;

    public String getStatus() {
        return Status;
    }

    public int getType() {
        return Type;
    }

    public String getLocationId() {
        return LocationId;
    }

    public String[] getLocationIds() {
        return LocationIds;
    }

    public String getMsg() {
        return Msg;
    }
}
