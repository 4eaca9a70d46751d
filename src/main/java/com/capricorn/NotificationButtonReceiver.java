/*
 * Acts on the button id carried in the notification intent's extra. One id replays the current URL
 * through AudioController; the other destroys the controller and clears the playback notification.
 */
package com.capricorn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braritor.manager.PlayNotificationManager;
import com.braritor.player.AudioController;

/**
 * Receives the buttons of the playback notification (PlayNotificationManager): play/pause toggles
 * the playback, close stops it and takes the notification away.
 */
public class NotificationButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioController audio = AudioController.getInstance();
        // A missing extra reads as 0 and matches no case, so it, like any other unknown id, does
        // nothing.
        switch (intent.getIntExtra(PlayNotificationManager.BUTTON_ID_KEY, 0)) {
            case 100:
                // Passes the controller's own current URL back to rePlay, so the same track is
                // acted on.
                audio.rePlay(false, audio.getPlayUrl());
                break;
            case 200:
                audio.onDestroy();
                PlayNotificationManager.getInstance().clearNotify();
                break;
        }
    }
}
