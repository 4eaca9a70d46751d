package com.braritor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.event.PlayerEvents;
import com.braritor.player.AudioController;
import com.braritor.receiver.MediaReceiver;
import com.braritor.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonManagerTest {

    private int starts;

    @Subscribe
    public void on(PlayerEvents.Started e) { starts++; }

    @After
    public void stop() {
        MediaButtonManager.getInstance().unregister();
        AudioController.getInstance().onDestroy();
    }

    @Test
    public void onePressReplaysAfterHalfASecondTwoPressesPlayTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioController audio = AudioController.getInstance();
        audio.playAuto(1, new BaiduFeatureSpot[]{spot("http://h/a.mp3"), spot("http://h/b.mp3"), spot("http://h/c.mp3")});
        advance(20);
        EventBus.getDefault().register(this);
        MediaButtonManager.getInstance().register(app);
        // the receiver registered is the one the system sends a press to
        PendingIntent press = PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, MediaReceiver.class)), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(press);

        press(press, KeyEvent.KEYCODE_HEADSETHOOK);
        advance(450);
        assertEquals(0, starts);
        advance(60);
        assertEquals("one press plays the same audio from its start", 1, starts);
        assertEquals("http://h/a.mp3", audio.getPlayUrl());

        Thread.sleep(500); // the manager times presses by the wall clock
        press(press, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        advance(300);
        press(press, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("http://h/b.mp3", audio.getPlayUrl());
        advance(1000);
        assertEquals("the first press of the two does not replay", "http://h/b.mp3", audio.getPlayUrl());
        assertEquals(2, starts);
        EventBus.getDefault().unregister(this);
    }

    private static void press(PendingIntent press, int keyCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendBroadcast(new Intent(shadowOf(press).getSavedIntent()).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static BaiduFeatureSpot spot(String audio) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 10));
        return JsonUtil.parseObject("{\"spotId\":\"1\",\"audioUrl\":\"" + audio + "\"}", BaiduFeatureSpot.class);
    }
}
