/*
 * Each test calls one manager and records what comes back. Listener callbacks and EventBus events
 * go into heard as short strings in arrival order, and sign-ins go into logins. Toasts, dialogs,
 * broadcasts and started intents are read from Robolectric's shadows. Server answers arrive
 * asynchronously, so tests wait on the wall clock with await or settle, while idleFor advances the
 * main looper both for posted work and to get past the fast-click guard. setUp and tearDown pair
 * every EventBus registration, so no subscriber carries over into the next test.
 */
package com.braritor.manager;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.braritor.ARoadTourismApp;
import com.braritor.AppDataHelper;
import com.braritor.AppInitEvent;
import com.braritor.TestARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.base.BaseActivity;
import com.braritor.bean.Key;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.bean.User;
import com.braritor.event.KeyChangedEvent;
import com.braritor.event.PayEvents;
import com.braritor.game.widgets.GPSPromptDialog;
import com.braritor.rest.response.ShareIntegrationType;
import com.braritor.slidemenuframe.R;
import com.braritor.slidemenuframe.jian.wxapi.WXPayEntryActivity;
import com.braritor.util.ClickUtil;
import com.braritor.util.JsonUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The service managers on the backend stand-in: keys, payments, sharing and sign-in, updates, prompts. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends WithBackend {

    /**
     * Card and identity numbers sent by the UnionPay test; changing only the card's last digit
     * makes the server answer with an error toast instead.
     */
    private static final String CARD = "6222020200112233446", ID_CARD = "11010519491231002X";

    /**
     * Compared through toString(), so both the order and the exact wording of each entry matter.
     */
    private final List<String> heard = new ArrayList<>();
    private final List<ThirdLoginInfo> logins = new ArrayList<>();
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    /**
     * A process-wide singleton: its listeners are replaced in every setUp, so each test sees only
     * the ones set there.
     */
    private final PayManager pay = PayManager.getInstance();
    /**
     * Built for each test on this test's activity, so shares and choosers are started from it.
     */
    private final ShareManager share = new ShareManager(activity);
    private final UpdateManager update = new UpdateManager();
    private final KeyManager keys = new KeyManager();

    /**
     * EventBus picks these handlers by parameter type; each one only appends to heard.
     */
    @Subscribe
    public void on(PayEvents.PayFailedEvent e) { heard.add("failed event"); }

    /**
     * Records the points value of a share reward, so a second reward would show up as a second
     * entry.
     */
    @Subscribe
    public void on(ShareIntegrationType e) { heard.add("points " + e.getVal()); }

    @Subscribe
    public void on(KeyChangedEvent e) { heard.add("changed"); }

    @Before
    public void setUp() {
        // ClickUtil's last click outlives a test's clock
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        EventBus.getDefault().register(this);
        // The update checker is registered too, and tearDown unregisters it before the next test's
        // instance takes its place.
        EventBus.getDefault().register(update);
        pay.setPayListener(new PayManager.PayListener() {
            public void paySuccess(String orderId, String orderCode, String paymentLink) { heard.add("paid"); }
            public void payFail() { heard.add("payFail"); }
        });
        pay.setUnionPayStatusListener(new PayManager.UnionPayListener() {
            public void paySuccess(String resultCode, String reslutMsg, String orderId, String orderNuber, String sdkPayParam) {
                // Records the result code, the order id and whether the SDK parameters carry the
                // returned order number.
                heard.add(resultCode + " " + orderId + " " + sdkPayParam.contains(orderNuber));
            }
            public void payFail(String msg) { heard.add("unionFail " + msg); }
        });
        share.setShareListener(new ShareManager.ShareCallback() {
            public void shareSuccess() { heard.add("shared"); }
            public void shareFail() { heard.add("failed"); }
        });
        share.setThirdLoginListener(new ShareManager.ThirdLoginCallback() {
            public void onThirdLoginSuccess(ThirdLoginInfo info) { logins.add(info); }
            public void onThirdLoginFail(int platform) { heard.add("login failed"); }
        });
        keys.setBindKeyListener(new KeyManager.BindKeyListener() {
            public void bindKeySuccess() { heard.add("success"); }
            public void bindKeyfail(String msg) { heard.add("fail " + msg); }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The default bus outlives the test; without unregistering, later tests would still
        // deliver events to this instance.
        EventBus.getDefault().unregister(update);
        // Ends the key manager's work for this test, since its listener writes into this test's
        // heard.
        keys.onDestroy();
        for (String p : new String[]{"openid", "name", "avatar"}) {
            // Set by the sign-in test; cleared here so the values are removed even when an
            // assertion fails there.
            System.clearProperty("stub.umeng." + p);
        }
    }

    /** Runs the main looper for about ms milliseconds, time enough for any call sent to answer. */
    private static void settle(int ms) {
        // The deadline is on the wall clock, not the looper's clock, so the wait lasts real time
        // whatever idleFor has done.
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() >= end);
    }

    private static void idleFor(int seconds) {
        // Advances the looper's clock and runs whatever becomes due; idleFor(0) runs only what is
        // already due, such as posted callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theKeyServerRefusesAndStoredKeysAreFoundByLocationPerAccount() {
        keys.BindKey();
        await(() -> !heard.isEmpty());
        // The server's refusal text reaches bindKeyfail unchanged.
        assertEquals("[fail Key不存在]", heard.toString());
        assertFalse(keys.isHaveKey());
        // Stores two keys under the empty account: the first matches by LocationId only, the
        // second by its LocationId or any entry of LocationIds.
        keys.putkey("", JsonUtil.parseObject("{'LocationId':'1001'}", Key.class),
                JsonUtil.parseObject("{'LocationId':'2000','LocationIds':['2001','2002']}", Key.class));
        assertEquals("1001", keys.getkey("1001").getLocationId());
        // 2002 appears only in the second key's LocationIds, yet that key is returned.
        assertEquals("2000", keys.getkey("2002").getLocationId());
        assertNull(keys.getkey("4242"));
        AppDataHelper.bindUser(activity, JsonUtil.parseObject("{\"id\":\"A1\"}", User.class));
        // Keys stored for the empty account are not visible once A1 is bound.
        assertFalse(keys.isHaveKey());
        keys.keyClear();
        // keyClear wipes the whole Key_info file, not just the current account's entries.
        assertTrue(activity.getSharedPreferences("Key_info", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void offlineSendsNoKeyCall() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the managers treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        keys.BindKey();
        keys.GetKey();
        // Neither success nor failure may arrive: offline calls are dropped without any callback.
        settle(300);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void wechatKeepsTheOrdersPagesAndTypeAndAsksToUpgradeWechat() {
        pay.wechatPay("K7001", "12.50");
        // wechatPay shows two toasts; only the last one, the upgrade message, is checked.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("您的微信版本不太低，请升级到最新版微信", ShadowToast.getTextOfLatestToast());
        // Type, order and return pages are kept even though the payment never starts, and no
        // listener call follows.
        assertEquals(0, pay.getType());
        assertTrue(pay.getSuccessUrl().endsWith("pay/success?orderId=K7001"));
        assertTrue(pay.getDetailURL().endsWith("order/detail?orderId=K7001"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void alipayAnswersUnpaidAndServerErrorsPostPayFailedEvent() {
        pay.alipay("K7001", "12.50");
        // Alipay reports to the listener, so payFail enters heard first.
        await(() -> heard.size() == 1);
        pay.payHotel("L1001");
        // These two failures go to the bus instead of a listener, each as one failed event.
        pay.aliPayLine("");
        await(() -> heard.size() == 3);
        assertEquals("[payFail, failed event, failed event]", heard.toString());
    }

    @Test
    public void unionPayReportsSuccessOrShowsTheServersMessage() {
        pay.unionPayApplyForH5("H4001", CARD, "张三", ID_CARD, "1");
        await(() -> !heard.isEmpty());
        // The success answer carries the order number inside sdkPayParam, shown by the true at the
        // end.
        assertEquals("200 H4001 true", heard.get(0));

        pay.unionPayApplyForH5("H4001", "6222020200112233445", "张三", ID_CARD, "1");
        // The server's message for this card appears only as a toast; no listener call is made, so
        // heard stays at one entry until the next call.
        await(() -> "银行卡号有误".equals(ShadowToast.getTextOfLatestToast()));
        pay.unionPayApplyForH5("nope", CARD, "张三", ID_CARD, "1");
        await(() -> heard.size() == 2);
        // An unknown order reaches payFail with the server's message after the prefix.
        assertTrue(heard.get(1), heard.get(1).startsWith("unionFail "));
    }

    @Test
    public void wechatPayResultClosesTheScreenWithItsBroadcastOrToast() {
        // Each case gives an errCode, the broadcast expected and the last toast expected, with
        // null meaning none.
        Object[][] cases = {{0, WXPayEntryActivity.ACTION_PAY_SUCCESS, null},
                {-2, null, "支付取消"}, {-1, WXPayEntryActivity.ACTION_PAY_FAIL, "支付失败"}};
        for (Object[] c : cases) {
            // Toasts and broadcasts are reset each round, so the checks see only this screen's
            // output.
            ShadowToast.reset();
            shadowOf(ARoadTourismApp.getInstance()).clearBroadcastIntents();
            WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // Type 5 marks a payment response; the second argument is the errCode.
            screen.onResp(new BaseResp(5, (int) c[0]));
            assertTrue(screen.isFinishing());
            List<Intent> sent = shadowOf(ARoadTourismApp.getInstance()).getBroadcastIntents();
            assertEquals(c[1] == null ? 0 : 1, sent.size());
            if (c[1] != null) {
                assertEquals(c[1], sent.get(0).getAction());
            }
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(activity, WXPayEntryActivity.class).putExtra("type", 5).putExtra("errCode", 0)).setup().get();
        // Only the response passed to onResp counts; its type 1 is not a payment, so the start
        // extras with type 5 change nothing.
        screen.onResp(new BaseResp(1, 0));
        assertFalse("WeChat delivers nothing, and only payment results count", screen.isFinishing());
    }

    @Test
    public void everyShareReachesShareSuccess() {
        share.setShareContent("Go");
        share.setTargetUrl("L");
        // Each of the three calls starts a chooser on the activity, checked below by the text of
        // its inner intent.
        share.shareQQ();
        share.photoShareQQ(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        share.shareSina();
        String[] texts = new String[3];
        for (int i = texts.length - 1; i >= 0; i--) { // the latest first
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            texts[i] = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        }
        // The QQ share joins content and link with a newline, the Sina share without one, and the
        // photo share carries no text.
        assertEquals("Go\nL", texts[0]);
        assertNull(texts[1]);
        assertEquals("GoL", texts[2]);
        // Success callbacks are posted to the looper and arrive only when it runs.
        idleFor(0);
        assertEquals(Collections.nCopies(3, "shared"), heard);
    }

    @Test
    public void aPendingRewardAddsPointsOnceWhenLoggedIn() {
        // Points are awarded only when a user is bound.
        AppDataHelper.bindUser(activity, JsonUtil.parseObject("{\"id\":\"A1\"}", User.class));
        share.shareQQ();
        share.shareWX();
        // Two shares plus one points event; settle then makes sure that no second reward follows.
        await(() -> heard.size() == 3);
        settle(300);
        assertEquals("[shared, shared, points 10]", heard.toString());
    }

    @Test
    public void thirdLoginFillsTheAccountOfTheSignInService() {
        // These properties decide the openid, name and avatar that each sign-in returns.
        System.setProperty("stub.umeng.openid", "OPEN1");
        System.setProperty("stub.umeng.name", "游客");
        System.setProperty("stub.umeng.avatar", "http://a/1.png");
        // For each platform, the expected id and unionid; only the WeChat sign-in fills the
        // unionid, taking it from the openid.
        String[][] expected = {{"31FAF027-17F5-4FD9-84DA-1A79D56BAE59", null},
                {"995214F2-B294-4390-82FE-CA3AAC7F8C1E", null}, {"43DA2B40-8C44-487E-BC20-DBD77A2BEADC", "OPEN1"}};
        Runnable[] platforms = {share::loginQQ, share::loginSina, share::loginWEIXIN};
        for (int i = 0; i < platforms.length; i++) {
            // A second passes before each sign-in, so it is not dropped as a fast repeat, as the
            // confirm test shows happens to calls that come too soon.
            idleFor(1);
            platforms[i].run();
            // The sign-in result is posted to the looper and must be run before logins is read.
            idleFor(0);
            ThirdLoginInfo info = logins.get(i);
            assertEquals(expected[i][0], info.getId());
            assertEquals("OPEN1", info.getOpenId());
            assertEquals(expected[i][1], info.getUnionid());
            assertEquals("游客", info.getScreenName());
            assertEquals("http://a/1.png", info.getProfileImageUrl());
        }
        List<SHARE_MEDIA> revoked = new ArrayList<>();
        // Swaps in an API that only records which platforms logOut revokes.
        ReflectionHelpers.setField(share, "umShareApi", new UMShareAPI() {
            public void deleteOauth(Activity a, SHARE_MEDIA platform, UMAuthListener l) { revoked.add(platform); }
        });
        share.logOut();
        // Only WeChat authorization is revoked, even though QQ and Sina were also signed in.
        assertEquals(Collections.singletonList(SHARE_MEDIA.WEIXIN), revoked);

        System.clearProperty("stub.umeng.openid");
        idleFor(1);
        // Without an openid, the sign-in yields neither a result nor onThirdLoginFail.
        share.loginQQ();
        idleFor(0);
        assertEquals(3, logins.size());
        assertTrue(heard.isEmpty());
    }

    /** The app's version and build become code; the update check runs; its dialog, if any. */
    private AlertDialog checkUpdate(int code, boolean manual, int from) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = code;
        AppInitEvent.buildVersion = code;
        // Moves past the click guard before the check runs.
        idleFor(1);
        // Reset so that a null result means this check showed no dialog.
        ShadowAlertDialog.reset();
        update.checkUpdate(activity, manual, from);
        // The check waits on a server answer, so real time must pass before the dialog is read.
        settle(400);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void aForcedUpdateOffersTheDownloadOrExits() {
        // Version 100 is below the 110 that the same-version test shows to be current, so a forced
        // dialog appears even on an automatic check.
        AlertDialog dialog = checkUpdate(100, false, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8099/download/aroad-110.apk", view.getDataString());
        // Choosing the download does not dismiss a forced dialog; the only other way out is the
        // negative button.
        assertTrue("a forced update stays", dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        // The negative button finishes the activity rather than just closing the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameVersionIsToldOnlyOnAManualCheck() {
        // At the current version, an automatic check stays silent and only a manual one tells the
        // user.
        assertNull(checkUpdate(110, false, 1));
        assertEquals("当前为最新版本", shadowOf(checkUpdate(110, true, 2)).getMessage());
    }

    @Test
    public void offlineShowsTheNetworkToastAndSendsNoUpdateCheck() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A manual check while offline never reaches the server: no dialog, only the network
        // toast.
        assertNull(checkUpdate(100, true, 1));
        assertEquals("网络未连接，请连接网络。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmRunsItsOwnCallbackOnOkOnlyAndAFastSecondCallShowsNothing() {
        List<String> ok = new ArrayList<>();
        idleFor(1);
        DialogHelper.showToastDialog("删除？", "好", "不", activity, () -> ok.add("ok"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Called right after the first, it is dropped as a fast repeat and opens no second dialog.
        DialogHelper.showToastDialog("再次？", "好", "不", activity, () -> ok.add("again"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Only the first call's callback runs; the dropped call's callback never does.
        assertEquals("[ok]", ok.toString());

        // A second later, the guard lets a new dialog through.
        idleFor(1);
        DialogHelper.showToastDialog("删除？", "好", "不", activity, () -> ok.add("no"));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        // The negative button dismisses the dialog without running the callback.
        assertFalse(dialog.isShowing());
        assertEquals("[ok]", ok.toString());
    }

    private GPSPromptDialog showGps() {
        // Reset so that a null result means this call showed no dialog.
        ShadowDialog.reset();
        DialogHelper.showGps(activity);
        return (GPSPromptDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void gpsPromptShowsWhileGpsIsOffUntilTheBoxSwitchesItOff() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on, no prompt is shown.
        assertNull(showGps());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Dialog dialog = showGps();
        dialog.findViewById(R.id.gps_prompt_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK dismisses the prompt and opens the location settings through the application context.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        dialog = showGps();
        ((CheckBox) dialog.findViewById(R.id.gps_prompt_check)).setChecked(true);
        // Ticking the box before cancelling stops the prompt for good: no settings screen opens,
        // and the next call shows no dialog even with GPS still off.
        dialog.findViewById(R.id.gps_prompt_cancel).performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertNull(showGps());
    }
}
