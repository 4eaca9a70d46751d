package com.braritor.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Toast;

import com.braritor.ARoadTourismApp;

/**
 * One shared Toast and a main-looper Handler are used, so show and stop may be called from any
 * thread, and new text replaces the old rather than stacking.
 */
public class ToastManager {
	
	public Toast toast = null;
	private Handler handler = null;
	private static ToastManager instance;
	
	@SuppressLint("ShowToast")
	private ToastManager() {
		handler = new Handler(ARoadTourismApp.getInstance().getMainLooper());
	}
	
	public static ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}
	
	private String message;
	
	private Runnable repeatRunnable = new Runnable() {
		@Override
		public void run() {
			// Made on the main thread, which has a looper, whichever thread built the manager.
			if (toast == null) {
				toast = Toast.makeText(ARoadTourismApp.getInstance(), "", Toast.LENGTH_LONG);
			}
			toast.setText(message);
			toast.show();
			// The toast is shown again every 3300 ms until stop() removes this callback.
			handler.postDelayed(this, 3300);
		}
	};
	
	private volatile int shows;

	public void show(String text, long duration) {
		message = text;
		final int show = ++shows;
		handler.post(repeatRunnable);
		// A duration of -1 repeats until stop() is called. Otherwise a background thread sleeps
		// duration ms and then stops the repetition, unless another show came since.
		if (duration != -1) {
			new Thread() {

				@Override
				public void run() {
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (show == shows) {
						ToastManager.this.stop();
					}
				}

			}.start();
		}
	}
	
	public void stop() {
		handler.removeCallbacks(repeatRunnable);
		if (toast != null) {
			toast.cancel();
		}
	}
}
