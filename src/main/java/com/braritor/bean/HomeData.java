/*
 * Holds a city's home page sections, each as an object or a list, plus the IsLocalVR flag.
 */
package com.braritor.bean;

import java.util.List;

/**
 * The home page of a city: its must-play spots, new plays and lines.
 */
public class HomeData {

    public AttractionsList MustTravel;

    public List<NewnessPlay> AloneAHLinePageList;

    public List<Line> Line;

    /** whether the city's audio stories are a list of local recordings */
    public boolean IsLocalVR;
}
