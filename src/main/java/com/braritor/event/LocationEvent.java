/*
 * Groups three event types for locating the user. Start and Timeout carry no data; CityLocated
 * holds the located city.
 */
package com.braritor.event;

import com.braritor.data.GlobalCity;

/**
 * The steps of locating the user.
 */
public class LocationEvent {

    public static class Start {
    }

    public static class Timeout {
    }

    public static class CityLocated {

        private final GlobalCity city;

        public CityLocated(GlobalCity city) {
            this.city = city;
        }
    }
}
