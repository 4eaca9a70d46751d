package com.braritor.event;

/**
 * A ticket of the scenic area was paid and activated.
 */
public class TicketActivatedEvent {
}
