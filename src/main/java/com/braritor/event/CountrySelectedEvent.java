/*
 * Carries the picked country, set once in the constructor and only read afterwards through
 * getCountry.
 */
package com.braritor.event;

import com.braritor.bean.Country;

/**
 * The user picked a country in CountryActivity.
 */
public class CountrySelectedEvent {

    private final Country country;

    public CountrySelectedEvent(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }
}
