package com.braritor.manager;

import com.braritor.TestARoadTourismApp;
import com.braritor.util.ClickUtil;

import org.robolectric.util.ReflectionHelpers;

/** Test support of the service managers' tests. */
final class Services {

    /** Forgets the last click: ClickUtil's time outlives a test's clock. */
    static void forgetClicks() {
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
    }

    /** Runs the main looper for about ms milliseconds, time enough for any call sent to answer. */
    static void settle(int ms) {
        long end = System.currentTimeMillis() + ms;
        TestARoadTourismApp.await(() -> System.currentTimeMillis() >= end);
    }
}
