/*
 * Seven modes with no data, compared by identity; declaration order fixes each ordinal.
 */
package com.braritor.enu;

/**
 * The mode of the scenic map, chosen by its head tabs.
 */
public enum HeadType {
    MODE_PLAY_SPOT, MODE_TOILET, MODE_RECOMMEND, MODE_PREFERENCE, MODE_AUXILIARY, MODE_LINE, MODE_CONSUMPTION
}
