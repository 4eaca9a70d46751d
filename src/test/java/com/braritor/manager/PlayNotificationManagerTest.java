package com.braritor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.activity.AttractionTextDetailActivity;
import com.braritor.activity.ListenDetailActivity;
import com.braritor.activity.ScenicSpotsDetailsActivity;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayNotificationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        AudioController.getInstance().onDestroy();
    }

    @Test
    public void thePlayingSpotsNotificationPausesAndCloses() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://h/7.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 10));
        AudioController audio = AudioController.getInstance();
        audio.play(JsonUtil.parseObject("{\"id\":7,\"spotId\":\"7\",\"name\":\"Lakeside Pavilion\",\"audioUrl\":\"http://h/7.mp3\"}",
                BaiduFeatureSpot.class), null, "caller");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View shown = shown();
        assertEquals("Lakesid...", ((TextView) shown.findViewById(R.id.tv_custom_song_singer)).getText().toString());
        assertEquals(R.drawable.notification_music_pause, icon(shown));
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ScenicSpotsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("extra_id", 0));

        click(shown, R.id.btn_custom_play);
        assertFalse(audio.isPlaying());
        assertEquals(R.drawable.notification_music_play, icon(shown()));
        click(shown(), R.id.btn_custom_play);
        assertTrue(audio.isPlaying());

        click(shown(), R.id.btn_custom_close);
        assertNull(audio.getPlayUrl());
        assertNull(notification());
    }

    @Test
    public void eachJumpTypeOpensItsScreen() {
        PlayNotificationManager manager = PlayNotificationManager.getInstance();
        manager.setNotification("12", null, "Old hall", PlayNotificationManager.JumpType.MODE_OLDATTRDETAIL);
        manager.showNotification(false);
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(AttractionTextDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("extra_id", 0));
        manager.setNotification("L3", null, "A list", PlayNotificationManager.JumpType.MODE_LISTENDETAIL);
        manager.showNotification(false);
        open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ListenDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("L3", open.getStringExtra("extra_id"));
        manager.clearNotify();
        assertNull(notification());
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private View shown() {
        return notification().bigContentView.apply(app, new FrameLayout(app));
    }

    private static int icon(View shown) {
        return shadowOf(((ImageView) shown.findViewById(R.id.btn_custom_play)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View shown, int id) {
        shown.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
