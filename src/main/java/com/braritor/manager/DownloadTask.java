/*
 * Wraps a single FileDownloader download of an attraction's zip archive. setData derives the
 * target path from the attraction root directory, and setDownloadListener supplies the callback.
 * download then builds and starts the task and keeps its id. setData and setDownloadListener must
 * both run before download, because createDownloadTask reads url, zipPath and downloadListener at
 * that moment. pauseOrStart acts on the live status of the task.
 */
package com.braritor.manager;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.braritor.AppInitEvent;
import com.braritor.listener.DownloadAdapterListener;

public class DownloadTask {
    private Context context;

    private BaseDownloadTask downloadTask;

    private DownloadAdapterListener downloadListener;

    private int downloadId;

    String url;

    String rootDirectory;

    String attractionId;

    String zipPath;

    public DownloadTask(Context context) {
        this.context = context;
    }

    public void setData( String url, String attractionId) {
        this.attractionId = attractionId;
        this.url = url;
        // The archive sits beside the root directory, e.g. root ".../A1" gives ".../A1.zip".
        rootDirectory = AppInitEvent.getAttractionRootDirectory(attractionId);
        // 获得下载路径
        zipPath = rootDirectory + ".zip";
    }

    public void setDownloadListener(DownloadAdapterListener downloadAdapterListener) {
        this.downloadListener = downloadAdapterListener;
    }

    /**
     * Each call builds a new task for the same url and path and overwrites downloadTask and
     * downloadId.
     */
    public int download() {
        downloadTask = createDownloadTask(url, zipPath);
        downloadId = downloadTask.start();
        return downloadId;
    }

    private BaseDownloadTask createDownloadTask(String url, String path) {
        // The listener is bound when the task is built, so a later setDownloadListener does not
        // reach a task that has already started.
        return FileDownloader.getImpl().create(url).setPath(path).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400)
                .setListener(downloadListener);
    }

    public int getDownLoadId() {
        return downloadId;
    }

    public void pauseOrStart() {
        if (downloadTask != null) {
            // 获得下载状态
            byte status = downloadTask.getStatus();
            // A running download is paused. A finished state other than completed starts over
            // through download(). A completed download is left alone.
            if (FileDownloadStatus.isIng(status)) {
                FileDownloader.getImpl().pause(downloadId);
            } else if (FileDownloadStatus.isOver(status)) {
                if (status != FileDownloadStatus.completed) {
                    download();
                }
            }
        }
    }

    public void pause() {
        if(downloadTask != null && FileDownloadStatus.isIng(downloadTask.getStatus())){
            downloadTask.pause();
        }

    }

    /**
     * soFar*100 is computed in long, so large sizes don't overflow before dividing; e.g. soFar 500
     * of total 2000 gives 25.
     */
    public int getProgressValue(long total, long soFar) {
        // total 为 -1 表示总大小未知
        return total == -1L ? 0 : (int) (soFar * 100 / total);
    }
}
