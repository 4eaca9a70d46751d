/*
 * Holds two flags, whether the city has must-travel spots and a detailed guide, and its
 * recommended spots in List.
 */
package com.braritor.bean;

/**
 * The recommended spots of a city and what the city offers besides.
 */
public class AttractionsList {

    public boolean HasMustTravel;

    /** whether the city has a detailed local guide */
    public boolean HasDetail;

    public java.util.List<Attractions> List;
}
