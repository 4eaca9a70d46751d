/*
 * Stand-in for Umeng Share's WeChat callback activity (not served by any registry). WeChat is not
 * installed, so no callback ever arrives: the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
