/*
 * Exercises the shared AudioController under Robolectric, with spot() registering simulated media
 * for a spot's URLs and advance() moving the main looper's clock so that preparation, completion
 * and delayed work happen on demand. The recorder collects EventBus events, and played() reduces
 * them to the PlayerEvents names that the tests compare in order. The notification tests read the
 * posted notification from the shadow NotificationManager, inflate its big view and click its
 * buttons. The media-button test sends key events through the MediaReceiver broadcast. Every test
 * registers the recorder first, and release() destroys the player so that nothing carries into the
 * next test.
 */
package com.braritor.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSessionLegacyHelper;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.activity.ListenDetailActivity;
import com.braritor.activity.ScenicSpotsDetailsActivity;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.TestARoadTourismApp;
import com.braritor.event.PlayerEvents;
import com.braritor.manager.PlayNotificationManager;
import com.braritor.receiver.MediaReceiver;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The audio player with its playback notification and the media buttons that drive it. */
@RunWith(RobolectricTestRunner.class)
public class AudioControllerTest {

    /**
     * Used to send broadcasts, reach the notification service and inflate the notification's
     * remote views.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every event posted on the default EventBus while it is registered; played() and
     * starts() read it.
     */
    private final TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();
    /**
     * One instance serves all tests, so a spot, queue, notification or media session left by one
     * test stays unless release() runs onDestroy.
     */
    private final AudioController audio = AudioController.getInstance();

    /** A spot whose audio and line audio the simulated MediaPlayer plays for ms milliseconds. */
    static BaiduFeatureSpot spot(int id, String audio, int ms) {
        // Both the plain URL and the "?line" URL are registered, so the same spot plays whether
        // line audio is on or off. Each gets a length of ms and a 10 ms preparation delay, which
        // is why tests advance 20 ms before expecting playback.
        for (String url : new String[]{audio, audio + "?line"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 10));
        }
        // The id goes in both as the number id and the string spotId, and the name is fixed, which
        // the notification title check relies on.
        return JsonUtil.parseObject("{\"id\":" + id + ",\"spotId\":\"" + id + "\",\"name\":\"Lakeside Pavilion\",\"audioUrl\":\""
                + audio + "\",\"lineAudioUrl\":\"" + audio + "?line\"}", BaiduFeatureSpot.class);
    }

    private static void advance(long ms) {
        // idleFor runs the main-looper tasks that fall due while the simulated clock moves;
        // advance(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void register() {
        // Registered before the test acts, so even the first Started is recorded.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void release() {
        // Destroying the shared player first keeps a playing or queued spot, its notification and
        // its media-button session out of the next test.
        audio.onDestroy();
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void playPauseResumeAndComplete() {
        BaiduFeatureSpot spot = spot(1, "http://127.0.0.1:8099/audio/1.mp3", 1000);
        audio.play(spot, null, "caller");
        // 20 ms passes the 10 ms preparation delay, so playback has begun.
        advance(20);
        assertTrue(audio.isPlaying());
        assertEquals("http://127.0.0.1:8099/audio/1.mp3", audio.getPlayUrl());

        // Playing the spot that is already playing pauses it, which gives the Paused in the
        // expected list.
        audio.play(spot, null, "caller");
        assertFalse(audio.isPlaying());
        // Going by the expected events, rePlay(false) resumes and reports Updated, while
        // rePlay(true) plays from the start and reports a second Started.
        audio.rePlay(false, audio.getPlayUrl());
        assertTrue(audio.isPlaying());
        audio.rePlay(true, audio.getPlayUrl());
        // 1100 ms runs past the 1000 ms length, so Completed arrives and the play URL clears.
        advance(1100);
        assertNull(audio.getPlayUrl());
        assertEquals(List.of("Started", "Paused", "Updated", "Started", "Completed"), played());
    }

    @Test
    public void autoQueuePlaysOneAfterAnotherAndNextSkips() {
        BaiduFeatureSpot a = spot(1, "http://h/a.mp3", 1000), b = spot(2, "http://h/b.mp3", 1000), c = spot(3, "http://h/c.mp3", 1000);
        // With line audio on, queued spots play their "?line" URLs.
        audio.setPlayLineAudio(true);
        audio.playAuto(9, new BaiduFeatureSpot[]{a, b});
        // The second call with the same id 9 is the one in effect: c, which only this list holds,
        // is reached later.
        audio.playAuto(9, new BaiduFeatureSpot[]{a, b, c});
        advance(20);
        assertEquals("http://h/a.mp3?line", audio.getPlayUrl());
        // When a's 1000 ms end, the queue moves on to b by itself.
        advance(1100);
        assertEquals("http://h/b.mp3?line", audio.getPlayUrl());
        // playNext sets the next URL at once, so the check needs no advance.
        audio.playNext();
        assertEquals("http://h/c.mp3?line", audio.getPlayUrl());
        audio.setPlayLineAudio(false);
        // A single play with line audio off uses the plain URL and drops the queue, so the
        // playNext after it stays on a.
        audio.play(a, null, "caller");
        audio.playNext();
        assertEquals("playing one spot drops the queue", "http://h/a.mp3", audio.getPlayUrl());
    }

    @Test
    public void unknownMediaStopsAndOnDestroyReleases() {
        // A spot with only an id has no audio URL.
        audio.play(JsonUtil.parseObject("{\"id\":5}", BaiduFeatureSpot.class), null, "caller");
        assertNull("a spot without audio plays nothing", audio.getPlayUrl());
        audio.play(spot(6, "http://h/6.mp3", 1000), null, "caller");
        advance(20);
        // Spot 6 is prepared and playing before it is destroyed.
        audio.onDestroy();
        assertFalse(audio.isPlaying());
        // The spot without audio produced no player event at all; only spot 6's start and stop
        // appear.
        assertEquals(List.of("Started", "Stopped"), played());
    }

    @Test
    public void thePlayingSpotsNotificationPausesAndCloses() {
        // 5000 ms keeps the audio playing for the whole test.
        audio.play(spot(7, "http://h/7.mp3", 5000), null, "caller");
        advance(20);
        View shown = shown();
        // "Lakeside Pavilion" is cut to its first seven characters followed by "...".
        assertEquals("Lakesid...", ((TextView) shown.findViewById(R.id.tv_custom_song_singer)).getText().toString());
        // While playing, the button shows the pause drawable.
        assertEquals(R.drawable.notification_music_pause, icon(shown));
        // Tapping the notification opens the spot's detail screen, with the spot's numeric id 7 as
        // an int extra.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ScenicSpotsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("extra_id", 0));

        // The click fires the button's pending intent, which reaches the player.
        click(shown, R.id.btn_custom_play);
        assertFalse(audio.isPlaying());
        // shown() is called again because the earlier view was inflated from the old notification
        // and does not change; the reposted one carries the play drawable.
        assertEquals(R.drawable.notification_music_play, icon(shown()));

        // Close stops playback and cancels notification 1, so both the URL and the notification
        // are gone.
        click(shown(), R.id.btn_custom_close);
        assertNull(audio.getPlayUrl());
        assertNull(notification());
    }

    @Test
    public void aListJumpTypeOpensItsScreen() {
        PlayNotificationManager manager = PlayNotificationManager.getInstance();
        // For a list the id "L3" goes in as a String extra, unlike a spot's int id.
        manager.setNotification("L3", null, "A list", PlayNotificationManager.JumpType.MODE_LISTENDETAIL);
        manager.showNotification(false);
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ListenDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("L3", open.getStringExtra("extra_id"));
        // clearNotify cancels the same notification id that notification() reads.
        manager.clearNotify();
        assertNull(notification());
    }

    @Test
    public void onePressReplaysAfterHalfASecondTwoPressesPlayTheNext() throws Exception {
        // Three 5000 ms spots are long enough that none ends during the presses.
        audio.playAuto(1, new BaiduFeatureSpot[]{spot(1, "http://h/a.mp3", 5000), spot(2, "http://h/b.mp3", 5000),
                spot(3, "http://h/c.mp3", 5000)});
        advance(20);
        // Cleared so that starts() counts only the starts the presses cause.
        recorder.events.clear();
        // playing registered the receiver that the system sends a press to
        PendingIntent press = PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, MediaReceiver.class)), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // The legacy helper keys media sessions by the pending intent, so a non-null session shows
        // that playing registered one for MediaReceiver.
        MediaSessionLegacyHelper sessions = MediaSessionLegacyHelper.getHelper(app);
        assertNotNull(sessions.getSession(press));

        press(press, KeyEvent.KEYCODE_HEADSETHOOK);
        advance(450);
        // By 450 ms a single press has not acted yet.
        assertEquals(0, starts());
        advance(60);
        // By 510 ms it has: a lone press waits about half a second for a second press before
        // replaying a from its start.
        assertEquals("one press plays the same audio from its start", 1, starts());
        assertEquals("http://h/a.mp3", audio.getPlayUrl());

        Thread.sleep(500); // the manager times presses by the wall clock
        // Two presses 300 ms apart count as a double press.
        press(press, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        advance(300);
        press(press, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // The second press plays the next spot at once, without waiting.
        assertEquals("http://h/b.mp3", audio.getPlayUrl());
        advance(1000);
        // A further 1000 ms shows that the first press of the pair left no replay pending: still
        // b, and only two starts in all, the replay of a and b.
        assertEquals("the first press of the two does not replay", "http://h/b.mp3", audio.getPlayUrl());
        assertEquals(2, starts());
        audio.onDestroy();
        // onDestroy also removes the media session.
        assertNull(sessions.getSession(press));
    }

    /** The player's events heard, by name. */
    private List<String> played() {
        // Only events whose classes are nested in PlayerEvents count, named by simple name such as
        // Started; other bus traffic is ignored.
        return recorder.events.stream().filter(e -> e.getClass().getEnclosingClass() == PlayerEvents.class)
                .map(e -> e.getClass().getSimpleName()).collect(Collectors.toList());
    }

    private int starts() {
        return Collections.frequency(played(), "Started");
    }

    private void press(PendingIntent press, int keyCode) {
        // Each key goes as a down and then an up, each in a copy of the saved intent carrying the
        // key event.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendBroadcast(new Intent(shadowOf(press).getSavedIntent()).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
        // Runs the queued broadcasts without moving the clock.
        advance(0);
    }

    private Notification notification() {
        // Notification id 1 is the one both the player and the list jump type post; null once
        // cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private View shown() {
        // The remote views are applied into a fresh parent on every call, so the view always
        // reflects the latest posted notification.
        return notification().bigContentView.apply(app, new FrameLayout(app));
    }

    private static int icon(View shown) {
        // The drawable's source resource id tells the play drawable from the pause drawable.
        return shadowOf(((ImageView) shown.findViewById(R.id.btn_custom_play)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View shown, int id) {
        shown.findViewById(id).performClick();
        // Runs the work the click posted, such as the player's state change and the reposted
        // notification.
        advance(0);
    }
}
