/*
 * Holds a recommendation's id, result kind, title, subtitle and picture path.
 */
package com.braritor.bean;

/**
 * A seasonal recommendation: a result of the given kind (see AppInitEvent.redirectData).
 */
public class Destination {

    public int Id;

    public int ResultType;

    public String Name;

    public String SubTitle;

    public String PicPath;
}
