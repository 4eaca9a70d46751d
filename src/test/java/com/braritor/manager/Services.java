package com.braritor.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braritor.TestARoadTourismApp;
import com.braritor.util.ClickUtil;

import java.lang.reflect.Field;

/** Test support of the service managers' tests. */
final class Services {

    /** Forgets the last click: ClickUtil's time outlives a test's clock. */
    static void forgetClicks() {
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about ms milliseconds, time enough for any call sent to answer. */
    static void settle(int ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            TestARoadTourismApp.await(() -> true);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
