package com.braritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braritor.manager.PreferenceUtil;
import com.braritor.util.ToastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreferenceAndToastTest {

    @Test
    public void preferenceUtilKeepsTypedValuesPerFile() {
        PreferenceUtil.saveData("a", "int", 3);
        PreferenceUtil.saveData("a", "bool", true);
        PreferenceUtil.saveData("a", "text", "x");
        PreferenceUtil.saveData("a", "float", 1.5f);
        PreferenceUtil.saveData("a", "long", 7L);
        PreferenceUtil.saveData("a", "double", 2.5);
        PreferenceUtil.saveData("b", "text", "y");
        assertEquals(3, PreferenceUtil.getData("a", "int", 0));
        assertEquals(true, PreferenceUtil.getData("a", "bool", false));
        assertEquals("x", PreferenceUtil.getData("a", "text", ""));
        assertEquals(1.5f, PreferenceUtil.getData("a", "float", 0f));
        assertEquals(7L, PreferenceUtil.getData("a", "long", 0L));
        assertEquals(9, PreferenceUtil.getData("a", "none", 9));
        assertNull(PreferenceUtil.getData("a", "double", 0.0));
        assertEquals(5, ARoadTourismApp.getInstance().getSharedPreferences("a", 0).getAll().size());
        PreferenceUtil.clear("a");
        assertEquals("", PreferenceUtil.getData("a", "text", ""));
        assertEquals("y", PreferenceUtil.getData("b", "text", ""));
    }

    @Test
    public void toastRepeatsUntilItsDurationEnds() throws Exception {
        ToastManager toasts = ToastManager.getInstance();
        toasts.show("hold on", 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hold on", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals(2, ShadowToast.shownToastCount());
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, ShadowToast.shownToastCount());

        toasts.show("until stopped", -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, ShadowToast.shownToastCount());
        toasts.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, ShadowToast.shownToastCount());
    }
}
