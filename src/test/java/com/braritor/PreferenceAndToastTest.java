/*
 * Checks the stores kept in SharedPreferences and the repeating toast, each test reading back
 * through fresh calls or new instances so that only stored values can pass. PreferenceUtil is
 * driven by file name and key with typed defaults. ToastManager is made off the main thread, and
 * its shows are counted while the main looper is idled by hand. AdPreferences, PraiseStore and
 * VersionStore are each set and then read back; PraiseStore has an older day planted directly in
 * its preferences file.
 */
package com.braritor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.braritor.manager.PreferenceUtil;
import com.braritor.slidemenuframe.R;
import com.braritor.support.ad.AdPreferences;
import com.braritor.support.praise.PraiseStore;
import com.braritor.support.version.VersionStore;
import com.braritor.util.ToastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The stores kept in SharedPreferences, and the repeating toast. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAndToastTest {

    /**
     * The Robolectric application; the stores take it to reach their SharedPreferences files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceUtilKeepsTypedValuesPerFile() {
        // Each value type goes to file "a", and the same key "text" goes to file "b", so that
        // clearing "a" can be shown to leave "b" alone.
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
        // A key that was never saved gives back the default passed in, here 9.
        assertEquals(9, PreferenceUtil.getData("a", "none", 9));
        // A double is not one of the kept types: the test expects null, not the saved 2.5 and not
        // the 0.0 default.
        assertNull(PreferenceUtil.getData("a", "double", 0.0));
        PreferenceUtil.clear("a");
        assertEquals("", PreferenceUtil.getData("a", "text", ""));
        assertEquals("y", PreferenceUtil.getData("b", "text", ""));
    }

    @Test
    public void toastRepeatsUntilItsDurationEnds() throws Exception {
        // The array lets the lambda hand the instance out of the other thread; join() makes the
        // write visible before it is read.
        ToastManager[] made = new ToastManager[1];
        Thread maker = new Thread(() -> made[0] = ToastManager.getInstance());
        maker.start();
        maker.join();
        ToastManager toasts = made[0];
        assertNotNull("made on a thread without a looper", toasts);
        // A 500 ms term: the first show appears once the looper runs due tasks (idleFor(0)), and
        // one more appears within 3300 ms of looper time.
        toasts.show("hold on", 500);
        idleFor(0);
        assertEquals("hold on", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        idleFor(3300);
        assertEquals(2, ShadowToast.shownToastCount());
        // The 500 ms term is let pass in real time, so the term is judged by the wall clock and
        // not by the looper's clock; after that, 10 s of looper time bring no new show.
        Thread.sleep(800);
        idleFor(10000);
        assertEquals(2, ShadowToast.shownToastCount());

        // -1 means no end: 10 s of looper time raise the count from 2 to 6, and after stop() the
        // count stays at 6.
        toasts.show("until stopped", -1);
        idleFor(10000);
        assertEquals(6, ShadowToast.shownToastCount());
        toasts.stop();
        idleFor(10000);
        assertEquals(6, ShadowToast.shownToastCount());
    }

    private static void idleFor(long ms) {
        // Only the main looper's clock moves, and tasks that fall due inside the span run in
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void adPreferencesStoreAnAdAndItsTerm() {
        AdPreferences ads = AdPreferences.getInstance(context);
        // With nothing stored yet, there is no term.
        assertFalse(ads.isInTerm(context));
        long now = System.currentTimeMillis();
        // The term runs from one second ago to one minute ahead, so now lies inside it.
        ads.setPicData(context, "7", "http://pic/7.png", "http://ad/7", now - 1000, now + 60000);
        assertEquals("http://ad/7", ads.getAdUrl(context));
        assertTrue(ads.isInTerm(context));
        ads.setPicData(context, "7", "p", "a", now - 2000, now - 1000);
        assertFalse(ads.isInTerm(context));
        // A start time of 0 is expected to count as out of term, although now is before the end.
        ads.setPicData(context, "7", "p", "a", 0, now + 60000);
        assertFalse(ads.isInTerm(context));
    }

    @Test
    public void praiseStoreClearsTodaysFlagsOnANewDay() {
        PraiseStore store = new PraiseStore(context);
        store.setPraised(context, "spot1");
        store.setOldPraised(context, "spot1");
        // A second instance sees the flag, so it was persisted and not only held in memory.
        assertTrue(new PraiseStore(context).isPraised(context, "spot1"));
        // An older value under the date key makes the next PraiseStore see a new day; commit()
        // writes it synchronously, before that store is built.
        context.getSharedPreferences(context.getString(R.string.table_praise), Context.MODE_PRIVATE)
                .edit().putInt(context.getString(R.string.item_date), 20000101).commit();
        PraiseStore nextDay = new PraiseStore(context);
        // On a new day the day's flag is cleared and the old-praised flag is kept.
        assertFalse(nextDay.isPraised(context, "spot1"));
        assertTrue(nextDay.isOldPraised(context, "spot1"));
    }

    @Test
    public void versionStoreIsNewUntilSaved() {
        VersionStore store = new VersionStore(context);
        assertTrue(store.isNewVersion());
        store.setCurrentVersion(context);
        // A new instance reads the saved version, so the state lives in preferences.
        assertFalse(new VersionStore(context).isNewVersion());
    }
}
