package com.braritor.bean;

/**
 * The logged-in user of the app.
 */
public class User {

    private String id;

    public String getId() {
        return id;
    }
}
