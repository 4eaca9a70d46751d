package com.braritor.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.activity.AttractionTextDetailActivity;
import com.braritor.activity.ExperienceTourActivity;
import com.braritor.activity.MapDetailRecommondActivity;
import com.braritor.adapter.BaiduMapHeadAdapter;
import com.braritor.adapter.ConsumptionDetailAdapter;
import com.braritor.adapter.ConsumptionTypeAdapter;
import com.braritor.adapter.MapLineListAdapter;
import com.braritor.bean.Advs;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ConsumptionBean;
import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.data.guide.MapLine;
import com.braritor.dialog.CommonAlertDialog;
import com.braritor.dialog.LocControlDialog;
import com.braritor.data.guide.DeviceInfo;
import com.braritor.data.guide.MustPlayItem;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The spot card and the panels, adapters, dialogs and pop-ups of the scenic-map screens. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> calls = new ArrayList<>();

    static BaiduFeatureSpot area() {
        return JsonUtil.parseObject("{'id':1,'spotId':'10','name':'A','lat':30,'lng':120,'tilesInfo':'t','childs':["
                + "{'id':2,'spotId':'11','name':'B','lat':30.001,'lng':120,'subsubmaps':[{'floor':1}]},"
                + "{'id':3,'spotId':'12','name':'C','lat':30.002,'lng':120}]}", BaiduFeatureSpot.class);
    }

    static <T> List<T> list(String json, Class<T> type) {
        return JsonUtil.parseArray(json, type);
    }

    static BDLocation at(double lat, double lng) {
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void record(String name, View view) {
        calls.add(name);
        calls.add(view.getTag());
    }

    @Test
    public void spotCardShowsTheSpotOrItsChildAndReportsTaggedClicks() {
        BaiduFeatureSpot area = area();
        BaiduFeatureSpot child = area.getChilds().get(0);
        List<ConsumptionBean> consumptions = list("[{'id':'c1','name':'Tea','locationId':'11','type':'3'}]", ConsumptionBean.class);
        SpotAirMgr mgr = new SpotAirMgr(activity);
        mgr.initData(1, true, 0, list("[{'spotId':'11'}]", MustPlayItem.class), consumptions);
        List<BaiduFeatureSpot> parents = new ArrayList<>();
        mgr.setOnViewClickListener(new SpotAirMgr.OnSpotAirClickListener() {
            public void airSpotIndoorClick(View view, BaiduFeatureSpot parent) { record("indoor", view); parents.add(parent); }
            public void airSpotPlayer(View view) { record("player", view); }
            public void airChildSpotLocClick(View view) { record("childLoc", view); }
            public void airSpotConsumptionClick(View view) { record("consumption", view); }
            public void airSpotNavi(View view) { record("navi", view); }
            public void airSpotListClick() { calls.add("list"); }
        });

        mgr.setData(area, at(30, 120), 0);
        assertEquals("B", text(mgr, R.id.spot_air_name));
        assertEquals("111米", text(mgr, R.id.spot_air_distance));
        assertEquals("Tea", text(mgr, R.id.spot_air_consumption));
        for (int id : new int[]{R.id.spot_air_must, R.id.spot_air_indoor, R.id.spot_air_child_loc, R.id.spot_air_navi}) {
            assertTrue(shown(mgr, id));
        }
        for (int id : new int[]{R.id.spot_air_player, R.id.spot_air_navi, R.id.spot_air_indoor, R.id.spot_air_child_loc,
                R.id.spot_air_consumption, R.id.spot_air_list}) {
            mgr.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("player", child, "navi", child, "indoor", child, "childLoc", child,
                "consumption", consumptions.get(0), "list"), calls);
        assertSame(area, parents.get(0));

        mgr.setData(area, null);
        assertEquals("A", text(mgr, R.id.spot_air_name));
        for (int id : new int[]{R.id.spot_air_must, R.id.spot_air_indoor, R.id.spot_air_child_loc, R.id.spot_air_consumption}) {
            assertFalse(shown(mgr, id));
        }
        mgr.initData(1, false, 0, null, null);
        mgr.setData(area, null);
        assertFalse(shown(mgr, R.id.spot_air_navi));
    }

    /** The spot card (ScenicSpotAirMgr) on the screen, whose looper lets its debounced clicks through. */
    private ScenicSpotAirMgr card(BaiduFeatureSpot spot) {
        ScenicSpotAirMgr card = new ScenicSpotAirMgr(activity);
        activity.setContentView(card);
        card.initData(spot);
        return card;
    }

    private static BaiduFeatureSpot lake(String extra) {
        return JsonUtil.parseObject("{'id':7,'spotId':'70','name':'West Lake','simpleRemark':'A lake','openTime':'8:00-18:00',"
                + "'address':'Hangzhou','audioUrl':'http://127.0.0.1/a.mp3'" + extra + "}", BaiduFeatureSpot.class);
    }

    /** A click, then the main looper, which lets the next click through. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cardShowsTheSpotOpensItsScreensAndReportsTheRest() {
        BaiduFeatureSpot spot = lake(",'ttyurl':'http://vr/7'");
        ScenicSpotAirMgr card = card(spot);
        assertEquals(Arrays.asList("West Lake", "A lake", "8:00-18:00", "Hangzhou"), Arrays.asList(text(card, R.id.air_title),
                text(card, R.id.air_content), text(card, R.id.air_time_tv), text(card, R.id.air_loc_tv)));
        assertTrue(shown(card, R.id.air_vr));

        click(card, R.id.air_comment);
        Intent intent = opened(MapDetailRecommondActivity.class);
        assertEquals(70, intent.getIntExtra("extra_id", 0));
        assertEquals("West Lake", intent.getStringExtra("extra_name"));
        click(card, R.id.air_vr);
        assertEquals("http://vr/7", opened(ExperienceTourActivity.class).getStringExtra("extra_url"));
        click(card, R.id.air_introduce);
        assertEquals(7, opened(AttractionTextDetailActivity.class).getIntExtra("extra_id", 0));

        click(card, R.id.air_time);
        card.setListener(new ScenicSpotAirMgr.SpotClickListener() {
            public void airSpotOpentimeClick(View v) { calls.add("time"); }
            public void airSpotAddressClick(View v) { calls.add(v.getTag()); }
            public void airSpotPlayer(View v) { calls.add(v.getTag()); }
        });
        click(card, R.id.air_time);
        click(card, R.id.air_player);
        click(card, R.id.air_loc);
        assertEquals(Arrays.asList("time", spot, spot), calls);
    }

    @Test
    public void withoutVrOrNameTheCardOpensLessAndThePlayerFollowsTheAudio() {
        BaiduFeatureSpot spot = lake(",'name':''");
        ScenicSpotAirMgr card = card(spot);
        assertFalse(shown(card, R.id.air_vr));
        click(card, R.id.air_vr);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(card, R.id.air_comment);
        assertFalse(opened(MapDetailRecommondActivity.class).hasExtra("extra_id"));
        assertFalse(card.findViewById(R.id.air_player).isSelected());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/a.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 10));
        try {
            AudioController.getInstance().play(spot, null, "caller");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            card.initData(spot);
            assertTrue(card.findViewById(R.id.air_player).isSelected());
        } finally {
            AudioController.getInstance().onDestroy();
        }
    }

    @Test
    public void bottomBarShowsTheNearestSpotAndReportsClicks() {
        BaiduFeatureSpot spot = area().getChilds().get(1);
        PlaySpotBottomMgr bar = new PlaySpotBottomMgr(activity);
        bar.setOnViewClickListener(new PlaySpotBottomMgr.OnPlaySpotClickListener() {
            public void playSpotLocClick(View view) { record("loc", view); }
            public void playSpotPlayerClick(View view) { record("player", view); }
            public void playSpotMgrClick(View view) { record("mgr", view); }
        });
        bar.updataData(spot, at(30, 120), false);
        assertEquals("C", text(bar, R.id.play_spot_name));
        assertEquals("222米", text(bar, R.id.play_spot_distance));
        for (int id : new int[]{R.id.play_spot_player, R.id.play_spot_loc, R.id.play_spot_mgr}) {
            bar.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("player", spot, "loc", null, "mgr", null), calls);
        bar.updataData(spot, null, true);
        assertFalse(shown(bar, R.id.play_spot_loc));
    }

    @Test
    public void spotListSearchesSwitchesAndReportsClicks() {
        BaiduFeatureSpot area = area();
        SpotListMgr mgr = new SpotListMgr(activity);
        mgr.initData(area, true, null, false);
        boolean[] takeTour = {true};
        mgr.setOnViewClickListener(new SpotListMgr.OnViewClickListener() {
            public boolean onTourClick(View view) { calls.add("tour"); return takeTour[0]; }
            public void onDrawClick(View view, boolean checked) { calls.add("draw " + checked); }
            public void onChildClick(ExpandableListView parent, View view, int group, int child, long id) { calls.add("child " + group + child); }
            public void onGroupClick(ExpandableListView parent, View view, int group, long id) { calls.add("group " + group); }
            public void onScenicNameClick(View view) { record("name", view); }
            public void onScenicCloseClick(View view) { calls.add("close"); }
        });
        mgr.setData(Arrays.asList(area, area.getChilds().get(1)), at(30, 120));
        ExpandableListView list = mgr.findViewById(R.id.spot_list);
        assertEquals(2, mgr.getSpotListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));

        View tour = mgr.findViewById(R.id.spot_list_tour);
        tour.performClick();
        assertFalse(tour.isSelected());
        takeTour[0] = false;
        tour.performClick();
        assertTrue(tour.isSelected());
        mgr.findViewById(R.id.spot_list_draw).performClick();
        mgr.findViewById(R.id.spot_list_scenic).performClick();
        mgr.findViewById(R.id.spot_list_close).performClick();
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("tour", "tour", "draw false", "name", area, "close", "group 0", "child 00"), calls);

        TextView search = mgr.findViewById(R.id.spot_list_search);
        search.setText("C");
        assertEquals(1, mgr.getSpotListAdapter().getGroupCount());
        assertEquals("C", mgr.getSpotListAdapter().getGroup(0).getName());
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(search, 0);
        mgr.hideSoftInput();
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void facilityPanelsShowAndFilterDevicesAndReportClicks() {
        List<DeviceInfo> devices = list("[{'id':'d1','name':'Gate','type':'出入口','lat':30.001,'lng':120},"
                + "{'id':'w1','name':'WC','type':'厕所','lat':30.002,'lng':120}]", DeviceInfo.class);
        List<ConsumptionBean> goods = list("[{'id':'g1','name':'Map','locationId':'d1'}]", ConsumptionBean.class);

        DeviceAirMgr card = new DeviceAirMgr(activity);
        card.initData(1, 0, true, goods);
        card.setOnViewClickListener(new DeviceAirMgr.OnViewClickListener() {
            public void airDeviceGoodsClick(View view) { record("goods", view); }
            public void airDeviceNavi(View view) { record("navi", view); }
        });
        card.setData(devices.get(0), at(30, 120));
        assertEquals("Gate", text(card, R.id.device_air_name));
        assertEquals("111米", text(card, R.id.device_air_distance));
        card.findViewById(R.id.device_air_goods).performClick();
        card.findViewById(R.id.device_air_navi).performClick();
        assertEquals(Arrays.asList("goods", goods.get(0), "navi", devices.get(0)), calls);
        card.setData(devices.get(1), null);
        assertFalse(shown(card, R.id.device_air_goods));

        calls.clear();
        DeviceBottomMgr bar = new DeviceBottomMgr(activity);
        bar.setOnViewClickListener(new DeviceBottomMgr.OnViewClickListener() {
            public void deviceLocClick(View view) { calls.add("loc"); }
            public void deviceTrafficClick(View view, boolean checked, boolean isWc) { calls.add("traffic " + checked + isWc); }
            public void deviceDoorClick(View view, boolean checked, boolean isWc) { calls.add("door " + checked + isWc); }
            public void deviceFrameClick(View view, boolean mode, boolean isWc) { calls.add("frame " + mode + isWc); }
        });
        for (int id : new int[]{R.id.device_loc, R.id.device_door, R.id.device_traffic, R.id.device_frame}) {
            bar.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("loc", "door truetrue", "traffic falsetrue", "frame falsetrue"), calls);

        calls.clear();
        DeviceListMgr mgr = new DeviceListMgr(activity);
        mgr.initData(devices, goods);
        mgr.setOnViewClickListener(new DeviceListMgr.OnViewClickListener() {
            public void onViewCheckedChanged(View view, boolean show, boolean isWc) { calls.add("checked " + show + isWc); }
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { calls.add(parent.getAdapter().getItem(position)); }
        });
        mgr.setData(at(30, 120), true, false);
        ListView list = mgr.findViewById(R.id.device_list);
        assertEquals(1, list.getAdapter().getCount());
        mgr.findViewById(R.id.device_door).performClick();
        mgr.setData(at(30, 120), false, true);
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("checked truetrue", devices.get(1)), calls);
    }

    @Test
    public void headTabsLinesAndConsumptionPagesFollowTheArea() {
        ScenicSpotsHeadInfo full = JsonUtil.parseObject("{'mapLine':2,'playRecommend':3,'toilet':1,'preference':1,"
                + "'auxiliary':4,'consumptionTypes':['9','3','1']}", ScenicSpotsHeadInfo.class);
        BaiduMapHeadAdapter head = new BaiduMapHeadAdapter(activity);
        head.setScrollBarData(full);
        assertEquals(Arrays.asList("游玩点", "厕所", "必玩清单", "特惠", "设施", "美食"), items(head));
        head.setScrollBarData(JsonUtil.parseObject("{'mapLine':1}", ScenicSpotsHeadInfo.class));
        assertEquals(Arrays.asList("游玩点", "游览线路"), items(head));

        ConsumptionTypeAdapter types = new ConsumptionTypeAdapter(activity);
        types.setData(full);
        assertEquals(Arrays.asList("美食", "门票"), items(types));
        MapLineListAdapter lines = new MapLineListAdapter(activity);
        lines.setData(Arrays.asList(new MapLine("l1", "东线路")), true);
        assertEquals("必玩清单", lines.getItem(0).getTitle());
        assertEquals("l1", lines.getItem(1).getId());

        List<ConsumptionBean> all = list("[{'id':'a','type':'3'},{'id':'b','type':'1'},{'id':'c','type':'3'},{'id':'d','type':'3'}]",
                ConsumptionBean.class);
        ConsumptionDetailAdapter pages = new ConsumptionDetailAdapter(activity);
        pages.initData(all, null);
        assertEquals(6, pages.getCount());
        pages.updateData("美食", null);
        assertEquals(Arrays.asList("d", "a", "c", "d", "a"), ids(pages));
        assertEquals(3, pages.getPositionForItem(all.get(3)));
        assertEquals(1, pages.getPositionForItem(all.get(0)));
        pages.updateData("门票", null);
        assertEquals(Arrays.asList("b"), ids(pages));
    }

    private static List<Object> items(android.widget.Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static List<String> ids(ConsumptionDetailAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    @Test
    public void dialogsShowAndReportTheChoice() {
        CommonAlertDialog alert = new CommonAlertDialog(activity);
        alert.setOnOptionClickListener(new CommonAlertDialog.OnOptionClickListener() {
            public void OK() { calls.add("ok"); }
            public void cancel() { calls.add("cancel"); }
        });
        alert.init("GPS?", "设置", "取消");
        assertTrue(alert.isShowing());
        assertEquals("GPS?", text(alert.findViewById(android.R.id.content), R.id.alert_msg));
        alert.findViewById(R.id.alert_ok).performClick();
        assertFalse(alert.isShowing());

        LocControlDialog loc = new LocControlDialog(activity);
        loc.setOnSwitchedListener(new LocControlDialog.OnSwitchedListener() {
            public void onSwitched(boolean isOpen) { calls.add("switched " + isOpen); }
            public void needKeyCheck() { calls.add("key"); }
        });
        loc.updateSwitch(true, false);
        loc.updateGpsView(12.4f);
        loc.show();
        assertEquals("定位精度：12米", text(loc.findViewById(android.R.id.content), R.id.loc_gps));
        loc.findViewById(R.id.loc_switch).performClick();
        loc.updateSwitch(false, true);
        loc.findViewById(R.id.loc_switch).performClick();
        assertFalse(loc.isShowing());
        assertEquals(Arrays.asList("ok", "switched false", "key"), calls);
    }

    @Test
    public void mapPopupsShowOnlyWithContentAndCloseOnATap() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        AdvPopwindow adv = new AdvPopwindow(activity);
        adv.init(new ArrayList<>());
        adv.showAtLocation(anchor, 0, 0, 0);
        assertFalse(adv.isShowing());
        adv.init(list("[{'PicPath':'http://127.0.0.1/adv.png'}]", Advs.class));
        adv.showAtLocation(anchor, 0, 0, 0);
        assertTrue(adv.isShowing());
        adv.getContentView().performClick();
        assertFalse(adv.isShowing());
    }
}
