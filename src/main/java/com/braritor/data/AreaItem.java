/*
 * A mutable area record whose id, name and plan position are set through plain setters that check
 * nothing.
 */
package com.braritor.data;

/**
 * An area of a floor plan: a child spot that opens on a tap, at baseX, baseY of the plan.
 */
public class AreaItem {

    private String id;

    private String name;

    /**
     * Boxed Double, so baseX and baseY can be null; unboxing either into a double without a check
     * throws NullPointerException.
     */
    private Double baseX;

    private Double baseY;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getBaseX() {
        return baseX;
    }

    public void setBaseX(Double baseX) {
        this.baseX = baseX;
    }

    public Double getBaseY() {
        return baseY;
    }

    public void setBaseY(Double baseY) {
        this.baseY = baseY;
    }
}
