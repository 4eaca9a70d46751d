/*
 * Stand-in for the WeChat SDK's API factory (not served by any registry; billing stand-in). WeChat is
 * not installed: getWXAppSupportAPI() is 0, sendReq sends nothing (false) and handleIntent delivers
 * no response (false). So a payment result reaches WXPayEntryActivity.onResp only through a test's
 * own call.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * This stub ignores the context and appId, while the WeChat SDK's factory makes an API bound
     * to that app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
