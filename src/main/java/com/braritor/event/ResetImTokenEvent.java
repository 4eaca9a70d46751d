package com.braritor.event;

/**
 * The IM token is to be fetched again later.
 */
public class ResetImTokenEvent {
}
