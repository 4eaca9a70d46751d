/*
 * Replacement for the okrest library (not served by any registry): the callback of a REST call.
 * The result arrives on the main thread as an instance of T.
 */
package com.michaelchou.okrest;

public interface OnRestCompletedListener<T> {

    void onCompleted(T result);
}
