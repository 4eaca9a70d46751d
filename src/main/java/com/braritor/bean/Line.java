/*
 * Holder of a line's id, name and picture path; the line pager reads Name and PicPath.
 */
package com.braritor.bean;

/**
 * A tour line.
 */
public class Line {

    public int Id;

    public String Name;

    public String PicPath;

    public int getId() {
        return Id;
    }
}
