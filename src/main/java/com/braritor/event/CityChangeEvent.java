/*
 * Carries the newly chosen city, fixed at construction and read through getCity.
 */
package com.braritor.event;

import com.braritor.data.GlobalCity;

/**
 * The chosen city changed.
 */
public class CityChangeEvent {

    private final GlobalCity city;

    public CityChangeEvent(GlobalCity city) {
        this.city = city;
    }

    public GlobalCity getCity() {
        return city;
    }
}
