/*
 * A facility's id, name and type. isWc calls equals on the constant, so a null type gives false
 * instead of throwing.
 */
package com.braritor.data.model;

/**
 * A facility of a scenic area (a toilet has the type "厕所").
 */
public class DeviceInfo {

    public static final String TYPE_WC = "厕所";

    private String id;

    private String name;

    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isWc() {
        return TYPE_WC.equals(type);
    }
}
