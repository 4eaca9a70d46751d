/*
 * Holds an item to buy or book: its type code, name, link, owning location id and map point.
 * findFor picks from a list the item that belongs to a given spot or facility.
 */
package com.braritor.bean;

import java.util.List;

/**
 * Something to buy or book in a scenic area (ConsumptionType.getType() is its type), at a point,
 * belonging to the spot or facility of locationId.
 */
public class ConsumptionBean {

    private String id;

    private String type;

    private String name;

    private String linkUrl;

    private String locationId;

    private PointBean point;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public PointBean getPoint() {
        return point;
    }

    /** The first of the consumptions that belongs to a spot or facility, or null. */
    public static ConsumptionBean findFor(List<ConsumptionBean> consumptions, String locationId) {
        if (consumptions != null && locationId != null) {
            for (ConsumptionBean bean : consumptions) {
                // The comparison starts from the argument, so beans with a null locationId are
                // skipped. Among duplicates the earliest in the list wins, and a null list or null
                // id gives null.
                if (locationId.equals(bean.locationId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static class PointBean {

        private double lat;

        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
