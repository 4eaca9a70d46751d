/*
 * A read-only place on a floor plan: its id, data type, name and plan coordinates.
 */
package com.braritor.data.model;

/**
 * A place on a floor plan: a spot, an area ("子景点") or a facility ("辅助设施"), at x, y of the plan.
 */
public class SubmapChild {

    private String smapId;

    private String dataType;

    private String locationName;

    /**
     * Boxed Double, so x and y can be null; unboxing without a check throws NullPointerException.
     */
    private Double x;

    private Double y;

    public String getSmapId() {
        return smapId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getLocationName() {
        return locationName;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}
