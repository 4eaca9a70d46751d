package com.braritor.manager;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.braritor.ARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.AppDataHelper;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.bean.User;
import com.braritor.rest.response.ShareIntegrationType;
import com.braritor.util.JsonUtil;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest extends WithBackend {

    private final List<String> heard = new ArrayList<>();
    private final List<ThirdLoginInfo> logins = new ArrayList<>();
    private Activity activity;
    private ShareManager share;

    @Subscribe
    public void on(ShareIntegrationType e) { heard.add("points " + e.getVal()); }

    @Before
    public void setUp() {
        Services.forgetClicks();
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        share = new ShareManager(activity);
        share.setShareListener(new ShareManager.ShareCallback() {
            public void shareSuccess() { heard.add("shared"); }
            public void shareFail() { heard.add("failed"); }
        });
        share.setThirdLoginListener(new ShareManager.ThirdLoginCallback() {
            public void onThirdLoginSuccess(ThirdLoginInfo info) { logins.add(info); }
            public void onThirdLoginFail(int platform) { heard.add("login failed"); }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (String p : new String[]{"openid", "name", "avatar"}) {
            System.clearProperty("stub.umeng." + p);
        }
    }

    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void everyShareReachesShareSuccess() {
        share.setShareContent("Go");
        share.setTargetUrl("L");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Runnable[] shares = {share::shareQQ, share::shareQzone, share::shareWX, share::shareWxpyq,
                () -> share.photoShareWxpyq(bitmap), () -> share.photoShareWX(bitmap), () -> share.photoShareQQ(bitmap)};
        for (Runnable s : shares) {
            s.run();
        }
        share.shareSina();
        String[] texts = new String[shares.length + 1];
        for (int i = texts.length - 1; i >= 0; i--) { // the latest first
            texts[i] = sharedText();
        }
        assertEquals("Go\nL", texts[0]);
        assertNull(texts[6]);
        assertEquals("GoL", texts[7]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, heard.size());
        assertFalse(heard.contains("failed"));
    }

    @Test
    public void aPendingRewardAddsPointsOnceWhenLoggedIn() {
        AppDataHelper.bindUser(ARoadTourismApp.getInstance(), JsonUtil.parseObject("{\"id\":\"A1\"}", User.class));
        share.shareQQ();
        share.shareWX();
        await(() -> heard.size() == 3);
        Services.settle(300);
        assertEquals("[shared, shared, points 10]", heard.toString());
    }

    @Test
    public void thirdLoginFillsTheAccountOfTheSignInService() {
        System.setProperty("stub.umeng.openid", "OPEN1");
        System.setProperty("stub.umeng.name", "游客");
        System.setProperty("stub.umeng.avatar", "http://a/1.png");
        String[][] expected = {{"31FAF027-17F5-4FD9-84DA-1A79D56BAE59", null},
                {"995214F2-B294-4390-82FE-CA3AAC7F8C1E", null}, {"43DA2B40-8C44-487E-BC20-DBD77A2BEADC", "OPEN1"}};
        Runnable[] logins = {share::loginQQ, share::loginSina, share::loginWEIXIN};
        for (int i = 0; i < logins.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            logins[i].run();
            shadowOf(Looper.getMainLooper()).idle();
            ThirdLoginInfo info = this.logins.get(i);
            assertEquals(expected[i][0], info.getId());
            assertEquals("OPEN1", info.getOpenId());
            assertEquals(expected[i][1], info.getUnionid());
            assertEquals("游客", info.getScreenName());
            assertEquals("http://a/1.png", info.getProfileImageUrl());
        }
        UMShareAPI api = UMShareAPI.get(activity);
        assertTrue(api.isAuthorize(activity, SHARE_MEDIA.WEIXIN));
        share.logOut();
        assertFalse(api.isAuthorize(activity, SHARE_MEDIA.WEIXIN));
        assertTrue(api.isAuthorize(activity, SHARE_MEDIA.SINA));

        System.clearProperty("stub.umeng.openid");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        share.loginQQ();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, this.logins.size());
        assertTrue(heard.isEmpty());
    }
}
