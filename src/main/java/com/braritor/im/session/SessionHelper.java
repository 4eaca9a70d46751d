/*
 * Holds one static init method whose body is empty, so calling it changes nothing.
 */
package com.braritor.im.session;

/**
 * Sets up the IM chat sessions. The chat screens are not part of this code, so there is nothing
 * to register with the uikit.
 */
public class SessionHelper {

    public static void init() {
    }
}
