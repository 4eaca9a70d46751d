package com.braritor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.braritor.AppInitEvent;
import com.braritor.WithBackend;
import com.braritor.slidemenuframe.jian.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends WithBackend {

    private Activity activity;
    private final UpdateManager update = new UpdateManager();

    @Before
    public void setUp() throws Exception {
        Services.forgetClicks();
        activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        EventBus.getDefault().register(update);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(update);
    }

    /** The app's version and build become code; the update check runs; its dialog, if any. */
    private AlertDialog check(int code, boolean manual, int from) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .versionCode = code;
        AppInitEvent.buildVersion = code;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.reset();
        update.checkUpdate(activity, manual, from);
        Services.settle(400);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndAForcedOneExits() {
        AlertDialog dialog = check(108, false, 1);
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8099/download/aroad-110.apk", view.getDataString());

        dialog = check(100, false, 2);
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameVersionIsToldOnlyOnAManualCheck() {
        assertNull(check(110, false, 1));
        AlertDialog dialog = check(110, true, 2);
        assertEquals("当前为最新版本", shadowOf(dialog).getMessage());
    }

    @Test
    public void offlineShowsTheNetworkToastAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(check(100, true, 1));
        assertEquals("网络未连接，请连接网络。", ShadowToast.getTextOfLatestToast());
    }
}
