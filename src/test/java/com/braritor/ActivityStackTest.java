package com.braritor;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.braritor.base.BaseActivity;
import com.braritor.event.RecentContactEvent;
import com.braritor.im.util.ImAccountCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServices;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class Second extends BaseActivity {
    }

    private final ARoadTourismApp app = (ARoadTourismApp) RuntimeEnvironment.getApplication();

    @Test
    public void activitiesJoinTheStackWhileTheyLive() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        assertSame(second.get(), app.currentActivity());
        assertTrue(app.isExitActivity(Second.class));
        assertSame(first, app.getTaskActivity(BaseActivity.class));
        second.pause().stop().destroy();
        assertSame(first, app.currentActivity());
        assertFalse(app.isExitActivity(Second.class));
        assertNull(app.getTaskActivity(Second.class));
        app.clearAllActivity();
        assertTrue(first.isFinishing());
        assertNull(app.currentActivity());
    }

    @Test
    public void exitAppFinishesEverythingAndStopsListening() {
        await(app::isRunning);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Second second = Robolectric.buildActivity(Second.class).setup().get();
        app.startLocation();
        ImAccountCache.saveAccount("im1", "t1");
        app.exitApp();
        assertTrue(first.isFinishing() && second.isFinishing());
        assertNull(app.currentActivity());
        assertFalse(app.isMapping());

        TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();
        EventBus.getDefault().register(recorder);
        NimServices im = (NimServices) NIMClient.getService(AuthServiceObserver.class);
        List<StatusCode> heard = new ArrayList<>();
        im.observeOnlineStatus(heard::add, true);
        im.deliverRecentContacts(Collections.emptyList());
        im.deliverOnlineStatus(StatusCode.NET_BROKEN);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(recorder);
        assertFalse(recorder.has(RecentContactEvent.class));
        assertEquals(Collections.singletonList(StatusCode.NET_BROKEN), heard);
    }

    @Test
    public void progressDialogAndHomeAsUp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setProgressViews(activity.getWindow().getDecorView());
        activity.showProgress(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.showProgress(true, true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.showProgress(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onHomeAsUpClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("f"));
        assertFalse(activity.isFinishing());
        activity.onHomeAsUpClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationIdsAndWindowSize() {
        await(app::isRunning);
        int id = app.getNotificationId("a");
        assertEquals(id, app.getNotificationId("a"));
        assertNotEquals(id, app.getNotificationId("b"));
        assertTrue(id > 0);
        app.removeNotificationId("a");
        assertNotEquals(id, app.getNotificationId("a"));

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        int width = app.getWindowWidth(activity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, app.getWindowHeight(null));
        assertEquals(width, app.getWindowWidth(null));
    }
}
