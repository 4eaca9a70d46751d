/*
 * Replacement for the okrest library (not served by any registry): marks a parameter of a REST
 * interface method as a password, which the adapter's RestPasswordObserver formats before sending.
 */
package com.michaelchou.okrest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Password {
}
