package com.braritor.event;

/**
 * The offline map records changed.
 */
public class MapDataChangedEvent {
}
