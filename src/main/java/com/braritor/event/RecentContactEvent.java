package com.braritor.event;

/**
 * A new IM message arrived.
 */
public class RecentContactEvent {
}
