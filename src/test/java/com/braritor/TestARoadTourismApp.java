/*
 * The application class that Robolectric builds in place of ARoadTourismApp, plus static helpers
 * shared by the tests. onCreate nulls the process-wide singletons and FileDownloader state that
 * earlier tests left in this JVM, then runs the real start. afterTest polls for up to about 5 s
 * before the test's environment is torn down. startBackend, bindDownloadService and await serve
 * the test classes: await runs the main looper and sleeps until a condition holds or it times out.
 * Recorder collects the EventBus events posted while it is registered.
 */
package com.braritor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.braritor.manager.CityManager;
import com.braritor.manager.GuideDbManager;
import com.braritor.manager.NovelPlayDbManager;
import com.braritor.manager.PlayNotificationManager;
import com.braritor.util.ToastManager;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Host part of the tests. Robolectric creates this class in place of the manifest's
 * ARoadTourismApp (its "Test" prefix rule) and runs the real onCreate. All tests share one JVM,
 * so before that it clears the process-wide singletons a device's new process would not have
 * (Picasso refuses a second one), and after each test it lets the start's background part
 * finish before Robolectric tears the test's environment down. It also notes
 * the support.AppInitEvent that the start posts. Tests that need the backend start its stand-in
 * with startBackend() in @BeforeClass, before the app's start asks it for the city lists.
 */
public class TestARoadTourismApp extends ARoadTourismApp implements TestLifecycleApplication {

    /**
     * Volatile because the event may be delivered on another thread than the one that reads the
     * flag.
     */
    public volatile boolean initEventPosted;

    @Override
    public void onCreate() {
        // Setting each static field to null leaves the class to build a new instance on its next
        // use, as in a new process.
        clear(Picasso.class, "singleton");
        clear(CityManager.class, "instance");
        clear(ToastManager.class, "instance");
        clear(PlayNotificationManager.class, "instance");
        clear(GuideDbManager.class, "instance");
        clear(NovelPlayDbManager.class, "instance");
        // FileDownloader's database made anew (it marks the app's files as converted), as in a new process
        ReflectionHelpers.setField(CustomComponentHolder.getImpl(), "database", null);
        clear(FileDownloadUtils.class, "filenameConverted");
        // The real start runs only after every field is reset, so it does not reuse the previous
        // test's objects.
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** The start's background part finishes before the test's environment is torn down. */
    @Override
    public void afterTest(Method method) {
        // At most 200 polls of 25 ms, about 5 s; it returns when isRunning() is true or when the
        // polls run out, and never fails the test.
        for (int i = 0; !isRunning() && i < 200; i++) {
            sleep(25);
        }
    }

    /**
     * Only reached if this object is registered with EventBus; it sets initEventPosted.
     */
    @Subscribe
    public void onEvent(com.braritor.support.AppInitEvent event) {
        initEventPosted = true;
    }

    /** The backend stand-in on the port of R.string.server_domain (waiting while another run holds it). */
    public static BackendServer startBackend() throws IOException {
        // At most 101 tries, 100 ms apart, about 10 s; a BindException means the port is still
        // held, and the last one is rethrown.
        for (int i = 0; ; i++) {
            try {
                return BackendServer.start(8099);
            } catch (BindException e) {
                if (i == 100) {
                    throw e;
                }
                sleep(100);
            }
        }
    }

    /**
     * The app's download service, bound as a device binds it. Service and app share one process
     * here, so FileDownloader's one message flow, which the service takes over, goes back to the app.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the service and the app run in this one process, so the service's binder can be
        // handed straight to bindService.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // From now on, a bindService call for this component gets this binder, and the connection
        // runs without a real remote process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // Set after the service is created, so the message flow ends at the gate on the app side
        // and not at the service.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Runs the main looper, with short sleeps for the background threads, until done holds. */
    public static void await(BooleanSupplier done) {
        // At most 200 rounds of running the looper and sleeping 25 ms, about 5 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
        }
        // A last run of the looper delivers anything posted during the final sleep; if the
        // condition still fails, the assertion reports the timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Meant for static fields: set() is given a null target, and a missing field becomes an
     * IllegalStateException.
     */
    public static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Every event posted while registered. */
    public static class Recorder {
        /**
         * Copy-on-write, so events can be added from a posting thread while a test loops over the
         * list.
         */
        public final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        /**
         * Matches subclasses too, because it uses isInstance; an empty list gives false.
         */
        public boolean has(Class<?> type) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }
    }
}
