/*
 * Wraps a spot and reads the plan coordinates through it. setInfo must come before getX or getY,
 * and a spot with no plan position gives null.
 */
package com.braritor.bean;

/**
 * A spot placed on a floor plan, at the spot's plan position.
 */
public class BaiduTileItem {

    private BaiduFeatureSpot info;

    public BaiduFeatureSpot getInfo() {
        return info;
    }

    public void setInfo(BaiduFeatureSpot info) {
        this.info = info;
    }

    public Double getX() {
        return info.getTourmapX();
    }

    public Double getY() {
        return info.getTourmapY();
    }
}
