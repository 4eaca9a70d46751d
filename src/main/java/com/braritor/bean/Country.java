/*
 * Country record: the name, calling code and two-letter code are set in the constructor and only
 * read afterwards.
 */
package com.braritor.bean;

/**
 * A country a phone number belongs to: its name, calling code (e.g. "+86") and ISO code (cca2,
 * e.g. "CN").
 */
public class Country {

    private String name;

    private String callingcode;

    private String cca2;

    /**
     * Stores the values as given, with no check of their format.
     */
    public Country(String name, String callingcode, String cca2) {
        this.name = name;
        this.callingcode = callingcode;
        this.cca2 = cca2;
    }

    public String getName() {
        return name;
    }

    public String getCallingcode() {
        return callingcode;
    }

    public String getCca2() {
        return cca2;
    }
}
