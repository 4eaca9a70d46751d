/*
 * Builds the scenic-map panels directly on a bare Activity and drives them by clicks, logging
 * listener arguments into calls and reading started screens from the activity's shadow. Spots and
 * head infos are parsed from JSON with single-quoted keys through JsonUtil. The one test that
 * plays audio registers simulated media for its URL and destroys the shared AudioController in a
 * finally block.
 */
package com.braritor.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braritor.activity.ExperienceTourActivity;
import com.braritor.activity.MapDetailRecommondActivity;
import com.braritor.adapter.BaiduMapHeadAdapter;
import com.braritor.adapter.ConsumptionTypeAdapter;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ScenicSpotsHeadInfo;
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

/**
 * What the scenic-map screens cannot reach with the backend stand-in's areas (see BaiduMapScreenTest and
 * BaiduAttractionDetailActivityTest for the rest): a child on the spot card, the way there (no area allows
 * it), a spot with a VR link or without a name, a card built while its audio plays, and heads with tour
 * lines but no must-play list or with unknown consumption types.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    /**
     * A bare activity hosts the panels; the screens they start are read from its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener arguments, in the order the clicks produce them.
     */
    private final List<Object> calls = new ArrayList<>();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void spotCardShowsAChildWithItsWayBackAndCardsTheWayThere() {
        BaiduFeatureSpot area = JsonUtil.parseObject("{'name':'A','childs':[{'name':'B','subsubmaps':[{'floor':1}]}]}",
                BaiduFeatureSpot.class);
        BaiduFeatureSpot child = area.getChilds().get(0);
        SpotAirMgr mgr = new SpotAirMgr(activity);
        mgr.initData(1, true, 0, null, null);
        mgr.setOnViewClickListener(new SpotAirMgr.OnSpotAirClickListener() {
            public void airSpotIndoorClick(View view, BaiduFeatureSpot parent) { calls.add(view.getTag()); calls.add(parent); }
            public void airSpotPlayer(View view) { }
            public void airChildSpotLocClick(View view) { calls.add(view.getTag()); }
            public void airSpotConsumptionClick(View view) { }
            public void airSpotNavi(View view) { calls.add(view.getTag()); }
            public void airSpotListClick() { }
        });
        // The area's only child, B, has one submap on floor 1, and the card shows B rather than
        // the area.
        mgr.setData(area, null, 0);
        assertEquals("B", text(mgr, R.id.spot_air_name));
        // Each control must be visible, and they are clicked in this order, which fixes the order
        // in calls.
        for (int id : new int[]{R.id.spot_air_indoor, R.id.spot_air_child_loc, R.id.spot_air_navi}) {
            assertTrue(shown(mgr, id));
            mgr.findViewById(id).performClick();
        }
        // The indoor click logs the child and then its parent; the child-location and navigation
        // clicks log the child.
        assertEquals(Arrays.asList(child, area, child, child), calls);
        DeviceAirMgr device = new DeviceAirMgr(activity);
        device.initData(1, 0, true, null);
        // Even an empty DeviceInfo shows the navigation button.
        device.setData(new com.braritor.data.guide.DeviceInfo(), null);
        assertTrue(shown(device, R.id.device_air_navi));
    }

    /** A click, then the main looper, which lets the next (debounced) click through. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the posted reset, so the following click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened(Class<?> screen) {
        // Takes the next started screen off the shadow's queue, so successive calls see successive
        // screens.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cardOpensVrWithALinkAndNoExtrasWithoutANameAndItsPlayerFollowsTheAudio() {
        // An empty name, a VR link and an audio URL on a spot with id 7.
        BaiduFeatureSpot spot = JsonUtil.parseObject("{'id':7,'spotId':'70','name':'','ttyurl':'http://vr/7',"
                + "'audioUrl':'http://127.0.0.1/a.mp3'}", BaiduFeatureSpot.class);
        ScenicSpotAirMgr card = new ScenicSpotAirMgr(activity);
        activity.setContentView(card);
        card.initData(spot);
        assertTrue(shown(card, R.id.air_vr));
        click(card, R.id.air_vr);
        assertEquals("http://vr/7", opened(ExperienceTourActivity.class).getStringExtra("extra_url"));
        click(card, R.id.air_comment);
        // With the empty name, no extra_id is sent although the spot has id 7.
        assertFalse(opened(MapDetailRecommondActivity.class).hasExtra("extra_id"));
        click(card, R.id.air_time); // no listener: nothing happens
        // Nothing is playing yet, so the player button is not selected.
        assertFalse(card.findViewById(R.id.air_player).isSelected());

        // 1000 ms long, with a 10 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/a.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 10));
        try {
            AudioController.getInstance().play(spot, null, "caller");
            // 20 ms passes the preparation delay, so the spot is playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Building the card again reads the player's state, now selecting the player button.
            card.initData(spot);
            assertTrue(card.findViewById(R.id.air_player).isSelected());
        } finally {
            // In a finally block, so a failed assert does not leave the shared player playing for
            // other tests.
            AudioController.getInstance().onDestroy();
        }
    }

    @Test
    public void headWithLinesButNoMustPlayListSkipsUnknownConsumptionTypes() {
        // Tour lines are on, there is no must-play flag, and there are three consumption types.
        ScenicSpotsHeadInfo info = JsonUtil.parseObject("{'mapLine':1,'consumptionTypes':['9','3','1']}", ScenicSpotsHeadInfo.class);
        BaiduMapHeadAdapter head = new BaiduMapHeadAdapter(activity);
        head.setScrollBarData(info);
        // Three entries: no must-play entry, one tour-line entry and one consumption entry; the
        // unknown type '9' is skipped.
        assertEquals(Arrays.asList("游玩点", "游览线路", "美食"), items(head));
        ConsumptionTypeAdapter types = new ConsumptionTypeAdapter(activity);
        types.setData(info);
        // Only two type labels remain; '9' is dropped.
        assertEquals(Arrays.asList("美食", "门票"), items(types));
    }

    private static List<Object> items(android.widget.Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
