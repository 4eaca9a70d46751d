/*
 * Holder with capitalised public fields; the link and the new play id can also be read through
 * getters.
 */
package com.braritor.bean;

/**
 * An advertisement of the carousel: its picture and either a link or the id of a new play.
 */
public class Advs {

    public String PicPath;

    public String Link;

    public int NewId;

    public String getLink() {
        return Link;
    }

    public int getNewId() {
        return NewId;
    }
}
