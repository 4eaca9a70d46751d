/*
 * Replacement for the okrest library (not served by any registry): formats a password argument
 * before a call sends it.
 */
package com.michaelchou.okrest;

public interface RestPasswordObserver {

    String formatPassword(String password);
}
