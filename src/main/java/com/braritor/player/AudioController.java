/*
 * Owns at most one MediaPlayer at a time: every start() releases the old player, prepares a new
 * one asynchronously and begins playback in onPrepared. playUrl, playingSpot and prepared describe
 * that player and are reset together by release(). autoQueue feeds playNext(), which runs after a
 * completion or an error, so queued spots play back to back, and play() empties the queue so a
 * manual choice ends the automatic run. Changes are posted as PlayerEvents and mirrored in the
 * play notification.
 */
package com.braritor.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.braritor.ARoadTourismApp;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.event.PlayerEvents;
import com.braritor.manager.MediaButtonManager;
import com.braritor.manager.PlayNotificationManager;
import com.braritor.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

/**
 * Plays the audio guide of one spot at a time through MediaPlayer, and the spots queued by
 * playAuto one after another. Posts PlayerEvents as the state changes.
 */
public class AudioController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static AudioController instance;

    private MediaPlayer player;

    private String playUrl;

    private BaiduFeatureSpot playingSpot;

    private boolean prepared;

    private boolean playLineAudio;

    private final LinkedList<BaiduFeatureSpot> autoQueue = new LinkedList<>();

    /**
     * Created on the first call and kept for the rest of the process.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    /**
     * Plays the spot's audio; the spot that is playing already pauses or resumes instead.
     */
    public void play(BaiduFeatureSpot spot, Bundle extras, String activityClassName) {
        // playLineAudio picks which of the spot's urls is used; a null spot or empty url returns
        // before anything changes, the queue included.
        String url = spot == null ? null : spot.getAudioUrl(playLineAudio);
        if (url == null || url.isEmpty()) {
            return;
        }
        autoQueue.clear();
        // When the current url belongs to this spot, the call toggles pause and resume on the
        // running player instead of restarting it.
        if (player != null && spot.isContainAudioUrl(playUrl)) {
            rePlay(false, playUrl);
        } else {
            start(spot, url);
        }
    }

    /**
     * Queues the spots that are not queued yet and plays them one after another.
     */
    public void playAuto(int spotId, BaiduFeatureSpot[] spots) {
        for (BaiduFeatureSpot spot : spots) {
            // Skips the spot playing now and spots already queued (compared by equals), so a
            // second call with the same array adds nothing.
            if (spot != null && spot != playingSpot && !autoQueue.contains(spot)) {
                autoQueue.add(spot);
            }
        }
        // While a player exists the new spots wait; onCompletion or onError calls playNext for
        // them.
        if (player == null) {
            playNext();
        }
    }

    public void playNext() {
        BaiduFeatureSpot next = autoQueue.poll();
        if (next != null) {
            start(next, next.getAudioUrl(playLineAudio));
        }
    }

    /**
     * From the start: the url plays again from its beginning. Else the url pauses or resumes.
     */
    public void rePlay(boolean fromStart, String url) {
        if (url == null) {
            return;
        }
        // A different url, or no player, starts fresh with no spot, so no notification content is
        // set for it.
        if (player == null || !url.equals(playUrl)) {
            start(null, url);
        } else if (prepared) {
            if (fromStart) {
                player.seekTo(0);
                player.start();
                EventBus.getDefault().post(new PlayerEvents.Started());
            } else if (player.isPlaying()) {
                player.pause();
                EventBus.getDefault().post(new PlayerEvents.Paused());
            } else {
                player.start();
                EventBus.getDefault().post(new PlayerEvents.Updated());
            }
            PlayNotificationManager.getInstance().showNotification(player.isPlaying());
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setPlayLineAudio(boolean playLineAudio) {
        this.playLineAudio = playLineAudio;
    }

    /**
     * Stops and releases the player and forgets the queue.
     */
    public void onDestroy() {
        autoQueue.clear();
        MediaButtonManager.getInstance().unregister();
        if (player != null) {
            release();
            EventBus.getDefault().post(new PlayerEvents.Stopped());
        }
    }

    private void start(BaiduFeatureSpot spot, String url) {
        // Releasing first keeps a single player and clears the old url, spot and prepared flag
        // before the new values are stored.
        release();
        playingSpot = spot;
        playUrl = url;
        if (spot != null) {
            PlayNotificationManager.getInstance().setNotification(spot.getSpotId(), spot.getPic(), spot.getName(),
                    PlayNotificationManager.JumpType.MODE_NEWATTRDETAIL);
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            // Returns at once; playback begins in onPrepared, or onError runs if preparing fails.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("play " + url + ": " + e);
            release();
            EventBus.getDefault().post(new PlayerEvents.Stopped());
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            PlayNotificationManager.getInstance().clearNotify();
        }
        // Reset even when no player exists, so getPlayUrl() reads null after any release.
        prepared = false;
        playUrl = null;
        playingSpot = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        MediaButtonManager.getInstance().register(ARoadTourismApp.getInstance());
        EventBus.getDefault().post(new PlayerEvents.Started());
        PlayNotificationManager.getInstance().showNotification(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releasing before Completed is posted means subscribers already see no url; playNext then
        // starts the next queued spot, if any.
        release();
        EventBus.getDefault().post(new PlayerEvents.Completed());
        playNext();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("player error " + what + "/" + extra);
        release();
        EventBus.getDefault().post(new PlayerEvents.Stopped());
        playNext();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
