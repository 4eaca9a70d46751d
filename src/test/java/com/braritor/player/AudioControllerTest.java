package com.braritor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.event.MapEvent;
import com.braritor.event.PlayerEvents;
import com.braritor.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioControllerTest {

    public static class Recorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(MapEvent.PlayStatusChanged e) { events.add(e.getClass().getSimpleName()); }

        @Subscribe
        public void on(MapEvent.PlayStatusUpdated e) { events.add(e.getClass().getSimpleName()); }

        @Subscribe
        public void on(MapEvent.PlayStopped e) { events.add(e.getClass().getSimpleName()); }

        @Subscribe
        public void on(MapEvent.PlayCompleted e) { events.add(e.getClass().getSimpleName()); }
    }

    private final Recorder recorder = new Recorder();

    static BaiduFeatureSpot spot(int id, String audio) {
        for (String url : new String[]{audio, audio + "?line"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 10));
        }
        return JsonUtil.parseObject("{\"id\":" + id + ",\"spotId\":\"" + id + "\",\"audioUrl\":\"" + audio
                + "\",\"lineAudioUrl\":\"" + audio + "?line\"}", BaiduFeatureSpot.class);
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void register() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void release() {
        AudioController.getInstance().onDestroy();
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void playPauseResumeAndComplete() {
        AudioController audio = AudioController.getInstance();
        BaiduFeatureSpot spot = spot(1, "http://127.0.0.1:8099/audio/1.mp3");
        audio.play(spot, null, "caller");
        advance(20);
        assertTrue(audio.isPlaying());
        assertEquals("http://127.0.0.1:8099/audio/1.mp3", audio.getPlayUrl());

        audio.play(spot, null, "caller");
        assertFalse(audio.isPlaying());
        audio.rePlay(false, audio.getPlayUrl());
        assertTrue(audio.isPlaying());
        audio.rePlay(true, audio.getPlayUrl());
        advance(1100);
        assertNull(audio.getPlayUrl());
        assertEquals(List.of("Started", "Paused", "Updated", "Started", "Completed"), recorder.events);
    }

    @Test
    public void autoQueuePlaysOneAfterAnotherAndNextSkips() {
        AudioController audio = AudioController.getInstance();
        BaiduFeatureSpot a = spot(1, "http://h/a.mp3"), b = spot(2, "http://h/b.mp3"), c = spot(3, "http://h/c.mp3");
        audio.setPlayLineAudio(true);
        audio.playAuto(9, new BaiduFeatureSpot[]{a, b});
        audio.playAuto(9, new BaiduFeatureSpot[]{a, b, c});
        advance(20);
        assertEquals("line audio while a line plays", "http://h/a.mp3?line", audio.getPlayUrl());
        advance(1100);
        assertEquals("http://h/b.mp3?line", audio.getPlayUrl());
        audio.playNext();
        assertEquals("http://h/c.mp3?line", audio.getPlayUrl());
        audio.setPlayLineAudio(false);
        audio.play(a, null, "caller");
        audio.playNext();
        assertEquals("playing one spot drops the queue", "http://h/a.mp3", audio.getPlayUrl());
    }

    @Test
    public void unknownMediaStopsAndOnDestroyReleases() {
        AudioController audio = AudioController.getInstance();
        audio.play(JsonUtil.parseObject("{\"id\":5}", BaiduFeatureSpot.class), null, "caller");
        assertNull("a spot without audio plays nothing", audio.getPlayUrl());
        audio.play(spot(6, "http://h/6.mp3"), null, "caller");
        advance(20);
        audio.onDestroy();
        assertFalse(audio.isPlaying());
        assertEquals(List.of("Started", "Stopped"), recorder.events);
    }
}
