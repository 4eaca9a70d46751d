/*
 * Logs the message through LogUtil, then shows it as a short toast on the given context.
 */
package com.braritor.views;

import android.content.Context;
import android.widget.Toast;

import com.braritor.util.LogUtil;

/**
 * Shows a message as a toast and writes it to the log.
 */
public class ToastHelper {

    public static void ToastLog(String msg, Context context) {
        LogUtil.d(msg);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
