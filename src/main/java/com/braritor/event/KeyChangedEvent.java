package com.braritor.event;

/**
 * The stored keys changed.
 */
public class KeyChangedEvent {
}
