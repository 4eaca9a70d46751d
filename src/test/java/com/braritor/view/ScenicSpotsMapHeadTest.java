/*
 * Tests ScenicSpotsMapHead and DownloadTask: the head's tab Gallery reports selections and taps
 * through a ScrollBarListener that logs into calls, its back button finishes the host, and its
 * offline-map button offers a dialog whose download runs through FileDownloader against a
 * BackendServer or a raw ServerSocket. await() alternates 20 ms main-looper steps with a
 * condition, because downloads run on other threads and report back through the looper. The
 * download checks also depend on a granted storage permission and on StatFs stats registered with
 * enough free space. The @After method stops any server and clears the AudioController and
 * KeyManager singletons so each test starts fresh.
 */
package com.braritor.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.braritor.AppInitEvent;
import com.braritor.TestARoadTourismApp;
import com.braritor.activity.BaiduMapDetailActivity;
import com.braritor.base.OfflineMapInfo;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.callback.ScrollBarListener;
import com.braritor.event.MapDataChangedEvent;
import com.braritor.listener.DownloadAdapterListener;
import com.braritor.manager.DownloadTask;
import com.braritor.manager.KeyManager;
import com.braritor.player.AudioController;
import com.braritor.provider.LocalTileProvider;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.braritor.views.RoundProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The map head: its tabs, back, and the offline map that its DownloadTask fetches. */
@RunWith(RobolectricTestRunner.class)
public class ScenicSpotsMapHeadTest {

    /**
     * Used for permissions, shared preferences and the download service binding.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> calls = new ArrayList<>();
    /**
     * A map activity without extras that hosts the heads built by head().
     */
    private final BaiduMapDetailActivity activity = Robolectric.buildActivity(BaiduMapDetailActivity.class).setup().get();
    /**
     * Set only by tests that start a backend; stop() checks it for null.
     */
    private BackendServer server;

    @Subscribe
    public void on(MapDataChangedEvent event) {
        calls.add("changed");
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        if (server != null) server.stop();
        AudioController.getInstance().onDestroy();
        // After destroying the manager, its static instance field is cleared so the next test
        // builds a new one.
        KeyManager.getInstance().onDestroy();
        TestARoadTourismApp.clear(KeyManager.class, "instance");
    }

    private ScenicSpotsMapHead head(String headInfo) {
        ScenicSpotsMapHead head = new ScenicSpotsMapHead(activity);
        activity.setContentView(head);
        head.setScrollBarCallback(new ScrollBarListener() {
            // Tab labels are logged, so the order of selections and taps can be compared as text.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { calls.add("select " + parent.getItemAtPosition(position)); }
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { calls.add("click " + parent.getItemAtPosition(position)); }
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        head.setHeadData(JsonUtil.parseObject(headInfo, ScenicSpotsHeadInfo.class), false);
        // The spot's name A appears in the offer dialog's text.
        head.setScenicInfo(JsonUtil.parseObject("{'id':5,'spotId':'5','name':'A'}", BaiduFeatureSpot.class));
        // The condition is true at once, so this is a single idle step that lets posted layout and
        // selection work run.
        await(() -> true);
        return head;
    }

    private static String guideMap(int port, String file) {
        // The download path on the given port and file, and a size of '1M' that the offer dialog
        // shows.
        return "{'tourDataInfoAmapGuideMap':{'downUrl':'http://127.0.0.1:" + port + "/download/attraction/" + file
                + "','size':'1M','isExistsMap':true}}";
    }

    /** Runs the main looper and its clock (FileDownloader's callbacks come 10 ms late) until done holds. */
    private static void await(BooleanSupplier done) {
        TestARoadTourismApp.await(() -> {
            // 20 ms per step covers FileDownloader's callbacks arriving 10 ms late.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<BaiduMapDetailActivity> area1() {
        // Opens the map of area 1 through extra_id.
        ActivityController<BaiduMapDetailActivity> map = Robolectric.buildActivity(BaiduMapDetailActivity.class,
                new Intent(app, BaiduMapDetailActivity.class).putExtra("extra_id", 1)).setup();
        // The offline-map button only exists once the map's data has loaded.
        await(() -> map.get().findViewById(R.id.offline_map) != null);
        return map;
    }

    /** Offers the offline map and taps its download button. */
    private void download(View head) {
        click(head, R.id.offline_map);
        // The latest dialog is the offer that the click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.offline_download).performClick();
    }

    @Test
    public void tabsReportASelectionOnceWaitForATappedTabAndBackClosesTheMap() {
        // Three flags and an empty guide map give four tabs and leave the offline control hidden.
        ScenicSpotsMapHead head = head("{'toilet':1,'playRecommend':1,'auxiliary':1,'tourDataInfoAmapGuideMap':{}}");
        Gallery tabs = head.findViewById(R.id.scrollBar_frame);
        assertEquals(4, tabs.getCount());
        assertEquals(View.GONE, head.findViewById(R.id.offline_map_contral).getVisibility());
        // Tapping tab 2 before it is selected makes the head wait until the selection reaches tab
        // 2.
        tabs.performItemClick(null, 2, 2);
        // Passing 1 on the way is not reported, reaching 2 is, repeating 2 adds nothing, and
        // returning to 1 is reported; the first entry is the initial selection.
        for (int position : new int[]{1, 2, 2, 1}) {
            tabs.setSelection(position, false);
            await(() -> true);
        }
        // A tap on the already selected tab 1 is logged but waits for nothing, so the next
        // selection of 2 is reported directly.
        tabs.performItemClick(null, 1, 1);
        tabs.setSelection(2, false);
        await(() -> true);
        assertEquals("a tap on the selected tab waits for nothing", Arrays.asList("select 游玩点", "click 必玩清单",
                "select 必玩清单", "select 厕所", "click 厕所", "select 必玩清单"), calls);
        // Renames the selected tab 2.
        head.updateHeadSelectedStr("东线路");
        assertEquals("东线路", tabs.getItemAtPosition(2));
        click(head, R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void areaOnesOfflineMapShowsTheTotalResumesUnpacksWhereItIsReadAndReopensDownloaded() throws Exception {
        server = TestARoadTourismApp.startBackend();
        TestARoadTourismApp.bindDownloadService();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers free space for the external storage, so the space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10000, 10000);
        ActivityController<BaiduMapDetailActivity> map = area1();
        View head = map.get().findViewById(R.id.head_frame);
        RoundProgressBar ring = head.findViewById(R.id.progress);
        // The zip that the backend serves for area 1, whose length the ring must reach.
        byte[] zip = Files.readAllBytes(new File("stubs/server/data/download/attraction/1.zip").toPath());
        // With the backend stopped, the host below takes over the port it served, receiving the
        // download's connections.
        server.stop();
        // in the backend's place, a host that answers the size check and the download with the zip's first 5000 bytes
        Socket[] held = new Socket[2];
        try (ServerSocket host = new ServerSocket(8099)) {
            download(head);
            // The ring appears once the download has started.
            await(() -> ring.getVisibility() == View.VISIBLE);
            for (int i = 0; i < 2; i++) {
                OutputStream out = new BufferedOutputStream((held[i] = host.accept()).getOutputStream());
                // The headers announce the whole zip, but only 5000 bytes follow and the socket
                // stays open, so the download stalls with progress above zero.
                out.write(("HTTP/1.1 206 Partial\r\nConnection: close\r\nContent-Range: bytes 0-" + (zip.length - 1) + "/"
                        + zip.length + "\r\nContent-Length: " + zip.length + "\r\n\r\n").getBytes());
                out.write(zip, 0, 5000);
                out.flush();
            }
            await(() -> ReflectionHelpers.<Integer>getField(ring, "progress") > 0);
            // Tapping the ring pauses the download, and a toast says so.
            click(head, R.id.progress);
            await(() -> "下载已暂停".equals(ShadowToast.getTextOfLatestToast()));
            // The sockets are closed only after the pause is confirmed.
            held[0].close();
            held[1].close();
        }
        // Waits until the download service has no task before resuming.
        await(FileDownloadServiceProxy.getImpl()::isIdle);
        int paused = ReflectionHelpers.getField(ring, "progress");
        server = TestARoadTourismApp.startBackend();
        // With the backend back, tapping the ring resumes.
        click(head, R.id.progress);
        // The key "1" in the config preferences is written once area 1 is done.
        await(() -> app.getSharedPreferences("config", 0).contains("1"));
        int max = ReflectionHelpers.getField(ring, "max"), progress = ReflectionHelpers.getField(ring, "progress");
        // The max equals the zip's length and the progress passed the paused value, so the
        // download resumed instead of starting over.
        assertTrue("the ring counts on from the paused byte, of the whole zip", max == zip.length && progress > paused);
        // The unpacked image file is in place.
        assertTrue(new File(URI.create(AppInitEvent.getGrandsonAttractionPicPath(1, "f/12-1.png", false))).isFile());
        map.pause().stop().destroy();
        map = area1();
        // The reopened area shows its map as downloaded.
        assertTrue(map.get().findViewById(R.id.offline_map).isSelected());
        Object reopened = map.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The reopened fragment's tile provider returns a tile from the unpacked files.
        assertNotNull(ReflectionHelpers.<LocalTileProvider>getField(reopened, "tileProvider").getTile(12653, 4712, 16));
        map.pause().stop().destroy();
    }

    @Test
    public void offerNeedsPermissionAndSpaceAndAFailedDownloadSaysSoIsOfferedAgainAndRecordedOnce() throws Exception {
        int port;
        // Binding to port 0 finds a free port, which is released for the backend.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = BackendServer.start(port);
        TestARoadTourismApp.bindDownloadService();
        // none.zip is not served, so this download fails.
        ScenicSpotsMapHead head = head(guideMap(port, "none.zip"));
        click(head, R.id.offline_map);
        // Without the storage permission no dialog appears.
        assertNull("no storage permission, no offer", ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission the dialog opens, but no StatFs stats are registered yet, so the space
        // check fails with a toast.
        download(head);
        // The dialog names spot A and its size 1M.
        assertEquals("离线地图：A（1M）", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.offline_text)).getText().toString());
        assertEquals("SD卡容量不足，请释放空间后重试！", ShadowToast.getTextOfLatestToast());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10000, 10000);
        // With space now available, the download of the missing file fails.
        download(head);
        await(() -> "离线地图下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the ring is hidden and the button is not selected.
        assertEquals(View.GONE, head.findViewById(R.id.progress).getVisibility());
        assertFalse(head.findViewById(R.id.offline_map).isSelected());
        // The map is offered again.
        click(head, R.id.offline_map);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Registered only now, so only the destroys' events are counted.
        EventBus.getDefault().register(this);
        calls.clear();
        // Each destroy posts a change event.
        head.onDestroy();
        head.onDestroy();
        assertEquals(Arrays.asList("changed", "changed"), calls);
        // Two destroys leave a single record in the stored list.
        assertEquals(1, JsonUtil.parseArray(app.getSharedPreferences("scenic_offline_map", 0).getString("scenic_offline_map", null),
                OfflineMapInfo.class).size());
    }

    @Test
    public void downloadTaskPausesARunningZipAndLeavesACompletedOneAlone() throws Exception {
        TestARoadTourismApp.bindDownloadService();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10000, 10000);
        DownloadTask task = new DownloadTask(app);
        task.setDownloadListener(new DownloadAdapterListener() {
            protected void started(BaseDownloadTask t) { calls.add("started"); }
            protected void paused(BaseDownloadTask t, int soFar, int total) { calls.add("paused"); }
            protected void completed(BaseDownloadTask t) {
                calls.add("completed " + task.getProgressValue(t.getLargeFileTotalBytes(), t.getLargeFileSoFarBytes()));
            }
            protected void error(BaseDownloadTask t, Throwable e) { calls.add("error " + e); }
        });
        // The silent socket accepts connections but never answers; the free one reserves a port.
        try (ServerSocket silent = new ServerSocket(0); ServerSocket free = new ServerSocket(0)) {
            task.setData("http://127.0.0.1:" + silent.getLocalPort() + "/1.zip", "1");
            // The download starts against the silent socket and never progresses.
            task.download();
            await(last("started"));
            task.pause();
            await(last("paused"));
            int port = free.getLocalPort();
            // Freed so the backend can bind it.
            free.close();
            server = BackendServer.start(port);
            task.setData("http://127.0.0.1:" + port + "/download/attraction/1.zip", "1");
            // On the paused task, pauseOrStart starts the new URL, which logs started and then
            // completed 100.
            task.pauseOrStart();
            await(last("completed 100"));
            // After completion, pauseOrStart and pause add nothing within 200 ms.
            task.pauseOrStart();
            task.pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(Arrays.asList("started", "paused", "started", "completed 100"), calls);
        // A total of -1 means the size is unknown, giving 0.
        assertEquals("size unknown", 0, task.getProgressValue(-1, 100));
    }

    private BooleanSupplier last(String call) {
        // Checks only the latest logged call.
        return () -> !calls.isEmpty() && calls.get(calls.size() - 1).equals(call);
    }
}
