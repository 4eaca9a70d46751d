/*
 * Holder of a new play's id, name and picture path; the new play pager reads Name and PicPath.
 */
package com.braritor.bean;

/**
 * A new way to play in a city.
 */
public class NewnessPlay {

    public int Id;

    public String Name;

    public String PicPath;

    public int getId() {
        return Id;
    }
}
