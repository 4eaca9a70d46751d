/*
 * Seek bar that ignores touch: onTouchEvent reports every event as unhandled, so users cannot drag
 * it, while code can still set progress. The constructors only pass through.
 */
package com.braritor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class DisabledSeekBar extends SeekBar {

	public DisabledSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DisabledSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisabledSeekBar(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
