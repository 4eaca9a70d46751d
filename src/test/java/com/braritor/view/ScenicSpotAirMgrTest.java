package com.braritor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braritor.activity.AttractionTextDetailActivity;
import com.braritor.activity.ExperienceTourActivity;
import com.braritor.activity.MapDetailRecommondActivity;
import com.braritor.bean.BaiduFeatureSpot;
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

@RunWith(RobolectricTestRunner.class)
public class ScenicSpotAirMgrTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static BaiduFeatureSpot spot(String extra) {
        return JsonUtil.parseObject("{'id':7,'spotId':'70','name':'West Lake','simpleRemark':'A lake','openTime':'8:00-18:00',"
                + "'address':'Hangzhou','audioUrl':'http://127.0.0.1/a.mp3'" + extra + "}", BaiduFeatureSpot.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The card on the screen, where its debounced clicks are let through again. */
    private ScenicSpotAirMgr card(BaiduFeatureSpot spot) {
        ScenicSpotAirMgr card = new ScenicSpotAirMgr(activity);
        activity.setContentView(card);
        card.initData(spot);
        return card;
    }

    /** A click through the binding, then the main looper, which lets the next click through. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardShowsTheSpotOpensItsScreensAndReportsTheRest() {
        BaiduFeatureSpot spot = spot(",'ttyurl':'http://vr/7'");
        ScenicSpotAirMgr card = card(spot);
        assertEquals(Arrays.asList("West Lake", "A lake", "8:00-18:00", "Hangzhou"), Arrays.asList(text(card, R.id.air_title),
                text(card, R.id.air_content), text(card, R.id.air_time_tv), text(card, R.id.air_loc_tv)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.air_vr).getVisibility());

        click(card, R.id.air_comment);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapDetailRecommondActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(70, intent.getIntExtra("extra_id", 0));
        assertEquals("West Lake", intent.getStringExtra("extra_name"));
        click(card, R.id.air_vr);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperienceTourActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://vr/7", intent.getStringExtra("extra_url"));
        click(card, R.id.air_introduce);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttractionTextDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("extra_id", 0));

        List<Object> calls = new ArrayList<>();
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
        BaiduFeatureSpot spot = spot(",'name':''");
        ScenicSpotAirMgr card = card(spot);
        assertEquals(View.GONE, card.findViewById(R.id.air_vr).getVisibility());
        click(card, R.id.air_vr);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(card, R.id.air_comment);
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("extra_id"));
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
}
