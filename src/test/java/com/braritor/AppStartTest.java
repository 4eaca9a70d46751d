package com.braritor;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.braritor.bean.User;
import com.braritor.event.RecentContactEvent;
import com.braritor.event.ResetImTokenEvent;
import com.braritor.event.UserLoginEvent;
import com.braritor.im.util.ImAccountCache;
import com.braritor.im.util.ImUserPreferences;
import com.braritor.manager.CityManager;
import com.braritor.rest.RestClient;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServices;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static BackendServer server;

    private final TestARoadTourismApp app = (TestARoadTourismApp) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestARoadTourismApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void startReadsSettingsSetsUpImAndLoadsTheCities() throws Exception {
        assertEquals(app.getString(R.string.APPKEY_WEIXIN), AppInitEvent.weixinAppKey);
        assertEquals(app.getString(R.string.APPSECRET_WEIBO), AppInitEvent.weiboAppSecret);
        assertEquals("http://127.0.0.1:8099/", AppInitEvent.serverDomain);
        assertEquals(app.getPackageName(), AppInitEvent.packageName);
        assertNotNull(RestClient.getAdapter());

        NimStrings strings = (NimStrings) field(NIMClient.class, "strings");
        assertEquals(app.getString(R.string.nim_status_bar_ticker_text), strings.status_bar_ticker_text);
        assertEquals(app.getString(R.string.nim_status_bar_hidden_msg_content), strings.status_bar_hidden_message_content);
        StatusBarNotificationConfig config = ImUserPreferences.getStatusConfig();
        assertEquals(R.mipmap.ic_launcher, config.notificationSmallIconId);
        assertTrue((Boolean) field(NIMClient.class, "notification"));

        await(() -> app.isRunning() && app.initEventPosted
                && CityManager.getInstance().getCityData() != null
                && CityManager.getInstance().getDefaultCity().getLat() != 0);
        assertEquals(12, AppInitEvent.cityId);
        assertEquals("北京", AppInitEvent.cityName);
        assertNotNull(app.locationClient);
        assertNotNull(field(Picasso.class, "singleton"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(7, CityManager.getInstance().getCites().size());
        assertEquals(39.915, CityManager.getInstance().getDefaultCity().getLat(), 1e-6);
        assertEquals(12, CityManager.getInstance().getDefaultCity().getId());
    }

    @Test
    public void onlineStatusCodesLeadToStatusWritesTokenResetOrRelogin() {
        NimServices im = (NimServices) NIMClient.getService(AuthServiceObserver.class);
        List<StatusCode> heard = new ArrayList<>();
        im.observeOnlineStatus(heard::add, true);
        AppDataHelper.bindUser(app, JsonUtil.parseObject("{\"id\":\"U7\"}", User.class));

        // a wrong password: logged out, then a new token from the server and a login with it
        im.deliverOnlineStatus(StatusCode.PWD_ERROR);
        await(() -> "imu7".equals(ImAccountCache.getUserAccount()) && heard.contains(StatusCode.LOGINED));
        String token = ImAccountCache.getUserToken();
        assertNotNull(token);
        assertFalse(ImAccountCache.getLoginStatus());

        // put off-line by another login: no automatic re-login
        heard.clear();
        im.deliverOnlineStatus(StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ImAccountCache.getLoginStatus());
        assertFalse(heard.contains(StatusCode.LOGINED));

        // connecting clears the flag; losing the net then logs in again with the stored token
        im.deliverOnlineStatus(StatusCode.CONNECTING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ImAccountCache.getLoginStatus());
        heard.clear();
        im.deliverOnlineStatus(StatusCode.NET_BROKEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains(StatusCode.LOGINED));
        assertEquals(token, ImAccountCache.getUserToken());
    }

    @Test
    public void resetImTokenEventFetchesANewTokenAfter360Seconds() {
        AppDataHelper.bindUser(app, JsonUtil.parseObject("{\"id\":\"u8\"}", User.class));
        EventBus.getDefault().post(new ResetImTokenEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(359));
        assertNull(ImAccountCache.getUserToken());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> ImAccountCache.getUserToken() != null);
        assertEquals("imu8", ImAccountCache.getUserAccount());
    }

    @Test
    public void aFailedTokenRequestIsRetriedLater() throws Exception {
        TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();
        EventBus.getDefault().register(recorder);
        server.stop();
        try {
            AppDataHelper.bindUser(app, JsonUtil.parseObject("{\"id\":\"u9\"}", User.class));
            AppDataHelper.resetYXToken();
            await(() -> recorder.has(ResetImTokenEvent.class));
            assertNull(ImAccountCache.getUserToken());
        } finally {
            EventBus.getDefault().unregister(recorder);
            server = TestARoadTourismApp.startBackend();
        }
    }

    @Test
    public void userLoginAvatarRecentContactsAndTheMessageFilter() {
        EventBus.getDefault().post(new UserLoginEvent("http://pic/a.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://pic/a.png", app.getMessageAvatar());

        TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();
        EventBus.getDefault().register(recorder);
        NimServices im = (NimServices) NIMClient.getService(AuthServiceObserver.class);
        im.deliverRecentContacts(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.has(RecentContactEvent.class));
        EventBus.getDefault().unregister(recorder);

        IMMessage icon = () -> new UpdateTeamAttachment(Collections.singletonMap(TeamFieldEnum.ICON, "i.png"));
        IMMessage name = () -> new UpdateTeamAttachment(Collections.emptyMap());
        IMMessage call = AVChatAttachment::new;
        IMMessage text = () -> null;
        assertFalse(im.shouldIgnore(icon));
        assertFalse(im.shouldIgnore(call));
        app.getSharedPreferences("im_user", Context.MODE_PRIVATE).edit().putBoolean("msg_ignore", true).commit();
        assertTrue(im.shouldIgnore(icon));
        assertTrue(im.shouldIgnore(call));
        assertFalse(im.shouldIgnore(name));
        assertFalse(im.shouldIgnore(text));
    }

    private static Object field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
