/*
 * Stand-in for the WeChat SDK's API (not served by any registry; billing stand-in).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
