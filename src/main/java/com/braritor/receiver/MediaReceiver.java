/*
 * Forwards every broadcast this receiver gets to the MediaButtonManager singleton, which does all
 * the handling; the receiver keeps no state of its own.
 */
package com.braritor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braritor.manager.MediaButtonManager;

/**
 * Receives the media-button presses (a headset's button) and hands them to MediaButtonManager.
 */
public class MediaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaButtonManager.getInstance().onReceive(context, intent);
    }
}
