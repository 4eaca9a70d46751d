package com.braritor.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.braritor.AppInitEvent;
import com.braritor.listener.DownloadAdapterListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void downloadsPausesAndRestartsAnAttractionZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        DownloadTask task = new DownloadTask(app);
        task.setDownloadListener(new DownloadAdapterListener() {
            @Override
            protected void started(BaseDownloadTask t) { calls.add("started"); }
            @Override
            protected void paused(BaseDownloadTask t, int soFar, int total) { calls.add("paused"); }
            @Override
            protected void completed(BaseDownloadTask t) {
                calls.add("completed " + task.getProgressValue(t.getLargeFileTotalBytes(), t.getLargeFileSoFarBytes()));
            }
            @Override
            protected void error(BaseDownloadTask t, Throwable e) { calls.add("error " + e); }
        });
        try (ServerSocket silent = new ServerSocket(0); ServerSocket free = new ServerSocket(0)) {
            // a host that takes the connection and never answers keeps the download running
            task.setData("http://127.0.0.1:" + silent.getLocalPort() + "/1.zip", "1");
            task.download();
            await("started");
            task.pauseOrStart();
            await("paused");
            task.pauseOrStart();
            await("started");
            task.pause();
            await("paused");
            int port = free.getLocalPort();
            free.close();
            BackendServer server = BackendServer.start(port);
            try {
                task.setData("http://127.0.0.1:" + port + "/download/attraction/1.zip", "1");
                task.pauseOrStart();
                await("completed 100");
                task.pauseOrStart();
                task.pause();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            } finally {
                server.stop();
            }
        }
        assertEquals(List.of("started", "paused", "started", "paused", "started", "completed 100"), calls);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/download/attraction/1.zip").toPath()),
                Files.readAllBytes(new File(AppInitEvent.getAttractionRootDirectory(1) + ".zip").toPath()));
        assertEquals("size unknown", 0, task.getProgressValue(-1, 100));
    }

    private void await(String call) throws InterruptedException {
        int n = calls.size();
        for (int i = 0; i < 100 && (calls.size() == n || !calls.get(calls.size() - 1).equals(call)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
