/*
 * Runs the app under Robolectric against the local backend from WithBackend and checks startup,
 * locating the user, reactions to IM online status, the activity stack and small helpers. setUp
 * waits until the app reports it is running and registers a Recorder on the EventBus, so tests can
 * ask which events were posted; tearDown unregisters it and clears the stub.location property that
 * drives the location fixes. Timed behaviour is tested by advancing the main looper's clock with
 * idleFor instead of sleeping, so delays such as the location timeout are checked to the second.
 */
package com.braritor;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.baidu.location.BDLocation;
import com.braritor.activity.MainActivity;
import com.braritor.base.BaseActivity;
import com.braritor.bean.User;
import com.braritor.data.LocationData;
import com.braritor.event.LocationEvent;
import com.braritor.event.RecentContactEvent;
import com.braritor.event.ResetImTokenEvent;
import com.braritor.event.UserLoginEvent;
import com.braritor.im.util.ImAccountCache;
import com.braritor.im.util.ImUserPreferences;
import com.braritor.manager.CityManager;
import com.braritor.manager.LocationHelper;
import com.braritor.rest.RestClient;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServices;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app as the manifest starts it: its start, IM handling, locating the user, the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends WithBackend {

    /**
     * An empty BaseActivity subclass, giving the stack tests a second, distinct activity class.
     */
    public static class Second extends BaseActivity {
    }

    private final TestARoadTourismApp app = (TestARoadTourismApp) RuntimeEnvironment.getApplication();
    private final TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();
    /**
     * Used as NimServices, whose deliver methods push online-status codes and recent contacts into
     * the app the way the IM service would.
     */
    private final NimServices im = (NimServices) NIMClient.getService(AuthServiceObserver.class);

    @Before
    public void setUp() {
        // Startup finishes asynchronously, so each test polls until it is done.
        await(app::isRunning);
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        System.clearProperty("stub.location");
    }

    @Test
    public void startReadsSettingsSetsUpImAndLoadsTheCities() {
        assertEquals(app.getString(R.string.APPKEY_WEIXIN), AppInitEvent.weixinAppKey);
        assertEquals("http://127.0.0.1:8099/", AppInitEvent.serverDomain);
        // The server domain is the local test backend, and the REST adapter must already be built
        // from it.
        assertNotNull(RestClient.getAdapter());

        NimStrings strings = ReflectionHelpers.getStaticField(NIMClient.class, "strings");
        assertEquals(app.getString(R.string.nim_status_bar_ticker_text), strings.status_bar_ticker_text);
        assertEquals(R.mipmap.ic_launcher, ImUserPreferences.getStatusConfig().notificationSmallIconId);
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(NIMClient.class, "notification"));

        // Cities load asynchronously, so the test waits for the init event, the city data and a
        // default city with a non-zero latitude before checking any counts.
        await(() -> app.initEventPosted && CityManager.getInstance().getCityData() != null
                && CityManager.getInstance().getDefaultCity().getLat() != 0);
        assertEquals(12, AppInitEvent.cityId);
        assertNotNull(app.locationClient);
        assertNotNull(ReflectionHelpers.getStaticField(Picasso.class, "singleton"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(7, CityManager.getInstance().getCities().size());
        assertEquals(39.915, CityManager.getInstance().getDefaultCity().getLat(), 1e-6);
    }

    @Test
    public void theLauncherLocatesTheNearestCityStoresThePlaceAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The stub's first two fields become the fix's latitude and longitude (LocationData reads
        // longitude 121.5 back), and its last two are joined with a space into the stored
        // current_poi.
        System.setProperty("stub.location", "31.2,121.5,20,上海市,黄浦区");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the city is located and the progress dialog has closed.
        await(() -> recorder.has(LocationEvent.CityLocated.class) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(21, CityManager.getInstance().getLocationCity().getId());
        assertEquals("上海市 黄浦区", app.getSharedPreferences(app.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString("current_poi", null));
        assertEquals(121.5, LocationData.getInstance().getLng(), 1e-9);
        assertFalse(app.isMapping());
        // After a fix the client stops, so eleven seconds later, past the ten-second timeout, no
        // Timeout event has been posted.
        idleFor(11);
        assertFalse(recorder.has(LocationEvent.Timeout.class));
        main.pause().stop().destroy();
    }

    @Test
    public void noFixIn10SecondsTimesOutAndNoPermissionStartsNothing() {
        // Without a location permission, startLocation neither starts mapping nor posts Start.
        app.startLocation();
        assertFalse(app.isMapping());
        assertFalse(recorder.has(LocationEvent.Start.class));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.startLocation();
        assertTrue(app.isMapping());
        // No Timeout after nine seconds but one after ten, and mapping has stopped by then.
        idleFor(9);
        assertFalse(recorder.has(LocationEvent.Timeout.class));
        idleFor(1);
        assertTrue(recorder.has(LocationEvent.Timeout.class));
        assertFalse(app.isMapping());
    }

    @Test
    public void locationHelperHandsEachFixToItsListenerOnTheMainThread() {
        System.setProperty("stub.location", "30.2,120.1,5,杭州市,西湖区");
        List<BDLocation> fixes = new ArrayList<>();
        LocationHelper helper = new LocationHelper(location -> {
            // Each fix must reach the listener on the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            fixes.add(location);
        });
        helper.start();
        // idleFor(0) runs only the tasks already due, which is enough for the first fix and for
        // the LocationData update.
        idleFor(0);
        assertEquals(30.2, LocationData.getInstance().getLat(), 1e-9);
        assertEquals("西湖区", fixes.get(0).getDistrict());
        idleFor(2);
        // Two more seconds bring exactly one more fix; after stop, four seconds bring none.
        assertEquals(2, fixes.size());
        helper.stop();
        idleFor(4);
        assertEquals(2, fixes.size());
    }

    @Test
    public void onlineStatusCodesLeadToStatusWritesTokenResetOrRelogin() {
        List<StatusCode> heard = new ArrayList<>();
        im.observeOnlineStatus(heard::add, true);
        // The IM account is "im" plus the lower-cased user id, so "U7" gives "imu7" and "u8" gives
        // "imu8".
        AppDataHelper.bindUser(app, JsonUtil.parseObject("{\"id\":\"U7\"}", User.class));

        // a wrong password: logged out, a new token from the server, a login with it
        im.deliverOnlineStatus(StatusCode.PWD_ERROR);
        // After a wrong password the app fetches a new token and logs in with it; the waiting ends
        // only once the account is set and LOGINED has been heard, with the login-status flag left
        // false.
        await(() -> "imu7".equals(ImAccountCache.getUserAccount()) && heard.contains(StatusCode.LOGINED));
        String token = ImAccountCache.getUserToken();
        assertNotNull(token);
        assertFalse(ImAccountCache.getLoginStatus());

        // put off-line by another login: no automatic re-login
        heard.clear();
        im.deliverOnlineStatus(StatusCode.KICKOUT);
        idleFor(0);
        // KICKOUT sets the flag and triggers no LOGINED, which marks the case where no automatic
        // re-login happens.
        assertTrue(ImAccountCache.getLoginStatus());
        assertFalse(heard.contains(StatusCode.LOGINED));

        // connecting clears the flag; losing the net then logs in again with the stored token
        im.deliverOnlineStatus(StatusCode.CONNECTING);
        idleFor(0);
        assertFalse(ImAccountCache.getLoginStatus());
        im.deliverOnlineStatus(StatusCode.NET_BROKEN);
        idleFor(0);
        assertTrue(heard.contains(StatusCode.LOGINED));
        // The re-login after NET_BROKEN reuses the stored token instead of requesting a new one.
        assertEquals(token, ImAccountCache.getUserToken());
    }

    @Test
    public void resetImTokenEventFetchesANewTokenAfter360Seconds() {
        AppDataHelper.bindUser(app, JsonUtil.parseObject("{\"id\":\"u8\"}", User.class));
        EventBus.getDefault().post(new ResetImTokenEvent());
        // 359 seconds after the event no token has been fetched; at 360 the request starts, and
        // its reply is awaited because it is asynchronous.
        idleFor(359);
        assertNull(ImAccountCache.getUserToken());
        idleFor(1);
        await(() -> ImAccountCache.getUserToken() != null);
        assertEquals("imu8", ImAccountCache.getUserAccount());
    }

    @Test
    public void aFailedTokenRequestIsRetriedLater() throws Exception {
        // With the backend stopped the token request fails, and the app posts ResetImTokenEvent,
        // which schedules a later retry. The finally block restarts the backend and reassigns
        // server so that later tests still have one.
        server.stop();
        try {
            AppDataHelper.bindUser(app, JsonUtil.parseObject("{\"id\":\"u9\"}", User.class));
            AppDataHelper.resetYXToken();
            await(() -> recorder.has(ResetImTokenEvent.class));
            assertNull(ImAccountCache.getUserToken());
        } finally {
            server = TestARoadTourismApp.startBackend();
        }
    }

    @Test
    public void userLoginAvatarRecentContactsAndTheMessageFilter() {
        EventBus.getDefault().post(new UserLoginEvent("http://pic/a.png"));
        // Delivering recent contacts must post RecentContactEvent; the login event's avatar
        // becomes the message avatar.
        im.deliverRecentContacts(Collections.emptyList());
        idleFor(0);
        assertEquals("http://pic/a.png", app.getMessageAvatar());
        assertTrue(recorder.has(RecentContactEvent.class));

        // A team-icon update and an AV call are ignored only once msg_ignore is true in the
        // im_user preferences. A team update without an icon and a message with a null attachment
        // are never ignored.
        IMMessage icon = () -> new UpdateTeamAttachment(Collections.singletonMap(TeamFieldEnum.ICON, "i.png"));
        IMMessage call = AVChatAttachment::new;
        assertFalse(im.shouldIgnore(icon));
        assertFalse(im.shouldIgnore(call));
        app.getSharedPreferences("im_user", Context.MODE_PRIVATE).edit().putBoolean("msg_ignore", true).commit();
        assertTrue(im.shouldIgnore(icon));
        assertTrue(im.shouldIgnore(call));
        assertFalse(im.shouldIgnore(() -> new UpdateTeamAttachment(Collections.emptyMap())));
        assertFalse(im.shouldIgnore(() -> null));
    }

    @Test
    public void activitiesJoinTheStackWhileTheyLive() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        // The activity set up last is the current one, and it stays on the stack only while it
        // lives, so destroying it returns first as current.
        assertSame(second.get(), app.currentActivity());
        assertTrue(app.isExitActivity(Second.class));
        assertSame(first, app.getTaskActivity(BaseActivity.class));
        second.pause().stop().destroy();
        assertSame(first, app.currentActivity());
        assertFalse(app.isExitActivity(Second.class));
        assertNull(app.getTaskActivity(Second.class));
    }

    @Test
    public void exitAppFinishesEverythingAndStopsListening() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Second second = Robolectric.buildActivity(Second.class).setup().get();
        app.startLocation();
        ImAccountCache.saveAccount("im1", "t1");
        // exitApp must finish every activity, clear the current one and stop locating. Afterwards
        // recent contacts post no event, and NET_BROKEN reaches only the test's observer, with no
        // re-login although an account was saved.
        app.exitApp();
        assertTrue(first.isFinishing() && second.isFinishing());
        assertNull(app.currentActivity());
        assertFalse(app.isMapping());

        List<StatusCode> heard = new ArrayList<>();
        im.observeOnlineStatus(heard::add, true);
        im.deliverRecentContacts(Collections.emptyList());
        im.deliverOnlineStatus(StatusCode.NET_BROKEN);
        idleFor(0);
        assertFalse(recorder.has(RecentContactEvent.class));
        assertEquals(Collections.singletonList(StatusCode.NET_BROKEN), heard);
    }

    @Test
    public void progressDialogAndHomeAsUp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setProgressViews(activity.getWindow().getDecorView());
        activity.showProgress(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.showProgress(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The first home-as-up pops the fragment's back-stack entry without finishing; the second,
        // with an empty back stack, finishes the activity.
        activity.onHomeAsUpClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("f"));
        assertFalse(activity.isFinishing());
        activity.onHomeAsUpClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationIdsAndWindowSize() {
        int id = app.getNotificationId("a");
        // The same key gives the same id, and a different key gives a different id. After removal
        // the same key gets a new id.
        assertEquals(id, app.getNotificationId("a"));
        assertNotEquals(id, app.getNotificationId("b"));
        app.removeNotificationId("a");
        assertNotEquals(id, app.getNotificationId("a"));

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, app.getWindowWidth(activity));
        // Both sizes come from the display metrics, and the height is returned even for a null
        // activity.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, app.getWindowHeight(null));
    }

    private static void idleFor(int seconds) {
        // Advances Robolectric's main-looper clock by the given seconds and runs every task that
        // falls due; zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
