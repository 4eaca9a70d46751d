package com.braritor.activity;

import android.app.Activity;

/**
 * The screen an IM notification opens. The IM screens are not part of this code.
 */
public class ImCenterActivity extends Activity {
}
