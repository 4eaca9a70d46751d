/*
 * Stand-in for the WeChat SDK's API factory (not served by any registry; billing stand-in). WeChat is
 * not installed: getWXAppSupportAPI() is 0 and sendReq sends nothing (false). handleIntent reads a
 * response from the Intent's int extras "type" and "errCode" (absent errCode: ERR_COMM) and hands it
 * to handler.onResp; an Intent without "type" carries no response (false). So only a test's own
 * Intent gives a payment result.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("type")) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra("type", 0),
                        intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM)));
                return true;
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
