/*
 * Carries the counts, consumption type codes and guide-map details that decide what the scenic
 * map's head shows. Neither class has setters or a constructor, so an unfilled count reads as 0
 * and an unfilled list or object reads as null.
 */
package com.braritor.bean;

import java.util.List;

/**
 * What the head of a scenic map offers: counts of its tour lines, recommended spots, toilets,
 * specials and facilities, the consumption types (ConsumptionType.getType()) and the guide map.
 */
public class ScenicSpotsHeadInfo {

    private int mapLine;

    private int playRecommend;

    private int toilet;

    private int preference;

    private int auxiliary;

    /**
     * Each entry is a type code such as "1". ConsumptionType.nameOf("1") scans the enum and
     * returns that constant's tab name, or null for a code no constant has.
     */
    private List<String> consumptionTypes;

    private TourDataInfoAmapGuideMapBean tourDataInfoAmapGuideMap;

    public int getMapLine() {
        return mapLine;
    }

    public int getPlayRecommend() {
        return playRecommend;
    }

    public int getToilet() {
        return toilet;
    }

    public int getPreference() {
        return preference;
    }

    public int getAuxiliary() {
        return auxiliary;
    }

    public List<String> getConsumptionTypes() {
        return consumptionTypes;
    }

    public TourDataInfoAmapGuideMapBean getTourDataInfoAmapGuideMap() {
        return tourDataInfoAmapGuideMap;
    }

    /**
     * The drawn guide map: its tiles online and its zip for offline use.
     */
    public static class TourDataInfoAmapGuideMapBean {

        private String drawingPicUrl;

        private String downUrl;

        /** the zip's size as shown, e.g. "12.5M" */
        private String size;

        private boolean isExistsMap;

        public String getDrawingPicUrl() {
            return drawingPicUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getSize() {
            return size;
        }

        public boolean isIsExistsMap() {
            return isExistsMap;
        }
    }
}
