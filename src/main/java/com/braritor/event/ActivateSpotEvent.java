package com.braritor.event;

/**
 * A spot was paid and activated.
 */
public class ActivateSpotEvent {
}
