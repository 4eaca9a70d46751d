/*
 * Stand-in for an obfuscated Alipay pay helper and its listener a_2 (not served by any registry;
 * billing stand-in): every pay() answers unpaid, payFail() on the main looper.
 */
package com.alipay.sdk.g;

import android.os.Handler;
import android.os.Looper;

public class a {

    public interface a_2 {
        void paySuccess(String orderCode, String orderAmount, String orderType);

        void payFail();
    }

    private a_2 listener;

    public void setAlipayListener(a_2 listener) {
        this.listener = listener;
    }

    public void pay(String orderInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.payFail();
            }
        });
    }
}
