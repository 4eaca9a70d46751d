/*
 * Finds the current pid in the ActivityManager's list of running app processes and returns the
 * name of the first match. This lets the app tell which of its processes it is running in.
 */
package com.braritor.im.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The name of the process this code runs in.
 */
public class ProcessUtil {

    /** Null when no running process has this pid. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }
}
