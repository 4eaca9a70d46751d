/*
 * Has exactly two values, so a switch over the style needs only these two cases.
 */
package com.braritor.bean;

/**
 * How the user's position is drawn: a plain mark, or in line mode an arrow towards the next spot.
 */
public enum LocationViewStyle {
    DEFAULT, LINE_MODE
}
