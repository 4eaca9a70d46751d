/*
 * Application base that runs its setup off the main thread, and only in the main process. onCreate
 * compares the name from getProcessName with the package name. On a match it posts one message to
 * a new HandlerThread, whose callback runs initialize. That creates the notification-id map and
 * random source, calls the onCreateApplication hook, sets running and posts an AppInitEvent on the
 * default EventBus; isRunning reports false until then.
 */
package com.braritor.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Random;

public class SupportApplication extends MultiDexApplication {

    private Random random;

    private HashMap<String, Integer> notificationIds;

    /**
     * Volatile because it is written on the init thread and read from other threads through
     * isRunning.
     */
    private volatile boolean running;

    private Integer windowWidth;

    private Integer windowHeight;

    private Handler.Callback initCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            initialize();
            return true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        //只在主进程中初始化
        String packageName = getApplicationInfo().packageName;
        // Null when no running process matches this pid; equals then fails and no initialization
        // happens.
        String processName = getProcessName(getApplicationContext());

        if (packageName.equals(processName)) {
            final HandlerThread initThread = new HandlerThread(
                    "ARoadTourismApp");
            running = false;

            initThread.start();
            new Handler(initThread.getLooper(), initCallback).sendEmptyMessage(0);
        }

    }

    protected String getProcessName(Context context) {
        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                return processName;
            }
        }
        return processName;
    }

    private void initialize() {

        ContextHolder.syncContext(this);

        notificationIds = new HashMap<>();
        random = new Random();

        onCreateApplication();
        // Set only after the subclass hook returns, so anyone checking isRunning or receiving
        // AppInitEvent sees a fully set up application.
        running = true;
        EventBus.getDefault().post(new AppInitEvent());
    }

    /**
     * Hook for subclasses; it runs on the init thread, not the main thread.
     */
    public void onCreateApplication() {
    }

    public Random getRandom() {
        return random;
    }

    /**
     * An id is drawn once per package name and reused until removeNotificationId; the loop redraws
     * zero, so ids fall in 1 to Integer.MAX_VALUE - 1.
     */
    public int getNotificationId(String packageName) {
        int id;
        if (notificationIds.containsKey(packageName)) {
            id = notificationIds.get(packageName);
        } else {
            while ((id = random.nextInt(Integer.MAX_VALUE)) == 0) ;
            notificationIds.put(packageName, id);
        }
        return id;
    }

    public void removeNotificationId(String packageName) {
        if (notificationIds.containsKey(packageName)) {
            notificationIds.remove(packageName);
        }
    }

    private void updateWindowSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowWidth = metrics.widthPixels;
        windowHeight = metrics.heightPixels;
    }

    /**
     * Both sizes are measured together from the first activity's default display and cached; later
     * calls return those pixels whatever activity is passed.
     */
    public int getWindowWidth(Activity activity) {
        if (windowWidth == null)
            updateWindowSize(activity);
        return windowWidth;
    }

    public int getWindowHeight(Activity activity) {
        if (windowHeight == null)
            updateWindowSize(activity);
        return windowHeight;
    }

    public boolean isRunning() {
        return running;
    }
}
