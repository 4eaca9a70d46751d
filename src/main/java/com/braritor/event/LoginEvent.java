/*
 * Only holds the empty LoginStateEvent, whose type alone is the message.
 */
package com.braritor.event;

public class LoginEvent {

    /**
     * The user logged in or out.
     */
    public static class LoginStateEvent {
    }
}
