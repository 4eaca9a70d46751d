/*
 * Clicks the tour_pay_ali button of a shown, initialised TourMoneyPopWindow under Robolectric,
 * waits for the expected toast and then checks that neither TicketActivatedEvent nor
 * ActivateSpotEvent followed. The @After step unregisters the recorder, destroys KeyManager and
 * clears its instance field, so no state carries into the next test.
 */
package com.braritor.views;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.braritor.TestARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.event.ActivateSpotEvent;
import com.braritor.event.TicketActivatedEvent;
import com.braritor.manager.KeyManager;
import com.braritor.slidemenuframe.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TourPopWindowTest extends WithBackend {

    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity to host
     * the window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
        KeyManager.getInstance().onDestroy();
        TestARoadTourismApp.clear(KeyManager.class, "instance");
    }

    private boolean activated() {
        return recorder.has(TicketActivatedEvent.class) || recorder.has(ActivateSpotEvent.class);
    }

    /**
     * Anchors the window to a fresh content View. The recorder is registered only after the window
     * is shown, so it counts only events that come from the later click.
     */
    private TourMoneyPopWindow shown(TourMoneyPopWindow window) {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        window.showAtLocation(anchor, true);
        assertTrue(window.isShow());
        EventBus.getDefault().register(recorder);
        return window;
    }

    @Test
    public void anOrderTheBackendRefusesIsShownAndNothingIsPaid() {
        TourMoneyPopWindow window = shown(new TourMoneyPopWindow(activity));
        window.init(7, "9.9", "P1", "400-800-1234");
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.tour_pay_coin).getVisibility());
        window.getContentView().findViewById(R.id.tour_pay_ali).performClick();
        // The answer comes back later, so the test waits until the latest toast carries this text
        // instead of checking at once.
        await(() -> "没有该景点的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activated());
    }
}
