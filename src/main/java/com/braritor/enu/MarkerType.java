/*
 * Five marker kinds with no data, compared by identity; declaration order fixes each ordinal.
 */
package com.braritor.enu;

/**
 * What a marker of the scenic map stands for (its extra info "type").
 */
public enum MarkerType {
    TYPE_PLAY_SPOT, TYPE_RECOMMEND, TYPE_AUXILIARY, TYPE_TOILET, TYPE_CONSUMPTION
}
