package com.braritor.manager;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braritor.ARoadTourismApp;
import com.braritor.TestARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.AppDataHelper;
import com.braritor.bean.User;
import com.braritor.event.KeyChangedEvent;
import com.braritor.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest extends WithBackend {

    private final List<String> heard = new ArrayList<>();
    private KeyManager keys;

    @Subscribe
    public void on(KeyChangedEvent e) { heard.add("changed"); }

    @Before
    public void setUp() {
        keys = new KeyManager();
        keys.setBindKeyListener(new KeyManager.BindKeyListener() {
            public void bindKeySuccess() { heard.add("success"); }
            public void bindKeyfail(String msg) { heard.add("fail " + msg); }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        keys.onDestroy();
    }

    @Test
    public void bindKeyStoresTheDeviceKeysAndFindsThemByLocation() {
        assertFalse(keys.isHaveKey());
        keys.BindKey();
        await(() -> heard.size() == 2);
        assertEquals("[success, changed]", heard.toString());
        assertTrue(ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE)
                .contains(AppDataHelper.getUUID()));
        assertTrue(keys.isHaveKey());
        assertEquals(3, keys.getkeySize());
        assertEquals("1001", keys.getkey("1001").getLocationId());
        assertEquals("2000", keys.getkey("2002").getLocationId());
        assertNull(keys.getkey("4242"));

        AppDataHelper.bindUser(ARoadTourismApp.getInstance(), JsonUtil.parseObject("{\"id\":\"A1\"}", User.class));
        assertFalse(keys.isHaveKey());
        keys.GetKey();
        await(() -> heard.size() == 4);
        assertTrue(ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE)
                .contains("A1"));
        assertEquals(3, keys.getkeySize());

        keys.keyClear();
        assertFalse(keys.isHaveKey());
        assertEquals(0, keys.getkeySize());
    }

    @Test
    public void offlineSendsNothingAndServerErrorsReachBindKeyfail() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ARoadTourismApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        keys.BindKey();
        keys.GetKey();
        Services.settle(300);
        assertTrue(heard.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        server.stop();
        keys.BindKey();
        await(() -> !heard.isEmpty());
        server = TestARoadTourismApp.startBackend();
        assertTrue(heard.get(0), heard.get(0).startsWith("fail "));
        assertFalse(keys.isHaveKey());
    }
}
