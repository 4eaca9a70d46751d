/*
 * Holder of a spot's id, name and picture path; the pagers read Name and PicPath.
 */
package com.braritor.bean;

/**
 * A recommended scenic spot.
 */
public class Attractions {

    public int Id;

    public String Name;

    public String PicPath;

    public int getId() {
        return Id;
    }
}
