/*
 * Runs the scenic map screen end to end under Robolectric. Each test opens BaiduMapDetailActivity
 * with an area id and waits for its BaiduMapFragment at android.R.id.content. It then acts through
 * the fragment's listeners, views and private fields, which it reaches by reflection. The main
 * looper only moves when a test idles, so delayed work such as the camera fit, card reveals and
 * location polling runs only after a long enough idle. Marker ids, captions, prices and texts
 * asserted here are the data served for areas 1 and 2. end tears down the activity and the audio
 * and key singletons so that no later test inherits them.
 */
package com.braritor.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.baidu.mapapi.map.BaiduMap;
import com.braritor.*;
import com.braritor.activity.*;
import com.braritor.bean.*;
import com.braritor.enu.*;
import com.braritor.event.*;
import com.braritor.manager.*;
import com.braritor.player.AudioController;
import com.braritor.provider.*;
import com.braritor.slidemenuframe.R;
import com.braritor.slidemenuframe.jian.wxapi.WXPayEntryActivity;
import com.braritor.util.ClickUtil;
import com.braritor.util.JsonUtil;
import com.braritor.view.MapLocationView;
import com.braritor.views.TourMoneyPopWindow;

import org.altbeacon.beacon.Beacon;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The scenic map as the home page opens it (extra_id), on the backend stand-in's area 1 (paid: a key is required) and area 2 (free). */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapScreenTest extends WithBackend {

    /**
     * A fix for stub.location in area 1's district. With it, the bottom bar names 东门广场 at 9 metres
     * and the route to the scenic area is walked. The fields are latitude, longitude, accuracy in
     * metres, city and district.
     */
    private static final String NEAR = "39.9150,116.4001,10,北京市,东城区";
    /** area 2 is free: its first spot and a fix beside it */
    private static final String AUDIO = "http://res.tourguide.example/a/21.mp3", NEAR_21 = "39.9250,116.4101,10,北京市,东城区";
    /**
     * Shared application context, used for intents, system services and binding the user.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; end pauses, stops and destroys it after every test.
     */
    private ActivityController<BaiduMapDetailActivity> screen;
    /**
     * Assigned inside open's await condition; it stays null when the activity finishes at once.
     */
    private BaiduMapFragment map;

    @After
    public void end() {
        // Clearing the property stops a fix set by one test from reaching the next.
        System.clearProperty("stub.location");
        screen.pause().stop().destroy();
        AudioController.getInstance().onDestroy();
        KeyManager.getInstance().onDestroy();
        // Nulling the static instance makes the next getInstance build a store without the keys
        // that putKey added.
        TestARoadTourismApp.clear(KeyManager.class, "instance");
    }

    private BaiduMapDetailActivity open(int id) {
        // Registers both spot audios (21.mp3 and 22.mp3) with ShadowMediaPlayer, giving each a
        // 60000 ms duration and a 10 ms preparation delay, so the player can prepare them.
        for (String audio : new String[]{AUDIO, AUDIO.replace("21", "22")}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        screen = Robolectric.buildActivity(BaiduMapDetailActivity.class,
                new Intent().setClass(app, BaiduMapDetailActivity.class).putExtra("extra_id", id)).setup();
        // Returns once the activity is finishing (unknown id) or the fragment has been found; map
        // is assigned as a side effect of the condition.
        TestARoadTourismApp.await(() -> screen.get().isFinishing()
                || (map = (BaiduMapFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content)) != null);
        return screen.get();
    }

    /**
     * Reads a private field by reflection. getDeclaredField only searches the runtime class
     * itself, so a field inherited from a superclass is not found here.
     */
    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private MapPresenter presenter() throws Exception {
        return (MapPresenter) get(map, "mapPresenter");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Calls the head gallery's listener directly for each item whose caption equals name. A
     * missing caption does nothing, and duplicate captions fire once each.
     */
    private void tab(String name) {
        Gallery head = map.headFrame.findViewById(R.id.scrollBar_frame);
        for (int i = 0; i < head.getCount(); i++) {
            if (name.equals(head.getItemAtPosition(i))) head.getOnItemSelectedListener().onItemSelected(head, null, i, i);
        }
    }

    /**
     * Feeds the marker with this id to the fragment's own marker listener, as a map tap would.
     */
    private void tap(String id) throws Exception {
        ((BaiduMap.OnMarkerClickListener) get(map, "markerClickListener")).onMarkerClick(presenter().getMarkerById(id));
    }

    /**
     * Reads the MarkerType stored under "type" in the marker's extra info. null means no marker
     * with that id is on the map in the current mode.
     */
    private MarkerType type(String id) throws Exception {
        com.baidu.mapapi.map.Marker marker = presenter().getMarkerById(id);
        return marker == null ? null : (MarkerType) marker.getExtraInfo().getSerializable("type");
    }

    private static void click(View parent, int id) throws Exception {
        // ClickUtil keeps a static lastClickTime. Setting it to 0 makes every click here look long
        // after the previous one, so quick clicks are not treated as repeats.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        parent.findViewById(id).performClick();
        // Gives the handlers 50 ms of looper time to run their posted work.
        idle(50);
    }

    /**
     * Removes and returns the next started intent, or null when nothing was started.
     */
    private Intent next() {
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    private Intent opened(Class<?> type) {
        Intent intent = next();
        // The intent must name the expected activity class; otherwise the test fails.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).isShown();
    }

    /** The dialog that a click opened. */
    private static Dialog dialog(View parent, int id) throws Exception {
        click(parent, id);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True while the tour-coin pay prompt is showing. The fragment shows this prompt when locked
     * content of a paid area is used.
     */
    private boolean prompt() throws Exception {
        return coinPrompt().isShow();
    }

    private TourMoneyPopWindow coinPrompt() throws Exception {
        return (TourMoneyPopWindow) get(map, "tourCoinPopWindow");
    }

    /**
     * Idles 10 ms after posting so that subscribers delivering on the main thread have run.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
        idle(10);
    }

    private void login() {
        AppDataHelper.bindUser(app, JsonUtil.parseObject("{'id':'u1'}", User.class));
    }

    /**
     * Stores a key bound to area 1 ('LocationId':'1') in the KeyManager singleton.
     */
    private static void putKey() {
        KeyManager.getInstance().putkey("", JsonUtil.parseObject("{'Status':'1','LocationId':'1'}", Key.class));
    }

    @Test
    public void opensOnTheAreaAndFitsItsPoints() throws Exception {
        // Area 1 is the paid area, and its header tabs are checked below.
        BaiduMapDetailActivity activity = open(1);
        assertEquals("云栖古园", JsonUtil.parseObject(activity.scenicData, BaiduFeatureSpot.class).getName());
        assertFalse(activity.headConfig);
        String[] tabs = {"游玩点", "厕所", "必玩清单", "特惠", "设施", "门票"};
        Gallery head = map.headFrame.findViewById(R.id.scrollBar_frame);
        assertEquals(tabs.length, head.getCount());
        for (int i = 0; i < tabs.length; i++) assertEquals(tabs[i], head.getItemAtPosition(i));
        // Spots 11 to 13 are play markers. 121 gets no marker; the spot list shows it as a
        // grandson of 12.
        for (String id : new String[]{"11", "12", "13"}) assertEquals(MarkerType.TYPE_PLAY_SPOT, type(id));
        assertNull(type("121"));
        BaiduMap baiduMap = (BaiduMap) get(map, "baiduMap");
        // The area's map opens rotated by -15 degrees.
        assertEquals(-15, baiduMap.getMapStatus().rotate, 0);
        // Seven coordinates are gathered for the camera fit. The message notes that D3, which lies
        // at 0,0, is not among them.
        assertEquals("7 points, not D3 at 0,0", 7, ((List<?>) get(map, "lats")).size());
        // After 400 ms the camera already sits on the centre of the points (39.91585, 116.39775),
        // but the area card is still hidden. It shows only after another 200 ms.
        idle(400);
        assertFalse(map.scenicSpotAirMgrFrame.isShown());
        assertEquals(39.91585, baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.39775, baiduMap.getMapStatus().target.longitude, 1e-9);
        idle(200);
        assertTrue(map.scenicSpotAirMgrFrame.isShown());
        // The area's advertisement popup opens with the map, and tapping its content closes it.
        PopupWindow adv = (PopupWindow) get(map, "advPopwindow");
        assertTrue(adv.isShowing());
        adv.getContentView().performClick();
        assertFalse(adv.isShowing());
    }

    @Test
    public void unknownAreaClosesTheScreen() {
        // Id 99 is unknown, so the screen finishes and shows a toast.
        open(99);
        assertTrue(screen.get().isFinishing());
        assertEquals("没有找到该景区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headTabsSetTheirModeAndPanelsAndLockedOnesPrompt() throws Exception {
        open(1);
        // The loc_switch in the location dialog prompts for payment in the locked area and closes
        // the dialog.
        Dialog loc = dialog(map.getView(), R.id.map_gps);
        loc.findViewById(R.id.loc_switch).performClick();
        assertTrue(prompt() && !loc.isShowing());
        // Toilet mode shows the locate button and the W markers and hides the play spots. Toilets
        // never prompt for payment.
        tab("厕所");
        assertEquals(HeadType.MODE_TOILET, get(map, "headType"));
        assertTrue(map.locationBtn.isShown());
        assertEquals(MarkerType.TYPE_TOILET, type("W1"));
        assertNull(type("11"));
        assertFalse(prompt());
        // The must-play list marks 13 as a recommendation and prompts for payment.
        tab("必玩清单");
        assertTrue(map.mustPlayList.isShown() && map.mustPlayLineFrame.isShown());
        assertEquals(MarkerType.TYPE_RECOMMEND, type("13"));
        assertTrue(prompt());
        map.mapLineList.performItemClick(null, 1, 1);
        assertEquals(HeadType.MODE_LINE, get(map, "headType"));
        assertTrue(map.playSpotBottomMgrFrame.isShown());
        assertEquals(MarkerType.TYPE_PLAY_SPOT, type("12"));
        assertEquals("11", presenter().getNextLineNotPlayedSpotInfo().getSpotId());
        tab("特惠");
        assertEquals(HeadType.MODE_PREFERENCE, get(map, "headType"));
        assertFalse(prompt());
        // Facility mode shows D2 but leaves out D3 (the one at 0,0), and W1 is removed too.
        tab("设施");
        assertTrue(map.deviceBottomMgrFrame.isShown());
        assertEquals(MarkerType.TYPE_AUXILIARY, type("D2"));
        assertNull(type("D3"));
        assertNull(type("W1"));
        assertTrue(prompt());
        tab("门票");
        // The ticket mode pager holds 4 consumptions, and C3 has no marker. Picking list item 1
        // filters the pager down to a single page.
        assertTrue(map.consumptionFrame.isShown() && map.consumptionPager.isShown());
        assertEquals(4, map.consumptionPager.getAdapter().getCount());
        assertEquals(MarkerType.TYPE_CONSUMPTION, type("C2"));
        assertNull(type("C3"));
        map.consumptionList.performItemClick(null, 1, 1);
        assertEquals(1, map.consumptionPager.getAdapter().getCount());
        assertFalse(prompt());
        // With a key for area 1 present, a paid mode no longer prompts.
        putKey();
        tab("设施");
        assertFalse(prompt());
    }

    @Test
    public void fixesMoveTheUserSortTheSpotsAndPlayNearbyOnesOfAFreeArea() throws Exception {
        // The fix is 10 m accurate and lies beside area 2's first spot, 21.
        System.setProperty("stub.location", NEAR_21);
        open(2);
        // The free area shows no advertisement. The fix moves the user marker, makes 21 the
        // nearest spot and selects the high-accuracy GPS icon.
        idle(100);
        assertFalse(((PopupWindow) get(map, "advPopwindow")).isShowing());
        assertEquals(116.4101, ((MapLocationView) get(map, "locationView")).getLocationLatlng().longitude, 1e-9);
        assertEquals("21", map.playSpotBottomMgr.getPlayerTagObj().getSpotId());
        assertEquals(R.drawable.ic_gps3_ydy, shadowOf(map.mapGps.getDrawable()).getCreatedFromResId());
        // Auto play has started 21's audio and recorded 21 as played for area 2.
        assertEquals(AUDIO, AudioController.getInstance().getPlayUrl());
        assertTrue(MapPresenter.getPlayedSpots("2").contains("21"));
        View bottomPlayer = map.playSpotBottomMgr.findViewById(R.id.play_spot_player);
        // Another 100 ms is more than the 10 ms preparation delay, so the player is prepared and
        // the bar's button is selected. Clicking it pauses playback.
        idle(100);
        assertTrue(bottomPlayer.isSelected());
        click(map.playSpotBottomMgr, R.id.play_spot_player);
        assertFalse(bottomPlayer.isSelected());
        assertTrue(shown(map.playSpotBottomMgr, R.id.play_spot_loc));
        // play_spot_loc moves the camera back onto the user's longitude.
        click(map.playSpotBottomMgr, R.id.play_spot_loc);
        assertEquals(116.4101, ((BaiduMap) get(map, "baiduMap")).getMapStatus().target.longitude, 1e-9);
        View tour = map.spotListMgr.findViewById(R.id.spot_list_tour);
        // Turning the tour switch off stops auto play and shows a toast.
        click(map.spotListMgr, R.id.spot_list_tour);
        assertEquals("自动播放已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(tour.isSelected());
        // Only the accuracy changes, to 20 m. The 2000 ms idle lets the location update arrive,
        // and the GPS icon changes to the lower-accuracy one.
        System.setProperty("stub.location", NEAR_21.replace(",10,", ",20,"));
        idle(2000);
        assertEquals(R.drawable.ic_gps2_ndy, shadowOf(map.mapGps.getDrawable()).getCreatedFromResId());
        Dialog loc = dialog(map.getView(), R.id.map_gps);
        assertEquals("定位精度：20米", text(loc.findViewById(android.R.id.content), R.id.loc_gps));
        // The dialog's switch turns auto play back on, which selects the tour button again.
        loc.findViewById(R.id.loc_switch).performClick();
        assertTrue(tour.isSelected());
        // Tapping 22 and pressing its card's player switches the audio to 22.mp3.
        tap("22");
        click(map.spotAirMgr, R.id.spot_air_player);
        assertEquals(AUDIO.replace("21", "22"), AudioController.getInstance().getPlayUrl());
    }

    @Test
    public void markerTapsOpenTheirCardOrScreen() throws Exception {
        open(1);
        // 600 ms covers the initial camera fit and the area card's reveal.
        idle(600);
        tap("11");
        assertTrue(map.spotAirMgrFrame.isShown());
        assertEquals("11", map.spotAirMgr.getPlayerTagObj().getSpotId());
        // Spot 11 has none of the must-play, indoor, child-location or navigation entries.
        for (int id : new int[]{R.id.spot_air_must, R.id.spot_air_indoor, R.id.spot_air_child_loc, R.id.spot_air_navi}) {
            assertFalse(shown(map.spotAirMgr, id));
        }
        assertNotNull(get(presenter(), "playRange"));
        // Tapping 13 hides the spot card, and 400 ms later the area card shows.
        tap("13");
        assertFalse(map.spotAirMgrFrame.isShown());
        idle(400);
        assertTrue(map.scenicSpotAirMgrFrame.isShown());
        tab("必玩清单");
        // In the must-play mode a tap opens the recommendation screen instead of a card.
        tap("12");
        assertEquals("12", opened(PlayRecommendDetailActivity.class).getStringExtra("extra_id"));
        tab("厕所");
        tap("W2");
        assertTrue(map.deviceAirMgrFrame.isShown());
        tab("门票");
        // In ticket mode a tap scrolls the pager to that consumption's page: C2 goes to page 2 and
        // C1 to page 1.
        tap("C2");
        assertEquals(2, map.consumptionPager.getCurrentItem());
        tap("C1");
        assertEquals(1, map.consumptionPager.getCurrentItem());
    }

    @Test
    public void scenicCardShowsTheAreaAndOpensItsScreens() throws Exception {
        open(1);
        idle(600);
        View card = map.scenicSpotAirMgrFrame;
        // The area card joins name, description, opening hours and address.
        assertEquals("云栖古园 湖山之间的明清园林 08:00-17:00 北京市东城区古园路1号", text(card, R.id.air_title) + " "
                + text(card, R.id.air_content) + " " + text(card, R.id.air_time_tv) + " " + text(card, R.id.air_loc_tv));
        // The VR entry is hidden, and clicking it starts no screen.
        assertFalse(shown(card, R.id.air_vr));
        click(card, R.id.air_vr);
        assertNull(next());
        click(card, R.id.air_comment);
        Intent comment = opened(MapDetailRecommondActivity.class);
        assertEquals("1 云栖古园", comment.getIntExtra("extra_id", 0) + " " + comment.getStringExtra("extra_name"));
        click(card, R.id.air_introduce);
        assertEquals(1, opened(AttractionTextDetailActivity.class).getIntExtra("extra_id", 0));
        // air_time opens a dialog whose text repeats the opening hours.
        assertEquals("开放时间：08:00-17:00", text(dialog(card, R.id.air_time).findViewById(android.R.id.content), R.id.guide_open_time));
        click(card, R.id.air_player);
        // Playing the area audio in the paid area prompts for payment.
        assertTrue(prompt());
    }

    @Test
    public void spotListFindsSpotsAndTheirCardsOpenThem() throws Exception {
        System.setProperty("stub.location", NEAR);
        open(1);
        idle(600);
        View bar = map.playSpotBottomMgr, list = map.spotListMgr, search = list.findViewById(R.id.spot_list_search);
        // With NEAR set, the bar names the nearest spot and its distance in metres.
        assertEquals("东门广场 9米", text(bar, R.id.play_spot_name) + " " + text(bar, R.id.play_spot_distance));
        click(bar, R.id.play_spot_mgr);
        // The keyboard is shown by hand so that closing the list is seen to hide it.
        InputMethodManager input = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(search, 0);
        click(list, R.id.spot_list_close);
        assertFalse(shadowOf(input).isSoftInputVisible() || map.spotListMgrFrame.isShown());
        assertTrue(bar.isShown());
        click(bar, R.id.play_spot_mgr);
        // The search keeps only groups matching "明月", leaving one. Child row 1 opens the grandson
        // 121.
        assertFalse("a key is required", list.findViewById(R.id.spot_list_tour).isSelected());
        ((TextView) search).setText("明月");
        assertEquals(1, map.spotListMgr.getSpotListAdapter().getGroupCount());
        ExpandableListView spots = list.findViewById(R.id.spot_list);
        spots.performItemClick(null, 1, 1);
        assertEquals("121", opened(BaiduAttractionDetailActivity.class).getStringExtra("grandson_id"));
        click(bar, R.id.play_spot_mgr);
        // Group row 0 opens the card of 明月楼, 328 m away, with its ticket.
        spots.performItemClick(null, 0, 0);
        View card = map.spotAirMgr;
        assertEquals("明月楼 328米 明月楼联票", text(card, R.id.spot_air_name) + " " + text(card, R.id.spot_air_distance)
                + " " + text(card, R.id.spot_air_consumption));
        assertTrue(shown(card, R.id.spot_air_must) && shown(card, R.id.spot_air_indoor));
        // Without a logged-in user, the ticket entry opens UserActivity.
        click(card, R.id.spot_air_consumption);
        opened(UserActivity.class);
        click(card, R.id.spot_air_list);
        assertTrue(map.spotListMgrFrame.isShown());
        spots.performItemClick(null, 0, 0);
        // The indoor entry passes the spot as child_id 12 and sends no grandson.
        click(card, R.id.spot_air_indoor);
        Intent indoor = opened(BaiduAttractionDetailActivity.class);
        assertEquals(12, indoor.getIntExtra("child_id", 0));
        assertNull(indoor.getStringExtra("grandson_id"));
        click(bar, R.id.play_spot_mgr);
        // spot_list_scenic closes the list and reveals the area card after 400 ms.
        click(list, R.id.spot_list_scenic);
        idle(400);
        assertTrue(map.scenicSpotAirMgrFrame.isShown());
    }

    @Test
    public void facilitySwitchesAndListShowTheirFacilities() throws Exception {
        // With GPS disabled, device_loc asks to enable it, and OK opens the location settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open(1);
        tab("设施");
        View bar = map.deviceBottomMgrFrame, list = map.deviceListMgrFrame;
        Dialog gps = dialog(bar, R.id.device_loc);
        assertEquals("打开GPS将提升智能导游准确度，是否开启？", text(gps.findViewById(android.R.id.content), R.id.alert_msg));
        gps.findViewById(R.id.alert_ok).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());
        assertFalse(gps.isShowing());
        // The door switch keeps toilets on the map, while the traffic switch takes D2 off.
        click(bar, R.id.device_door);
        assertEquals(MarkerType.TYPE_TOILET, type("W1"));
        click(bar, R.id.device_traffic);
        assertNull(type("D2"));
        click(bar, R.id.device_frame);
        ListView devices = list.findViewById(R.id.device_list);
        // The list first holds 2 facilities. Its traffic switch raises that to 5.
        assertEquals(2, devices.getCount());
        click(list, R.id.device_traffic);
        assertEquals(5, devices.getCount());
        // Row 0 opens the 游客中心 card, and its goods entry opens the restaurant screen.
        devices.performItemClick(null, 0, 0);
        assertEquals("游客中心", text(map.deviceAirMgrFrame, R.id.device_air_name));
        click(map.deviceAirMgrFrame, R.id.device_air_goods);
        opened(RestaurantDetailActivity.class);
    }

    @Test
    public void routesAreDrawnInTheLocatedCityOnly() throws Exception {
        System.setProperty("stub.location", NEAR);
        open(1);
        idle(600);
        // From NEAR, routing to the area is done on foot, and quitting removes the overlay and the
        // quit button.
        click(map.scenicSpotAirMgrFrame, R.id.air_loc);
        assertTrue(get(map, "naviOverlay") instanceof WalkingRouteOverlay);
        assertTrue(map.quitNaviBtn.isShown());
        click(map.getView(), R.id.quit_navi_btn);
        assertNull(get(map, "naviOverlay"));
        assertFalse(map.quitNaviBtn.isShown());
        // The fix moves to another district of the same city. After the 2000 ms poll, a facility
        // route is driven instead.
        System.setProperty("stub.location", "40.1,116.6,10,北京市,顺义区");
        idle(2000);
        tab("设施");
        tap("D1");
        click(map.deviceAirMgrFrame, R.id.device_air_navi);
        assertTrue(get(map, "naviOverlay") instanceof DrivingRouteOverlay);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("stub.location", "31.2,121.5,20,上海市,黄浦区");
        // A MainActivity with location permission and a fix in city 21 moves the located city
        // away. Navigation then refuses with a toast, because the located city differs from the
        // area's city.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestARoadTourismApp.await(() -> CityManager.getInstance().getLocationCity().getId() == 21 && !ShadowDialog.getLatestDialog().isShowing());
        click(map.deviceAirMgrFrame, R.id.device_air_navi);
        assertEquals("您不在北京内，无法导航", ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }

    @Test
    public void consumptionsOpenTheirScreensTicketsAndGuidesOnlyLoggedIn() throws Exception {
        List<ConsumptionBean> all = open(1).consumptions;
        // handleConsumptionClick is private, so it is called by reflection with rows of the
        // activity's consumption list.
        Method handle = BaiduMapFragment.class.getDeclaredMethod("handleConsumptionClick", ConsumptionBean.class);
        handle.setAccessible(true);
        // a ticket (C2) and the restaurant (C4) open from their cards: spotListFinds..., facilitySwitches...
        int[] rows = {2, 4, 5};
        Class<?>[] screens = {HotelDetailActivity.class, UserActivity.class, NewnessPlayDetailsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            handle.invoke(map, all.get(rows[i]));
            opened(screens[i]);
        }
        // Once logged in, row 0 passes its id C1, and row 4 now opens its guide page through
        // extra_url.
        login();
        handle.invoke(map, all.get(0));
        assertEquals("C1", next().getStringExtra("extra_id"));
        handle.invoke(map, all.get(4));
        assertEquals("http://m.tourguide.example/guide/1", next().getStringExtra("extra_url"));
    }

    @Test
    public void aPaidAreaPromptsForCoinsOrMoneyAndStaysLocked() throws Exception {
        System.setProperty("stub.location", NEAR);
        open(1);
        idle(100);
        // In the locked area the bar's player prompts with the price in coins and in money.
        click(map.playSpotBottomMgr, R.id.play_spot_player);
        assertTrue(prompt());
        View pay = coinPrompt().getContentView();
        assertEquals("300 旅游币 ¥30.0", ((TextView) pay.findViewById(R.id.tour_pay_coin)).getText() + " "
                + ((TextView) pay.findViewById(R.id.tour_pay_price)).getText());
        // The WeChat payment fails with a toast and registers no receiver for the pay-success
        // broadcast.
        pay.findViewById(R.id.tour_pay_wx).performClick();
        TestARoadTourismApp.await(() -> "您的微信版本不太低，请升级到最新版微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(WXPayEntryActivity.ACTION_PAY_SUCCESS)));
        // The Alipay payment fails as well. The prompt stays, and nothing plays.
        pay.findViewById(R.id.tour_pay_ali).performClick();
        TestARoadTourismApp.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(prompt());
        assertNull(AudioController.getInstance().getPlayUrl());
        // A TicketActivatedEvent closes the prompt and shows a toast, but the area stays locked,
        // so the spot player prompts again.
        post(new TicketActivatedEvent());
        assertFalse(prompt());
        assertEquals("恭喜你已激活该景点", ShadowToast.getTextOfLatestToast());
        tap("11");
        click(map.spotAirMgr, R.id.spot_air_player);
        assertTrue("still locked", prompt());
        // A key put while logged out does not unlock, and it still doesn't after login. Only a key
        // put after login ends the prompt.
        putKey();
        post(new KeyChangedEvent());
        assertTrue("not logged in", prompt());
        login();
        post(new KeyChangedEvent());
        assertTrue("no key of the account", prompt());
        putKey();
        post(new KeyChangedEvent());
        assertFalse(prompt());
    }

    @Test
    public void tilesBackFeedbackAndBluetooth() throws Exception {
        // The tile is stored under root/16/1_2.png, and the offline record has loadStatus -3.
        // Together these make the screen open with headConfig true.
        File tile = new File(AppInitEvent.getAttractionRootDirectory(1), "16/1_2.png");
        tile.getParentFile().mkdirs();
        Files.write(tile.toPath(), new byte[]{1, 2, 3});
        PreferenceUtil.saveData(PreferenceUtil.OFFLINE_MAP_PREFS, PreferenceUtil.OFFLINE_MAP_PREFS, "[{'id':'1','loadStatus':-3}]");
        assertTrue(open(1).headConfig);
        LocalTileProvider tiles = (LocalTileProvider) get(map, "tileProvider");
        // getTile(1, 2, 16) reads that file. Another tile with no file gives null.
        assertArrayEquals(new byte[]{1, 2, 3}, tiles.getTile(1, 2, 16).data);
        assertNull(tiles.getTile(2, 2, 16));
        List<?> layers = (List<?>) get(get(map, "baiduMap"), "tileOverlays");
        CheckBox draw = map.spotListMgr.findViewById(R.id.spot_list_draw);
        // Unchecking spot_list_draw removes the tile overlay, and checking it adds one with a new
        // provider. The old provider then serves nothing.
        draw.setChecked(false);
        assertEquals(0, layers.size());
        draw.setChecked(true);
        assertEquals(1, layers.size());
        assertNull("the old provider is let go", tiles.getTile(1, 2, 16));

        idle(600);
        // With the area card open, back only hides the card and the screen stays open.
        screen.get().onBackPressed();
        idle(400);
        assertFalse(screen.get().isFinishing());
        assertFalse(map.scenicSpotAirMgrFrame.isShown());

        click(map.getView(), R.id.spot_feedback);
        Intent feedback = opened(ScenicSpotsErrorActivity.class);
        // The feedback intent carries the area's id, name and centre, and the rotation as 15.
        assertEquals("1 云栖古园 39.916 116.397 15", feedback.getIntExtra("extra_id", 0) + " " + feedback.getStringExtra("extra_name")
                + " " + feedback.getDoubleExtra("extra_lat", 0) + " " + feedback.getDoubleExtra("extra_lng", 0)
                + " " + feedback.getIntExtra("extra_rotation", 0));

        // A beacon with location 12 places the user on that location's longitude. Passing null
        // clears the user position.
        map.setBlueTooth(JsonUtil.parseObject("{'locationId':12}", BlueToothLe.LocationInfo.class), new Beacon.Builder().build());
        MapLocationView user = (MapLocationView) get(map, "locationView");
        assertEquals(116.3968, user.getLocationLatlng().longitude, 1e-9);
        map.setBlueTooth(null, null);
        assertNull(user.getLocationLatlng());
        // With no card open, back finishes the screen.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }
}
