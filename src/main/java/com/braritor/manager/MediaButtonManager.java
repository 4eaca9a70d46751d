/*
 * Eagerly created singleton that registers MediaReceiver for media button events and separates
 * single from double presses of the headset hook or play/pause key. A press schedules a
 * single-click replay 500 ms later. A second press within 500 ms cancels that replay and skips to
 * the next track. onReceive takes the broadcast intents, and register must run before unregister
 * has any effect.
 */
package com.braritor.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import com.braritor.player.AudioController;
import com.braritor.receiver.MediaReceiver;
import com.braritor.util.LogUtil;

public class MediaButtonManager {
    private static MediaButtonManager instance = new MediaButtonManager();
    private ComponentName receiverName;
    private AudioManager audioManager;
    private long lastClickTime;
    /**
     * Bound to the looper of the thread that first loads the class, which runs
     * singleClickRunnable.
     */
    private Handler handler = new Handler();

    private MediaButtonManager() {
    }

    public static MediaButtonManager getInstance() {
        return instance;
    }


    public void register(Context context) {
        LogUtil.d("register");
       audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        receiverName = new ComponentName(context.getPackageName(), MediaReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(receiverName);

    }
    public void unregister() {
        LogUtil.d("unregister");
        // Does nothing if register was never called.
        if(audioManager != null) audioManager.unregisterMediaButtonEventReceiver(receiverName);
    }

    /**
     * 获取媒体按键信息，单击重新播放，双击播放下一首
     * @param context
     * @param intent
     */
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-up events count, so each physical press is handled once.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    // For example, presses at t=1000 and t=1300 ms: the first schedules a replay
                    // for 1500, the second (300 ms later) cancels it and plays next. Because
                    // lastClickTime becomes 1300, a third press at 1600 is also treated as a
                    // double.
                    if (System.currentTimeMillis() - lastClickTime < 500) { // 双击
                        handler.removeCallbacks(singleClickRunnable);
                        LogUtil.d("double click");
                        AudioController.getInstance().playNext();

                    } else {
                        handler.postDelayed(singleClickRunnable, 500);
                    }
                    lastClickTime = System.currentTimeMillis();
                    break;
            }
        }
    }

    /**
     * Replays the current play url from AudioController.
     */
    private Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            // 这里处理单击事件
            LogUtil.d("single click");
            AudioController.getInstance().rePlay(true, AudioController.getInstance().getPlayUrl());
        }
    };


}
