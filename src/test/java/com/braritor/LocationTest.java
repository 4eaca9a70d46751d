package com.braritor;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.braritor.data.LocationData;
import com.braritor.event.LocationEvent;
import com.braritor.manager.CityManager;
import com.braritor.manager.LocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static BackendServer server;

    private final ARoadTourismApp app = (ARoadTourismApp) RuntimeEnvironment.getApplication();
    private final TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestARoadTourismApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void setUp() {
        await(app::isRunning);
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        System.clearProperty("stub.location");
    }

    @Test
    public void aFixNamesTheNearestCityStoresThePlaceAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("stub.location", "31.2,121.5,20,上海市,黄浦区");
        app.startLocation();
        assertTrue(app.isMapping());
        assertTrue(recorder.has(LocationEvent.Start.class));

        await(() -> recorder.has(LocationEvent.CityLocated.class));
        assertEquals(21, CityManager.getInstance().getLocationCity().getId());
        assertEquals("上海市 黄浦区", app.getSharedPreferences(app.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString("current_poi", null));
        assertEquals(31.2, LocationData.getInstance().getLat(), 1e-9);
        assertEquals(121.5, LocationData.getInstance().getLng(), 1e-9);
        assertFalse(app.isMapping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(recorder.has(LocationEvent.Timeout.class));
    }

    @Test
    public void noFixIn10SecondsTimesOutAndNoPermissionStartsNothing() {
        app.startLocation();
        assertFalse(app.isMapping());
        assertFalse(recorder.has(LocationEvent.Start.class));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.startLocation();
        assertTrue(app.isMapping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(recorder.has(LocationEvent.Timeout.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(recorder.has(LocationEvent.Timeout.class));
        assertFalse(app.isMapping());
        assertEquals(12, CityManager.getInstance().getLocationCity().getId());
    }

    @Test
    public void locationHelperHandsEachFixToItsListenerOnTheMainThread() {
        System.setProperty("stub.location", "30.2,120.1,5,杭州市,西湖区");
        List<BDLocation> fixes = new ArrayList<>();
        LocationHelper helper = new LocationHelper(location -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            fixes.add(location);
        });
        helper.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(30.2, LocationData.getInstance().getLat(), 1e-9);
        assertEquals("西湖区", fixes.get(0).getDistrict());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, fixes.size());
        helper.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, fixes.size());
    }
}
