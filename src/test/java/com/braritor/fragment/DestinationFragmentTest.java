/*
 * Tests the home page fragment DestinationFragment as MainActivity shows it. startMain starts a
 * MainActivity and waits for the city title, the ad pager and the talent arena row. One test
 * starts a second activity, so every controller is kept in screens and torn down in finish,
 * together with the KeyManager singleton. Tests drive views with performClick, synthetic touches,
 * pager setCurrentItem and direct fragment calls. They read launches from the application shadow's
 * queue of started activities. City changes go through CityManager and are awaited by the suffix
 * of the city title.
 */
package com.braritor.fragment;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braritor.AppDataHelper;
import com.braritor.ARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.activity.AloneHearAboutActivity;
import com.braritor.activity.AloneNewnessActivity;
import com.braritor.activity.AttractionListActivity;
import com.braritor.activity.BaiduMapDetailActivity;
import com.braritor.activity.HearAboutListActivity;
import com.braritor.activity.LineDetailActivity;
import com.braritor.activity.MainActivity;
import com.braritor.activity.MainPreferentialActivity;
import com.braritor.activity.MustPlayActivity;
import com.braritor.activity.NewnessPlayDetailsActivity;
import com.braritor.activity.OfflineMapListActivity;
import com.braritor.activity.ScenicSpotNewActivity;
import com.braritor.activity.ScenicSpotsDetailsActivity;
import com.braritor.activity.UserActivity;
import com.braritor.base.BaseActivity;
import com.braritor.bean.Advs;
import com.braritor.bean.Destination;
import com.braritor.bean.User;
import com.braritor.data.GlobalCity;
import com.braritor.event.CityChangeEvent;
import com.braritor.manager.CityManager;
import com.braritor.manager.KeyManager;
import com.braritor.master.status.MasterStatus;
import com.braritor.slidemenuframe.R;
import com.braritor.util.ClickUtil;
import com.braritor.util.JsonUtil;
import com.braritor.views.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home page as MainActivity, the launcher, shows it, on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class DestinationFragmentTest extends WithBackend {

    /**
     * Every MainActivity started in a test, in start order.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();
    private MainActivity activity;
    private DestinationFragment home;

    @Before
    public void startMain() {
        // The static click time would otherwise carry over from an earlier test and make the first
        // click here look like a repeat.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        start();
    }

    /** Ends the screens and the key store, which would still hear later tests' events. */
    @After
    public void finish() {
        for (ActivityController<MainActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The instance is null when no test code created the store, and then there is nothing to
        // close.
        KeyManager keys = ReflectionHelpers.getStaticField(KeyManager.class, "instance");
        if (keys != null) {
            keys.onDestroy();
            ReflectionHelpers.setStaticField(KeyManager.class, "instance", null);
        }
    }

    private void start() {
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        activity = screens.get(screens.size() - 1).get();
        home = (DestinationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The page counts as loaded when the city title is filled, the ad adapter is set and the
        // arena row is visible.
        await(() -> home.tvCityName.length() > 0 && home.viewpager.getAdapter() != null
                && home.lvMaster.getVisibility() == View.VISIBLE);
    }

    @Test
    public void adsCycleEveryFiveSecondsAndATapRoutesTheAd() {
        assertEquals("\u63a2\u7d22北京", home.tvCityName.getText().toString());
        // There are 3 ads, with the indicator visible. Paging starts on item 1, which opens
        // newness 1211.
        assertEquals(3, home.viewpager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.iconPageIndicator.getVisibility());
        assertEquals(1, home.viewpager.getCurrentItem());
        tap(home.viewpager);
        assertEquals(1211, started(NewnessPlayDetailsActivity.class).getIntExtra("extra_id", 0));
        // Each 5 s step advances one item: first from 1 to 2, whose tap opens a web address, then
        // to 1 again.
        idleFor(5);
        // Nothing draws frames in this host, so the smooth scroll only moves while settle calls
        // computeScroll.
        settle(home.viewpager);
        assertEquals(2, home.viewpager.getCurrentItem());
        tap(home.viewpager);
        assertEquals(Uri.parse("http://m.tripapp.example/topic/summer"), next().getData());
        idleFor(5);
        assertEquals(1, home.viewpager.getCurrentItem());

        // With a single ad, the indicator is hidden and the cycle stops, so handler holds no
        // message 0.
        home.loadAdv(Arrays.asList(new Advs()));
        assertEquals(View.GONE, home.iconPageIndicator.getVisibility());
        assertFalse(ReflectionHelpers.<Handler>getField(home, "handler").hasMessages(0));
    }

    @Test
    public void pagersEndWithAPageThatOpensTheFullList() {
        // Each pager holds its items plus a last page. Moving to that page opens the full list for
        // city 12 and steps back to the page before.
        assertEquals(4, home.recommendPlayPager.getAdapter().getCount());
        tap(home.recommendPlayPager);
        assertEquals(1201, started(ScenicSpotsDetailsActivity.class).getIntExtra("extra_id", 0));
        home.recommendPlayPager.setCurrentItem(3);
        Intent list = started(AttractionListActivity.class);
        assertEquals(12, list.getIntExtra("extra_id", 0));
        assertEquals("北京", list.getStringExtra("extra_name"));
        assertEquals(2, home.recommendPlayPager.getCurrentItem());
        home.newPlayPager.setCurrentItem(2);
        assertEquals(12, started(AloneNewnessActivity.class).getIntExtra("extra_parentid", 0));
        home.linePager.setCurrentItem(2);
        assertEquals(2, started(MainPreferentialActivity.class).getIntExtra("extra_currentitem", 0));
    }

    @Test
    public void pullingOpensTheMustPlayListOnlyWhenTheCityHasOne() {
        // Pulling opens the must-play list with city 12 and the area's coordinates. City 33 has no
        // list, so the same pull starts nothing.
        pull();
        Intent mustPlay = started(MustPlayActivity.class);
        assertEquals(12, mustPlay.getIntExtra("extra_id", 0));
        assertTrue(mustPlay.hasExtra("scenic_lat") && mustPlay.hasExtra("scenic_lng"));

        changeCity(33, "杭州");
        pull();
        assertNull(next());
    }

    @Test
    public void entriesOpenTheirScreensForTheCity() {
        // For city 12 the entries open their list screens. The preferential screen opens on tab 1.
        click(home.tvListen);
        assertEquals(12, started(HearAboutListActivity.class).getIntExtra("extra_id", 0));
        click(home.tvKnowLocal);
        assertEquals(12, started(ScenicSpotNewActivity.class).getIntExtra("extra_id", 0));
        click(home.tvPreferential);
        Intent preferential = started(MainPreferentialActivity.class);
        assertEquals(12, preferential.getIntExtra("extra_parentid", 0));
        assertEquals(1, preferential.getIntExtra("extra_currentitem", -1));

        // City 21 opens the single listen screen. Its know-local entry starts nothing and only
        // shows a toast.
        changeCity(21, "上海");
        click(home.tvListen);
        started(AloneHearAboutActivity.class);
        click(home.tvKnowLocal);
        assertNull(next());
        assertEquals("\u5c0f\u7f16\u6b63\u5728\u52aa\u529b\u6dfb\u52a0\u4e2d~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityChangeReloadsThePageAndScrollingSetsTheTitleAlpha() {
        // A city change reloads the location, the pagers and the arena. City 21 has 3
        // recommendation pages and no arena.
        changeCity(21, "上海");
        assertEquals("上海", home.tvLocation.getText().toString());
        assertEquals(3, home.recommendPlayPager.getAdapter().getCount());
        assertEquals(View.GONE, home.lvMaster.getVisibility());

        // A scroll offset of 100 gives the status bar getActionBarColor(100), and offset 0 makes
        // the title bar transparent.
        home.pullRefreshScrollview.getRefreshableView().scrollTo(0, 100);
        assertEquals(BaseActivity.getActionBarColor(100), ((ColorDrawable) home.statusBar.getBackground()).getColor());
        home.pullRefreshScrollview.getRefreshableView().scrollTo(0, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) home.rlPlayTitle.getBackground()).getColor());
    }

    @Test
    public void aServerErrorShowsItsMessageAndOffersOfflineMapsWhenLoggedIn() {
        // City 52's data request fails. Logged out, only the toast shows; logged in, a dialog
        // offers the offline maps.
        EventBus.getDefault().post(new CityChangeEvent(city(52, "重庆")));
        await(() -> "该城市暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        login();
        EventBus.getDefault().post(new CityChangeEvent(city(52, "重庆")));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(OfflineMapListActivity.class);
    }

    @Test
    public void theUpdateCheckOfThePageOffersANewerVersion() {
        // The installed versionCode is set to 106, and initServer runs again before a second
        // activity starts. The newer version is then offered in a dialog whose message starts with
        // 1.1.0.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 106;
        ((ARoadTourismApp) activity.getApplication()).initServer();
        start();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(update).getTitle().toString());
        assertTrue(shadowOf(update).getMessage().toString().startsWith("1.1.0"));
        assertEquals("取消", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void talentArenaShowsAQuestionAndActsByState() {
        // The arena loads asynchronously, so the test waits for its status image.
        await(() -> home.ivMasterStatus.getDrawable() != null);
        assertEquals(R.drawable.ic_dekaron, drawableOf(home.ivMasterStatus));
        assertTrue(Arrays.asList("故宫又称什么？A.紫禁城\tB.圆明园\tC.颐和园\tD.天坛\t", "天坛始建于哪个朝代？A.唐\tB.宋\tC.元\tD.明\t")
                .contains(home.tvQuestion.getText() + "" + home.tvAnswer.getText()));
        View content = activity.findViewById(R.id.lv_master_content);
        // Logged out, tapping the arena opens the login screen.
        click(content);
        started(UserActivity.class);

        login();
        // After login, one idle second lets the arena refresh before the challenge starts.
        idleFor(1);
        click(content);
        assertEquals(R.drawable.ic_continue, drawableOf(home.ivMasterStatus));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, question.getListView().getAdapter().getCount());
        // A wrong answer fails the challenge and keeps the current master. Right answers to both
        // questions replace the master.
        answer(false);
        await(() -> drawableOf(home.ivMasterStatus) == R.drawable.ic_dekaron);
        assertEquals("回答错误，挑战失败", ShadowToast.getTextOfLatestToast());
        assertEquals("小游", master());
        idleFor(1);
        click(content);
        answer(true);
        await(() -> "游客一号".equals(master()));

        // 杭州's arena has one question
        changeCity(33, "杭州");
        await(() -> drawableOf(home.ivMasterStatus) == R.drawable.ic_rob_challenger);
        assertEquals("苏\u3001堤\u3001春\u3001晓\u3001", home.tvAnswer.getText().toString());
    }

    @Test
    public void scannedSiteLinksRedirectToTheirTourMapOrOpenThePage() {
        // A site map link whose id is known redirects to tour map 1. Id 99 shows a toast, and any
        // other link opens as an ACTION_VIEW intent.
        scan("http://www.tourguide.example/map?id=42");
        assertEquals(1, started(BaiduMapDetailActivity.class).getIntExtra("extra_id", 0));
        scan("http://www.tourguide.example/map?id=99");
        await(() -> "没有找到该导览图".equals(ShadowToast.getTextOfLatestToast()));
        scan("http://www.tripapp.example/topic/spring");
        Intent page = next();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://www.tripapp.example/topic/spring"), page.getData());
    }

    @Test
    public void scannedKeysAreRefusedByTheServerAndOpenNothing() {
        // Both codes are refused by the server. Resetting the toasts keeps the second await from
        // matching the first toast.
        scan("YQGY0001");
        await(() -> "Key不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        scan("BJ2024");
        await(() -> "Key不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
        assertEquals(0, KeyManager.getInstance().getkeySize());
    }

    @Test
    public void seasonRecommendFillsUpToSixTilesAndRedirectsByKind() {
        // ResultType 1 opens the tour map and ResultType 2 opens the line screen. Two items leave
        // the third tile hidden.
        home.initSeasonRecommend(Arrays.asList(destination(1201, 1), destination(1221, 2)));
        assertEquals(View.VISIBLE, home.lvSeasonRecommend.getVisibility());
        assertEquals("1201", home.tvSpot1Title.getText().toString());
        assertEquals(View.GONE, home.flSpot3.getVisibility());
        click(home.flSpot1);
        assertEquals(1201, started(BaiduMapDetailActivity.class).getIntExtra("extra_id", 0));
        click(home.flSpot2);
        assertEquals(1221, started(LineDetailActivity.class).getIntExtra("extra_id", 0));

        // Seven items still show the sixth tile, and an empty list hides the whole section.
        home.initSeasonRecommend(Collections.nCopies(7, destination(1, 4)));
        assertEquals(View.VISIBLE, home.flSpot6.getVisibility());
        home.initSeasonRecommend(new ArrayList<>());
        assertEquals(View.GONE, home.lvSeasonRecommend.getVisibility());
    }

    private void changeCity(int id, String name) {
        // setCity reloads the page. The title ends with the name once it has done so, and one more
        // second lets posted work finish.
        CityManager.getInstance().setCity(city(id, name));
        await(() -> home.tvCityName.getText().toString().endsWith(name));
        idleFor(1);
    }

    private static GlobalCity city(int id, String name) {
        return JsonUtil.parseObject("{'id':" + id + ",'city':'" + name + "'}", GlobalCity.class);
    }

    private static Destination destination(int id, int type) {
        // Name is the id as text, which is why the first tile reads "1201".
        return JsonUtil.parseObject("{'Id':" + id + ",'ResultType':" + type + ",'Name':'" + id + "'}", Destination.class);
    }

    private void login() {
        AppDataHelper.bindUser(activity, JsonUtil.parseObject("{\"id\":\"1001\"}", User.class));
    }

    /** Answers 北京's two questions in the order shown: both right, or 天坛's age wrong. */
    private static void answer(boolean right) {
        for (int i = 0; i < 2; i++) {
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            boolean first = "故宫又称什么？".equals(shadowOf(question).getTitle().toString());
            // Item 0 answers the first question. For the other question, item 3 is right and item
            // 1 is wrong.
            shadowOf(question).clickOnItem(first ? 0 : right ? 3 : 1);
        }
    }

    private String master() {
        // Reads the current master through the fragment's masterScence and its MasterStatus.
        Object scene = ReflectionHelpers.getField(home, "masterScence");
        return ReflectionHelpers.<MasterStatus>getField(scene, "status").getMasterInfo().currentMaster;
    }

    private void scan(String result) {
        // Hands the page a scan result the way the scanner screen returns one: request 100,
        // RESULT_OK and a "result" extra.
        home.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("result", result));
    }

    private void pull() {
        // A down at y 10 followed by moves to y 200 and y 400 at x 50, with no UP, drags the
        // scroll view 390 px.
        float[] ys = {10, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            long now = SystemClock.uptimeMillis();
            home.pullRefreshScrollview.dispatchTouchEvent(MotionEvent.obtain(now, now,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at 20,20 make a tap. Idling then runs the handlers it
        // posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        idle();
    }

    /** Draws the frames of a smooth scroll (the host draws none by itself) until it settles. */
    private static void settle(CustomViewPager pager) {
        for (int i = 0; i < 10; i++) {
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static int drawableOf(ImageView view) {
        // Returns the resource id the drawable was created from, so icons can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Polls because launches can follow asynchronous loads. next() removes the intent it returns,
     * so the first one found is kept in the array.
     */
    private static Intent started(Class<?> screen) {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = next()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
