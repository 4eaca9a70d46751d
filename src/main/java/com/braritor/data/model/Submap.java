/*
 * A floor's number, plan picture and list of places, all read-only. getChilds returns null when
 * nothing filled the list.
 */
package com.braritor.data.model;

import java.util.List;

/**
 * One floor of an indoor attraction: its plan picture and what lies on it.
 */
public class Submap {

    private int floor;

    private String pic;

    private List<SubmapChild> childs;

    public int getFloor() {
        return floor;
    }

    public String getPic() {
        return pic;
    }

    public List<SubmapChild> getChilds() {
        return childs;
    }
}
