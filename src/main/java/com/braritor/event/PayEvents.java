/*
 * Holds the empty PayFailedEvent; its type alone carries the message.
 */
package com.braritor.event;

public class PayEvents {

    /**
     * The server refused to make a payment.
     */
    public static class PayFailedEvent {
    }
}
